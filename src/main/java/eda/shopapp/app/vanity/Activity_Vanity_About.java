/*
 * Shows the about content with Next and Top buttons or, when started with the IsInfomation extra
 * set to true, with only a Back button. Next opens Activity_Vanity_Point, Top returns to the main
 * screen for the current mode, and Back closes this screen.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Activity_Vanity_About extends Activity implements View.OnClickListener {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanity_about);
        
        findViewById(R.id.Button_Next).setOnClickListener(this);
        findViewById(R.id.Button_Top).setOnClickListener(this);
        findViewById(R.id.Button_Back).setOnClickListener(this);
        
        //インテントの取得をして、trueなら詳細モード
        boolean bIsInfomation = getIntent().getBooleanExtra("IsInfomation", false);
        // A missing extra reads as false and keeps the Next and Top layout.
        if(true == bIsInfomation){
        	findViewById(R.id.Button_Next).setVisibility(View.GONE);
            findViewById(R.id.Button_Top).setVisibility(View.GONE);
            findViewById(R.id.Button_Back).setVisibility(View.VISIBLE);
        }
    }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.Button_Next: 	GoNext(); break;
			case R.id.Button_Top: 	GoTop(); break;
			case R.id.Button_Back: 	GoBack(); break;
		};
	}
	
	private void GoNext(){
		Intent intent = new Intent();
        intent.setClass(getApplicationContext(), Activity_Vanity_Point.class);
        startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		
		// Finished so this screen is not kept behind the point screen.
		finish();
	}
	private void GoTop(){
		// VIP and cute modes leave this screen open; only the plain menu branch finishes it.
		if(ResourceManager.GetInstance().GetPreferenceData().m_bVipMode){
			 Activity_Vanity_VIPMain.startVip(this);
		}else if(ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode){
			 Activity_Vanity_VIPMain.startCute(this);
		}else{
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), ShopappMainMenu.class);
			startActivity(intent);
			finish();
		}
	}
	private void GoBack(){
		// The transition is set before finish here and applies to the close that follows.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
		
		finish();
	}
	
}
