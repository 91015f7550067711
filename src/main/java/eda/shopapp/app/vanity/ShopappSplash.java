/*
 * Splash screen that loads menu and category lists in a background task and then, after a minimum
 * wait, stores them in ResourceManager and opens the next screen. When online, the lists come from
 * the server and are merged into the local database; when offline, they are read from that
 * database. A Timer ticking every 100 ms polls the menu task and navigates once it has finished
 * and more than 20 ticks (about 2.1 s) have passed. If both lists are empty, onPostExecute sets
 * m_bFailed and shows an error dialog, so the timer stops without navigating. Map data is
 * refreshed by a second task, which nothing here waits for.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RLogCat;
import fenlelin.RLib.RTime;

public class ShopappSplash extends Activity {
    private Activity			m_csActivity		= null;		//!< 自分自身(Activity)
    /**
     * Counts 100 ms timer ticks, not seconds.
     */
    private int					m_nSecondCnt		= 0;		//!< Timerカウンタ
    private Timer				m_csTimer			= null;		//!< タイマー
    private int					m_nAppID			= 0;		//!< APPID
	private AsnycGetMenuInfo	m_asyncGetMenu		= null;		//!< メニュー取得処理
    private ArrayList<DocCategoryInfo>	m_aryCategory	= null;		//!< カテゴリー
    private ArrayList<DocMenuInfo>	m_aryMenuInfo	= null;			//!< メニュー
    /**
     * Set on the UI thread by onPostExecute and read on the timer thread before navigating.
     */
    private boolean				m_bFailed			= false;	//!< Menu取得失敗フラグ(Faieldの場合true)
	private boolean				m_bMatching			= false;	//!< マッチング画面API用
    
    /** 
     * 初期化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        m_csActivity        = this;
        // Integer.parseInt throws NumberFormatException if the app_id string resource is not an
        // integer.
        m_nAppID			= Integer.parseInt(getApplicationContext().getString(R.string.app_id));
        m_aryCategory 		= new ArrayList<DocCategoryInfo>();
        m_aryMenuInfo 		= new ArrayList<DocMenuInfo>();
        
        // Initialized before the timer and task start, because the timer callback later uses the
        // same singleton for the lists and preference data.
        ResourceManager.GetInstance().Initialize(getApplicationContext());

        // マッチンデータ
        Intent csIntent = getIntent();
        // The extra key "bMating" is used as is; when the extra is absent, the splash takes the
        // non-matching path.
        m_bMatching = csIntent.getBooleanExtra("bMating", false);
        
        // Timer(false) runs on its own non-daemon thread, so the callback below runs off the UI
        // thread.
        m_csTimer = new Timer(false);
    	m_csTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The first tick comes 100 ms after scheduling, so the count exceeds 20 at about
				// 2.1 s.
				m_nSecondCnt++;

				// メニュー取得完了かつ一定時間経過後に画面遷移
	            if (m_asyncGetMenu != null && m_asyncGetMenu.getStatus()== AsyncTask.Status.FINISHED && m_nSecondCnt > 20) {
	                // Cancelling this task here makes this the last tick, so the navigation below
	                // runs at most once.
	                cancel();

	                // 取得失敗時は遷移しない
	                if (!m_bFailed)
	                {
	                	// Menu 設定
			            ResourceManager.GetInstance().SetCategoryInfoList(m_aryCategory);
			            // Both branches below rely on the singleton already holding the fresh
			            // lists.
			            ResourceManager.GetInstance().SetMenuInfoList(m_aryMenuInfo);
			            
	                	// The matching path always opens ShopappMainMenu with the lists as extras
	                	// plus bMatchingCheck, whatever the VIP or cute preferences say.
	                	if (true == m_bMatching)
	                	{
	                		Intent iIntent = new Intent();
	                		iIntent.putExtra("bMatchingCheck", true);
	                		iIntent.putExtra(getString(R.string.INTENT_EXTRA_KEY_ARY_CATEGORY_INFO), m_aryCategory);
	                		iIntent.putExtra(getString(R.string.INTENT_EXTRA_KEY_ARY_MENU_INFO), m_aryMenuInfo);
	                		iIntent.setClass(m_csActivity, ShopappMainMenu.class);
	                		m_csActivity.startActivity(iIntent);
	                	}
	                	else {
		            		// VIPモード、Cuteモード、通常の順で遷移先を決定
	            			boolean isCute = ResourceManager.GetInstance().GetPreferenceData().m_bCuteMode;
	            			boolean isVIP = ResourceManager.GetInstance().GetPreferenceData().m_bVipMode;
	            			// VIP is checked first, so VIP wins when both modes are set.
	            			if(isVIP){
	            				Activity_Vanity_VIPMain.startVip(ShopappSplash.this);
	            			} else if (isCute) {
	            				Activity_Vanity_VIPMain.startCute(ShopappSplash.this);
		            		} else {
		            			RIntentManager.StartIntentMainMenu(m_csActivity, m_aryCategory, m_aryMenuInfo);
		            		}
	                	}
	                    // Reached only on success; on failure, the dialog's button calls finish
	                    // instead.
	                    finish();
	                }
	            }
			}},
    		100,
    		100);

    	// The task is created after the timer starts, but the null check in the callback makes
    	// early ticks do nothing until this assignment.
    	m_asyncGetMenu = new AsnycGetMenuInfo() ;
    	m_asyncGetMenu.execute();
	}
    
    /**
     * 各カテゴリーに属するメニュー数を数える
     * @param [in/out]aryCategory			カテゴリー情報配列
     * @param [in]aryMenuInfo				メニュー情報配列
     */
    public void SetCategoryCount(ArrayList<DocCategoryInfo> aryCategory, ArrayList<DocMenuInfo> aryMenuInfo)
    {
        // 各カテゴリーの必要情報を設定
        for (int nIndex=0; nIndex < aryCategory.size(); nIndex++) {
        	// カテゴリーの必要情報
            DocCategoryInfo dCategory = aryCategory.get(nIndex);
            // Counts the menus whose category ID equals the category's item ID and whose module
            // passes IsMoudleExsit. Example: three menus in category A, one with a missing module,
            // gives a count of 2.
            int nCount = 0;

            // Menu
            for (int nIndex2=0; nIndex2 < aryMenuInfo.size(); nIndex2++) {
            	DocMenuInfo dMenu = aryMenuInfo.get(nIndex2);
            	if (dMenu.m_strCategoryID.equals(dCategory.m_strItemID))
            	{
            		// 存在するモジュールのみ数える
            		if (DefShopapp.IsMoudleExsit(dMenu.m_strModuleID))
            			nCount++;
            	}
            }
            dCategory.m_nCategoryCount = nCount;
            // Writes back the same object, so the category was already changed in place.
            aryCategory.set(nIndex, dCategory);
        }
    }

    /**
     * 更新日時が変わっていないメニューの更新フラグを落とす
     * @param [in/out]aryMenu			最新のMenu
     * @param [in]aryOldMenu			DB上のMenu
     */
	public void SetUpdateFlag(ArrayList<DocMenuInfo> aryMenu, ArrayList<DocMenuInfo> aryOldMenu)
	{
		// If either list is null, no flags change.
		if (aryMenu == null || aryOldMenu == null) return;
		
        for (int nNewIndex=0; nNewIndex < aryMenu.size(); nNewIndex++) {
        	DocMenuInfo dNew = aryMenu.get(nNewIndex);
        	// moduleIDとcategoryIDが一致するものを探す
        	for (int nOldIndex=0; nOldIndex < aryOldMenu.size(); nOldIndex++) {
        		DocMenuInfo dOld = aryOldMenu.get(nOldIndex);
        		// Menus are matched by the pair of category ID and module ID; the break stops at
        		// the first match, so later duplicates in the old list are ignored.
        		if (dNew.m_strCategoryID.equals(dOld.m_strCategoryID) && dNew.m_strModuleID.equals(dOld.m_strModuleID)){
                    try {
                    	// Date formatting for the log is wrapped so that any exception is only
                    	// printed.
                    	RLogCat.OutputLogToError("", String.format("ModuleName(%s) New(%s) Old(%s)", dNew.m_strModuleID, RTime.GetStrDate(dNew.m_csLastModified.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"), RTime.GetStrDate(dOld.m_csLastModified.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")));
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    // Only an identical timestamp clears m_bUpdate; new menus with no old match
                    // keep the flag as parsed.
                    if (0 == dNew.m_csLastModified.compareTo(dOld.m_csLastModified)) {
                    	dNew.m_bUpdate = false;
                    }
        			break;
        		}
        	}
        	
        	aryMenu.set(nNewIndex, dNew);
        }
	}

	/**
	 * 最新のMenuに存在しないメニューをDBから削除
	 * @param [in]aryNewMenu			最新のMenu
	 * @param [in]aryOldMenu			DB上のMenu
	 */
	public void DeleteMenuInfo(RDBShopapp Rdb, ArrayList<DocMenuInfo> aryNewMenu, ArrayList<DocMenuInfo> aryOldMenu)
	{
		// If either list is null, nothing is deleted.
		if (aryNewMenu == null ||  aryOldMenu == null) return;

		// moduleIDとcategoryIDが一致するものがなければ削除
		for (int nOldIndex=0; nOldIndex < aryOldMenu.size(); nOldIndex++) {
			DocMenuInfo dOld = aryOldMenu.get(nOldIndex);
			boolean bExsit = false;

			for (int nNewIndex=0; nNewIndex < aryNewMenu.size(); nNewIndex++) {
	        	DocMenuInfo dNew = aryNewMenu.get(nNewIndex);
        		if (dNew.m_strCategoryID.equals(dOld.m_strCategoryID) && dNew.m_strModuleID.equals(dOld.m_strModuleID)){
        			bExsit = true;
        			break;
        		}								
			}
			
			// Old rows whose category and module pair no longer appears in the new list are
			// removed from the menu table.
			if (!bExsit) Rdb.DeleteMenuTable(dOld);
		}
	}
	
	public class AsnycGetMenuInfo extends AsyncTask<Integer, Void, Integer> {

   	    @Override
       	protected void onPreExecute() {
    	}

		/**
		 * メニュー取得(オフライン時はDBから読み込む)
		 */
    	@Override
	    protected Integer doInBackground(Integer... params) {
    		// Result codes: 0 after a successful parse, -1 otherwise, and -2 when cancelled;
    		// onPostExecute ignores the code and checks the list sizes.
    		int nRet = -1;
    		if (isCancelled()) return -2;
    		
		    if (RDeviceManager.isNetWorkConnected(m_csActivity)) {
		    	// A null stream leaves the lists empty, which onPostExecute treats as failure.
		    	InputStream isMenuXml = HttpRequest.PostGetMenuData(m_nAppID);

        	    if (isCancelled()) return -2;
		        
		        if (isMenuXml != null)
		        {
			        RXmlParser RXml = new RXmlParser();
			        
			        // The parser fills the two member lists in place.
			        if (RXml.GetMenuXmlData(m_csActivity, isMenuXml, m_aryCategory, m_aryMenuInfo))
			        {
	        	    	nRet = 0;

                        SetCategoryCount(m_aryCategory, m_aryMenuInfo);
                        
                        if (isCancelled()) return -2;
                        
                        RDBShopapp csDB = new RDBShopapp();
                        if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7))
                        {
                        	// The old menus are read before any deletion, so SetUpdateFlag and
                        	// DeleteMenuInfo compare against the previous database state.
                        	ArrayList<DocMenuInfo> aryOldMenuInfo = csDB.GetMenuInfoTable(null, null);
                        	
                        	SetUpdateFlag(m_aryMenuInfo, aryOldMenuInfo);
                        	
                        	// Categories are fully replaced, while menus are merged: stale rows
                        	// are deleted next and the rest are updated below.
                        	csDB.DeleteAllCategoryTable();
                        	
                        	DeleteMenuInfo(csDB, m_aryMenuInfo, aryOldMenuInfo);
                        		
                        	// Menu
	                        for(int nIndex = 0;nIndex < m_aryMenuInfo.size();nIndex++)
	                        {
	                        	 csDB.UpdateMenuInfoTable(m_aryMenuInfo.get(nIndex));
	                        }
	                        
                        	// Category
	                        for(int nIndex = 0;nIndex < m_aryCategory.size();nIndex++)
	                        {
	                        	 csDB.UpdateCategoryInfoTable(m_aryCategory.get(nIndex));
	                        }
	                        
                        	// Map
                        	DocMenuInfo dMapMenu = null;
	                        for(int nIndex = 0;nIndex < m_aryMenuInfo.size();nIndex++)
	                        {
	                        	// Only the first menu whose module ID is "map" is considered.
	                        	if (m_aryMenuInfo.get(nIndex).m_strModuleID.equals("map"))
	                        	{
	                    	 		dMapMenu = m_aryMenuInfo.get(nIndex);
	                        		break;
	                        	}
	                        }
	                        
	                        if (dMapMenu != null)
	                        {
	                        	// Map情報が未取得か更新がある場合に取得
	                        	ArrayList<DocMapInfo> aryMapInfo = csDB.GetMapInfoTable(null, null);
	                        	// Map data is fetched when the table is empty or the map menu's
	                        	// timestamp changed.
	                        	if (aryMapInfo.size() == 0 || dMapMenu.m_bUpdate)
	                        	{
		                        	AsnycMapInfoInfo asyncMap = new AsnycMapInfoInfo();
		                        	// Runs independently; the splash timer checks only the menu
		                        	// task, so navigation can happen before the map download ends.
		                        	asyncMap.execute();
	                        	}
	                        }

	                        // Close
	                        csDB.CloseDB();
                        }
	                  }

		              if (isCancelled()) return -2;
		          }
		      }
		      else
			  {
                  RDBShopapp csDB = new RDBShopapp();
                  if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7))
                  {
                	  // Offline, the lists are replaced by the database contents and nRet stays
                	  // -1. If the database does not open, the lists stay empty and the failure
                	  // dialog appears.
                	  m_aryMenuInfo = csDB.GetMenuInfoTable(null,null);
                	  m_aryCategory = csDB.GetCategoryInfoTable(null,null);
                	  
                      SetCategoryCount(m_aryCategory, m_aryMenuInfo);

                      // Close
                      csDB.CloseDB();
                  }
		      }
		      
		      return new Integer(nRet);
    	}

	    @Override
    	protected void onPostExecute(Integer result) {
	    	// Failure requires both lists to be empty; categories without menus still count as
	    	// success.
	    	if (m_aryMenuInfo.size() <= 0 && m_aryCategory.size() <= 0)
	    	{
		    	// Menu取得失敗
		    	m_bFailed = true;

		    	RAlertDialog.RMessageBox(m_csActivity, getString(R.string.STR_MSG_ERROR), new DialogInterface.OnClickListener() {
		                        
		        @Override
		         public void onClick(DialogInterface dialog, int which) {
		              // Closing the dialog ends the splash, because the timer never navigates when
		              // m_bFailed is set.
		              finish();
		              }
		    	});        	
	    	}
	    }
    }

	public class AsnycMapInfoInfo extends AsyncTask<Integer, Void, Integer> {

   	    @Override
       	protected void onPreExecute() {}

		/**
		 * Map情報を取得してDBに保存
		 */
    	@Override
	    protected Integer doInBackground(Integer... params) {
    		// Returns -2 when cancelled and -1 otherwise; the result is not used.
    		int nRet = -1;
    		if (isCancelled()) return -2;
    		
		    if (RDeviceManager.isNetWorkConnected(m_csActivity)) {
		    	InputStream isInputStream = HttpRequest.PostGetMapData(m_nAppID);
		    	
			    if (isCancelled()) return -2;
			    
		        if (isInputStream != null)
		        {
			        RXmlParser RXml = new RXmlParser();
			        
			        ArrayList<DocMapInfo> aryMapInfo = RXml.GetMapXmlData(isInputStream);
			        
			        RDBShopapp csDB = new RDBShopapp();
			        if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7))
			        {
			        	// Map rows are fully replaced: all rows are deleted, then every parsed
			        	// entry is inserted.
			        	csDB.DeleteAllMapTable();
			        	
			        	for (int nIndex=0; nIndex < aryMapInfo.size(); nIndex++)
			        	{
			        		DocMapInfo dMap = aryMapInfo.get(nIndex);
			        		csDB.UpdateMapInfoTable(dMap);
			        	}

			        	// Cancellation is checked only after all inserts, so a cancelled task
			        	// still writes the full map table.
			        	if (isCancelled()){
            		    	// Close
	                        csDB.CloseDB();
                            return -2;
	            		}

                    	// Close
                        csDB.CloseDB();
                      }
                  }
              }
		      return new Integer(nRet);
    	}

	    @Override
    	protected void onPostExecute(Integer result) {
	    }
    }

    /** 
     * 終了処理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel(false) does not interrupt a running doInBackground, but it prevents
        // onPostExecute, so no failure dialog appears after destroy.
        if ( m_asyncGetMenu != null ) m_asyncGetMenu.cancel(false);
        
        if ( m_csTimer != null ) {
            // Stopping the timer keeps a late tick from starting another screen after this
            // activity is gone.
            m_csTimer.cancel();
            m_csTimer = null;
        }
    }

}
