/*
 * Menu screen whose matching button lets the user into Activity_Vanity_9 only when the device is
 * within 1500 m of the ApplicationInfo coordinates. GoNext checks GPS, StartLocationService gets a
 * location from a last-known fix or from periodic updates, and CheckCurrentPoint measures the
 * distance, uploads the stored answers, opens the next screen and saves a reset timestamp. While
 * the screen is resumed, a one-minute handler loop runs CheckButtonType, which compares that
 * timestamp with the clock to choose the button image. stopLocationService nulls
 * m_csLocationManager, so the manager must be fetched again before each use.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.ROtherIntent;

public class Activity_Vanity_8 extends Activity implements View.OnClickListener,LocationListener {

	private Activity m_Activity = null;
	/**
	 * Set to null by stopLocationService; StartLocationService fetches it again before use.
	 */
	private LocationManager		m_csLocationManager = null;			//	GPS管理マネージャー.
	private String				m_strProvider = "";
	/**
	 * Counts CheckCurrentPoint calls made in normal mode. It is reset on success, on the
	 * attempt-limit failure, on dismissing the out-of-range dialog and in onPause.
	 */
	private int 				m_sGPSCheckCount = 0;
	/**
	 * Both are created in onResume and cleared in onPause; the runnable treats a null handler as
	 * the signal to stop rescheduling itself.
	 */
	private Handler handler = null;
	private Runnable runnable = null;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vanity_8);
        m_Activity = this;
        
        m_csLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        
        findViewById(R.id.Button_Profile).setOnClickListener(this);
        findViewById(R.id.Button_Matching).setOnClickListener(this);
        findViewById(R.id.Button_Top).setOnClickListener(this);
        findViewById(R.id.Button_Info).setOnClickListener(this);
    }
	
    @Override
	public void onResume(){
    	super.onResume();
    	
    	handler = new Handler();
    	
    	runnable = new Runnable()
    	{
    		public void run()
    		{
    			// A tick that was already queued before onPause cleared the handler ends here
    			// instead of calling postDelayed on null.
    			if(handler == null)	return;//停止済みなら何もしない
    			
    			CheckButtonType();
		    	
		        // Reposts itself, so CheckButtonType runs once a minute until onPause removes the
		        // callback.
		        handler.postDelayed(this, 1000 * 60);
    		}
    	};
    	
    	// Runs once right away so the image is correct on resume, not only after the first minute.
    	CheckButtonType();
    	
        handler.postDelayed(runnable, 1000 * 60);//一分置きに呼び出す
    }
    
    @Override
    public void onClick(View v) {
    	switch ( v.getId() ) {
		case R.id.Button_Top: 			GoTop();					break;
		case R.id.Button_Info: 			GoInfomation();				break;
		case R.id.Button_Matching: 		GoNext();					break;
		case R.id.Button_Profile: 		GoProfile();				break;
    	}
    }
    
    private void GoTop(){
    	// VIP and cute modes hand off to Activity_Vanity_VIPMain without finishing this screen;
    	// only the plain menu branch finishes it.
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
    private void GoNext(){
    	// With GPS off the user can still go on from the dialog, because StartLocationService
    	// first tries the network provider's last fix.
    	if( true == RDeviceManager.isGpsEnable(this)){
	    	StartLocationService();
    	}else{
    		  new AlertDialog.Builder(this)
	           .setCancelable(false)
	           .setTitle("GPS設定")
	           .setMessage(
	                   "GPS機能がオフになっています。"
	                   + "次のように設定すると、現在地を検出できるようになります:\n\n"
	                   + "● GPS機能をオンにする\n\n"
	                   + "● Wi-Fiをオンにする")
	           .setPositiveButton("GPS設定画面へ", 
	           new DialogInterface.OnClickListener() {
	              public void onClick(final DialogInterface dialog, final int which) {
	                    // Opens the GPS settings screen with request code 1; if no such screen
	                    // exists, the exception is swallowed and nothing else happens.
	                    if (which == DialogInterface.BUTTON_POSITIVE) {
	                    	try {
	                                //	ＧＰＳ設定画面.
	                                ROtherIntent.ExecIntentSettingGPSForResult(m_Activity, 1 );
	                            }
	                            catch (ActivityNotFoundException ex) {
	                            	//	設定画面が無い場合は何もしない.
	                            }
	              	            
	                    }
	              }
	          })
	          .setNegativeButton("マッチングを開始", 
	              new DialogInterface.OnClickListener() {
	                 public void onClick(final DialogInterface dialog, final int which) {
	                	 // Goes on without GPS; the search then relies on the network provider or
	                	 // on whatever enabled provider getBestProvider finds.
	                	 dialog.cancel();
	                	 StartLocationService();
	                 }
	             })
	             .show();
    	}
    }
    private void GoBack(){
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
		// The slide-back transition is applied after every branch, including the ones that leave
		// this screen running.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
    private void GoProfile(){
		Intent intent = new Intent();
        intent.setClass(getApplicationContext(), Activity_Vanity_Profile.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
    private void GoInfomation(){
    	Intent intent = new Intent();
        intent.setClass(getApplicationContext(), Activity_Vanity_About.class);
        // Makes Activity_Vanity_About show only its Back button instead of Next and Top.
        intent.putExtra("IsInfomation",true);
        startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean bResult = false;  
		// Back goes through GoBack instead of super, and the method still returns false for it.
		if (keyCode == KeyEvent.KEYCODE_BACK)  
		{  
			GoBack();
		} else  
		{  
			bResult = super.onKeyDown(keyCode, event);  
		}  
		return bResult;
	}
    
    private void StartLocationService() {
    	// Clears any earlier listener first, so repeated taps do not stack update requests.
    	stopLocationService();
    	
    	if( m_csLocationManager != null )	m_csLocationManager.removeUpdates(this);
        // Fetched again because stopLocationService has just set the field to null.
        m_csLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        if( m_csLocationManager != null ) {
        	// A cached network fix is checked once and no updates are registered on this path, so
        	// a failed check here ends the attempt until the button is tapped again.
        	Location csLastLocation = m_csLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    		if( csLastLocation != null ) {
    			CheckCurrentPoint(csLastLocation,false);
    		} else {
		        Criteria csCriteria = new Criteria();
		        //精度を粗めに
		        csCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
		        //消費電力を節約
		        csCriteria.setPowerRequirement(Criteria.POWER_LOW);
		        //速度情報は不要
		        csCriteria.setSpeedRequired(false);
		        //高度情報は不要
		        csCriteria.setAltitudeRequired(false);
		        //方向情報は不要
		        csCriteria.setBearingRequired(false);
		        //通話料は発生不可
		        csCriteria.setCostAllowed(false);
		        	
		        //最もマッチするProviderを取得
		        m_strProvider = m_csLocationManager.getBestProvider(csCriteria, true);
		        	
		        // getBestProvider was asked for enabled providers only, so null means that no
		        // enabled provider matches the coarse, low-power, no-cost criteria.
		        if( m_strProvider != null ) {
		        	Location csLocation = m_csLocationManager.getLastKnownLocation(m_strProvider);
		        	// A null or out-of-range last fix falls through to updates every 60 s with no
		        	// minimum distance; each of those updates then arrives through
		        	// onLocationChanged.
		        	boolean bResult = CheckCurrentPoint(csLocation,false);
		        	if(!bResult){
		        		Toast.makeText(this, "現在地を取得しています", Toast.LENGTH_LONG).show();
		        		//60秒に一回現在地を取得
		        		m_csLocationManager.requestLocationUpdates(m_strProvider, 60000, 0, this);
		        	}
		        }else {
		        	Toast.makeText(this, "現在地の取得に失敗しました", Toast.LENGTH_SHORT).show();
		        }
    		}
        }
    }
    
    /*----------------------------------------------*/
    /**
     * GPSロケーション停止.
     */
    /*----------------------------------------------*/
    void stopLocationService() {
        //通常終了の場合もあるので呼んどきましょう
    	if( m_csLocationManager != null ) {
    		m_csLocationManager.removeUpdates(this);
    		m_csLocationManager = null;
    	}
    }
    
    /*----------------------------------------------*/
    /**
     * 現在の位置からチェック.
     * @param csLocation	ロケーション.
     */
    /*----------------------------------------------*/
    boolean CheckCurrentPoint(Location csLocation,boolean _bIsCheckOnly) {
    	// Every call in this class passes false, so the count, the limit and the out-of-range
    	// dialog always apply.
    	if(!_bIsCheckOnly){
	    	// Counted before the null check, so null fixes use up attempts too. Example: three
	    	// null fixes bring the count to 3; the next non-null fix makes it 4, passes 3 < 4 and
	    	// ends with the failure dialog instead of a distance check.
	    	m_sGPSCheckCount++;//現在地判定カウント数をプラス
	    	
	    	//!nullcheck
	    	if( csLocation == null ) {
	    		return false;
	    	}
	    	
	    	if(3 < m_sGPSCheckCount){
	    		m_sGPSCheckCount = 0;
	    		// Stops updates so no further fixes arrive behind the dialog.
	    		stopLocationService();
	    		new AlertDialog.Builder(this)
				.setMessage("現在地の取得に失敗致しました。")
	            .setPositiveButton("OK", new DialogInterface.OnClickListener(){
	            	@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.cancel();
					}
	            }).show();
	    		return false;
	    	}
    	}
    	//!nullcheck
    	if( csLocation == null ) {
    		return false;
    	}
    		
    	
    	double dLatigute = csLocation.getLatitude();//緯度.
    	double dLongitude = csLocation.getLongitude();//経度.
    	
    	//二点間の距離を計算する
    	float[] fResults = new float[1];
    	// Writes the distance in meters into fResults[0]; the int cast truncates, so 1500.9 m
    	// becomes 1500 and still counts as in range.
    	Location.distanceBetween( dLatigute,dLongitude, 
    			ApplicationInfo.LATITUDE, ApplicationInfo.LONGITUDE, 
    			fResults);
    	
    	int nDistance = (int)fResults[0];
    	
    	if( nDistance <= 1500) {
			// The upload also stops location updates, so no later fix re-enters this method while
			// the next screen opens.
			UpLoadQuestion();
			
    		//　範囲内のためマッチング画面へ.
        	Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Activity_Vanity_9.class);
            startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            // This screen is not finished, so it is resumed when the user comes back to it.
            m_sGPSCheckCount=0;
        	long lResetTime = System.currentTimeMillis();//起動時間
        	Log.d("Currenttime",""+lResetTime);
        	
        	// Integer division followed by multiplication rounds down to the start of the current
        	// UTC day, and the four hours added below give 04:00 UTC of that day. Example:
        	// 172,900,000 ms becomes 172,800,000, then 187,200,000; that is later than now, so
        	// CheckButtonType shows the waiting image until then.
        	lResetTime = lResetTime / (1000 * 60 * 60 * 24);
        	Log.d("lResetTime",""+lResetTime);
        	lResetTime = lResetTime * (1000 * 60 * 60 * 24);
        	Log.d("lResetTime",""+lResetTime);
        	
        	long l4hour = 4 * (1000 * 60 * 60 );
        	Calendar objCal = Calendar.getInstance();
    		// Both branches add the same four hours, so the hour of day does not change the stored
    		// value.
    		if( 3 >= objCal.get( Calendar.HOUR_OF_DAY ) ) {
    			lResetTime += l4hour;
    		}else{
    			lResetTime += l4hour;
    		}
    		
    		Log.d("lResetTime",""+lResetTime);
        	// CheckButtonType reads this value back each minute; it is then committed through
        	// ResourceManager.
        	ResourceManager.GetInstance().GetPreferenceData().lResetDate = lResetTime;
			
			ResourceManager.GetInstance().CommitPreferenceData();
			
			return true;
		}else{
			if(!_bIsCheckOnly){
	    		// Dismissing this dialog resets the attempt count; updates registered by
	    		// StartLocationService keep arriving until the service is stopped.
	    		new AlertDialog.Builder(this)
	    		.setMessage("V2との距離が遠いようです。\nお店の近くにいらっしゃる場合は電波の良い場所でしばらく待ってからもう一度お試しください。")
	            .setPositiveButton("OK", new DialogInterface.OnClickListener(){
	            	@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.cancel();
						m_sGPSCheckCount = 0;
					}
	            }).show();
	    	}
	    	return false;
		}
    }
    
    //　ＧＰＳの変化を捉えるイベント.
    @Override
	public void onLocationChanged(Location arg0) {
    	Log.d("vanity", "onLocationChanged");
    	// Each update goes through the full check and counts toward the attempt limit.
    	CheckCurrentPoint(arg0,false);
    }
    
    @Override
	public void onProviderDisabled(String arg0) {
    	Log.d("vanity", "onProviderDisabled");
	}
    
	@Override
	public void onProviderEnabled(String arg0) {
		Log.d("vanity", "onProviderEnabled");
	}
	
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		Log.d("vanity", "onStatusChanged");
	}
	
	private void UpLoadQuestion(){
        String strAnswerHeader="";
        ArrayList<String> strAnswerArray = ResourceManager.GetInstance().GetPreferenceData().m_strAnswerArray;
        ArrayList<String> strAnswerLikeArray = ResourceManager.GetInstance().GetPreferenceData().m_strAnswerLikeArray;
		String strAccountID = ResourceManager.GetInstance().GetPreferenceData().m_strAccountID;
		
		for (String strAnswer : strAnswerArray) {
			// Each stored answer becomes a repeated answer_id[] query parameter: answers "3" and
			// "7" plus liked answer "12" give "&answer_id[]=3&answer_id[]=7&answer_id[]=12". Empty
			// lists leave only account_id.
			strAnswerHeader = String.format("%s&answer_id[]=%s", strAnswerHeader,strAnswer);
		}
		for (String strAnswer : strAnswerLikeArray) {
			strAnswerHeader = String.format("%s&answer_id[]=%s", strAnswerHeader,strAnswer);
		}
		
		//アンケートをアップロード
		String strURL = String.format("http://app-server.example/vanity/answer.php?account_id=%s%s",strAccountID,strAnswerHeader);
		// The returned text is not used here.
		CHttpConectionUtility.Conection(strURL);
		
	    stopLocationService();
    }
    
	@Override  
    public void onPause() {  
		super.onPause();
		
        // Stops updates and resets the count, so a later resume starts a fresh search.
        stopLocationService();
        m_sGPSCheckCount = 0;
        
        if( handler != null  )
        {
        	// Removing the callback and nulling the handler together stop the loop; the null check
        	// in the runnable covers a tick that is already queued.
        	handler.removeCallbacks(runnable);//定期チェックを停止
	        handler = null;
	    	runnable = null;
        }
	}

	private void CheckButtonType(){
		ImageView Button_Matching = (ImageView)m_Activity.findViewById(R.id.Button_Matching);
		
		long lResetDate = ResourceManager.GetInstance().GetPreferenceData().lResetDate;
		// Zero means no in-range check has succeeded yet, so the normal image is shown.
		if(0 == lResetDate){
    		//リセット日が未設定(初回起動)
    		
    		Button_Matching.setImageResource(R.drawable.vanity_button_8);
    	}else{
			long lNowTime = System.currentTimeMillis();
        	long lResult = lNowTime - lResetDate;
        	Log.d("lresult",""+lResult);
        	// Negative means the reset time saved by CheckCurrentPoint is still ahead; once it
        	// passes, the next minute tick brings back the normal image.
        	if(0 > lResult){
        		Button_Matching.setImageResource(R.drawable.vanity_button_8waiting);
        	}else{
        		Button_Matching.setImageResource(R.drawable.vanity_button_8);
        	}
    	}
	}

}
