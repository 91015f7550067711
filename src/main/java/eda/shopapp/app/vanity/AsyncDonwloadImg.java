/*
 * Downloads one catalog image in the background and shows it in an ImageView. doInBackground
 * checks for cancellation and network first. Then, while holding the shared lock object, it either
 * keeps the stored file when the database reports an unchanged version or fetches the file again,
 * saves it under the image directory and records the new version. onPostExecute runs on the UI
 * thread: it hides the progress bar and, on result 0, notifies the handler and loads the stored
 * file into the view, scaled to the view's width once the view has been measured.
 */
package eda.shopapp.app.vanity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RFileOperater;

public class AsyncDonwloadImg extends AsyncTask< Integer, Integer, Integer > {
	Context	m_csContext	= null;
	
	DocImageInfo	m_dImg	= null;
	ImageView	m_ivImg	= null;
	
	/**
	 * Tasks built with the same lock object run their check-and-download block one at a time, so
	 * two such tasks never delete or write the same file at once.
	 */
	Object	m_csLockObject	= null;
	
	ProgressBar	m_csProgress	= null;
	Handler		m_hHandle		= null;
	RelativeLayout m_Layout		= null;
	
	public AsyncDonwloadImg( Context csContext, DocImageInfo dImage, ImageView ivImg, Object csLockObject, Handler hHandle, ProgressBar pbProgress, RelativeLayout _Layout ) {
		m_csContext		= csContext;
		m_dImg			= dImage;
		m_ivImg			= ivImg;
		m_csLockObject 	= csLockObject;
		m_csProgress	= pbProgress;
		m_hHandle		= hHandle;
		m_Layout		= _Layout;
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Integer doInBackground(Integer... iParams) {
    	// Stays -1 when the download fails; -2 means cancelled and 0 means a file is ready to
    	// display.
    	int		nRt = -1;
    	
    	if ( isCancelled() ) {
    		return -2;
    	}
    	
    	// Being offline returns 0, the same code as success, so onPostExecute still tries to show
    	// whatever file is already stored.
    	if ( RDeviceManager.isNetWorkConnected( m_csContext ) == false ) {
    		return 0;
    	}
    	
    	if ( isCancelled() ) {
    		return -2;
    	}
    	
    	synchronized( m_csLockObject ) {
	    	File	csFile = new File( RShopappFile.GetFilePathImage( m_csContext, m_dImg.m_strImageFileName ) );
	    	
	    	// The stored file is reused only when it exists and IsImageDownload finds the same
	    	// version in the database; a missing file or a changed version falls through to a
	    	// fresh download.
	    	if ( csFile.exists() == true && IsImageDownload( m_csContext, m_dImg ) == false ) {
	    		if ( csFile.exists() == true ) {
	    			nRt = 0;
	    		}
			}
	    	else {
		    	//	ｻｰﾊﾞから画像ﾀﾞｳﾝﾛｰﾄﾞｱﾄﾞﾚｽを取得
		    	String	strImgUrl = HttpRequest.GetDownloadImgURL( m_dImg.m_strImageURLPath );
		    	// The old copy is deleted before CopyFileFromWeb writes the new one under the same
		    	// file name.
		    	if ( csFile.exists() == true ) {
		    		csFile.delete();
		    	}

		    	//	画像のﾀﾞﾝﾛｰﾄﾞ
		    	RFileOperater	csRFile = new RFileOperater( m_csContext );
	    		boolean	bRt = csRFile.CopyFileFromWeb( strImgUrl, RShopappFile.GetDirPathImage( m_csContext ), m_dImg.m_strImageFileName );
	    		
		    	// A cancel during the download returns before the database is touched, so the
		    	// stored version stays old and a later run downloads again.
		    	if ( isCancelled() ) {
		    		return -2;
		    	}
		    	
	    		if ( bRt == true ) {
	    			//	ﾀﾞｳﾝﾛｰﾄﾞ出来たら、ﾃﾞｰﾀﾍﾞｰｽ更新
	    			RDBShopapp	csDB = new RDBShopapp();
	    			csDB.OpenDB( m_csContext.getApplicationContext(), "shopapp2.db", 7 );
	    			// Recording the new version makes IsImageDownload return false next time, so
	    			// later tasks reuse this file instead of fetching it.
	    			csDB.UpdateImageVersion( m_dImg );
	    			m_dImg.m_bIsDownload	= false;
	    			csDB.CloseDB();
	    			
	    			nRt = 0;
	    		}
	    		else {
	    			//	ﾀﾞｳﾝﾛｰﾄﾞ失敗したら、ﾌｧｲﾙ破棄
	    			if ( csFile.exists() == true ) {
	    				csFile.delete();
	    			}
	    		}
	    	}
    	}
		
		return nRt;
	}
	
    @Override
    protected void onPostExecute(Integer result) {
    	if ( m_csProgress != null ) {
    		m_csProgress.setVisibility(View.GONE);
    	}
    	
		// Only result 0 touches the view; -1 and -2 leave it as it was, apart from the hidden
		// progress bar.
		if ( result == 0 ) {
			if ( m_ivImg != null ) {
		    	RFileOperater	csRFile = new RFileOperater( m_csContext );

		    	if ( m_hHandle != null ) {
		    		// An empty Message tells the handler's owner that the image is about to be
		    		// shown.
		    		m_hHandle.sendMessage( new Message() );
		    	}
			
				m_ivImg.setVisibility( View.VISIBLE );
				
				// A width of 0 means the view has not been laid out yet, so the else branch
				// decodes the file at full size instead of scaling it.
				if ( m_ivImg.getWidth() > 0 ) {
					boolean		bResult	= true;
					FileInputStream is	= null;
					Bitmap		bmp		= null;
				
				    String		strFilePath			= RShopappFile.GetFilePathImage( m_csContext, m_dImg.m_strImageFileName );
				    
					if ( strFilePath.length() == 0 ) {
						bResult	= false;
					}
					
					if ( bResult == true ) {
						is = csRFile.GetInputStream( strFilePath );
						if ( is == null ) {
							bResult	= false;
						}
					}
					
					if ( bResult == true ) {
						// ResizeBmp receives the decoded bitmap and the view width; a null result,
						// like an empty path or a null stream above, leads to the failure branch
						// below.
						bmp = RDeviceManager.ResizeBmp( BitmapFactory.decodeStream(is), m_ivImg.getWidth() );
						if ( bmp == null ) {
							bResult	= false;
						}
					}
					
					// The stream is closed whether decoding worked or not.
					if ( is != null ) {
						try {
							is.close();
						}
						catch ( IOException e ) {
						}
					}
					
					if ( bResult == true ) {
						// The minimum size follows the resized bitmap, so the view is at least as
						// large as the image it shows.
						m_ivImg.setMinimumWidth( bmp.getWidth() );
						m_ivImg.setMinimumHeight( bmp.getHeight() );
						m_ivImg.setImageBitmap( bmp );
					}
					
					// On failure the surrounding layout, if one was given, and the view are both
					// hidden.
					if ( bResult == false ) {
						if ( m_Layout != null ) {
							m_Layout.setVisibility( View.GONE );
						}
						m_ivImg.setVisibility( View.GONE );
					}
				}
				else {
					m_ivImg.setImageDrawable( new BitmapDrawable( BitmapFactory.decodeFile( RShopappFile.GetFilePathImage( m_csContext, m_dImg.m_strImageFileName ) ) ) );
				}
			}
		}
    }
    

	/**
	 * Returns true when dImg is null, when the database has no row for its item and file IDs, or
	 * when the stored version differs (stored 3, incoming 4 gives true); equal versions give
	 * false.
	 */
	public static boolean IsImageDownload( Context csContext, DocImageInfo dImg ) {
    	boolean	bDownload = true;
    	
		if ( dImg != null ) {
			RDBShopapp	csDB = new RDBShopapp();
			csDB.OpenDB( csContext.getApplicationContext(), "shopapp2.db", 7 );
			DocImageInfo	dOldImg = csDB.GetOneImageInfoTable( dImg.m_strItemID, dImg.m_strFileID );
			csDB.CloseDB();

	    	if ( dOldImg == null ) {
	    		return true;
	    	}
	    	
	    	if ( dImg.m_nImageVersion == dOldImg.m_nImageVersion ) {
	    		bDownload = false;
	    	}
	    	else {
	    		bDownload = true;
	    	}
		}

		return bDownload;
	}
}
