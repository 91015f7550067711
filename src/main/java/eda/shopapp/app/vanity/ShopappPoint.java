/*
 * Shows the stored point balance, awards 100 points when the device is within 50 m of the shop's
 * map coordinate, and lists point items that can be redeemed. onCreate reads the first map row
 * from the local database and, only when one exists, starts AsnycGetPointInfo. That task fills
 * m_aryPoint from the server or from the local database, and its onPostExecute builds one row per
 * item. Tapping the earn area starts location updates, and each fix passes through
 * onLocationChanged to CheckCurrentPoint, which awards points, asks for another fix, or gives up.
 * The balance and the last award time live in shared preferences, which earning and redeeming both
 * read and write.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;
import fenlelin.RLib.RTime;

public class ShopappPoint extends Activity implements LocationListener {

	/**
	 * Minimum gap between awards: 10800000 ms is 3 hours. It is compared with the difference
	 * between two stored preference timestamps, not with the current clock.
	 */
	private long DIFF_POINT_GET_DATE = 10800000;  //msec

	// ポイント情報
	private ArrayList<DocPointInfo> m_aryPoint = null;
	
	/**
	 * Kept so that anonymous listeners and the inner task can reach the activity.
	 */
	private Activity m_csActivity = null;
	private int m_nAppID = 0;
	/**
	 * Kept so that onDestroy and the back key can cancel the load.
	 */
	private AsnycGetPointInfo m_asyncGetPoint = null;
	private RPreferences m_csRPre = null;	
	private int m_nTemplateNo = 0;
	/**
	 * One shared object passed to every AsyncDonwloadImg started for the item rows.
	 */
	private Object m_csObjLock = new Object();
	
	private LayoutInflater m_inflater = null;
	
	// 自身の店舗マップ座標
	private DocMapInfo m_dMap = null;
	
	// 現在地取得
	private LocationManager m_csLocationManager = null;
	private String m_strProvider = "";  //位置情報プロバイダ
	/**
	 * Counts fixes that were too far from the shop; each tap resets it to 0.
	 */
	private int m_nLocationCount = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_main);
        
        this.m_csActivity = this;
        
        m_csRPre = new RPreferences(this.m_csActivity, this.m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
        
        // The app_id resource must be numeric text, or parseInt throws here.
        this.m_nAppID = Integer.parseInt(getApplicationContext().getString(R.string.app_id));  
        this.m_nTemplateNo = m_csRPre.GetPreferencesInt(this.m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);

        this.m_inflater = (LayoutInflater)this.m_csActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
        
        m_csLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        // ポイント情報を表示
        int nPoint = m_csRPre.GetPreferencesInt(getString(R.string.PRE_KEY_CURRENT_POINT), 0);
        // The balance is shown from preferences before any item data is loaded.
        TextView tvContent = (TextView) findViewById(R.id.tvPoint);
    	tvContent.setText(String.format("%d", nPoint));
    	tvContent.setTextColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo));
    	
    	// The same dark-background color is reused below to tint the menu icon.
    	int sTextColor = DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo);

    	// 背景色設定
        LinearLayout llDiscription = (LinearLayout) findViewById(R.id.llDiscription);
        llDiscription.setBackgroundColor(DefShopapp.GetStringColorThinBackground(this.m_csActivity, this.m_nTemplateNo));
        
        LinearLayout llPointListMain = (LinearLayout) findViewById(R.id.llPointListMain);
        llPointListMain.setBackgroundColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo));
        
        LinearLayout llpointRelease = (LinearLayout) findViewById(R.id.llReleasePointItem);
        llpointRelease.setBackgroundColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo));
        
        TextView tvPoint = (TextView) findViewById(R.id.tvPoint);
        tvPoint.setTextColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo)); 
        
        TextView tvPt = (TextView) findViewById(R.id.tvPt);
        tvPt.setTextColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo)); 
               
        TextView tvDiscription = (TextView) findViewById(R.id.tvDiscription);
        tvDiscription.setTextColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo)); 
        
        TextView tvDiscription2 = (TextView) findViewById(R.id.tvDiscription2);
        tvDiscription2.setTextColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo)); 
        
        // 画像表示
        ImageView ivPointGet = (ImageView) findViewById(R.id.ivPointGet);
        // Reads the icon ID from the static selected menu in ShopappMainMenu, which must already
        // be set when this screen opens.
        ivPointGet.setImageBitmap(DefShopapp.GetModuleIconBitmap(this, ShopappMainMenu.m_dSelMenu.m_strIconID, sTextColor));
        
        TextView tvTyuigaki = (TextView) findViewById(R.id.tvTyuigaki);
        tvTyuigaki.setTextColor(DefShopapp.GetStringColorThinMainText(this.m_csActivity, this.m_nTemplateNo)); 
        
        TextView tvPointGet = (TextView) findViewById(R.id.tvPointGet);
        tvPointGet.setTextColor(DefShopapp.GetStringColorDarkBackground(this.m_csActivity, this.m_nTemplateNo)); 
        
        LinearLayout llPointGet = (LinearLayout) findViewById(R.id.llPointGet);
        llPointGet.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Taps are ignored until the task has loaded at least one point item.
				if(m_aryPoint != null && m_aryPoint.size() > 0)
				{	
					// 前回のポイント取得から一定時間経過していれば現在地取得を開始する
					long lPreDate = m_csRPre.GetPreferencesLong(m_csActivity.getString(R.string.PRE_KEY_PRE_POINT_ADD_DATE), 0);
			        // Elapsed time runs from the last award to the stored app launch date. After
			        // an award in the same launch the two are equal, so lDiff is 0 and further
			        // taps are refused until a later launch is more than 3 hours past the award.
			        long lCurDate = m_csRPre.GetPreferencesLong(m_csActivity.getString(R.string.PRE_KEY_APP_KIDOU_DATE), 0);		        
			        long lDiff = (lCurDate - lPreDate);
			        // The comparison is strict, so a gap of exactly 3 hours is still refused.
			        if(DIFF_POINT_GET_DATE < lDiff)
			        {
			        	// Each tap starts its own set of location attempts.
			        	m_nLocationCount = 0;
			        	Toast.makeText(m_csActivity, "現在地を取得しています", Toast.LENGTH_LONG).show();
			        	StartLocationService();
					}
					else
			        {
						Toast.makeText(m_csActivity, "連続してポイント取得はできません", Toast.LENGTH_LONG).show();				        	
			        }
				}
			}
        });
        
        // If the database cannot be opened, neither the task nor the error dialog runs, and only
        // the stored balance is shown.
        RDBShopapp csDB = new RDBShopapp();
		if(csDB.OpenDB(this.m_csActivity.getApplicationContext(), "shopapp2.db", 7) == true)
		{
			// 自店舗座標を取得する
			ArrayList<DocMapInfo> aryMapInfo = csDB.GetMapInfoTable(null, null);
			// Only the first map row is used as the shop position.
			if(aryMapInfo.size() != 0)
			{
				this.m_dMap = aryMapInfo.get(0);
			
				// The task starts only after m_dMap is set, so CheckCurrentPoint has a target once
				// items exist.
				m_asyncGetPoint = new AsnycGetPointInfo();
				m_asyncGetPoint.execute();
			}
			else
			{
				// データ取得エラー
				RAlertDialog.RMessageBox(this.m_csActivity, this.m_csActivity.getString(R.string.STR_MSG_ERROR),
			            new DialogInterface.OnClickListener() {
				         @Override
				         public void onClick(DialogInterface dialog, int which) {
				        	 finish();
				         }});
			}
			// Closed right away; the task opens its own connection.
			csDB.CloseDB();
		}   
    }
	
	// 位置情報の取得を開始
	private void StartLocationService()
	{
		// Removes any earlier registration. This also clears m_csLocationManager, which is why the
		// manager is fetched again just below.
		stopLocationService();

		m_csLocationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
        if(m_csLocationManager != null)
        {
		    Criteria criteria = new Criteria();
		    criteria.setAltitudeRequired(false);
		    criteria.setBearingRequired(false);
		    criteria.setSpeedRequired(false);
    
		    //位置情報プロバイダを選択
		    m_strProvider = m_csLocationManager.getBestProvider(criteria,true);    
		    // getBestProvider(criteria, true) considers only enabled providers. When it returns
		    // null, no updates are requested and no message is shown.
		    if(m_strProvider != null){
		    
		        //位置情報の取得開始(第3引数以降で取得間隔を指定可能)
			    m_csLocationManager.requestLocationUpdates(m_strProvider, 1000, 0, this);    
		
			}
        }
	}
	
    //位置情報の取得を停止
    void stopLocationService(){
      
        // Removes this listener and clears the manager, so a second call does nothing.
        if(m_csLocationManager!= null){
          
            if(m_csLocationManager != null){            
                m_csLocationManager.removeUpdates(this);
        	    m_csLocationManager = null;
            }
            m_csLocationManager = null;
        }
    }
    
    // ポイント取得
	void CheckCurrentPoint(Location csLocation)
	{
		// A fix is ignored while no shop coordinate is loaded.
		if((this.m_dMap != null) && (csLocation != null))
        {
			if(m_aryPoint.size() > 0)
			{
				// 前回の日付を取得しポイント取得してからの時間を取得する
				long lPreDate = m_csRPre.GetPreferencesLong(this.m_csActivity.getString(R.string.PRE_KEY_PRE_POINT_ADD_DATE), 0);
				long lCurDate = m_csRPre.GetPreferencesLong(this.m_csActivity.getString(R.string.PRE_KEY_APP_KIDOU_DATE), 0);
		        long lDiff = (lCurDate - lPreDate);
		        // Repeats the 3-hour check, because fixes can still arrive after an award. Once
		        // lCurDate has been saved as the award date, lDiff becomes 0 and those fixes fall
		        // through.
		        if(DIFF_POINT_GET_DATE < lDiff)
		        {
	        		// マップ上の座標の位置にいるか確認する
		            double startLatitude = csLocation.getLatitude();
			        double startLongitude = csLocation.getLongitude();
	
		            double endLatitude = this.m_dMap.m_fLatitude;
		    		double endLongitude = this.m_dMap.m_fLongitude;
		    		float[] result = new float[1]; 
	
		    		// distanceBetween writes the distance in metres into result[0].
		    		Location.distanceBetween(startLatitude,startLongitude, endLatitude, endLongitude, result);
		    		
		    		// The cast truncates, so 50.9 m becomes 50 and still counts as at the shop.
		    		int nDistance = (int) result[0];
		    		if(nDistance <= 50)
		    		{
		    			// Updates stop before the award is saved, so no later fix is checked
		    			// against it.
		    			stopLocationService();
		    			// 100ポイントを付与する
				        m_csRPre.SetPreferencesLong(this.m_csActivity.getString(R.string.PRE_KEY_PRE_POINT_ADD_DATE), lCurDate);
	
				    	int nPoint = m_csRPre.GetPreferencesInt(getString(R.string.PRE_KEY_CURRENT_POINT), 0);
				    	nPoint += 100;		        	
				    	m_csRPre.SetPreferencesInt(getString(R.string.PRE_KEY_CURRENT_POINT), nPoint);
				    	
				        // ポイント情報を表示
				        TextView tvContent = (TextView) findViewById(R.id.tvPoint);
				    	tvContent.setText(String.format("%d", nPoint));    	
				    	
					    // ポイント取得メッセージを表示
			    		RAlertDialog.RMessageBox(this.m_csActivity, "100 pt 取得しました",
			    					"ポイント取得", RAlertDialog.RALERT_MSG_SEL_TYPE_OK, 0, new DialogInterface.OnClickListener() {
						         @Override
						         public void onClick(DialogInterface dialog, int which) {		         
						         }});	    		
			    	}
			    	else
			    	{
			    		// Trace after a tap: misses 1 to 3 find the count at 0, 1 and 2 and ask
			    		// again. The fourth miss finds 3 and gives up, so at most four fixes are
			    		// checked per tap.
			    		if(this.m_nLocationCount >= 3)
			    		{
			    			stopLocationService();
			    			
				    		// 現在地が取得出来なかった
			                RAlertDialog.RMessageBox(this.m_csActivity, "ポイントの取得に失敗しました\n以下の理由が考えられます\n\n・店舗付近ではありません\n・現在地の取得に失敗しました\n・天候等の影響で現在地取得に\n　失敗しました\n・GPSが無効になっています",
					    			"ポイント取得失敗");     		    			
			    		}
			    		else
			    		{
			    			// Re-registers the listener from scratch, then counts the miss.
			    			StartLocationService();
			    			
			    			this.m_nLocationCount ++;
			    		}
			    	}
		    	}
			}
        }
	}
	
	@Override
	public void onResume(){
	    super.onResume();
	}

	
	@Override
	public void onPause(){
        super.onPause();
		//位置情報の取得を停止
	    stopLocationService();
	    
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// cancel(false) does not interrupt the thread. doInBackground notices it at its
		// isCancelled checks, and onCancelled then closes the screen.
		if(this.m_asyncGetPoint != null)
			this.m_asyncGetPoint.cancel(false);
	}
	
	// ポイント情報を取得します
	public class AsnycGetPointInfo extends AsyncTask<Integer, Integer, Integer> {
	    /**
	     * Created only when the selected menu is flagged for update.
	     */
	    private ProgressDialog progressDialog = null;
	    
	    @Override
	    protected void onPreExecute() {
	        if(ShopappMainMenu.m_dSelMenu.m_bUpdate == true)
	        {
		    	progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
		    	progressDialog.show();
	        }
	    }
	    
	    @Override
	    protected Integer doInBackground(Integer... params) {
	    	// -1 means failure, 0 success and -2 cancelled. A cancelled task runs onCancelled
	    	// instead of onPostExecute, so -2 is never checked there.
	    	int nRet = -1;

	        if (isCancelled() == true) {
	            return -2;
	        }

	        // The server is used only when the menu is flagged and the network is connected. A
	        // flagged menu while offline reads the local database and keeps its flag, so a later
	        // visit tries the server again.
	        if((ShopappMainMenu.m_dSelMenu.m_bUpdate == true) && (RDeviceManager.isNetWorkConnected(m_csActivity) == true))
	        {
		        // ポイント一覧を取得する
		        InputStream isPoint = HttpRequest.PostGetPointInfo(m_nAppID);
		        // A null stream from the request leaves nRet at -1, which makes onPostExecute show
		        // the error dialog.
		        if (isCancelled() == true) {
		            return -2;
		        }

		        if(isPoint != null)
		        {
		          	RXmlParser RXml = new RXmlParser();
		          	// Assigned on the worker thread. It is read later on the UI thread by
		          	// onPostExecute and the earn-area click handler.
		          	m_aryPoint = RXml.GetPointXmlData(isPoint);
		          	if (isCancelled() == true) {
			            return -2;
			        }
	
		          	if(m_aryPoint != null)
		          	{
			          	// ローカルDBに保存
			        	RDBShopapp csDB = new RDBShopapp();
			    		if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7) == true)
			    		{
			    			// Replaces the whole point table, then writes each item and its image
			    			// record.
			    			csDB.DeleteAllPointTable();
			    			
			    			for(int nIndex = 0; nIndex < m_aryPoint.size(); nIndex ++)
			           		{
					    		DocPointInfo dPoint = m_aryPoint.get(nIndex);
					    		csDB.UpdatePointInfoTable(dPoint);
					    		csDB.UpdateImageInfoTable(dPoint.m_csPointImg);
			    			}
			    			
			           		// Cancelling at this point leaves the table rewritten but the menu
			           		// date and update flag unchanged, so the next visit downloads again.
			           		if (isCancelled() == true) {
			           			csDB.CloseDB();
				            	return -2;
				            }
			    			// メニューの更新日を更新
			    			csDB.UpdateMenuInfoLastModified(ShopappMainMenu.m_dSelMenu);
				        	csDB.CloseDB();
				        	// Clearing the flag makes later visits read the local database.
				        	ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
			    		}
			    		
			    		// Success is reported even when the database could not be opened, so the
			    		// downloaded list is shown without being saved.
			    		nRet = 0;  // 成功
		          	}
		        }
	        }
	        else
	        {
	        	// ローカルDBからデータを取得する
	        	RDBShopapp csDB = new RDBShopapp();
	    		if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7) == true)
	    		{
	    			// Success is set before the rows are read. An empty table still returns 0, and
	    			// onPostExecute's size check then shows the error.
	    			nRet = 0;
	    			m_aryPoint = csDB.GetPointInfoTable(null, null);
		          	
	           		for(int nIndex = 0; nIndex < m_aryPoint.size(); nIndex ++)
	           		{
				    	DocPointInfo dPoint = m_aryPoint.get(nIndex);
				    	// Attaches each item's point image, found by its item ID.
				    	dPoint.m_csPointImg = csDB.GetOneImageData(dPoint.m_strItemID, DefShopapp.IMAGE_KIND_POINT_IMAGE);
				    	m_aryPoint.set(nIndex, dPoint);
	        		}
		        	csDB.CloseDB();
	    		}
	        }
	    	return new Integer(nRet);
	    }
	    
	    @Override
	    protected void onPostExecute(Integer result) {
	    	if(progressDialog != null)
	    		progressDialog.dismiss();
	    	
	    	// Rows are built only on success with at least one item; anything else ends in an
	    	// error dialog that closes the screen.
	    	if((result.intValue() == 0) && (m_aryPoint.size() > 0))
	        {
		    	//　ポイント一覧に要素を追加
		        LinearLayout llReleasepoint = (LinearLayout)m_csActivity.findViewById(R.id.llReleasePointItem);
	
		    	for (int nIndex = 0; nIndex < m_aryPoint.size(); nIndex++)
		    	{
		        	final DocPointInfo dDoc = m_aryPoint.get(nIndex);
		        	
		        	// One row layout is inflated per item, with no parent.
		        	View csView = m_inflater.inflate(R.layout.point_release_row, null); 
	
		        	// 画像をダウンロードしてセットする
			    	if(dDoc.m_csPointImg.m_strImageURLPath.length() > 0)
			        {
				    	// The image downloads asynchronously into this row's ImageView. Items
				    	// without a URL have their image hidden.
				    	AsyncDonwloadImg asyncImg = new AsyncDonwloadImg(m_csActivity, dDoc.m_csPointImg,
				    	 		(ImageView)csView.findViewById(R.id.ivPointImage), m_csObjLock, null, null, null);
				    	asyncImg.execute();
			        }
			    	else
			    	{
			    		((ImageView) csView.findViewById(R.id.ivPointImage)).setVisibility(View.GONE);
			    	}
		        	
		        	// ポイントを設定
		        	((TextView) csView.findViewById(R.id.tvPoint)).setText(String.format("必要ポイント【 %d pt 】", dDoc.m_nPoint));
		        	((TextView) csView.findViewById(R.id.tvPoint)).setTextColor(DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));
		
		        	// タイトルを設定
		        	((TextView) csView.findViewById(R.id.tvTitle)).setText(dDoc.m_strTitle);
		        	((TextView) csView.findViewById(R.id.tvTitle)).setTextColor(DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));
		        	
		        	// ただし書きを設定	
		        	((TextView) csView.findViewById(R.id.tvTadashiWrite)).setText(dDoc.m_strProviso);
		        	((TextView) csView.findViewById(R.id.tvTadashiWrite)).setTextColor(DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));
		
		        	// 有効期限を設定
		        	if(dDoc.m_strTerm.length() > 0)
		        	{
		        		// The term is parsed as yyyy-MM-dd and shown in the expiry format. A parse
		        		// failure leaves the field blank.
		        		try{
		        			long lTime = RTime.GetMillisecond(dDoc.m_strTerm, "yyyy-MM-dd");
		        			((TextView) csView.findViewById(R.id.tvTerm)).setText(RTime.GetStrDate(lTime, "有効期限 : yyyy年MM月dd日"));
		        			((TextView) csView.findViewById(R.id.tvTerm)).setTextColor(DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));
		        		}
		        		catch (Exception e) {
		            		((TextView) csView.findViewById(R.id.tvTerm)).setText("");
		        		}
		        	}
		        	else
		        	{
		        		((TextView) csView.findViewById(R.id.tvTerm)).setText("");
		        	}
		        	
		        	csView.setOnClickListener(new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                }
		                });    
		            
		            Button btnPointRelese = (Button) csView.findViewById(R.id.btnPointRelease);
		            btnPointRelese.setTextColor(DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));
		            // The button's tag carries its item, so the click handler can tell which row
		            // was pressed.
		            btnPointRelese.setTag(dDoc);
		            btnPointRelese.setOnClickListener(new View.OnClickListener() {
		            	@Override
		            	public void onClick(View v)
		            	{
			            	final DocPointInfo dPoint   = (DocPointInfo)v.getTag();			            	
		            		int nPoint = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_CURRENT_POINT), 0);
		            		// The balance is read at click time. Example: a balance of 100 and a
		            		// cost of 100 passes and leaves 0 after confirming.
		            		if(dPoint.m_nPoint <= nPoint)
		            		{
		            			String strMessage = String.format("%d pt 消費します\nよろしいですか？\n\n※ポイント消費は店員による操作で\n  消費しなければ無効となります\n", dPoint.m_nPoint);
		    			        RAlertDialog.RMessageBox(m_csActivity, strMessage,
		    			            			"ポイント消費", RAlertDialog.RALERT_MSG_SEL_TYPE_OK_CANSEL, 0,
		    	                            new DialogInterface.OnClickListener() {
		    	                    @Override
		    	                    public void onClick(DialogInterface dialog, int which) {
		    	                    	// Points are deducted only when the positive button is
		    	                    	// pressed.
		    	                    	if(which == DialogInterface.BUTTON_POSITIVE)
		    	                    	{
		    	                    		// The balance is read again at confirmation, so the
		    	                    		// deduction applies to the value stored at that
		    	                    		// moment.
		    	                    		int nPoint = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_CURRENT_POINT), 0);
		    		                		nPoint -= dPoint.m_nPoint;
		    		                		m_csRPre.SetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_CURRENT_POINT), nPoint);
		    		                		
		    		                        // ポイント情報を表示
		    		                        TextView tvContent = (TextView) m_csActivity.findViewById(R.id.tvPoint);
		    		                    	tvContent.setText(String.format("%d", nPoint));
		    	                    	}
		    	                    }});
		            		}
		            		else
		            		{
		            			Toast.makeText(m_csActivity, "ポイントが足りません", Toast.LENGTH_SHORT).show();
		            		}
		            	}
		            });
		        	llReleasepoint.addView(csView);
		    	}
	        }
	    	else
            {
	    		// データ取得エラー
	    		RAlertDialog.RMessageBox(m_csActivity, m_csActivity.getString(R.string.STR_MSG_ERROR),
	    	            new DialogInterface.OnClickListener() {
	    		         @Override
	    		         public void onClick(DialogInterface dialog, int which) {
	    		        	 // Closing the dialog also finishes the activity.
	    		        	 finish();
	    		         }});
            }
	    }
	    
	    @Override
	    protected void onCancelled() {
	    	if(progressDialog != null)
	    		progressDialog.dismiss();
	    	
	    	// 処理がキャンセルされた場合は終了です
	    	m_csActivity.finish();
	    }
	}
	
	// 戻るボタン
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bFlag = true;
		
        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	// Cancels the load before the default back handling runs.
	        	if(this.m_asyncGetPoint != null)
	        		this.m_asyncGetPoint.cancel(false);
	        	bFlag = super.onKeyDown(keyCode, event);
	        break;
	        	
	        default:
	        	bFlag = super.onKeyDown(keyCode, event);
        }
        return bFlag;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Every fix is checked, including fixes that arrive after an award until updates stop.
		CheckCurrentPoint(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
