/*
 * Sends a POST or GET through Apache HttpClient and then reads the resulting DocRHttpResponse in
 * several shapes: raw bytes, text, an integer, or chosen headers. RHttpRequestExecute must run
 * first, and each reader returns a fallback (null, "" or -1) when the status is not 200.
 * SetCookieFromResponseInfo copies the first Set-Cookie header into the WebView cookie store under
 * the request URL, where WebView pages can use it.
 */
package fenlelin.RLib.RHttp;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import fenlelin.RLib.RHttp.Doc.DocRHttpRequest;
import fenlelin.RLib.RHttp.Doc.DocRHttpResponse;

/*********************
 * Http通信を一括して行うクラス
 *　Postリクエスト Getリクエスト が送信可能
 ********************/
public class RHttpRequest
{
	/******
	 * 初期化
	 *******/
	public RHttpRequest(){
	}
	
	
	/*******小さな通信頻度が高いものはこのPostでいい・・もし引数が多いなら専用のクラスを作成すべき**/
	public static final int RHTTPREQUEST_REQUEST_TYPE_POST = 0;
	public static final int RHTTPREQUEST_REQUEST_TYPE_GET  = 1;
	
	/***********************************************************************
	 * [処理内容]
	 * 								リクエスト種類がPOSTならPostリクエストを、それ以外なら
	 * 								GETコマンドを発行する
	 * @param dRequest コンテキストとリクエストを受け取る
	 * @param nRequestType リクエスト種類
	 * @return レスポンス情報（通信失敗時はnull）
	 ***********************************************************************/
	public DocRHttpResponse RHttpRequestExecute(DocRHttpRequest dRequest,
												int nRequestType
												  ){
		HttpPost httpPost;
		HttpGet  httpGet;
		
		// レスポンスメッセージ
		DocRHttpResponse cResponse = new DocRHttpResponse(dRequest.mcsContext, dRequest.mstrRequestURL);
		
		//ApacheのHTTPクライアントクラスの生成
		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		//タイムアウト値を指定する
		HttpParams httpParms = new BasicHttpParams();
		// Both limits are in milliseconds, so connecting and each wait for data may take up to 15
		// seconds before an IOException. The params are attached to each request below rather than
		// to the client.
		httpParms.setIntParameter("http.connection.timeout", 15000);
		httpParms.setIntParameter("http.socket.timeout", 15000);
		try
		{
			//HttpMessageの生成
			if(nRequestType == RHTTPREQUEST_REQUEST_TYPE_POST){
				httpPost = new HttpPost(dRequest.mstrRequestURL);
				// An empty mstrCookie, which is the default from DocRHttpRequest, means no Cookie
				// header is sent.
				if(dRequest.mstrCookie.length() > 0){
					httpPost.addHeader("Cookie", dRequest.mstrCookie);
				}
				if(dRequest.maryNameValue != null){
					// The pairs are form-encoded in UTF-8; with a null list the POST goes out with
					// no body.
					httpPost.setEntity(new UrlEncodedFormEntity(dRequest.maryNameValue, "UTF-8"));
				}
				httpPost.setParams(httpParms);
				// リクエストの送信
				cResponse.mhttpResponse = httpclient.execute(httpPost);
			}else{
				// GET ignores maryNameValue, so any query must already be part of the URL.
				httpGet = new HttpGet(dRequest.mstrRequestURL);
				if(dRequest.mstrCookie.length() > 0){
					httpGet.addHeader("Cookie", dRequest.mstrCookie);
				}
				httpGet.setParams(httpParms);
				// リクエストの送信
				cResponse.mhttpResponse = httpclient.execute(httpGet);
			}
			return cResponse;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached only when encoding or sending failed, so callers must null-check the result
		// before passing it to any Get* reader.
		return null;
	}
	
	/*************************************************************
	 * [処理内容]
	 * 							リクエストレスポンスのボディーのみ取得する
	 ************************************************************/
	public InputStream GetInputStremFromResponseInfo(DocRHttpResponse dResponse){
		// Any status other than 200 gives null, and so does an empty body. Otherwise the whole
		// body is buffered in memory and served from a fresh stream.
		if(dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			try
			{
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				dResponse.mhttpResponse.getEntity().writeTo(byteArrayOutputStream);
				// The body's bytes as received.
				byte[] data = byteArrayOutputStream.toByteArray();
				if(data.length > 0){
					return new ByteArrayInputStream(data);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/*************************************************************
	 * [処理内容]
	 * 						 レスポンスのボディー部分を文字列として取得する
	 ************************************************************/
	public String GetStringFromResponseInfo(DocRHttpResponse dResponse){
		if(dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			String data;
			try
			{
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				dResponse.mhttpResponse.getEntity().writeTo(byteArrayOutputStream);
				// toString() decodes with the platform default charset, not with any charset the
				// response names.
				data = byteArrayOutputStream.toString();
				if(data != null){
					return data;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/*************************************************************
	 * [処理内容]
	 * 						 レスポンスのボディー部分を数値変換して取得する
	 ************************************************************/
	public int GetIntFromResponseInfo(DocRHttpResponse dResponse){
		if(dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			String data;
			try
			{
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				dResponse.mhttpResponse.getEntity().writeTo(byteArrayOutputStream);
				data = byteArrayOutputStream.toString();
				// parseInt rejects surrounding whitespace, so a body of 42 gives 42, but 42
				// followed by a newline gives -1. A body of -1 cannot be told apart from a
				// failure.
				if(data != null){
					try{
						return Integer.parseInt(data);
					}catch(NumberFormatException e){
						return -1;
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/*************************************************************
	 * [処理内容]
	 * 						レスポンスに対するクッキーを取得する
	 * @param dResponse レスポンス情報
	 *  Header クッキーを取得
	 ************************************************************/
	public Header GetCookieFromResponseInfo(DocRHttpResponse dResponse){
		String[] arystrCookie  = new String[1];
		Header[] aryHeader = null;
		arystrCookie[0] = "Set-Cookie";
		// Only the first Set-Cookie header is returned; any further cookies in the same response
		// are dropped.
		aryHeader = GetHeaderFromResponseInfo(dResponse, arystrCookie);
		if(aryHeader != null && aryHeader.length > 0){
			return aryHeader[0];
		}
		return null;
	}
	
	/************************************************
	 * [処理内容]
	 *            クッキーの自動格納
	 * @param dResponse
	 ***********************************************/
	public void SetCookieFromResponseInfo(DocRHttpResponse dResponse){
		Header hCookie = GetCookieFromResponseInfo(dResponse);
		
		// createInstance must run before CookieSyncManager.getInstance is used; sync then pushes
		// the stored cookie to persistent storage.
		CookieSyncManager.createInstance(dResponse.mcsContext);
		if(hCookie != null){
			// 常に更新＝＝＞アカウントのアソシエーション処理後は固定で設定する？
			CookieManager cookieManager = CookieManager.getInstance();
			// The cookie is filed under the request URL with the raw header value, including any
			// attributes such as path or expiry.
			cookieManager.setCookie(dResponse.mstrRequestURL,hCookie.getValue());
			CookieSyncManager.getInstance().sync();
		}
	}
	
	/*************************************************************
	 * [処理内容]
	 * 						レスポンスからのヘッダー情報を取得する
	 * @param dResponse
	 * @param arystrGetHeaderName
	 * @return
	 ************************************************************/
	public Header[] GetHeaderFromResponseInfo(DocRHttpResponse dResponse,
			   								   String[] arystrGetHeaderName){
		String  sHeaderName;
		int nIndex;
		if(dResponse.mhttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			// The result has one slot per requested name and fills in header order, and unused
			// slots stay null. For example, asking for Set-Cookie on a response with two
			// Set-Cookie headers fills the one slot with the first and drops the second.
			Header[] RtHeader = new Header[arystrGetHeaderName.length];
			Header[] arrHeader = dResponse.mhttpResponse.getAllHeaders(); // 取得ヘッダー情報
			
			nIndex = 0;
			for(Header header : arrHeader){
				sHeaderName = header.getName();
				for(String strHeaderName : arystrGetHeaderName){
					// 格納先が埋まった後の一致ヘッダーは読み捨てる
					if(strHeaderName.equals(sHeaderName) && nIndex < RtHeader.length){
						RtHeader[nIndex++] = header;
					}
				}
			}
			return RtHeader;
		}
		return null;
	}
}
