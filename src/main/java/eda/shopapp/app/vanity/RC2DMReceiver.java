/*
 * Handles the push-messaging broadcasts for this app. A REGISTRATION broadcast either asks for
 * registration again or saves the new registration ID. The ID goes through ResourceManager's
 * preference data and is then sent to the server by AsyncRegDeviceID. That task sets a preference
 * flag once the post succeeds. A RECEIVE broadcast reads the message and checks the
 * notification-dialog preference. If the flag is set, it schedules ShopappDispNotification to open
 * two seconds later with the message. Otherwise it posts a status-bar notification that opens
 * ShopappSplash. GetStrDate formats a Calendar as a Japanese date-time string.
 */
package eda.shopapp.app.vanity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.Calendar;

import fenlelin.RLib.RPreferences;

//////////////////////////////////////////////////////////
//
// C2DM
//
//////////////////////////////////////////////////////////
public class RC2DMReceiver extends BroadcastReceiver
{
	//コンストラクタ
	public RC2DMReceiver()
	{
		super( );
	}

	/**
	 * The REGISTRATION and RECEIVE checks are separate ifs, so each broadcast is handled by
	 * whichever branch matches its action.
	 */
	@Override
	public void onReceive(Context context, Intent intent)  
	{
		//REGISTRATION処理
		if( intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION") )  
		{
			// Read before the error check; it stays null when the broadcast reports an
			// unregistration rather than a new ID.
			String strDevRegID = intent.getStringExtra("registration_id");  
			// When an error extra is present, nothing is stored or retried; the broadcast is
			// simply dropped.
			if( intent.getStringExtra("error") == null )
			{
				// An unregistered extra triggers a fresh registration request instead of saving
				// anything.
				if( intent.getStringExtra("unregistered") != null )
				{
					//登録キャンセル時は再登録
					RC2DMProcess csR2DMProc = new RC2DMProcess();
					csR2DMProc.RegDevice(context);
					
				}
				else
				{
					//登録成功
					if( strDevRegID != null )
					{
						// The ID is saved and committed locally before the server post, so it is
						// kept even if that post later fails.
						ResourceManager.GetInstance().GetPreferenceData().m_strRegistrationID = strDevRegID;
						ResourceManager.GetInstance().CommitPreferenceData();

						// The server post runs off the main thread; only a result other than -1
						// sets the registered flag.
						AsyncRegDeviceID asyncRegDevID = new AsyncRegDeviceID( context );
						asyncRegDevID.execute( strDevRegID );
					}
				}
			} 
		}

		//RECEIVE処理
		if( intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") )
		{
			//メッセージ取り出し
			String strRecvMsg = intent.getStringExtra("message");
			//AppIDを取り出し
			String strAppID = intent.getStringExtra("appid");
			//AppIDが数値か確認
			if ( ( strAppID != null ) && ( strAppID.length() > 0 ) )
			{
				try
				{
					Integer.parseInt( strAppID );
				}
				catch(NumberFormatException e)
				{
				}
			}
			//今のAPPのAppIDを数値変換
			int nAppID;
			nAppID = Integer.parseInt(context.getString( R.string.app_id ) );
			
			// アラームマネージャを取得
			AlarmManager mAlarm	= null;
			mAlarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			
			//現在時刻を取得
			Calendar csCurrentCalendar = Calendar.getInstance();
			csCurrentCalendar.setTimeInMillis( System.currentTimeMillis() );
			
			//お知らせ表示フラグ読み込み
			RPreferences csRPre = new RPreferences( context, context.getString( R.string.PRE_NAME ), Context.MODE_PRIVATE );
			// A missing key reads as 1, so a device that never saved this setting takes the
			// scheduled-screen path.
			int nNotificationFlag = csRPre.GetPreferencesInt(context.getString( R.string.PRE_KEY_NOTIFICATION_DIALOG_FLAG ), 1);
			//お知らせ表示フラグを判定
			if (nNotificationFlag == 1)
			{
				//お知らせ表示フラグを立てる
				csRPre.SetPreferencesInt( context.getString( R.string.PRE_KEY_C2DM_DISP_FLAG ), 1 );
				
				// アラーム用PendingIntent
				Intent csIntent = new Intent( context, ShopappDispNotification.class );
				// The message is passed through unchanged and is null when the push carried no
				// message extra.
				csIntent.putExtra(context.getString( R.string.INTENT_EXTRA_KEY_NOTIFICATION_MSG ), strRecvMsg );

				// Request code 1 keeps this PendingIntent distinct from the code-0 one used for
				// the status-bar notification.
				PendingIntent pendingIntent = PendingIntent.getActivity( context, 1, csIntent ,Intent.FLAG_ACTIVITY_NEW_TASK );
				
			    // アラーム実行時刻設定
				java.util.Calendar csCalendar = java.util.Calendar.getInstance();
				// The alarm time is now plus 2000 ms, for example 12:00:00.000 becomes
				// 12:00:02.000. The cancel just below removes any alarm still pending for a
				// matching PendingIntent before the new one is set.
				csCalendar.setTimeInMillis( System.currentTimeMillis() );
				
				// アラーム時刻を設定（２秒後）
		        csCalendar.add( java.util.Calendar.MILLISECOND , 2000 );
		        // キャンセル
		        mAlarm.cancel( pendingIntent );
		        // 設定
		        mAlarm.set( AlarmManager.RTC, csCalendar.getTimeInMillis(), pendingIntent );
			}
			else
			{
				//Notificationを生成する
				Notification csNotification = new Notification();
				//ステータスバーに表示されるアイコン(裏側のアイコン)
				csNotification.icon        = R.mipmap.icon;
				// This branch shows only fixed text; the pushed message itself is not shown in the
				// notification.
				csNotification.tickerText  = "お知らせがあります";
				//お知らせが来た時間を取得
				csNotification.when        = System.currentTimeMillis();
				
				// 通知先変更
				Intent NotificationIntent = new Intent( context, ShopappSplash.class );
				// Tapping the notification opens the splash screen, under request code 0.
				PendingIntent pend = PendingIntent.getActivity( context, 0, NotificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK );
				
				//通知内容を設定する
				csNotification.setLatestEventInfo( context, context.getString( R.string.app_name ), "お知らせがあります", pend );
				
				NotificationManager mManager = (NotificationManager)context.getSystemService( Context.NOTIFICATION_SERVICE );
				
				// The notification ID is the resource ID of app_name, so each new push replaces
				// the previous notification instead of adding another.
				mManager.notify( R.string.app_name, csNotification );
			}
		}
	}
	
	/**
	 * 日付を文字型に変換
	 * @param csCalendar(変換したい日付)
	 * @return　日付（文字型)
	 */
	public String GetStrDate(Calendar csCalendar)
	{
		// MONTH is zero-based, hence the +1; each %2d pads with a space, so January prints as " 1"
		// and minute 5 as " 5".
		return String.format( "%4d年%2d月%2d日 %2d時%2d分" ,
                csCalendar.get(Calendar.YEAR) ,
                csCalendar.get(Calendar.MONTH) + 1 ,
                csCalendar.get(Calendar.DAY_OF_MONTH),
                csCalendar.get(Calendar.HOUR_OF_DAY),
                csCalendar.get(Calendar.MINUTE) );	
	}
	
	//--------------------------------------------------------------------
	//
	// サーバーとの通信を行うクラス
	//
	//--------------------------------------------------------------------
	public class AsyncRegDeviceID extends AsyncTask<String, Void, Integer>
	{
		//Context
		Context m_csContext = null;

		//コンストラクタ
		public AsyncRegDeviceID( Context csContext )
		{
			super();

			// Kept for the background post and for writing the preference in onPostExecute.
			m_csContext = csContext;
		}

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			// -1 is the failure value; it is returned unchanged when the task was cancelled before
			// it ran.
			int nRet = -1;

			//キャンセルされた場合は即終了
			if ( isCancelled() == false )
			{
				HttpRequest csHpRequest = new HttpRequest();
				// The app ID is parsed from the string resource and the registration ID is the
				// first execute argument; the post's return value becomes the task result.
				nRet = csHpRequest.PostRegDeviceID( m_csContext, Integer.parseInt(m_csContext.getString( R.string.app_id ) ), params[0] );
			}

			return new Integer( nRet );
		}

		//Post
		@Override
		protected void onPostExecute(Integer result)
		{
			//成功
			if ( result != -1 )
			{
				// Any result other than -1 counts as success and stores 1 under the
				// registered-device key.
				RPreferences csRPre = new RPreferences( m_csContext, m_csContext.getString( R.string.PRE_NAME ), Context.MODE_PRIVATE );
				csRPre.SetPreferencesInt( m_csContext.getString( R.string.PRE_KEY_IMEI_REG_DEVICE_FLAG ) , 1 );
			}
		}
	}
}
