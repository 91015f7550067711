/*
 * Carries the inputs of one HTTP call to RHttpRequest.RHttpRequestExecute: the context, the target
 * URL, the form pairs posted as the body, and a cookie header value.
 */
package fenlelin.RLib.RHttp.Doc;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

/********************************************************************
 * [処理内容]
 * 					リクエストメッセージクラス
 * *********************************************/
public class DocRHttpRequest
{
	public Context				     mcsContext 	  = null;        // コンテキストを渡す
	public String				     mstrRequestURL = "";          // 接続先URL格納領域
	public List<NameValuePair> maryNameValue  = null;        // POSTする名前と値の組を表すクラスを用意

	public String				mstrCookie     = ""; // クッキー
	
	
	/**********************************
	  * リクエストのコンストラクタ
	 **********************************/
	 public DocRHttpRequest(Context csContext,
			 					String  strRequestURL,
			 					List<NameValuePair> nameValuePair,
			 					String strCookie){
		 mcsContext    					 = csContext;
		 mstrRequestURL 		 = strRequestURL;
		 maryNameValue        = nameValuePair;
		 // A null or empty cookie leaves mstrCookie as "", so the sender can call length() without
		 // a null check and then skips the Cookie header.
		 if(strCookie != null && strCookie.length() > 0){
			 mstrCookie					 = strCookie;
		 }
	 }
	
}
