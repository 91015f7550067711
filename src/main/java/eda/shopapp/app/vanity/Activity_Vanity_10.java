/*
 * Select screen of the vanity flow. Next asks the server whether the saved account has a match and
 * routes to the success or failure screen. Top, Back and the Back key all return to the top screen
 * for the current mode. The server call runs on a plain thread, and its reply is parsed and acted
 * on through runOnUiThread.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

//セレクト画面
public class Activity_Vanity_10 extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_10);

		findViewById(R.id.Button_Next).setOnClickListener(this);
		findViewById(R.id.Button_Top).setOnClickListener(this);
		findViewById(R.id.Button_Back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.Button_Back:
			GoTop();
			break;
		case R.id.Button_Next:
			GoNext();
			break;
		case R.id.Button_Top:
			GoTop();
			break;
		}
	}
	private void GoNext()
	{

		final Intent intent = new Intent();
		final String strAccountID = ResourceManager.GetInstance().GetPreferenceData().m_strAccountID;
		// 通信は別スレッドで行い、結果はUIスレッドで処理する
		new Thread(new Runnable() { public void run() {
			// Runs off the UI thread. The reply is handed to the UI thread below, where the stored
			// data is updated and the next screen is started.
			final String strResult = CHttpConectionUtility.Conection(String.format("http://api.example/vanity/check.php?account_id=%s&ismessage=1", strAccountID));
			runOnUiThread(new Runnable() { public void run() {
				boolean bResult = false;
				// The reply is split on double quotes, so each quoted value lands at an odd index.
				// For quoted key/value pairs such as {"a":"x","b":"y"}, the parts are {, a, :, x,
				// ",", b, :, y, }, which puts the values at 3 and 7. The next two pairs put theirs
				// at 11 and 15.
				String[] strParts = strResult.split("\"");
				// strParts[15]まで参照するので16要素以上必要
				if(16<=strParts.length)
				{
					String strImageName	= strParts[3];
					String strName		= strParts[7];
					String strPlace		= strParts[11];
					String strTime		= strParts[15];

					if(strImageName.length()!=0
						&& strPlace.length()!=0 && strName.length() != 0 && strTime.length() != 0)
					{
						bResult = true;
						// マッチング情報を保存する
						ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();
						stPreData.strMatchName = strName;
						stPreData.strMatchTime = strTime;
						stPreData.strMatchPlace = strPlace;
						stPreData.strMatchCard = strImageName;
						stPreData.m_bMatch = true;
						// Clearing m_bMatchCheck makes Activity_Vanity_11ok skip its own server
						// query, since the match data was just stored.
						stPreData.m_bMatchCheck = false;
						ResourceManager.GetInstance().SetPreferenceData(stPreData);
						ResourceManager.GetInstance().CommitPreferenceData();

						intent.setClass(getApplicationContext(), Activity_Vanity_11ok.class);
					}
				}

				// 失敗した
				if(!bResult)
				{
					// A reply that is too short or has any empty field leads to the failure
					// screen.
					intent.setClass(getApplicationContext(), Activity_Vanity_11ng.class);
				}

				startActivity(intent);

				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}});
		}}).start();
	}
	private void GoTop()
	{
		// VIP mode takes priority over cute mode. Only the main-menu branch finishes this
		// activity.
		if(ResourceManager.GetInstance().GetPreferenceData().m_bVipMode==true)
		{
			Activity_Vanity_VIPMain.startVip(this);;
		}
		else if(ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode == true)
		{
			Activity_Vanity_VIPMain.startCute(this);
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ShopappMainMenu.class);
			startActivity(intent);
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent dEvent)
	{
		boolean bRet = true;

		switch (nKeyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			{
				GoTop();
				// Returning false after GoTop skips the superclass's handling of Back.
				bRet = false;
				break;
			}
		default:
			bRet = super.onKeyDown(nKeyCode, dEvent);
			break;
		}

		return bRet;
	}
}
