/*
 * Shows the text passed in the "Text" intent extra with its addresses and numbers made tappable,
 * on a background colored from the saved template number. Its button returns to the QR scanner
 * screen.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import fenlelin.RLib.RPreferences;

public class Activity_QRCode_Result extends Activity{
	Activity m_Activity;
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);

        m_Activity = this;

        Intent intent = getIntent();
        String strText = intent.getStringExtra("Text");

        TextView TextView_QRCode_Result = (TextView)findViewById(R.id.textView);
        TextView_QRCode_Result.setText(strText);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // text into tappable links.
        Linkify.addLinks( TextView_QRCode_Result, Linkify.ALL );

        // 各ActivityごとのPre情報をImportする
        RPreferences cPreference = new RPreferences(this, getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
        // Falls back to TEMPLATE_NO_1 when no template number has been saved.
        int sTemplateNo = cPreference.GetPreferencesInt(getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);

        //背景セット
        findViewById(R.id.Layout_BG).setBackgroundColor( DefShopapp.GetStringColorThinBackground(this, sTemplateNo) );

        //QRCODE再読み取り
        findViewById( R.id.Button_QRCode ).setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                //QR読み取りページに戻す
                Intent intent = new Intent();
                intent.setClass( m_Activity, Shopapp_QRCode.class  );
                m_Activity.startActivity(intent);
                // Finishing here keeps the result screen off the back stack once a new scan
                // starts.
                m_Activity.finish();
            }

        });

    }
}
