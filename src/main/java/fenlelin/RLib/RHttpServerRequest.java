/*
 * Performs blocking HTTP GETs with the Apache HttpClient, using a new client per call and shutting
 * its connection manager down in finally. Each request returns the status code or UNKNOWN_HOST. It
 * stores its body in a field that the matching getter reads afterwards, so a later request on the
 * same instance overwrites the earlier result.
 */
package fenlelin.RLib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RHttpServerRequest {
	private static final String LOG_TAG = "RHttpServerRequest";
	public static final int UNKNOWN_HOST = -1;
	
	/**
	 * Null until the first requestText; after that, the body of a 200 response or an empty string.
	 */
	private String m_strRtText;
	private Bitmap m_bitRtImage;
	
	public Bitmap getResBitmap(){
		return m_bitRtImage;
	}
	
	public String getResText(){
		return m_strRtText;
	}
	//@param url
	public int requestText(String url){
		m_strRtText = "";
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		
		HttpEntity entity = null;
		// -1 when any exception occurs, not only for an unknown host, also while the body of a
		// 200 is read. The text stays "" unless the status is 200.
		int iRet = UNKNOWN_HOST;
		try
		{
			HttpResponse res = client.execute(httpGet);
			if( res != null ){
				iRet = res.getStatusLine().getStatusCode();
				if( iRet == 200 ) {					
					entity = res.getEntity();				
					m_strRtText = EntityUtils.toString(entity);
				}
			}
		}
		catch(UnknownHostException uhe)
		{
			RLogCat.OutputLogToError(LOG_TAG, "UnknownHostException");
			uhe.printStackTrace();
		}
		catch(Exception e)
		{
			RLogCat.OutputLogToError(LOG_TAG, "Exception");
			e.printStackTrace();
			iRet = UNKNOWN_HOST;
		}
		finally
		{
			if (entity != null) {
				try {
					// Releases the response body before the connection manager is shut down.
					entity.consumeContent();
				} catch (IOException ie) {
					RLogCat.OutputLogToError(LOG_TAG, "IOException");
					ie.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown(); 
		}
		return iRet;
	}
	
	//@param url
	public int requestImage(String url){
		m_bitRtImage = null;
		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		
		// Unlike requestText, the outer catch below does not reset iRet, so a failure after the
		// status arrives still returns that status with no image.
		int iRet = UNKNOWN_HOST;
		try
		{
			HttpResponse res = client.execute(httpGet);
			if( res != null ){
				iRet = res.getStatusLine().getStatusCode();
				if( iRet == 200 ) {
					try {
						// decodeStream returns null for data it cannot decode, so a 200 can still
						// leave getResBitmap null.
						Bitmap bmp = BitmapFactory.decodeStream(res.getEntity().getContent());
						if(bmp != null){
							m_bitRtImage = bmp;
						}
					} catch (IOException ie) {
						RLogCat.OutputLogToError(LOG_TAG, "IOException");
						ie.printStackTrace();
					}
				}
			}
		}
		catch(UnknownHostException uhe)
		{
			RLogCat.OutputLogToError(LOG_TAG, "UnknownHostException");
			uhe.printStackTrace();
		}
		catch(Exception e)
		{
			RLogCat.OutputLogToError(LOG_TAG, "Exception");
			e.printStackTrace();
		}
		finally
		{
			client.getConnectionManager().shutdown(); 
		}
		return iRet;
	}
}
