/*
 * Waiting screen that shows the fading loading image for at least five seconds while a background
 * thread asks the server whether the account has a match. One flag is set by the timer and one by
 * the request result, both on the UI thread, and whichever arrives second lets CheckNextView open
 * the match or no-match screen and finish. A match also stores its name, time, place and card in
 * the preferences.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Activity_Vanity_9 extends Activity {
	private Activity m_Activity = null;
	/**
	 * Set by the five-second timer.
	 */
	private boolean m_bIsLoadingFinish = false;
	/**
	 * Set once the request result has been handled, whether it matched or not.
	 */
	private boolean m_bIsRequestFinish = false;
	private boolean m_bIsMatching = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanity_9);
        m_Activity = this;
        
        m_bIsLoadingFinish = false;
        m_bIsRequestFinish = false;
        m_bIsMatching = false;
        
        ImageView image = (ImageView)this.findViewById(R.id.ImageView_NowLoading);
        Animation anime = AnimationUtils.loadAnimation(this, R.anim.fade);
        image.setAnimation(anime);
        
        Handler hdl = new Handler();
        
        hdl.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				m_bIsLoadingFinish = true;
				// If the request has already finished, this call moves on; otherwise the request
				// result will.
				CheckNextView();
			}
		}, 5000);
        
        //マッチングチェック
        MatchingCheck();
    }
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Swallows every key, so back cannot leave this screen while the check runs.
		return false;
	}
	
	private void CheckNextView(){
		// Requires both flags, so neither a fast reply nor the timer alone cuts the wait short.
		if( true == m_bIsLoadingFinish && true == m_bIsRequestFinish ){
			Intent intent;
			if(m_bIsMatching){
				intent = new Intent(this, Activity_Vanity_11ok.class);
			}else{
				intent = new Intent(this, Activity_Vanity_11ng.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
		}
	}
	
	private void MatchingCheck(){
		final Intent intent = new Intent();
		
		//マッチングしているかチェック(通信は別スレッド、結果はUIスレッドで処理する)
		final String strAccountID = ResourceManager.GetInstance().GetPreferenceData().m_strAccountID;
		new Thread(new Runnable() { public void run() {
			// The network call runs off the UI thread; only the parsing and the preference and
			// screen changes are posted back.
			final String strResult = CHttpConectionUtility.Conection(String.format("http://app-server.example/vanity/check.php?account_id=%s&ismessage=1", strAccountID));
		
			runOnUiThread(new Runnable() { public void run() {
				boolean bResult = false;
		
				//ダブルクォートで分割し、3:画像 7:名前 11:場所 15:時間 を取り出す
				String[] strParts = strResult.split("\"");
				// Splitting on double quotes puts each quoted value at every fourth piece; for
				// text like {"a":"x","b":"y"}, piece 3 is x and piece 7 is y. Fewer than 16 pieces
				// counts as no match.
				if(16 <= strParts.length){
					String strImageName  = strParts[3];
					String strName  = strParts[7];
					String strPlace = strParts[11];
					String strTime = strParts[15];
					// An empty field also counts as no match, and the preferences are then left
					// untouched.
					if(0 != strImageName.length() &&
							0 != strPlace.length() &&
							0 != strName.length() &&
							0 != strTime.length() ){
						bResult = true;
				
						ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();
						stPreData.strMatchName = strName;
						stPreData.strMatchTime = strTime;
						stPreData.strMatchPlace = strPlace;
						stPreData.strMatchCard = strImageName;
				
						stPreData.m_bMatch = true;
				
						stPreData.m_bMatchCheck = false;//マッチングチェックを通したので保存
						ResourceManager.GetInstance().SetPreferenceData(stPreData);
						ResourceManager.GetInstance().CommitPreferenceData();
				
						intent.setClass(getApplicationContext(), Activity_Vanity_11ok.class);
					}
				}
		
				// Set in both outcomes, so the screen moves on once the timer has also fired.
				m_bIsRequestFinish = true;
				m_bIsMatching = bResult;
		
				CheckNextView();
			}});
		}}).start();
	}
}
