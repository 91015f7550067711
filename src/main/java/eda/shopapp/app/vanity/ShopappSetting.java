/*
 * Settings screen with one toggle that stores the notification-dialog flag in private preferences,
 * 1 for on and 0 for off. The screen takes its colours from the stored template number.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import fenlelin.RLib.RPreferences;

public class ShopappSetting extends Activity {

	private RPreferences m_csRPre = null;
	private int m_nTemplateNo = 0;
	private Context m_csContext = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        
        this.m_csContext = getApplicationContext();
        
        m_csRPre = new RPreferences(this.m_csContext, this.m_csContext.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
        
        // 通知ON/OFFフラグを取得
        int nNotificationFlag = m_csRPre.GetPreferencesInt(getString(R.string.PRE_KEY_NOTIFICATION_DIALOG_FLAG), 1);

        // 背景色をセットする
        this.m_nTemplateNo = m_csRPre.GetPreferencesInt(getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
        ScrollView scroll = (ScrollView) findViewById(R.id.svSettingMain); 
        scroll.setBackgroundColor(DefShopapp.GetStringColorThinBackground(this, this.m_nTemplateNo));
        
        TextView tvSetting = (TextView) findViewById(R.id.tvSetting);
        tvSetting.setTextColor(DefShopapp.GetStringColorThinMainText(this, this.m_nTemplateNo));
        // トグルボタンの変化を検知するリスナーを登録
        ToggleButton tbNotification = (ToggleButton)findViewById(R.id.tbNotification);  
        // The listener is registered before the initial setChecked below, so setting the start
        // state can trigger it. In that case it only writes back the value that was just read.
        tbNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
        	@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
	            if(isChecked){
	            	m_csRPre.SetPreferencesInt(m_csContext.getString(R.string.PRE_KEY_NOTIFICATION_DIALOG_FLAG), 1);
	            } else {
	            	m_csRPre.SetPreferencesInt(m_csContext.getString(R.string.PRE_KEY_NOTIFICATION_DIALOG_FLAG), 0);
	            }
			}  
        });
        
        
        // Any stored value other than 1 is shown as off, and toggling afterwards writes 0 or 1.
        if(nNotificationFlag == 1)
        {
        	tbNotification.setChecked(true);
        }
        else
        	tbNotification.setChecked(false);
    }
}
