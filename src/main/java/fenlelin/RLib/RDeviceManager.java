/*
 * Static device helpers for Android: dp and pixel conversion, bitmap scaling, display size, a
 * screen wake lock, keyguard control, network and GPS checks, the last known location, the soft
 * keyboard and orientation. The wake lock and keyguard lock live in static fields shared by the
 * whole process. Each setter pairs with a releaser that clears its field: WakeUpCpuWakeLock with
 * ReleaseCpuLock, and DisableKeyGuard with ReEnableKeyGuard. Bitmap loading flows through
 * ResizeBmpResorceID or ResizeBmpBitmap into ResizeBmp.
 */
package fenlelin.RLib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class RDeviceManager
{
	/**
	 * Non-null exactly while a lock taken by WakeUpCpuWakeLock is held.
	 */
	private static PowerManager.WakeLock st_m_csCpuWakeLock = null;
	private static KeyguardManager.KeyguardLock st_m_cskeylock = null;
	private static final String KEY_GURAD_TAG = "FenlelinKeyGurad";
	
	
	//@param csActivity,nPixel
	public static int ChangeDip(Activity csActivity , int nPixel )
	{
		// Multiplies by the screen density and truncates: 10 at density 1.5 gives 15, and 3 gives
		// 4 because 4.5 drops its fraction.
		float scale = csActivity.getResources().getDisplayMetrics().density;
		return (int)(nPixel * scale);
	}
	
	public static int Changepx(Activity csActivity , int nPixel )
	{
		// The inverse, also truncated: at density 1.5, 15 gives 10 and 10 gives 6.
		float scale = csActivity.getResources().getDisplayMetrics().density;
		return (int)(nPixel / scale);
	}
	
	public static Bitmap ResizeBmpResorceID(Context csContext,int nResorceID,int nResizeWidth)
	{
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		// Decodes at the resource's stored pixel size with no density scaling, so nResizeWidth is
		// measured against the stored image; inPurgeable and inInputShareable are ignored on newer
		// Android versions.
		opt.inScaled = false;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// decodeResource yields null for data it cannot decode, and ResizeBmp passes that null
		// back.
		Bitmap bmpOriImg = BitmapFactory.decodeResource(csContext.getResources(), nResorceID, opt);
		
		return ResizeBmp(bmpOriImg,nResizeWidth);
	}
	
	
	//@param bmp,nResizeWidth
	public static Bitmap ResizeBmpBitmap(Bitmap bmp,int nResizeWidth)
	{
		return ResizeBmp(bmp,nResizeWidth);
	}
	
	//@param bmpOriImg,nResizeWidth
	public static Bitmap ResizeBmp(Bitmap bmpOriImg,int nResizeWidth)
	{
		Bitmap bmpRisizeImg = null;
		
		if ( bmpOriImg == null )
		{
			return null;
		}
			
		int nOriImageWidth = bmpOriImg.getWidth();
		int nOriImageHight = bmpOriImg.getHeight();
		// One factor taken from the width scales both axes, keeping the aspect ratio: a 400x300
		// image with nResizeWidth 200 gives 0.5 and a 200x150 result. The source bitmap is not
		// recycled here.
		float scaleWidth = (float)nResizeWidth / nOriImageWidth ; 
		
		Matrix mat = new Matrix();
		mat.postScale( scaleWidth, scaleWidth );
		bmpRisizeImg = Bitmap.createBitmap( bmpOriImg , 0, 0, nOriImageWidth , nOriImageHight , mat , true);

		return bmpRisizeImg;
	}
	
	
	//@param csActivity
	public static int GetDeviceDisplayWidth(Activity csActivity)
	{
		// -1 signals that no window manager or display was available; otherwise the width is in
		// pixels.
		int nWidth = -1;
		WindowManager wmWindowManager = csActivity.getWindowManager();
		if ( wmWindowManager != null )
		{
			Display dDisplay = wmWindowManager.getDefaultDisplay();
			if( dDisplay != null )
			{
				nWidth = dDisplay.getWidth();
			}
		}
		
		return nWidth;
	}
	
	//@param csActivity
	public static int GetDeviceDisplayHight(Activity csActivity)
	{
		int nHight = -1;
		WindowManager wmWindowManager = csActivity.getWindowManager();
		if ( wmWindowManager != null )
		{
			Display dDisplay = wmWindowManager.getDefaultDisplay();
			if( dDisplay != null )
			{
				nHight = dDisplay.getHeight();
			}
		}
		
		return nHight;
	}
	
	
	//@param context
	static void WakeUpCpuWakeLock(Context context)
	{
		// A second call while a lock is held does nothing. The flags keep the screen on, dimmed if
		// needed, turn it on at acquire and leave it on briefly after release. With no timeout,
		// the lock lasts until ReleaseCpuLock.
		if ( st_m_csCpuWakeLock == null )
		{
			PowerManager pmPowerManager = (PowerManager)context.getSystemService(android.content.Context.POWER_SERVICE);
			if ( pmPowerManager != null )
			{
				st_m_csCpuWakeLock = pmPowerManager.newWakeLock( PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE , "");
				st_m_csCpuWakeLock.acquire();
			}
		}
	}
	
	static void ReleaseCpuLock()
	{
		if ( st_m_csCpuWakeLock != null )
		{
			// Clearing the field lets the next WakeUpCpuWakeLock take a fresh lock.
			st_m_csCpuWakeLock.release();
			st_m_csCpuWakeLock = null;
		}
	}
	
	/*キーガードの強制無効*/
	/*param context*/
	static boolean DisableKeyGuard(Context context)
	{
		boolean bRt = false;

		KeyguardManager keyguard = (KeyguardManager)context.getSystemService( android.content.Context.KEYGUARD_SERVICE );
		
		if ( keyguard !=null )
		{
			// Each call makes a new KeyguardLock and stores it over the previous one; true means
			// disableKeyguard was called.
			st_m_cskeylock = keyguard.newKeyguardLock(KEY_GURAD_TAG);
			if( st_m_cskeylock != null )
			{
				st_m_cskeylock.disableKeyguard();
				bRt = true;
			}
			
		}
		return bRt;
	}
	
	static boolean ReEnableKeyGuard(Context context)
	{
		boolean bRt =false;
		
		KeyguardManager keyguard = (KeyguardManager)context.getSystemService( android.content.Context.KEYGUARD_SERVICE );
			
		// Returns false unless DisableKeyGuard stored a lock; clearing the field makes a repeat
		// call return false.
		if ( keyguard != null && st_m_cskeylock != null )
		{
			if( st_m_cskeylock != null )
			{
				st_m_cskeylock.reenableKeyguard();
				st_m_cskeylock = null;
				bRt = true;
			}
		}
		return bRt;
	}
	
	//@param context
	public static boolean isNetWorkConnected(Context context)
	{
		// False when there is no service or no active network, or when the active network is not
		// connected.
		ConnectivityManager cmConnect = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
		if ( cmConnect != null )
		{
			NetworkInfo niNetWorkInfo = cmConnect.getActiveNetworkInfo();
			if ( niNetWorkInfo != null )
			{
				return niNetWorkInfo.isConnected();
			}
		}

		return false;
	}

	public static boolean isGpsEnable(Context context)
	{
		LocationManager locationManager;

		locationManager = (LocationManager)context.getSystemService(context.LOCATION_SERVICE);
		// "gps" is the GPS provider's name; this reports whether that provider is enabled.
		return locationManager.isProviderEnabled("gps");
	}
	
	//@param csActivity
	public static Point GetCurrentPoint(Activity csActivity)
	{
		Point csPoint = new Point(); 
		LocationManager locationManager = (LocationManager)csActivity.getSystemService(csActivity.LOCATION_SERVICE);
		
		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		
		// Only enabled providers are considered. x holds latitude and y longitude in millionths of
		// a degree, so 35.5 becomes 35500000. With no enabled provider or no known location the
		// point stays (0,0).
		String strProvider = locationManager.getBestProvider(criteria,true);
		Location myLocate = ( strProvider != null ) ? locationManager.getLastKnownLocation(strProvider) : null;
		
		if ( myLocate != null )
		{
			csPoint.x = (int)(myLocate.getLatitude()  * 1E6);
			csPoint.y = (int)(myLocate.getLongitude() * 1E6);
		}
		
		return csPoint;
	}
	
	
	public static void ShowKeyBoard(Activity csActivity,View csView)
	{
		InputMethodManager immKeyBoard = (InputMethodManager)csActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		if ( immKeyBoard != null )
		{
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, e.g. by
			// HideKeyBoard.
			immKeyBoard.showSoftInput(csView,InputMethodManager.SHOW_FORCED);
		}
		return;
	}
	
	public static void HideKeyBoard(Activity csActivity)
	{
		InputMethodManager immKeyBoard = (InputMethodManager)csActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view; with nothing focused, the keyboard is left
		// as it is.
		View csFocusView = csActivity.getCurrentFocus();
		if ( immKeyBoard != null && csFocusView != null )
		{
			immKeyBoard.hideSoftInputFromWindow(csFocusView.getWindowToken(),0);
		}
		return;
	}
	
	
	//@param csActivity
	public static boolean IsDisplayPortrait(Activity csActivity)
	{
		final Configuration config = csActivity.getResources().getConfiguration();
		// Landscape and undefined orientations both give false.
		return (config.orientation == Configuration.ORIENTATION_PORTRAIT) ;
	}
}
