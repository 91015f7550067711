/*
 * Collects a user name and sex, registers them with a web server and stores the account ID it
 * returns before opening the questionnaire in Activity_Vanity_5. Male and Female act as a pair,
 * with Male selected at start. GoNext runs RegistUser on a new thread and passes its string to the
 * UI thread, which reads "-2" as an empty name, "-1" as a failed request and anything else as the
 * account ID. Top picks a home screen from the VIP and cute flags.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Activity_Vanity_4 extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_4);

		findViewById(R.id.Button_Next).setOnClickListener(this);
		findViewById(R.id.Button_Top).setOnClickListener(this);
		findViewById(R.id.Button_Back).setOnClickListener(this);
		findViewById(R.id.Button_Male).setOnClickListener(this);
		findViewById(R.id.Button_Male).setSelected(true);
		findViewById(R.id.Button_Female).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.Button_Back:
			GoBack();
			break;
		case R.id.Button_Next:
			GoNext();
			break;
		case R.id.Button_Top:
			GoTop();
			break;
		case R.id.Button_Male:
			findViewById(R.id.Button_Male).setSelected(true);
			findViewById(R.id.Button_Female).setSelected(false);
			break;
		case R.id.Button_Female:
			findViewById(R.id.Button_Male).setSelected(false);
			findViewById(R.id.Button_Female).setSelected(true);
			break;
		}
	}

	/**
	 * Returns "-2" for an empty name field. It returns "-1" when the request throws or gives no
	 * stream, and otherwise the whole response body with "\n" after each line. Name and sex are
	 * committed before the request, so they stay stored even if registration fails.
	 */
	private String RegistUser() {
		String strResult = "-2";

		// 名前
		EditText edit = (EditText)findViewById(R.id.EditText_Name);
		String strName = edit.getText().toString();
		if (strName.length() != 0) {
			strResult = "-1";
			
			// Sex is sent as 1 unless Female is selected, when it is 2. Activity_Vanity_5 reads
			// this value to choose its question list.
			int sSex = 1; // 男性
			if (true == findViewById(R.id.Button_Female).isSelected()) {
				sSex = 2; // 女性
			}
			ResourceManager.GetInstance().GetPreferenceData().m_sSex = sSex;
			ResourceManager.GetInstance().GetPreferenceData().m_strAccountName = strName;
			ResourceManager.GetInstance().CommitPreferenceData();
			// 名前を登録してみる
			try {
				String strToken  = ResourceManager.GetInstance().GetPreferenceData().m_strRegistrationID;
				
				// The name is URL-encoded so spaces and non-ASCII text survive in the query. The
				// token goes in as stored.
				String strURL = String.format("http://app-server.example/vanity/user.php?sex=%s&name=%s&token=%s", sSex, URLEncoder.encode(strName, "UTF-8"), strToken);

				String encodedUrl = URLEncoder.encode(strURL, "UTF-8");
				Log.d("ユーザー登録:URL", encodedUrl);
				HttpClient	httpclient = new DefaultHttpClient();
				HttpGet		httpget = new HttpGet(strURL);
				// Any exception in this block, such as a lost connection, is swallowed and leaves
				// strResult at "-1".
				HttpResponse httpResponse = httpclient.execute(httpget);
			    HttpEntity	entity = httpResponse.getEntity();
			    InputStream is = entity.getContent();		// ストリームが得られる
			    if (null != is) {
			    	BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
				    StringBuilder sb = new StringBuilder();
				    String line = "";
				    while ((line = reader.readLine()) != null) {
				        sb.append(line + "\n");
				    }
				    is.close();
				    strResult = sb.toString();
			    }
			} catch (Exception ex) {
				;
			}
		}
		return strResult;
	}
	
	/**
	 * VIP mode is checked before cute mode. Only the main-menu branch finishes this screen.
	 */
	private void GoTop() {
		if (ResourceManager.GetInstance().GetPreferenceData().m_bVipMode) {
			Activity_Vanity_VIPMain.startVip(this);
		} else	if (ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode) {
			Activity_Vanity_VIPMain.startCute(this);
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ShopappMainMenu.class);
			startActivity(intent);		
			finish();
		}
	}
	
	private void GoNext() {
		// 通信は別スレッドで行い、結果はUIスレッドで処理する
		new Thread(new Runnable() { public void run() {
			final String strRegist = RegistUser();
			runOnUiThread(new Runnable() { public void run() {
				String strResult = strRegist;
				if (0 == strResult.compareTo("-2")) {
					// 入力されていない
					new AlertDialog.Builder(Activity_Vanity_4.this)
					.setTitle("エラー")
					.setMessage("ユーザー名が入力されていません")
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).show();
				} else if (0 == strResult.replaceAll("\n", "").compareTo("-1")) {
					// 登録できなかった
					new AlertDialog.Builder(Activity_Vanity_4.this)
					.setTitle("エラー")
					.setMessage("ユーザー登録に失敗しました")
					.setPositiveButton("OK", null).show();
				} else {
					// A body of "-1" plus newline was caught by the branch above. Any other body
					// loses all newlines before being saved, so "123\n" is stored as "123".
					strResult = strResult.replaceAll("\n", "");
					ResourceManager.GetInstance().GetPreferenceData().m_strAccountID = strResult;
					ResourceManager.GetInstance().CommitPreferenceData();
			
					// 遷移
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), Activity_Vanity_5.class);
					startActivity(intent);		
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}});
		}}).start();
	}
	
	/**
	 * No finish call here, so this screen stays in the back stack under Activity_Vanity_Point.
	 */
	private void GoBack() {
		// 遷移
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_Point.class);
		startActivity(intent);		
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent cKeyEvent) {
	    boolean bResult = false;
	    switch(iKeyCode) {
	    case KeyEvent.KEYCODE_BACK:
			GoBack();
	        break;
	    default:
	        bResult = super.onKeyDown(iKeyCode, cKeyEvent);
	        break;
	    }
	    return bResult;
	}
	
	/**
	 * Keeps the keyboard shown each time the screen resumes.
	 */
	@Override
	public void onResume() {

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		super.onResume();
	}
}
