/*
 * Runs an HTTP GET against a URL and reports the outcome through a ResponseCallback, either on an
 * AsyncTask worker thread via RequestExecute or on the caller's thread via RequestExecute_Sync.
 * Both paths go through ConnectionURL, which fills m_stResponseData and returns true only for
 * status 200; the callback then receives that same object in onSuccess or onFailed. Timeouts and
 * non-200 replies are retried through isRetry, whose counter m_RetryCount is shared by the
 * recursive attempts and reset at each entry point. An optional ProgressDialog is shown before the
 * async request and dismissed after the callback or on cancellation.
 */
package eda.shopapp.app.vanity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP通信
 */
public class HttpConnection extends AsyncTask<String, Integer, Boolean> {
	/** 応答コールバック関数 */
	private ResponseCallback m_CallBackFunction;
	/** プログレスダイアログ */
	private ProgressDialog m_ProgressDialog = null;
	/** 送信データ構造体 */
	private StConectionData m_stData;
	/** 受信データ構造体 */
	private StResponseData m_stResponseData;
	/** 通信リトライ回数 */
	private int m_RetryCount = 0;
	/** 最大リトライ回数 */
	private static final int MAX_RETRY_COUNT = 2;
	
	
	/**
	 * @param _CallBackFunction 応答コールバック関数
	 */
	public HttpConnection(final ResponseCallback _CallBackFunction){
		// Each instance starts with an empty header set; ConnectionURL adds every entry of
		// m_stData.m_HeaderArray to each request attempt.
		m_stData = new StConectionData();
		m_CallBackFunction = _CallBackFunction;
		
	}

	/**
	 * @param _CallBackFunction 応答コールバック関数
	 * @param _ProgressDialog プログレスダイアログ
	 */
	public HttpConnection(final ResponseCallback _CallBackFunction, final ProgressDialog _ProgressDialog){
		// Only the AsyncTask path uses the dialog: it is shown in onPreExecute and dismissed in
		// onPostExecute or onCancelled.
		m_ProgressDialog = _ProgressDialog;
		m_stData = new StConectionData();
		m_CallBackFunction = _CallBackFunction;
		
	}
	
	
	/**
	 * コネクション開始.
	 * @param _strURL 接続先URL
	 */
	public void RequestExecute(final String _strURL) {
		// Resetting the counter gives this request its full retry allowance. AsyncTask allows
		// execute only once per instance, so a new HttpConnection is needed for each request.
		m_RetryCount = 0;
		super.execute(_strURL);
	}
	
	
	/**
	 * コネクション開始(同期).
	 * @param _strURL 接続先URL
	 */
	public void RequestExecute_Sync(final String _strURL) {
		m_RetryCount = 0;
		// The whole request, retries included, runs on the calling thread and blocks it, and no
		// progress dialog is shown.
		boolean bResult = ConnectionURL(_strURL);
		if(bResult){
			m_CallBackFunction.onSuccess(m_stResponseData);
		}else{
			m_CallBackFunction.onFailed(m_stResponseData);
		}
	}	
	
	private boolean ConnectionURL(final String _strURL){
		Boolean bResult = false;
	    DefaultHttpClient httpclient = new DefaultHttpClient();
	    HttpParams httpParms = new BasicHttpParams();
	    
		// Connect and read timeouts are both 15 seconds; hitting either throws one of the timeout
		// exceptions caught below, which leads to a retry.
		httpParms.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
		httpParms.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 15000);
		HttpProtocolParams.setContentCharset(httpParms, HTTP.UTF_8);
		
		URI uri = null;
		try {
			URL url = new URL(_strURL);
			uri = url.toURI();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	    HttpGet httpGet = new HttpGet(uri);
	    httpGet.setHeader( "Charset", HTTP.UTF_8 );   
	    httpGet.setParams(httpParms);
	    
	    //ヘッダーの追加
		for (StConectionData.StHeader stHeader : m_stData.m_HeaderArray) {
			httpGet.addHeader(stHeader.m_strKey, stHeader.m_strValue);
		}
	    
	    try {
	    	// A fresh response object is made for each attempt, so a retry replaces the earlier
	    	// data. If execute throws, the callback still gets this object, with m_strURL and
	    	// m_strResult null and status 0.
	    	m_stResponseData = new StResponseData();
	    	
	    	//通信
	        HttpResponse response = httpclient.execute(httpGet);
	        
	        //通信成功時
	        m_stResponseData.m_strURL = _strURL;
	        
	        final HttpEntity entity = response.getEntity();  
	        if (entity != null) {
	        	ByteArrayOutputStream byteArrayOutputStream;
	        	byteArrayOutputStream = new ByteArrayOutputStream();
	        	// The body is buffered fully in memory, decoded with the platform default charset,
	        	// and the entity is then released by consumeContent.
	        	entity.writeTo(byteArrayOutputStream);
		        m_stResponseData.m_strResult = byteArrayOutputStream.toString();
		        entity.consumeContent();
	        }    
	        m_stResponseData.m_sStatusCode = response.getStatusLine().getStatusCode();
	        // Only exactly 200 counts as success; any other status, such as 204 or 304, goes to
	        // the retry branch.
	        if(m_stResponseData.m_sStatusCode == 200){
	        	bResult = true;
	        }else{
	        	if(isRetry()){
	        		// The recursive attempt's result becomes this attempt's result, so the
	        		// callback sees the status and body of the last attempt.
	        		bResult = ConnectionURL(_strURL);
	        	}else{
	        		bResult = false;
	        	}
	        }
	    	
		} catch (ClientProtocolException e) {
			
		} catch (ConnectTimeoutException e){
			// Connect and read timeouts are retried; protocol and other I/O errors are not retried
			// and leave bResult false.
			if(isRetry()){
        		bResult = ConnectionURL(_strURL);
        	}
		} catch (SocketTimeoutException e){
			if(isRetry()){
        		bResult = ConnectionURL(_strURL);
        	}
		} catch (IOException e) {
			
		}	    
		
		return bResult;
	}
	
	/**
	 * リトライ判定.
	 * @return リトライ可能時:true、上限到達時:false
	 */
	private boolean isRetry() {
		boolean ret = false;
		// The counter is incremented before the check, so with MAX_RETRY_COUNT 2 the first and
		// second calls return true and the third returns false: one request plus at most two
		// retries, three in all.
		m_RetryCount++;
		if(MAX_RETRY_COUNT >= m_RetryCount){
			ret = true;
		}
		return ret;
	}
	
	
	/**
	 * コネクションキャンセル
	 */
	public void ConnectionCancel() {
		// cancel(false) does not interrupt a request in progress, and doInBackground checks
		// isCancelled only before starting. Once cancelled, AsyncTask calls onCancelled instead of
		// onPostExecute, so neither callback method runs.
		cancel(false);
	}
	
	
	/**
	 * 送信データ構造体
	 */
	public static class StConectionData{
		/** ヘッダ構造体 */
		public ArrayList<StHeader> m_HeaderArray = new ArrayList<StHeader>();

		/** ヘッダ構造体 */
		public static class StHeader{
			/**キー*/
			public String m_strKey;
			/**値*/
			public String m_strValue;
			
			/**
			 * @param _Key キー
			 * @param _Value 値
			 */
			public StHeader(final String _Key, final String _Value) {
				m_strKey = _Key;
				m_strValue = _Value;
			}
		}
		
		/**
		 * ヘッダの設定. 
		 * @param _strKey キー
		 * @param _strValue 値
		 */
		public void AddHeader(final String _strKey, final String _strValue) {
			// Headers keep insertion order and duplicates are allowed; ConnectionURL uses
			// addHeader, so repeated keys are all sent.
			m_HeaderArray.add(new StHeader (_strKey, _strValue));
		}
		
		
	}	
	
	/**
	 * 受信データ構造体
	 */
	public static class StResponseData{
		/**コネクションURL*/
		public String m_strURL;
		/** ストリームデータ */
		public InputStream m_isData;
		/** ステータスコード */
		public int m_sStatusCode;
		/** 結果 */
		public String m_strResult;
	}
	
	/**
	 * 応答コールバック関数のインターフェース
	 */
	public interface ResponseCallback {
		/**
		 * @param result 受信データ構造体
		 */
		public void onSuccess(StResponseData result);
		
		/**
		 * @param result 受信データ構造体
		 */
		public void onFailed(final StResponseData result);
	}
	
	
	
	
    @Override
    protected void onPreExecute() {
		if (m_ProgressDialog != null) {
			m_ProgressDialog.show();
		}
    }

	@Override
	protected Boolean doInBackground(String... params) {
	    if(isCancelled()){
	    	return false;
	    }else{
	    	
	        // Only the first argument is used; RequestExecute always passes exactly one URL.
	        return ConnectionURL(params[0]);
	    }
	}
	
	
    @Override
    protected void onPostExecute(final Boolean _bResult) {
    	//結果チェック、コールバック
		if(true == _bResult){
			// Runs on the UI thread, after doInBackground, and the callback runs before the dialog
			// is dismissed.
			m_CallBackFunction.onSuccess(m_stResponseData);
		}else{
			m_CallBackFunction.onFailed(m_stResponseData);
		}
		
		//プログレスダイアログ終了
		if (m_ProgressDialog != null) {
			m_ProgressDialog.dismiss();
        }
    	
    }	
	
    
    @Override
    protected void onCancelled(){
    	super.onCancelled();
    	
    	//プログレスダイアログ終了
		if (m_ProgressDialog != null) {
			// Cancellation skips onPostExecute, so the dialog is dismissed here as well.
			m_ProgressDialog.dismiss();
        }    	
    }
    
	
}
