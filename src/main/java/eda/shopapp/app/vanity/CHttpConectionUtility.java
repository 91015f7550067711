/*
 * Fetches a URL with HTTP GET and returns the response body as a UTF-8 string. The request runs on
 * a pooled background thread, and the caller blocks until it finishes or the wait runs out. Every
 * failure path returns an empty string instead of throwing: a bad URL, an I/O error, a non-200
 * status or a timeout.
 */
package eda.shopapp.app.vanity;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * HTTP通信(GET)ユーティリティ
 */
public class CHttpConectionUtility {
	/** 接続・受信のタイムアウト(ミリ秒) */
	private static final int TIMEOUT = 15000;
	
	/** 通信用スレッド(UIスレッドでは通信しない) */
	private static final ExecutorService m_Executor = Executors.newCachedThreadPool(new ThreadFactory() {
		// Pool threads are daemon threads, so a request still in progress does not keep the
		// process alive.
		@Override
		public Thread newThread(Runnable r) {
			Thread csThread = new Thread(r, "CHttpConection");
			csThread.setDaemon(true);
			return csThread;
		}
	});
	
	/**
	 * GETで接続し、ボディを返す。
	 * 通信は別スレッドで行い、終わるまで(最大で接続＋受信のタイムアウト分)待つ。
	 * @param _strURL 接続先URL
	 * @return ボディ(UTF-8)。失敗時・200以外は""(nullは返さない)
	 */
	public static String Conection(final String _strURL){
		// Opening, the status check and reading all happen inside the task; any exception they
		// throw reaches the caller's get() wrapped in an ExecutionException.
		Future<String> csFuture = m_Executor.submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				HttpURLConnection csConnection = (HttpURLConnection)new URL(_strURL).openConnection();
				try {
					// Both limits must be set before getResponseCode(), because that call is what
					// connects and sends the request.
					csConnection.setConnectTimeout(TIMEOUT);
					csConnection.setReadTimeout(TIMEOUT);
					// A redirect or an error status such as 404 gives "" here without reading the
					// body.
					if(csConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
						return "";
					}
					InputStream csInput = csConnection.getInputStream();
					ByteArrayOutputStream csOutput = new ByteArrayOutputStream();
					// The body is copied in 4096-byte chunks until read() returns -1 at the end of
					// the stream.
					byte[] buffer = new byte[4096];
					int nRead;
					while((nRead = csInput.read(buffer)) != -1){
						csOutput.write(buffer, 0, nRead);
					}
					csInput.close();
					return csOutput.toString("UTF-8");
				} finally {
					// Runs on every path, including the early "" return and exceptions.
					csConnection.disconnect();
				}
			}
		});
		try {
			// The wait is TIMEOUT * 2 = 30000 ms, matching a connect timeout plus a read timeout
			// of 15000 ms each.
			return csFuture.get(TIMEOUT * 2, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			Log.d("CHttpConectionUtility", "Conection failed: " + _strURL, e);
			// cancel(true) interrupts the worker if it is still running, so a timed-out request is
			// not left occupying a thread.
			csFuture.cancel(true);
			return "";
		}
	}
}
