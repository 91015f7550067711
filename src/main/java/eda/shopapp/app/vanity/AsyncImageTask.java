/*
 * Fetches an image over HTTP in the background, caches the decoded bitmap under a given key, and
 * puts it into an ImageView only if the view's tag is unchanged. The execute arguments are the URL
 * followed by the cache key.
 */
package eda.shopapp.app.vanity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import fenlelin.RLib.RImageCache;

public class AsyncImageTask extends AsyncTask<String, Void, Integer> {
	private	Bitmap				mBitmap			= null;
	private ImageView 			mImage			= null;
    private String          	m_strTag		= "";
    
	public AsyncImageTask(ImageView image) {
		mImage	= image;
		// The view must carry a non-null tag; its string form is kept to detect a view that has
		// since been reused for another image.
		m_strTag	= image.getTag().toString();
	}

	@Override
	protected Integer doInBackground(String... params) {
		int iRet = -1;
		String url = params[0];
		if ( url != null && url.length() > 0 ) {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse res = client.execute(httpGet);
				if ( res != null ) {
					// Non-200 statuses are returned as they are; 200 becomes 0 only after a bitmap
					// has been decoded and cached.
					iRet = res.getStatusLine().getStatusCode();
					if ( iRet == 200 ) {
						try{
							mBitmap = BitmapFactory.decodeStream(res.getEntity().getContent());
							if ( mBitmap != null ) {
								RImageCache.setImage(params[1], mBitmap);
								iRet = 0;
							}
						}catch( IOException ex ){
						}
					}
				}
			} catch (UnknownHostException ex) {
			} catch (Exception ex) {
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		return new Integer(iRet);
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// equals compares with the tag object itself, so this matches only while the tag is still
		// an equal String.
		if ( result == 0 &&
				m_strTag.equals(mImage.getTag()) ) {
			mImage.setImageBitmap(mBitmap);
		}
		mBitmap = null;
	}
}
