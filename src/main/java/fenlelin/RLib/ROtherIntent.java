/*
 * Builds Intents for dialing, browsing, contacts, mail, location settings, YouTube, uninstalling
 * and launching another app, then starts each from the given Activity. The first four return 0 on
 * success, or RLIB_NOT_ACTIVITY_ERROR when no activity handles the Intent. The rest declare
 * ActivityNotFoundException and leave it to the caller.
 */
package fenlelin.RLib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

public class ROtherIntent {
	/**
	 * Returned by the int-returning helpers when startActivity throws ActivityNotFoundException;
	 * any other exception is not caught.
	 */
	public static final int RLIB_NOT_ACTIVITY_ERROR = -2;
	/**
	 *  電話発信Activity(Intent)
	 * 
	 */
	public static int ExecIntentCall(Activity csActivity,String strTelNumber){
		int nRt = 0;
		try{
			// ACTION_CALL places the call at once, so the platform requires the CALL_PHONE
			// permission for it.
			Intent csIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strTelNumber));
			csActivity.startActivity(csIntent);
		}catch(ActivityNotFoundException e){
			nRt = RLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 *  電話画面遷移Activity(Intent)
	 * 
	 */
	public static int ExecIntentDial(Activity csActivity,String strTelNumber){
		int nRt = 0;
		try{
			// ACTION_VIEW on a tel: URI opens the dialer with the number filled in, without
			// calling.
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + strTelNumber));
			csActivity.startActivity(csIntent);
		}catch(ActivityNotFoundException e){
			nRt = RLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 *  画面遷移Activity(Intent)
	 * 
	 */
	public static int ExecIntentBrowser(Activity csActivity,String strURL){
		int nRt = 0;
		try{
			// The string is parsed as is, and its scheme decides which app handles it, e.g. an
			// http URL goes to a browser.
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
			csActivity.startActivity(csIntent);
		}catch(ActivityNotFoundException e){
			nRt = RLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 *  Contact画面遷移Activity(Intent)
	 * 
	 */
	public static int ExecIntentContact(Activity csActivity){
		int nRt = 0;
		try{
			// A fixed URI for contact id 1 of the legacy contacts provider, so every call opens
			// the same entry.
			Intent csIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people/1"));
			csActivity.startActivity(csIntent);
		}catch(ActivityNotFoundException e){
			nRt = RLIB_NOT_ACTIVITY_ERROR;
		}
		return nRt;
	}
	
	/**
	 *  メール画面遷移Activity(Intent)
	 * 
	 */
	public static void ExecIntentMail(Activity csActivity,String strMailAddress,
			String strTitle,String strBodyText) throws ActivityNotFoundException{
		
		// SENDTO with a mailto: URI limits the handlers to mail apps; subject and body travel as
		// extras.
		Intent csIntent = new Intent(
				Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + strMailAddress));
		
		csIntent.putExtra(Intent.EXTRA_SUBJECT, strTitle);
		csIntent.putExtra(Intent.EXTRA_TEXT, strBodyText);
		// setFlags replaces all existing flags with NEW_TASK alone.
		csIntent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
		csActivity.startActivity(csIntent);
    }
	
	/**
	 *  GPS設定変更Activity(Intent)
	 * 
	 */
	public static void ExecIntentSettingGPSForResult(Activity csActivity,int nRequestCode) throws ActivityNotFoundException{
		// The result arrives in the Activity's onActivityResult, tagged with nRequestCode.
		csActivity.startActivityForResult( new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), nRequestCode);
    }
	
	/**
	 *  Youtube再生画面変更Activity(Intent)
	 * 
	 */
	public static void ExecIntentSettingYoutube(Activity csActivity,String strYoutubeURL) throws ActivityNotFoundException{
		Intent videoClient = new Intent(Intent.ACTION_VIEW);
		videoClient.setData(Uri.parse(strYoutubeURL));
		// The explicit component pins the YouTube app, so without it ActivityNotFoundException
		// reaches the caller instead of falling back to a browser.
		videoClient.setClassName("com.google.android.youtube","com.google.android.youtube.PlayerActivity");
		csActivity.startActivity(videoClient);
    }
	
	/**
	 *  アプリアンインストールActivity(Intent)
	 * 
	 */
	public static void ExecIntentAppUnInstall(Activity csActivity,String strPackageName) throws ActivityNotFoundException{
		// A package: URI makes the system show its uninstall confirmation for strPackageName.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", strPackageName, null));
		csActivity.startActivity(intent);
    }
	
	/**
	 *  他のアプリにIntentActivity(Intent)
	 *  先頭Activityのクラス名で起動する
	 */
	public static void ExecIntentOtherApp(Activity csActivity,PackageInfo csPackageInfo) throws ActivityNotFoundException{
		// Launch
		String strMainClassName = "";
		// The break means only activities[0] is used. activities is filled only when the
		// PackageInfo was fetched with PackageManager.GET_ACTIVITIES. An empty array leaves the
		// name "", giving the class "packageName.".
		for (int nIndex = 0; nIndex < csPackageInfo.activities.length; nIndex++) {
			ActivityInfo csActivityInfo = csPackageInfo.activities[nIndex];
			// The dot is escaped because split takes a regex; "a.b.MainActivity" yields
			// "MainActivity".
			String[] strActivityName = csActivityInfo.name.split("\\.");
			strMainClassName = strActivityName[strActivityName.length -1];
			break;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The class is rebuilt as packageName + "." + simple name, so it matches only an activity
		// sitting directly in that package; "pkg.ui.Main" would become "pkg.Main".
		intent.setClassName(csPackageInfo.packageName,csPackageInfo.packageName + "." + strMainClassName);
		csActivity.startActivity(intent);
    }
}
