/*
 * Shows the coupons of one menu entry, loading them in a background task either from the server or
 * from the local database. onCreate opens the activity's database, reads the menu entry from the
 * intent and the colour template from preferences, tints the background, and then starts
 * AsnycGetCouponInfo. When the menu's update flag is set and the network is up, the task downloads
 * and parses coupon XML, replaces the coupon table and clears the update flag; otherwise it reads
 * the stored table. With exactly one coupon the detail screen opens at once and this activity
 * finishes; with more, AdapterCouponInfo fills the list and a tap opens that coupon.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;
import fenlelin.RLib.RTime;

//*****************************************************************************
//	@brief	クーポン一覧Class
//*****************************************************************************
public class ShopappCouponList extends Activity {

	//===============================================
	// 変数
	//===============================================
	private Activity		m_csActivity = null;				// 自クラスActivity
	/**
	 * Opened in onCreate and closed in onDestroy; the task reads from it only on the stored-data
	 * path and opens its own connection for writes.
	 */
	private RDBShopapp		m_csDB = null;
	private ListView		m_lvCoupon = null;
	/**
	 * Written in doInBackground on the worker thread and read in onPostExecute on the UI thread,
	 * which AsyncTask runs only after the work finishes; it also backs the list adapter.
	 */
	private ArrayList<DocCouponInfo> m_aryCouponInfo = null;
	private AdapterCouponInfo m_adapCouponList = null;
	private int m_nAppID = 0;

	/**
	 * Menu entry passed by the launching intent; its m_bUpdate picks network or database and
	 * whether a spinner shows, and onPreExecute dereferences it, so the extra must be present.
	 */
	private DocMenuInfo		m_dMenu = null;
	private AsnycGetCouponInfo m_AsyncGetCoupon = null;

	private RPreferences m_csRPre = null;
	/**
	 * Colour template used for the background and the row text; it is TEMPLATE_NO_1 when the
	 * preference was never stored.
	 */
	private int m_nTemplateNo = 0;
	
	/**
	 * Turns each literal backslash followed by n in stored text into a real line break, so "A\nB"
	 * typed with a real backslash shows as two lines. The pattern bytes are ASCII, so decoding
	 * them as UTF-8 gives back the regex backslash-backslash-n unchanged. Both charsets must exist
	 * on every Java platform, so the rethrow is not expected to run.
	 */
	public String ReplaceKaigyou(String strData)
	{
		String new_line;
		try {
			byte[] bytes = "\\\\n".getBytes("ISO-8859-1");
			new_line = new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e.getMessage());	

		}
		
		return strData.replaceAll(new_line, "\n");
	}

//*****************************************************************************
//@brief	onCreateイベント処理
//*****************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this.setTitle(getString(R.string.app_name) + " : " + getString(R.string.MENU_NAME_COUPON));
		setContentView(R.layout.coupon_list_main);
		
		// 自クラスのActivityのセット
		m_csActivity = this;

		m_csDB = new RDBShopapp();
		// The app id resource is parsed as an int; a non-numeric value throws here, before the
		// task starts.
		m_nAppID = Integer.parseInt(this.getApplicationContext().getString(R.string.app_id));
		
		// The file name and version 7 must match the ones the task uses for its own write
		// connection.
		m_csDB.OpenDB(this.getApplicationContext(), "shopapp2.db", 7);

		m_dMenu = (DocMenuInfo)this.getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));
		
		RPreferences csRPre;
		//Preferenceからデータ取得
		csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		m_nTemplateNo = csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
		
		//背景色を変更
		LinearLayout llBase = (LinearLayout) this.findViewById(R.id.llCouponList);
		llBase.setBackgroundColor(DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));

		// Kept in a field so the back key can cancel it.
		m_AsyncGetCoupon = new AsnycGetCouponInfo();
		m_AsyncGetCoupon.execute();	// 実行関数
	}

//*****************************************************************************
//@brief	onDestroyイベント処理
//*****************************************************************************
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(m_csDB != null) m_csDB.CloseDB();
	}
	
//*****************************************************************************
//@brief	onKeyDownイベント処理
//*****************************************************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
				// cancel(false) does not interrupt a running download; it sets the flag that
				// doInBackground checks between steps, and AsyncTask then calls onCancelled, which
				// finishes the activity, instead of onPostExecute.
				if(m_AsyncGetCoupon != null) m_AsyncGetCoupon.cancel(false);
				bRet = super.onKeyDown(keyCode, event);
            	break;
            default:
            	bRet = super.onKeyDown(keyCode, event);
            	break;
        }

		return bRet;
	}

//***********************************************************************
//	非同期処理クラス
//***********************************************************************
	public class AsnycGetCouponInfo extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog progressDialog = null;
		
		@Override
		protected void onPreExecute(){
			// The spinner shows only for a network refresh; on the stored-data path progressDialog
			// stays null, and the later dismiss calls skip it.
			if(m_dMenu.m_bUpdate == true){
				progressDialog = new ProgressDialog(m_csActivity);
				// プログレスダイアログのスタイルを設定します。
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				// プログレスダイアログを表示します。
				progressDialog.show();
			}
		}
		    
		@Override
		protected Integer doInBackground(Integer... params) {
			// Result codes: 0 means a list was loaded, -1 means nothing was loaded, and -2 means
			// the task was cancelled.
			int nRet = -1;

			// キャンセル確認
			if (isCancelled()) return -2;
			
			// If a refresh is wanted but there is no network, the else branch runs and the stored
			// coupons are shown instead.
			if(m_dMenu.m_bUpdate == true && RDeviceManager.isNetWorkConnected(m_csActivity)){
				InputStream isCoupon;

				isCoupon = HttpRequest.PostGetCouponInfo(m_nAppID);
				
				// キャンセル確認
				if (isCancelled()) return -2;
				
				if((isCoupon != null) && (isCancelled() != true) ){
					RXmlParser RXml = new RXmlParser();

					m_aryCouponInfo = RXml.GetCouponXmlData(isCoupon);
					
					// キャンセル確認
					if (isCancelled()) return -2;
					// nRet becomes 0 whenever parsing gave a list, even if OpenDB fails, so the
					// downloaded coupons are still shown but not stored.
					if(m_aryCouponInfo != null){
						//ＤＢへの登録処理
						RDBShopapp csDB = new RDBShopapp();
						if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)){
							//全てのクーポン更新
							csDB.DeleteAllCouponTable();
							for(int nIndex = 0; nIndex < m_aryCouponInfo.size(); nIndex++){
								DocCouponInfo dCoupon = m_aryCouponInfo.get(nIndex);
								csDB.UpdateCouponInfoTable(dCoupon);
							}

							// キャンセル確認
							if (isCancelled()) {
								csDB.CloseDB();
								return -2;
							}
							
							//各インスタンスとDBの中身合わせる
							csDB.UpdateMenuInfoLastModified(m_dMenu);

							//DB切断
							csDB.CloseDB();
							
							// Clears the update flag on ShopappMainMenu's selected menu, so a
							// later launch that passes that menu reads from the database rather
							// than downloading again.
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
						nRet = 0;
					}
				}
			}
			else{
				if(m_csDB != null){
					m_aryCouponInfo = m_csDB.GetCouponInfoTable(null, null);

					// キャンセル確認
					if (isCancelled()) return -2;
					if(m_aryCouponInfo != null) nRet = 0;
				}
			}
			return new Integer(nRet);
		}
		   
		@Override
		protected void onPostExecute(Integer result){
			if (progressDialog != null){
				progressDialog.dismiss();
			}

   			// The size check sends an empty but non-null list to the error dialog too.
   			if( (result.intValue() == 0) &&
   				m_aryCouponInfo.size() > 0)
   			{	// 読み込み結果確認
					// A single coupon skips the list; finishing means back returns past this
					// screen.
					if(m_aryCouponInfo.size() == 1){
						DocCouponInfo dCoupon = m_aryCouponInfo.get(0); 
						RIntentManager.StartIntentModuleCoupon(m_csActivity, m_dMenu, dCoupon);
						m_csActivity.finish();
					}
					else{
						m_adapCouponList = new AdapterCouponInfo
						(m_csActivity.getApplicationContext(), R.layout.coupon_list_row,  m_aryCouponInfo);
						// リストビューにアダプターをセット
						m_lvCoupon = (ListView)m_csActivity.findViewById(R.id.lvCouponList);
						m_lvCoupon.setAdapter(m_adapCouponList);
						// リストがタップされた時の処理
						m_lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
						    ListView		list = null;

							/**
							 * @fn	Click時のイベント.
							 * @return	なし.
							*/
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
						    {
						    	list = (ListView) parent;
					            // Looks up the tapped row's coupon through the list's adapter and
					            // opens its detail screen; this activity stays open, so back
					            // returns to the list.
					            if (list.getCount() >= position)
					            {
							        DocCouponInfo dCoupon = (DocCouponInfo)list.getItemAtPosition(position);											
			
									RIntentManager.StartIntentModuleCoupon(m_csActivity, m_dMenu, dCoupon);
								}
						    }
						});
					}
   			}
   			else{
   				// The dialog's button finishes the activity, so a failed load never leaves an
   				// empty list on screen.
   				RAlertDialog.RMessageBox(m_csActivity, m_csActivity.getString(R.string.STR_MSG_ERROR),
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
  	                  	}
   				});

   			}
		}
		
		@Override
		protected void onCancelled(){
			if (progressDialog != null){
				progressDialog.dismiss();
			}
			// Any cancel, including one from the back key, closes the screen.
			m_csActivity.finish();
	 	}
	}

	//***********************************************************************
	//	クーポン情報リスト
	//***********************************************************************
	public class AdapterCouponInfo extends ArrayAdapter<DocCouponInfo> {
		private LayoutInflater m_inflater;
		
	    /**
	     * Rows are inflated from coupon_list_row in getView; the constructor's layout id is handed
	     * to ArrayAdapter, and the inflater comes from the given context.
	     */
	    public AdapterCouponInfo(Context context, int textViewResourceId, ArrayList<DocCouponInfo> objects) {
	        super(context, textViewResourceId, objects);
	        m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    //**
	  	//@fn	new Listview
	  	//**
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder csHolder;
	            
	    	// Recycled rows reuse the TextViews cached in the ViewHolder tag, so findViewById runs
	    	// only once per inflated row.
	    	if (null == convertView) {
	            convertView = m_inflater.inflate(R.layout.coupon_list_row, null);
	            csHolder = new ViewHolder();
	            
	            csHolder.tvDetail = (TextView)convertView.findViewById(R.id.tvDetail);
	            csHolder.tvLimit = (TextView)convertView.findViewById(R.id.tvLimit);
	            convertView.setTag(csHolder);
	        }
	        else {
	            csHolder = (ViewHolder)convertView.getTag();
	        }
	    	        
	        DocCouponInfo dCoupon = this.getItem(position);

    		if(dCoupon != null && csHolder != null){		// データとViewHolderのチェック
    			if(csHolder.tvDetail != null){
    				csHolder.tvDetail.setText(ReplaceKaigyou(dCoupon.m_strTitle));
    				csHolder.tvDetail.setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
    			}
    			if(csHolder.tvLimit != null){
    				// A term date in yyyy-MM-dd form is shown in the yyyy年MM月dd日 pattern; an empty
    				// or unparsable date sets empty text, which also clears the limit a recycled
    				// row showed for its earlier coupon.
    				if(dCoupon.m_strTermDate.length() > 0){
						try {
	    					long lTime = RTime.GetMillisecond(dCoupon.m_strTermDate, "yyyy-MM-dd");
							csHolder.tvLimit.setText(RTime.GetStrDate(lTime, "yyyy年MM月dd日"));
		    				csHolder.tvLimit.setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
						} catch (Exception e) {
							csHolder.tvLimit.setText("");
						}
    				}
    				else csHolder.tvLimit.setText("");
    			}
    		}

	    	return convertView;
	    }
	}

	//***********************************************************************
	//	ViewHolder
	//***********************************************************************
    private class ViewHolder {
        TextView tvDetail = null;			//クーポンの詳細
        TextView tvLimit = null;			//クーポンの期限
    }
}
