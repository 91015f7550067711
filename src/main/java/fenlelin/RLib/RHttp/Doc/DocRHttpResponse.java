/*
 * Holds one HTTP response: the context and the URL it was requested for, set by the constructor,
 * and the received HttpResponse, which the request side fills in later.
 */
package fenlelin.RLib.RHttp.Doc;

import android.content.Context;

import org.apache.http.HttpResponse;

/********************************************************************
 * [処理内容]
 * 					レスポンスメッセージクラス
 * *********************************************/
public class DocRHttpResponse
{
	/**
	 * Context supplied by the caller when the response holder is built.
	 */
	public Context				mcsContext 	   = null;        // コンテキストを渡す
	public String				mstrRequestURL = "";          // 接続先URL格納領域
	/**
	 * Stays null until a response is stored.
	 */
	public HttpResponse			mhttpResponse  = null;        // 受信したレスポンス(RHttpRequestが格納)
	
	/**********************************
	  * レスポンスのコンストラクタ
	 **********************************/
	 public DocRHttpResponse(Context csContext,
			 					String  strRequestURL){
		 // Only the context and URL are set here; the response field keeps its null default.
		 mcsContext     = csContext;
		 mstrRequestURL = strRequestURL;
	 }
}
