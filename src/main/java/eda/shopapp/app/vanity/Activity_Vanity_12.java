/*
 * Shows the stored match name, place and time and counts down to the match time. Next leads to a
 * screen chosen by the stored sex value. onResume starts a Handler loop that calls CountDown every
 * 100 ms and reschedules itself while CountDown returns true. onPause removes the pending
 * callback. Once the time is an hour past, CountDown posts a dialog whose OK clears the match data
 * and returns to Activity_Vanity_8.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_Vanity_12 extends Activity implements View.OnClickListener
{
	/**
	 * Created during field initialization on the main thread, so every runnable posted to it runs
	 * on the UI thread.
	 */
	private Handler	 m_Handler = new Handler();
	private Runnable m_Runnable;
	private Activity m_Activity;
	private String	 m_strReserveTime;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_12);

		m_Activity = this;
		findViewById(R.id.Button_Next).setOnClickListener(this);

        // 保存されたマッチング情報を表示する
        ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();

        ((TextView)findViewById(R.id.TextView_Name)).setText(stPreData.strMatchName);
        ((TextView)findViewById(R.id.TextView_Place)).setText(stPreData.strMatchPlace);
        ((TextView)findViewById(R.id.TextView_Time)).setText(stPreData.strMatchTime);
        m_strReserveTime =stPreData.strMatchTime;

		String strDate[] = m_strReserveTime.split("/");
		// A stored time of the form yyyy/MM/dd/HH/mm splits into five parts, with the hour at 3
		// and the minute at 4. Hour 13 and minute 45 display as 13:45. Any other shape leaves the
		// raw string shown.
		if(5<=strDate.length)
		{
			String strHour=strDate[3];
			String strMinutes=strDate[4];
			((TextView)findViewById(R.id.TextView_Time)).setText(strHour+":"+strMinutes);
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
	private void GoNext()
	{

		Intent intent = new Intent();
		// A stored sex value of 1 selects the male screen, and any other value selects the female
		// one.
		if(1 == ResourceManager.GetInstance().GetPreferenceData().m_sSex)
			intent.setClass(getApplicationContext(), Activity_Vanity_13male.class);
		else
			intent.setClass(getApplicationContext(), Activity_Vanity_13female.class);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	// システムキーコールバック
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent dEvent)
	{
		// キー入力はすべて無効にする
		return false;
	}
	// カウントダウンをする
	private boolean CountDown()
	{
		boolean bResult = true;
		ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy/MM/dd/HH/mm");
		long currentTime = new Date( System.currentTimeMillis()).getTime();

		try
		{
			long date = simpleDateFormat.parse(stPreData.strMatchTime).getTime();

			// Whole seconds left until the match time, negative once it has passed. For example,
			// 150 shows as 02 minutes and 30 seconds.
			long Second = (date - currentTime)/1000;

			((TextView)findViewById(R.id.TextView_Min)).setText(String.format("%02d", Second/60));
			((TextView)findViewById(R.id.TextView_Sec)).setText(String.format("%02d", (Second%60)));


			// マッチング時間を過ぎたら終了
			if(-60>=(Second/60))
			{
				// Reached once Second/60 is -60 or less. Java division truncates toward zero, so
				// this needs Second to be -3600 or lower, an hour past the match time. Until then
				// negative values are shown, for example -30 seconds shows as 00 and -30.
				bResult = false;
				/**********************************
				ここでエラーを出す
				***********************************/
				m_Handler.post(new Runnable(){
					@Override
					public void run()
					{


						new AlertDialog.Builder(m_Activity)
						.setCancelable(false)
								.setMessage("マッチングの時間が過ぎてしまいました。また挑戦して下さい。")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0,int arg1) {
												ResourceManager.StPreferenceData stPreData = ResourceManager.GetInstance().GetPreferenceData();
												// Clearing the stored match lets the flow start over
												// from Activity_Vanity_8.
												stPreData.strMatchName = "";
												stPreData.strMatchTime = "";
												stPreData.strMatchPlace = "";
												stPreData.strMatchCard = "";
												stPreData.m_bMatch = false;
												stPreData.m_bMatchCheck = false;
												ResourceManager.GetInstance().SetPreferenceData(stPreData);
												ResourceManager.GetInstance().CommitPreferenceData();

												Intent intent = new Intent();
												intent.setClass(getApplicationContext(), Activity_Vanity_8.class);
												startActivity(intent);
												finish();
										    }
								}).show();
					}
				});


			}
		}catch (ParseException e){
			// A time that does not parse, such as the empty string left after clearing, only
			// prints the trace. bResult stays true, so polling continues every 100 ms.
			e.printStackTrace();
		}

		return bResult;
	}
	// フォーカス
	@Override
	public void onResume()
	{

        // A new runnable is built on every resume, and onPause removes it by this same reference,
        // so loops do not pile up across pause and resume.
        m_Runnable = new Runnable(){
			@Override
			public void run(){
				// カウントダウンを更新し、時間内なら次回を予約する
				if(true==CountDown())
					m_Handler.postDelayed( m_Runnable, 100 );
			}
        };
        m_Handler.postDelayed(m_Runnable, 100);
		super.onResume();
	}
	@Override
	public void onPause()
	{
		m_Handler.removeCallbacks(m_Runnable);
		super.onPause();
	}
}
