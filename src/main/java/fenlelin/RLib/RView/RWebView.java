/*
 * Builds a WebView screen from one of three layouts chosen by progress style and hands it out
 * through getView and getWebView. The constructor inflates the layout, enables JavaScript, DOM
 * storage, databases and cookies, and wires in an RWebViewClient. It also adds a WebChromeClient
 * that drives the horizontal progress bar and shows its container until loading reaches 100. The
 * inner test client clears history on each page start and shows the activity's indeterminate title
 * progress for styles other than BIG.
 */
package fenlelin.RLib.RView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import fenlelin.RLib.R;
import fenlelin.RLib.RView.RWebViewClients.RWebViewClient;

public class RWebView
{
	 /***********************
	  * Webviewの表示形式を選択する
	  * 現状スモールは無くていいかもしれない
	  ***********************/
	 public static final int R_WEBVIEW_PROGRESS_STYLE_NONE   = 0;
	 public static final int R_WEBVIEW_PROGRESS_STYLE_BIG    = 1;
	 public static final int R_WEBVIEW_PROGRESS_STYLE_SMALL  = 2;
	
	
    // ブラウザ本体
    private WebView mwvWebView    = null;
    private View mvView = null;
    private ProgressBar mpbHorizen = null;
    private RelativeLayout mrlProgress = null;
    private Activity mcsActivity = null;
    /**
     * Read by the inner test client to decide whether to show the title bar spinner.
     */
    private int mnProgressType = R_WEBVIEW_PROGRESS_STYLE_BIG;
    
    
    public RWebView(Activity csActivity,
    				int nProgressType
    				){
	   	mcsActivity = csActivity;
	    mnProgressType = nProgressType;
	   	
	   	LayoutInflater csinflater =
	   			(LayoutInflater)mcsActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    	
    	// nProgressType must be one of the three constants; any other value leaves mvView null,
    	// and the findViewById call below throws NullPointerException.
    	switch(nProgressType){
	    	case R_WEBVIEW_PROGRESS_STYLE_NONE:
	    		mvView = csinflater.inflate(R.layout.r_web_view_pbnone,null);
	    		break;
	    	case R_WEBVIEW_PROGRESS_STYLE_BIG:
	    		mvView = csinflater.inflate(R.layout.r_web_view_pbbig,null);
	    		break;
	    	case R_WEBVIEW_PROGRESS_STYLE_SMALL:
	    		mvView = csinflater.inflate(R.layout.r_web_view_pbsmall,null);
	    		break;
	    }
   	    
    	mwvWebView = (WebView)mvView.findViewById(R.id.wvWeb);
    	mpbHorizen = (ProgressBar)mvView.findViewById(R.id.pb_horizen);
    	// findViewById returns null when the inflated layout lacks the ID, which the progress
    	// callback below allows for.
    	mrlProgress = (RelativeLayout)mvView.findViewById(R.id.rl_progress_bar);
        // WebView設定の初期化
        WebSettings webSettings = mwvWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
         
        // Database files go in the app's own databases directory, built from the package name.
        webSettings.setDatabasePath("/data/data/" + mcsActivity.getPackageName() + "/databases");
        
        // クッキー同期用?
        CookieSyncManager.createInstance(mcsActivity);
        // CookieSyncManager.getInstance fails unless createInstance ran first, so the order of
        // these two lines matters.
        CookieSyncManager.getInstance().startSync();
 
        // クッキーを利用可能に
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();

        // WebViewClient は Client 処理(描画など)
        mwvWebView.setWebViewClient(new RWebViewClient(mwvWebView,nProgressType,mcsActivity));
         
        
        // WebChromeClient は html5 系の処理
        mwvWebView.setWebChromeClient(new WebChromeClient() {
        	/***************
        	 * プログレスバーを表示させる処理
        	 ***************/
            public void onProgressChanged(WebView view, int newProgress) {
            	
                if(mpbHorizen != null){
                	mpbHorizen.setProgress(newProgress);
                }
          	 	// A value of 100 means the page finished loading, so the progress container hides.
          	 	// Any lower value shows it again, including at the start of the next load.
          	 	if(newProgress == 100){
                	if(mrlProgress != null){
                		mrlProgress.setVisibility(View.GONE);
                	}
          	 	}else{
          	 		if(mrlProgress != null){
                		mrlProgress.setVisibility(View.VISIBLE);
                	}
          	 	}
           }
       
           public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                 long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
              // Every quota request is answered with 5 MB (1024 * 1024 * 5 = 5,242,880 bytes),
              // whatever size was estimated.
              quotaUpdater.updateQuota(1024 * 1024 * 5);
           }
         });

    }
    
    public View getView(){
        return mvView;
    }
    
    public WebView getWebView(){
        return mwvWebView;
    }
    
    
    class test extends RWebViewClient{

		public test(WebView vWebView, int nType,
				Activity csActivity) {
			super(vWebView, nType, csActivity);
			
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// After the parent's handling, every page start clears history, so the view keeps no
			// back list of earlier pages.
			super.onPageStarted(view, url, favicon);
			
			// リストを保持しなくするようにスタート
  	    	mwvWebView.clearHistory();
			
  	    	// プログレスバーがBIGではない場合プログレスバーをブロック的に表示させる
			if(mnProgressType != R_WEBVIEW_PROGRESS_STYLE_BIG){
				mcsActivity.setProgressBarIndeterminateVisibility(true);
			}
		}
		
	    public void onLoadResource(WebView wv, String url){
	    	CookieManager cMgr = CookieManager.getInstance();
	    	cMgr.getCookie(url);
	    }

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if(mnProgressType != R_WEBVIEW_PROGRESS_STYLE_BIG){
				mcsActivity.setProgressBarIndeterminateVisibility(false);
			}
		}

    	
    }

}
