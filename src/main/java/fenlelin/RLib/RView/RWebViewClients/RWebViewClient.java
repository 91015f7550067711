package fenlelin.RLib.RView.RWebViewClients;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenlelin.RLib.RView.RWebView;

/**
 * WebViewClient that clears the WebView's history and toggles the
 * activity's indeterminate progress indicator while pages load.
 */
public class RWebViewClient extends WebViewClient {
  /** A WebView */
  private WebView mwvWebView = null;
  /** How the progress is performed */
  private int mnProgressType = 0;
  /** Activity */
  private Activity mcsActivity = null;

  /**
   * Constructor
   *
   * @param vWebView Used WebView
   * @param nType Progress bar type variable
   * @param csActivity Activity
   */
  public RWebViewClient(WebView vWebView, int nType, Activity csActivity) {
    // The WebView must be non-null because every page start uses it. The activity must be non-null
    // unless nType is 1.
    mwvWebView = vWebView;
    mnProgressType = nType;
    mcsActivity = csActivity;
  }

  /**
   * @inheritDoc
   */
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // Clears the stored WebView's back/forward list at every page start, so the loading page is
    // the only entry and going back has nothing to return to.
    mwvWebView.clearHistory();
    // Type 1 does not use the activity's progress indicator
    if (mnProgressType != RWebView.R_WEBVIEW_PROGRESS_STYLE_BIG) {
      mcsActivity.setProgressBarIndeterminateVisibility(true);
    }
  }

  /**
   * @inheritDoc
   */
  @Override
  public void onLoadResource(WebView view, String url) {
    CookieManager cMgr = CookieManager.getInstance();
    cMgr.getCookie(url);
  }

  /**
   * @inheritDoc
   */
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);

    // This uses the same type test as onPageStarted, so the indicator is hidden only where it was
    // shown.
    if (mnProgressType != RWebView.R_WEBVIEW_PROGRESS_STYLE_BIG) {
      mcsActivity.setProgressBarIndeterminateVisibility(false);
    }
  }

  /**
   * @inheritDoc
   */
  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
  }
}
