/*
 * Extracts ZIP archives from local paths or URLs into output directories, and can also build an
 * archive or list its entry names. The public UnZipping hands a list of RZipFileControl records to
 * an AsyncDownLoad task. Its onPreExecute shows a progress dialog, doInBackground opens one
 * ZipInputStream per record and then writes every entry of each archive into that record's
 * directory, and onPostExecute dismisses the dialog. The private UnZipping overloads extract a
 * single stream, path or URL synchronously. Every entry's target passes through GetOutputFile,
 * which rejects names that resolve outside the output directory.
 */
package fenlelin.RLib;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RZipFile extends RFileOperater
{
	// Zipファイルコントロール
	public class RZipFileControl
	{
		/**
		 * Chooses how m_strZipFilePath is opened: RZIPFILE_PATH_TYPE_FILE_PATH reads it as a local
		 * file, and any other value, not only RZIPFILE_PATH_TYPE_URL, reads it as a URL.
		 */
		public int m_nZipFilePathType = 0;			// ZipFileのパス種別
		public String m_strZipFilePath = "";		// ZipFileのパス(URL or Path)
		public String m_strOutputDirPath = "";		// 解凍先
	}
	
	/**
	 * Percent shares of the dialog's 0 to 100 range; the stream-opening loop advances by
	 * DOWNLOAD_PRE_PROGRESS_SIZE in total, split evenly across the archives.
	 */
	public static final int DOWNLOAD_PRE_PROGRESS_SIZE 	= 5;	// DL前処理のパーセンテージ
	public static final int DOWNLOAD_MAIN_PROGRESS_SIZE = 95;	// DLメインのパーセンテージ
	
	public static final int RZIPFILE_PATH_TYPE_FILE_PATH = 0;	// ローカルのZIPファイル
	public static final int RZIPFILE_PATH_TYPE_URL = 1;			// ZipFileのURL
	
	/**
	 * Kept for the inner task, which needs it to build the ProgressDialog and the RLogCat timers.
	 */
	private Context m_csContext = null;
	
	public RZipFile(Context csContext)
	{
		super(csContext);
		m_csContext = csContext;
	}
	
	/**
	 * Returns 0 as soon as the task is started, so this result says nothing about extraction;
	 * AsyncTask requires execute to be called on the UI thread.
	 */
	public int UnZipping(String strDLMsg,ArrayList<RZipFileControl> aryZipControl)
	{
		int nRt = 0;
		
		AsyncDownLoad asyncDownload = new AsyncDownLoad(strDLMsg,aryZipControl);
		asyncDownload.execute();
		
		return nRt;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// 指定されたZipファイルをプログレスダイアログ付きで非同期に解凍する
	//		対象
	//			strDLMsg ·· ダイアログに表示するメッセージ
	//			aryZipControl ·· 解凍するZipファイルと解凍先の一覧
	public class AsyncDownLoad extends AsyncTask<String, Integer, Integer>
	{
		private ProgressDialog m_ProgressDialog = null;
		private ArrayList<RZipFileControl> m_aryZipControl = null;
		private String m_strDLMsg = ""; 
		
		/**
		 * The caller's list itself is kept, not a copy, so it must not change while the task runs.
		 */
		public AsyncDownLoad(String strDLMsg,ArrayList<RZipFileControl> aryZipControl)
		{
			m_strDLMsg = strDLMsg;
			
			m_aryZipControl = new ArrayList<RZipFileControl>();
			m_aryZipControl = aryZipControl;
		}
		
		//
		// 処理前に呼び出される
		//
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before doInBackground; the dialog built here is updated by
			// onProgressUpdate and closed by onPostExecute.
			m_ProgressDialog = new ProgressDialog(m_csContext);
			m_ProgressDialog.setMessage(m_strDLMsg);
			m_ProgressDialog.setIndeterminate(true);
			m_ProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_ProgressDialog.setMax(100);
			m_ProgressDialog.show();
		}
		
		//
		// データ取得処理
		//
		// @return データ取得に使用した処理の成否
		//
		@Override
		protected Integer doInBackground(String... params)
		{
			int nRet = 0;

			// ------------------
			// 解凍前処理
			// ------------------
			// Streamの取得とDL容量の取得
			ZipInputStream[] aryZipStream = new ZipInputStream[m_aryZipControl.size()];
			// Cancellation is checked only here, before any stream is opened; once past this point
			// both loops run to the end.
			if( isCancelled() == false ){

				int nDLSize = 0;
				
				// Each archive's share of the first 5 percent; with two archives each adds 2.5, so
				// the dialog receives 2 and then 5 after truncation to int.
				double dPreOneProgressSize = (double)DOWNLOAD_PRE_PROGRESS_SIZE / m_aryZipControl.size();				
				double dPreProgressSize = 0;
				
				// 総容量確保
				for( int nIndex = 0; nIndex < m_aryZipControl.size() ; nIndex++ ){
					
					RZipFileControl dZip = m_aryZipControl.get(nIndex);
					
					RLogCat rLog = new RLogCat(m_csContext);
					rLog.MeasureStart();
					
					// 非同期処理用のStreamオブジェクトの取得
					if( dZip.m_nZipFilePathType == RZIPFILE_PATH_TYPE_FILE_PATH ){
						// ファイルパスからの取得
						aryZipStream[nIndex] = new ZipInputStream( new BufferedInputStream( GetInputStream(dZip.m_strZipFilePath) ) );
					}
					else{
						// URLからの取得
						aryZipStream[nIndex] = new ZipInputStream( new BufferedInputStream( GetInputStreamFromURL(dZip.m_strZipFilePath) ) );
					}
					rLog.MeasureEnd();
					rLog.OutputMeasureTime("Install","InstallPre");
					
					// 全体のDLサイズを取得
					try {
						// The sum in nDLSize becomes the divisor of the extraction percentage; a
						// failure here sets the result to -1, but the loop still goes on to the
						// next archive.
						nDLSize += aryZipStream[nIndex].available();

					} catch (IOException e) {
						nRet = -1;
						RLogCat.OutputLogToError("AsyncDownLoad", "AsyndError 1");
						e.printStackTrace();
					}
					dPreProgressSize += dPreOneProgressSize;
					publishProgress((int)dPreProgressSize);	// Progress変更
				}

				// -----------------------
				// 解凍処理
				// -----------------------
				int DEFAULT_BUFFER_SIZE = 1024 * 512;		// バッファサイズ
				// One 512 KiB buffer is reused for every entry of every archive.
				byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
				int nUnZippingDataSize = 0;
			
				// 解凍
				for( int nIndex = 0; nIndex < m_aryZipControl.size() ; nIndex++ ){
					
					RZipFileControl dZip = m_aryZipControl.get(nIndex);

					// Neither GetOutputFile nor FileOutputStream creates directories, so the
					// output directory is made before any entry is written.
					MakeDir(dZip.m_strOutputDirPath);	// 出力先の作成
					
					// ZipInputStreamの解凍処理
					RLogCat rLog = new RLogCat(m_csContext);
					rLog.MeasureStart();
					
					// Any exception ends this archive's remaining entries, sets the result to -1
					// and moves on to the next archive; an entry rejected by GetOutputFile arrives
					// here as an IOException.
					try{
						
				        // 解凍処理用のStreamオブジェクト
						ZipEntry csZipEntry = null;
						
						// 解凍
						while((csZipEntry = aryZipStream[nIndex].getNextEntry()) != null) {
							// 保存先のファイルの出力Stream
						    BufferedOutputStream osOutputStream = new BufferedOutputStream( new FileOutputStream(GetOutputFile(dZip.m_strOutputDirPath, csZipEntry.getName())) );						
							int nData = 0;
							// read returns -1 at the end of the current entry, not of the archive,
							// so getNextEntry then advances to the next one.
							while ((nData = aryZipStream[nIndex].read(buffer)) != -1) {
								osOutputStream.write(buffer,0, nData);
								// DL％計算:DLしたバイト÷全体のバイト×100
								nUnZippingDataSize += nData;
								int nPercent = nUnZippingDataSize / nDLSize * 100;
								publishProgress(nPercent);	// Progress変更
							}
							osOutputStream.close();
						}

					} catch (FileNotFoundException e) {
						nRet = -1;
						RLogCat.OutputLogToError("UnZipping", "FileNotFoundException");
						e.printStackTrace();
					} catch(IOException e){
						nRet = -1;
						RLogCat.OutputLogToError("UnZipping", "IOException");
						e.printStackTrace();
					}
					// The archive's stream is closed here whether or not its extraction failed.
					try { aryZipStream[nIndex].close(); } catch(IOException e) { e.printStackTrace(); }
					rLog.MeasureEnd();
					rLog.OutputMeasureTime("Install","InstallMain");
				}				
			}
			return new Integer( nRet );
		}

		// バックグラウンド処理完了時の処理
		@Override
		protected void onPostExecute(Integer result)
		{
			result.intValue();
			// Runs on the UI thread after doInBackground and closes the dialog whatever the
			// returned status.
			m_ProgressDialog.dismiss();
		}
		
		// プログレスバー
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
			// Receives each publishProgress value from doInBackground on the UI thread.
			m_ProgressDialog.setProgress(progress[0]);
		}
		
		// キャンセル時
		@Override
		protected void onCancelled()
		{
		}
	}
	
	/** 解凍先のファイル(解凍先の外へ出るエントリは解凍せず例外) */
	private static File GetOutputFile(String strOutputDirPath, String strEntryName) throws IOException
	{
		File csOutputFile = new File(strOutputDirPath + "/" + strEntryName);
		// Canonical paths resolve '..' and symbolic links: with directory /data/out, entry ../x
		// becomes /data/x and is rejected, and the appended separator stops /data/outside from
		// passing as a prefix of /data/out.
		if( !csOutputFile.getCanonicalPath().startsWith(new File(strOutputDirPath).getCanonicalPath() + File.separator) ){
			throw new IOException("Zip entry outside the output dir: " + strEntryName);
		}
		return csOutputFile;
	}

	// 取得するSizeのget
	private int GetZipFileSizeFromWeb(String strZipFileURL)
	{

		/*
		 * まずDLするファイルのURIを作成する
		 */
		URI uri = null;
		try { uri = new URI(strZipFileURL); }
		catch (URISyntaxException e) { e.printStackTrace(); }
		 
		// まず、ファイル名を分離する
		String fileNameWithExtension = new File(uri.getPath()).getName();
		  
		// HttpClient を作って、そいつで実際に DL し、その Response を取得する
		HttpClient hc = new DefaultHttpClient();
		
		HttpGet request = new HttpGet(uri);
		HttpResponse response = null;
		// Connection timeout of 15 000 ms.
		hc.getParams().setParameter(org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(1000 * 15));
		try {
			response = hc.execute(request);
		} catch (ClientProtocolException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); }
		    
		// サーバ側でのゴタゴタがなければ、無事に HTTP Response Code == 200 のはず。
		int responseCode = response.getStatusLine().getStatusCode();
		
		// Returns the entity's Content-Length, negative when the server sends none, whatever the
		// status code.
		return (int) response.getEntity().getContentLength();
	}

	/**
	 * Extracts one stream synchronously, without progress; an exception stops at the failing entry
	 * and yields -1.
	 */
	private int UnZipping(ZipInputStream zisZipInput,String strOutputDirPath)
	{
		int nRt = 0;
		
		int DEFAULT_BUFFER_SIZE = 1024 * 512;			// バッファサイズ
		byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
		MakeDir(strOutputDirPath);	// 出力先の作成

		try{
			
	        // 解凍処理用のStreamオブジェクト
			ZipEntry csZipEntry = null;

			// 解凍
			while((csZipEntry = zisZipInput.getNextEntry()) != null) {
				// 保存先のファイルの出力Stream
			    BufferedOutputStream osOutputStream = new BufferedOutputStream( new FileOutputStream(GetOutputFile(strOutputDirPath, csZipEntry.getName())) );						
				int nData = 0;
				while ((nData = zisZipInput.read(buffer)) != -1) {
					osOutputStream.write(buffer,0, nData);
				}
				osOutputStream.close();
			}
			
		} catch (FileNotFoundException e) {
			nRt = -1;
			RLogCat.OutputLogToError("UnZipping", "FileNotFoundException");
			e.printStackTrace();
		} catch(IOException e){
			nRt = -1;
			RLogCat.OutputLogToError("UnZipping", "IOException");
			e.printStackTrace();
		}
		
		return nRt;
	}

	/**
	 * A missing file is reported as -1 here, before the stream overload runs.
	 */
	private int UnZipping(String strZipFilePath,String strOutPutDirPath)
	{
		int nRt = 0;
		
		try {
			nRt = UnZipping(
					new ZipInputStream( new BufferedInputStream( new FileInputStream(strZipFilePath) ) ),
					strOutPutDirPath
					);
		} catch (FileNotFoundException e) {
			nRt = -1;
			RLogCat.OutputLogToError("UnZipping", "FileNotFoundException");
			e.printStackTrace();
		}

		return nRt;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ZipファイルのInputStreamを解凍する
	//		対象
	//			isZipFileStream ·· ZipファイルのInputStream
	//			strOutPutDirPath ·· 解凍先へのパス
	private int UnZipping(InputStream isZipFileStream,String strOutPutDirPath)
	{
		int nRt = 0;
		
		// ZIP形式のInputStreamのオブジェクトの作成
		ZipInputStream zisZipStream = new ZipInputStream( new BufferedInputStream( isZipFileStream ) );
		
		nRt = UnZipping(zisZipStream,strOutPutDirPath);
		
		return nRt;
	}

	private int UnZippingFromWeb(String strZipFileURL,String strOutPutDirPath)
	{
		int nRt = 0;

		// URLの取得
		InputStream isInputStream = GetInputStreamFromURL(strZipFileURL);
		BufferedInputStream bs = new BufferedInputStream(isInputStream);
		
		// Goes through the InputStream overload, which wraps the stream in a ZipInputStream.
		nRt = UnZipping(bs,strOutPutDirPath);

		return nRt;
	}
	
	private int UnZippingFromWeb(String strZipFileURL,String strOutPutDirPath,ProgressBar pbProgress)
	{
		int nRt = 0;

		ZipInputStream zisZipStream = new ZipInputStream( new BufferedInputStream(
				GetInputStreamFromURL(strZipFileURL) ) );

		nRt = UnZipping(zisZipStream,strOutPutDirPath);

		return nRt;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ZipFileの作成
	//		対象
	//			aryZippingFiles ·· Zippingするファイルのすべてのパスが入った構造体
	//			strOutPutDirPath ·· 出力先へのパス
	//			strOutputZipFileName ·· 出力するZipファイル名
	private int Zipping(ArrayList<String> arystrZippingFiles,String strOutPutDirPath,String strOutputZipFileName)
	{
		int nRt = 0;
		ZipOutputStream zosZipOutPutStream = null;	// Zip作成のストリーム
		byte buf[] = new byte[1024];
		
		// ファイル構造の作成
		try {
			// The path is a plain concatenation, so strOutPutDirPath must end with a separator; if
			// the file cannot be created, -1 is returned before any input is read.
			zosZipOutPutStream = new ZipOutputStream( new FileOutputStream(strOutPutDirPath + strOutputZipFileName) );
		} catch (FileNotFoundException e) {
			nRt = -1;
			RLogCat.OutputLogToError("Zipping", "FileNotFoundException");
			e.printStackTrace();
		}
		if( zosZipOutPutStream == null ){
			return nRt;
		}

		try {
			//構造物の追加
			for( int nIndex = 0;nIndex< arystrZippingFiles.size();nIndex++){
				InputStream isInputStream = new FileInputStream( arystrZippingFiles.get(nIndex) );
				
				// Each entry is named with the input path exactly as given, so the same path
				// listed twice makes putNextEntry throw a duplicate-entry ZipException, handled as
				// an IOException.
				ZipEntry ze = new ZipEntry( arystrZippingFiles.get(nIndex) );
				zosZipOutPutStream.putNextEntry(ze);
				int len = 0;
				while(( len = isInputStream.read(buf)) != -1){
					zosZipOutPutStream.write(buf, 0, len);
				}
				isInputStream.close();
				zosZipOutPutStream.closeEntry();
			}
			
			//構造物書き込み完了
			zosZipOutPutStream.close();
			
		} catch (IOException e) {
			nRt = -1;
			RLogCat.OutputLogToError("Zipping", "IOException");
			e.printStackTrace();
		}

		return nRt;
	}

	// Zipファイル内のエントリ名の一覧を取得
	private ArrayList<String> GetZipEntryFileNames(InputStream isZipInputStream)
	{
		// Only entry headers are read; on a read error the names found so far are returned, and a
		// stream with no entries gives an empty list.
		ArrayList<String> arystrFileName = new ArrayList<String>();
		
		// ZipInputStreamオブジェクトの作成	
		ZipInputStream zisZipInput = new ZipInputStream(
				new BufferedInputStream( isZipInputStream ) );
		
		try {
			// 解凍処理用のStreamオブジェクト
			ZipEntry csZipEntry = null;
			// エントリの走査
			while( (csZipEntry = zisZipInput.getNextEntry()) != null) {
				arystrFileName.add ( csZipEntry.getName() );
			}
		} catch (FileNotFoundException e) {
			RLogCat.OutputLogToError("GetZipEntryFileNames", "FileNotFoundException");
			e.printStackTrace();
		} catch(IOException e){
			RLogCat.OutputLogToError("GetZipEntryFileNames", "IOException");
			e.printStackTrace();
		}

		return arystrFileName;
	}
}
