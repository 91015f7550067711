/*
 * Success screen of the vanity flow. It animates six flower views, may re-check the match with the
 * server, and moves on to Activity_Vanity_12 on Next. When the stored m_bMatchCheck flag is set,
 * MatchingCheck queries the server on a background thread. On a valid reply it overwrites the
 * stored match details and clears the flag, on the UI thread. onKeyDown passes no key to the
 * superclass.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

//成功画面
public class Activity_Vanity_11ok extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_11ok);

		findViewById(R.id.Button_Next).setOnClickListener(this);

		// アニメーション追加
		Animation anime = AnimationUtils.loadAnimation( this, R.anim.rotate);
		findViewById(R.id.Flower_1).startAnimation(anime);
		findViewById(R.id.Flower_2).startAnimation(anime);
		findViewById(R.id.Flower_3).startAnimation(anime);
		findViewById(R.id.Flower_4).startAnimation(anime);
		findViewById(R.id.Flower_5).startAnimation(anime);
		findViewById(R.id.Flower_6).startAnimation(anime);


		// The server is queried again only when m_bMatchCheck is set, off the UI thread. The
		// success screen shows either way.
		boolean bCheck = ResourceManager.GetInstance().GetPreferenceData().m_bMatchCheck;
		if(bCheck==true)
		{
			MatchingCheck();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.Button_Next:
			GoNext();
			break;
		}
	}

	// マッチングが成功しているかのチェック
	private void MatchingCheck()
	{
		// ResourceManager is initialized with the application context before the account ID is
		// read from it.
		ResourceManager.GetInstance().Initialize(getApplicationContext());
		String strAccountID = ResourceManager.GetInstance().GetPreferenceData().m_strAccountID;
		final String strURL = String.format("http://api.example/vanity/check.php?account_id=%s", strAccountID);
		Log.d("接続URL", strURL);
		// 通信は別スレッドで行い、結果はUIスレッドで処理する
		new Thread(new Runnable() { public void run() {
			final String strResult = CHttpConectionUtility.Conection(strURL);
			runOnUiThread(new Runnable() { public void run() {
				Log.d("接続返却パラメーター", strResult);
				// A reply of "-1" is skipped, which leaves the stored match data unchanged.
				if(strResult.compareTo("-1")!=0)
				{
					String[] strParts = strResult.split("\"");
					// strParts[15]まで参照するので16要素以上必要
					if(16<=strParts.length)
					{
						// Uses the same split-on-quotes layout as Activity_Vanity_10: the image
						// name, name, place and time sit at indices 3, 7, 11 and 15.
						String strImageName	= strParts[3];
						String strName		= strParts[7];
						String strPlace		= strParts[11];
						String strTime		= strParts[15];

						if(strImageName.length()!=0
							&& strPlace.length()!=0 && strName.length() != 0 && strTime.length() != 0)
						{
							// マッチング情報を保存する
							ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();
							stPreData.strMatchName = strName;
							stPreData.strMatchTime = strTime;
							stPreData.strMatchPlace = strPlace;
							stPreData.strMatchCard = strImageName;
							stPreData.m_bMatch = true;
							// Clearing the flag stops later visits to this screen from querying
							// again.
							stPreData.m_bMatchCheck = false;
							ResourceManager.GetInstance().SetPreferenceData(stPreData);
							ResourceManager.GetInstance().CommitPreferenceData();
						}
					}
				}
			}});
		}}).start();
	}

	private void GoNext()
	{

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_12.class);
		startActivity(intent);

		// Finished before the transition so that Activity_Vanity_12 replaces this screen.
		finish();

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	// システムキーコールバック
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent dEvent)
	{
		// キー入力はすべて無効にする
		return false;
	}

}
