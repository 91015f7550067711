/*
 * Handles a tapped push notification: it reads the message text from the intent and, if the text
 * contains the marker 【ELE MATCHING】, sets and commits the matching-check flag in the shared
 * preference data. If the display-flag preference is nonzero, it resets it and shows the message
 * in a dialog that cannot be dismissed; for marked messages the button opens Activity_Vanity_11ok
 * with bMating set to true, otherwise it just closes. If the flag is zero, it starts the splash
 * screen instead.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import fenlelin.RLib.RPreferences;

/**
 * 通知画面クラス.
*/
public class ShopappDispNotification extends Activity {
	private Activity	m_csActivity = null;				// 自クラスActivity
	private RPreferences m_csRPre = null;	

	//**
	//@fn onCreate
	//**
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//自クラスのActivityのセット
		m_csActivity = this;
		m_csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		
		Intent csIntent = this.getIntent();
		// The intent must carry this extra; if it is missing, strMsg is null and the indexOf below
		// throws.
		String strMsg = csIntent.getStringExtra(this.getString(R.string.INTENT_EXTRA_KEY_NOTIFICATION_MSG));
		
		if(-1 != strMsg.indexOf("【ELE MATCHING】")) {
			ResourceManager.GetInstance().GetPreferenceData().m_bMatchCheck = true;
			ResourceManager.GetInstance().CommitPreferenceData();
		}
		
		// The flag is reset to 0 before the dialog, so a later launch goes to the splash screen
		// unless the flag is set again.
		if (m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_C2DM_DISP_FLAG), 0) != 0){
			m_csRPre.SetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_C2DM_DISP_FLAG), 0);
			
			if(-1 != strMsg.indexOf("【ELE MATCHING】")) {
				// Marked messages set both match flags and commit them before the dialog opens, so
				// the flags are stored even if the button is never pressed.
				ResourceManager.GetInstance().GetPreferenceData().m_bMatch = true;
				ResourceManager.GetInstance().GetPreferenceData().m_bMatchCheck = true;
				ResourceManager.GetInstance().CommitPreferenceData();

				// setCancelable(false) means the only way out is the button, which always leads to
				// the next activity.
				new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setCancelable(false)
					.setMessage(strMsg).setPositiveButton("確認",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.putExtra("bMating", true);
							intent.setClass(m_csActivity.getApplicationContext(), Activity_Vanity_11ok.class);
							m_csActivity.startActivity(intent);
							m_csActivity.finish();
						}
					}).show();
			}
			else {
				new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setCancelable(false)
					.setMessage(strMsg).setPositiveButton("確認",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(which == DialogInterface.BUTTON_POSITIVE){
								m_csActivity.finish();
							}
						}
					}).show();
			}
		}
		else {
			RIntentManager.StartIntentSplash(m_csActivity);
		}
	}
	
	//**
	//@fn onPause
	//**
	@Override
	public void onPause(){
		super.onPause();
	}

}
