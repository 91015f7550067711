/*
 * Screen with three buttons. Back, also reached by the hardware back key, opens
 * Activity_Vanity_About and finishes this screen. Next opens Activity_Vanity_4 and leaves this
 * screen on the back stack. Top chooses the VIP, cute or main-menu start screen from the shared
 * preference flags.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/***********************************************************************************
                                マイページ
 ***********************************************************************************/
public class Activity_Vanity_Point extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_point);

		findViewById(R.id.Button_Next).setOnClickListener(this);
		findViewById(R.id.Button_Top).setOnClickListener(this);
		findViewById(R.id.Button_Back).setOnClickListener(this);
	}

	/*-------------------------------------------------
								クリックイベント
	-------------------------------------------------*/
	@Override
	public void onClick(View v) {

		switch(v.getId()) {

			// 戻るボタン
			case R.id.Button_Back:
				GoBack();
				break;
				
			case R.id.Button_Next:
				GoNext();
				break;
				
			case R.id.Button_Top:
				GoTop();
				break;
		}
	}

	/*-------------------------------------------------
									TOP
	-------------------------------------------------*/
	private void GoTop() {

		// VIP is checked first, so it wins when both flags are set. Only the main-menu branch
		// finishes this activity here.
		if(ResourceManager.GetInstance().GetPreferenceData().m_bVipMode)
			Activity_Vanity_VIPMain.startVip(this);
		else if(ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode)
			Activity_Vanity_VIPMain.startCute(this);
		else
		{
			Intent	intent = new Intent();
			intent.setClass(getApplicationContext(), ShopappMainMenu.class);
			startActivity(intent);	
			this.finish();
		}
	}

	/*-------------------------------------------------
							次ページ
	-------------------------------------------------*/
	private void GoNext() {

		Intent	intent = new Intent();
		intent.setClass(getApplicationContext(), Activity_Vanity_4.class);
		startActivity(intent);
		// This activity is not finished, so leaving the next page returns here. The slide goes
		// right to left, the reverse of GoBack.
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	/*-------------------------------------------------
							戻るボタン
	-------------------------------------------------*/
	private void GoBack() {

		// Back goes to a fixed screen and finishes this one, rather than popping the back stack.
		Intent	intent = new Intent(this, Activity_Vanity_About.class);
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	
	/*-------------------------------------------------
					物理キーが押された際のイベント
	-------------------------------------------------*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK)   			
			GoBack();
		else
			return super.onKeyDown(keyCode, event);

		// super.onKeyDown is skipped for the back key, so the default back handling does not start
		// from here and GoBack's navigation takes its place.
		return false;
	}
}
