/*
 * Robolectric tests of push handling against the local shop server. The registration tests start
 * the app, or send a REGISTRATION broadcast, and wait for the preference flag that marks the
 * device as registered; a probe id posted before and after shows the server stored the app's id.
 * The message tests send a RECEIVE broadcast. Then either an alarm is fired, checking that it
 * opens the notification screen and dialog, or, with the dialog setting off, a status bar
 * notification is checked.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gcm.GCMRegistrar;

import fenlelin.RLib.RPreferences;

/**
 * Each test boots a fresh phone with AppHost, so the server is running before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class RC2DMReceiverTest {

	/** Posts a fresh id as the app would and answers the server's count of this app's ids. */
	private static int RegisterProbe() {
		// A nanoTime suffix makes each probe id new, so every call adds exactly one id on the
		// server.
		List<NameValuePair> params = List.of(new BasicNameValuePair("appid", "1"), new BasicNameValuePair("regid", "probe-" + System.nanoTime()));
		// The returned int is the server's count of ids for app 1 after this post.
		return HttpRequest.PostExecuteRtInt("api/registration-gcm.php", params);
	}

	/**
	 * Checks that the first launch sends the device's registration id to the server and saves it
	 * locally.
	 */
	@Test
	public void firstStartRegistersTheDeviceOnTheServer() throws Exception {
		AppHost.boot();
		// The count is taken before launch; it already includes this probe's own id.
		int nBefore = RegisterProbe();
		Activity splash = AppHost.launch();
		RPreferences pre = new RPreferences(splash, splash.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		// The app sets the flag to 1 once the server accepted the registration.
		AppHost.waitFor(() -> pre.GetPreferencesInt(splash.getString(R.string.PRE_KEY_IMEI_REG_DEVICE_FLAG), 0) == 1, 30000);

		String strRegID = GCMRegistrar.getRegistrationId(splash);
		assertFalse(strRegID.isEmpty());
		ResourceManager.GetInstance().Initialize(splash.getApplicationContext());
		// The saved preference must hold the same id the push client returned.
		assertEquals(strRegID, ResourceManager.GetInstance().GetPreferenceData().m_strRegistrationID);
		// the app's id was stored between the two probes
		assertEquals(nBefore + 2, RegisterProbe());

		// "unregistered" registers again through the push client: the id comes back and is saved
		pre.SetPreferencesInt(splash.getString(R.string.PRE_KEY_IMEI_REG_DEVICE_FLAG), 0);
		// A REGISTRATION broadcast with "unregistered" takes the receiver's re-register path; the
		// flag was reset to 0 above so the wait below sees a new registration.
		splash.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(splash.getPackageName())
				.putExtra("unregistered", splash.getPackageName()));
		AppHost.waitFor(() -> pre.GetPreferencesInt(splash.getString(R.string.PRE_KEY_IMEI_REG_DEVICE_FLAG), 0) == 1, 30000);
	}

	/**
	 * Registration must still finish when the telephony service gives no device id, as on a Wi-Fi
	 * tablet.
	 */
	@Test
	public void deviceWithoutTelephonyIdRegisters() throws Exception {
		Application app = AppHost.boot();
		// Clears the id that boot() set.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
		RPreferences pre = new RPreferences(app, app.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		// Delivers a registration id directly, bypassing the push client.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
				.putExtra("registration_id", "wifi-tablet"));
		AppHost.waitFor(() -> pre.GetPreferencesInt(app.getString(R.string.PRE_KEY_IMEI_REG_DEVICE_FLAG), 0) == 1, 10000);
	}

	/**
	 * Delivers a push message to the app's receiver and runs the main looper so the receiver's
	 * work finishes before returning.
	 */
	private static Application Receive(String strMessage) {
		Application app = org.robolectric.RuntimeEnvironment.getApplication();
		// Initialised so the receiver reads this app's preferences.
		ResourceManager.GetInstance().Initialize(app);
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", strMessage).putExtra("appid", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	/** Fires the alarm that the message set, as the system would, and answers the screen it opens. */
	private static Activity FireAlarm(Application app) throws Exception {
		// The message must have scheduled an alarm in the future, rather than showing the dialog
		// at once.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		// Sending the PendingIntent stands in for the system firing the alarm.
		alarm.operation.send();
		return AppHost.next(5000);
	}

	/**
	 * With default settings, a message shows up as a dialog on ShopappDispNotification once the
	 * alarm fires.
	 */
	@Test
	public void messageShowsDialogAfterTheAlarm() throws Exception {
		Application app = AppHost.boot();
		Activity shown = FireAlarm(Receive("本日はポイント2倍です"));
		assertEquals(ShopappDispNotification.class, shown.getClass());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("本日はポイント2倍です", shadowOf(dialog).getMessage().toString());
		// Pressing OK must finish the screen and leave no status bar notification.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown.isFinishing());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	/**
	 * A message carrying the matching marker sets m_bMatch, and OK leads to Activity_Vanity_11ok
	 * with bMating true.
	 */
	@Test
	public void matchingMessageLeadsToTheMatchScreen() throws Exception {
		AppHost.boot();
		Activity shown = FireAlarm(Receive("【ELE MATCHING】お相手が見つかりました"));
		assertTrue(ResourceManager.GetInstance().GetPreferenceData().m_bMatch);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(shown).getNextStartedActivity();
		assertEquals(Activity_Vanity_11ok.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("bMating", false));
	}

	/**
	 * With the dialog setting at 0, the message becomes a status bar notification instead of an
	 * alarm.
	 */
	@Test
	public void messageWithDialogOffShowsStatusBarNotification() throws Exception {
		Application app = AppHost.boot();
		// 0 turns off the dialog route for incoming messages.
		new RPreferences(app, app.getString(R.string.PRE_NAME), Context.MODE_PRIVATE).SetPreferencesInt(app.getString(R.string.PRE_KEY_NOTIFICATION_DIALOG_FLAG), 0);
		Receive("新メニュー登場");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted under the id R.string.app_name.
		Notification notice = shadowOf(manager).getNotification(R.string.app_name);
		assertEquals("お知らせがあります", notice.tickerText.toString());
		// No alarm may be scheduled on this route.
		assertEquals(null, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		// Tapping the notification must open the splash screen.
		notice.contentIntent.send();
		assertEquals(ShopappSplash.class, AppHost.next(5000).getClass());
	}
}
