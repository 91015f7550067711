/*
 * Runs the library's view, fragment, intent, device and alarm helpers against a Robolectric host
 * activity and checks each result through the framework's shadows. Each test builds a fresh Host
 * whose only content is a FrameLayout with id CONTAINER holding one EditText. The fragment test
 * swaps pages inside that frame, and the keyboard checks use the EditText. Fragment commits and
 * other posted main-thread work only take effect once idle drains the main looper, so start idles
 * after each call and the pop step idles by hand. Intent checks read the started intents from the
 * activity's shadow queue in the order the helpers fire them.
 */
package fenlelin.RLib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import fenlelin.RLib.RAd.RMedibaView;
import fenlelin.RLib.RFragment.RFragmentManager;
import fenlelin.RLib.RFragment.Doc.RFragmentControl;
import fenlelin.RLib.RView.RWebView;

/** The library's view, fragment, intent and device calls on a host activity. */
@RunWith(RobolectricTestRunner.class)
public class RLibDeviceTest {
	/**
	 * View id given to the host's frame; RFragmentControl receives it as the container pages go
	 * into, so it has to match the id set in Host.onCreate.
	 */
	private static final int CONTAINER = 0x0b0b0b;

	/**
	 * Minimal activity whose frame is both the fragment container and the parent of the EditText
	 * the keyboard helpers act on.
	 */
	public static class Host extends FragmentActivity {
		/**
		 * Kept so a test can hand this exact view to ShowKeyBoard and set it as the current focus
		 * before HideKeyBoard.
		 */
		EditText edit;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			FrameLayout frame = new FrameLayout(this);
			// Fragment transactions look the container up by this id, and
			// findFragmentById(CONTAINER) reads the page back through it.
			frame.setId(CONTAINER);
			frame.addView(edit = new EditText(this));
			setContentView(frame);
		}
	}

	/**
	 * Empty fragment; the tests only compare instances, so any Fragment subclass with a public
	 * no-arg constructor serves.
	 */
	public static class Page extends Fragment {
	}

	private static Host host() {
		// setup() takes the activity through create, start and resume, so its views and fragment
		// manager are live before a helper runs.
		return Robolectric.buildActivity(Host.class).setup().get();
	}

	private static void idle() {
		// Runs every task queued on the main looper; fragment commits are posted there, so without
		// this the container would still hold the old page.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void webViewInflatesEachProgressStyle() {
		Activity activity = host();
		// All three styles must have the WebView under its id with JavaScript on; only the two
		// visible styles carry the progress bar.
		for (int style : new int[] { RWebView.R_WEBVIEW_PROGRESS_STYLE_NONE, RWebView.R_WEBVIEW_PROGRESS_STYLE_BIG,
				RWebView.R_WEBVIEW_PROGRESS_STYLE_SMALL }) {
			RWebView web = new RWebView(activity, style);
			assertSame(web.getView().findViewById(R.id.wvWeb), web.getWebView());
			assertTrue(web.getWebView().getSettings().getJavaScriptEnabled());
			ProgressBar bar = web.getView().findViewById(R.id.pb_horizen);
			View area = web.getView().findViewById(R.id.rl_progress_bar);
			if (style == RWebView.R_WEBVIEW_PROGRESS_STYLE_NONE) {
				// NONE inflates no horizontal bar, so the progress steps below would have nothing
				// to read.
				assertNull(bar);
				continue;
			}
			// No page is loaded, so the library's chrome client is taken from the shadow and
			// driven by hand.
			WebChromeClient chrome = shadowOf(web.getWebView()).getWebChromeClient();
			chrome.onProgressChanged(web.getWebView(), 40);
			// At 40 the bar takes the value and its area shows; at 100 the area is hidden, so a
			// finished load leaves no bar on screen.
			assertEquals(40, bar.getProgress());
			assertEquals(View.VISIBLE, area.getVisibility());
			chrome.onProgressChanged(web.getWebView(), 100);
			assertEquals(View.GONE, area.getVisibility());
		}
	}

	@Test
	public void medibaViewIsAVisibleAdView() {
		RMedibaView ad = new RMedibaView(host());
		// The background must be a plain ColorDrawable with color value 2, and the view starts
		// visible and enabled.
		assertEquals(2, ((ColorDrawable) ad.getBackground()).getColor());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.isEnabled());
	}

	/**
	 * Wraps one RFragmentControl (host, page, container, reset flag, display status, arguments)
	 * and idles so the transaction has run before the caller asserts.
	 */
	private static void start(Host host, Fragment page, boolean reset, int status, Bundle args) {
		RFragmentManager.StartFragment(new RFragmentControl(host, page, CONTAINER, reset, status, args));
		idle();
	}

	@Test
	public void fragmentManagerReplacesAddsPopsAndResets() {
		Host host = host();
		FragmentManager fm = host.getSupportFragmentManager();
		Page first = new Page();
		Bundle args = new Bundle();
		args.putString("k", "v");
		// REPLACE puts the page in without a back-stack entry, so the count stays 0, and the
		// bundle reaches the fragment as its arguments.
		start(host, first, false, RFragmentManager.RFRAGMENT_DISP_STATUS_REPLACE, args);
		assertSame(first, fm.findFragmentById(CONTAINER));
		assertEquals("v", first.getArguments().getString("k"));
		assertEquals(0, fm.getBackStackEntryCount());

		Page second = new Page();
		// ADD records a back-stack entry, which PopFragment then reverses to bring first back.
		start(host, second, false, RFragmentManager.RFRAGMENT_DISP_STATUS_ADD, null);
		assertSame(second, fm.findFragmentById(CONTAINER));
		assertEquals(1, fm.getBackStackEntryCount());
		RFragmentManager.PopFragment(host);
		// The pop is queued like a commit, so it needs its own idle before the check.
		idle();
		assertSame(first, fm.findFragmentById(CONTAINER));

		start(host, new Page(), false, RFragmentManager.RFRAGMENT_DISP_STATUS_ADD, null);
		start(host, new Page(), false, RFragmentManager.RFRAGMENT_DISP_STATUS_ADD, null);
		assertEquals(2, fm.getBackStackEntryCount());
		Page last = new Page();
		// With reset true, the two entries left by the ADDs are cleared before last replaces the
		// page, ending at 0 entries.
		start(host, last, true, RFragmentManager.RFRAGMENT_DISP_STATUS_REPLACE, null);
		assertEquals(0, fm.getBackStackEntryCount());
		assertSame(last, fm.findFragmentById(CONTAINER));
	}

	/**
	 * Formats a started intent as action, data and, when set, the component class, so one string
	 * compares all three; absent data prints as "null", as in the other-app case.
	 */
	private static String next(ShadowActivity shadow) {
		Intent intent = shadow.getNextStartedActivity();
		return intent.getAction() + " " + intent.getData() + (intent.getComponent() == null ? "" : " " + intent.getComponent().getClassName());
	}

	@Test
	public void otherIntentStartsEachActivity() {
		Activity activity = host();
		ShadowActivity shadow = shadowOf(activity);
		// Each helper returns 0 once the intent is started, and next then removes that intent from
		// the shadow's queue.
		assertEquals(0, ROtherIntent.ExecIntentCall(activity, "0312345678"));
		assertEquals(Intent.ACTION_CALL + " tel:0312345678", next(shadow));
		assertEquals(0, ROtherIntent.ExecIntentDial(activity, "0312345678"));
		assertEquals(Intent.ACTION_VIEW + " tel:0312345678", next(shadow));
		assertEquals(0, ROtherIntent.ExecIntentBrowser(activity, "http://shopapp.example/"));
		assertEquals(Intent.ACTION_VIEW + " http://shopapp.example/", next(shadow));
		assertEquals(0, ROtherIntent.ExecIntentContact(activity));
		assertEquals(Intent.ACTION_VIEW + " content://contacts/people/1", next(shadow));
		ROtherIntent.ExecIntentMail(activity, "shop@shopapp.example", "件名", "本文");
		// peek leaves the mail intent queued, so next can still read it after its extras are
		// checked.
		Intent mail = shadow.peekNextStartedActivity();
		assertEquals("件名 本文", mail.getStringExtra(Intent.EXTRA_SUBJECT) + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Intent.ACTION_SENDTO + " mailto:shop@shopapp.example", next(shadow));
		// Started for a result: request code 7 travels with the location-settings intent and is
		// read from the for-result queue, not the plain one.
		ROtherIntent.ExecIntentSettingGPSForResult(activity, 7);
		ShadowActivity.IntentForResult result = shadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS + " 7", result.intent.getAction() + " " + result.requestCode);
		ROtherIntent.ExecIntentSettingYoutube(activity, "http://shopapp.example/movie");
		// This helper sets a player activity as component, so next appends its class name.
		assertEquals(Intent.ACTION_VIEW + " http://shopapp.example/movie com.google.android.youtube.PlayerActivity", next(shadow));
		ROtherIntent.ExecIntentAppUnInstall(activity, "jp.other");
		assertEquals(Intent.ACTION_DELETE + " package:jp.other", next(shadow));
		PackageInfo other = new PackageInfo();
		other.packageName = "jp.other";
		other.activities = new ActivityInfo[] { new ActivityInfo() };
		other.activities[0].name = "jp.other.ui.Top";
		// The component comes from the first activity entry: package jp.other joined to the part
		// after the last dot of jp.other.ui.Top gives jp.other.Top, with ACTION_MAIN and no data.
		ROtherIntent.ExecIntentOtherApp(activity, other);
		assertEquals(Intent.ACTION_MAIN + " null jp.other.Top", next(shadow));

		// with no activity to take it: the code, or the exception, reaches the caller
		shadowOf(activity.getApplication()).checkActivities(true);
		// With resolution checking on, the browser helper returns its error code, while the mail
		// helper lets the exception through.
		assertEquals(ROtherIntent.RLIB_NOT_ACTIVITY_ERROR, ROtherIntent.ExecIntentBrowser(activity, "http://shopapp.example/"));
		assertThrows(ActivityNotFoundException.class, () -> ROtherIntent.ExecIntentMail(activity, "shop@shopapp.example", "", ""));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void deviceManagerMeasuresScalesAndReadsDeviceState() {
		Host activity = host();
		// hdpi gives density 1.5: 10 dip times 1.5 is 15 px, and 101 px divided by 1.5 is about
		// 67.3, read as 67.
		assertEquals(15, RDeviceManager.ChangeDip(activity, 10));
		assertEquals(67, RDeviceManager.Changepx(activity, 101));
		Bitmap logo = RDeviceManager.ResizeBmpResorceID(activity, eda.shopapp.app.vanity.R.drawable.logo, 240);
		assertEquals("240x60", logo.getWidth() + "x" + logo.getHeight());
		// The width is set to the target and the height scaled by the same ratio: 300 × 200 / 400
		// = 150.
		Bitmap resized = RDeviceManager.ResizeBmpBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 200);
		assertEquals("200x150", resized.getWidth() + "x" + resized.getHeight());
		// A null bitmap in gives null out.
		assertNull(RDeviceManager.ResizeBmp(null, 200));
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, RDeviceManager.GetDeviceDisplayWidth(activity));
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, RDeviceManager.GetDeviceDisplayHight(activity));
		assertTrue(RDeviceManager.IsDisplayPortrait(activity));

		assertTrue(RDeviceManager.isNetWorkConnected(activity));
		// With no active network info the connection check reports false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(RDeviceManager.isNetWorkConnected(activity));

		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// The GPS check follows the provider's enabled flag both ways.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(RDeviceManager.isGpsEnable(activity));
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(RDeviceManager.isGpsEnable(activity));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.5);
		here.setLongitude(139.25);
		shadowOf(lm).simulateLocation(here);
		// Latitude and longitude come back as a Point in millionths of a degree: 35.5 becomes
		// 35500000 and 139.25 becomes 139250000.
		assertEquals(new Point(35500000, 139250000), RDeviceManager.GetCurrentPoint(activity));

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		RDeviceManager.ShowKeyBoard(activity, activity.edit);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// HideKeyBoard gets only the activity, so the EditText is made its focused view first.
		shadowOf(activity).setCurrentFocus(activity.edit);
		RDeviceManager.HideKeyBoard(activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void alarmRingsVibratesWakesAndStops() throws Exception {
		Activity activity = host();
		// Registers a 60000 ms duration for this data source; without media info the shadow player
		// cannot prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("alarm.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer sound = new MediaPlayer();
		sound.setDataSource("alarm.mp3");
		sound.prepare();
		ShadowVibrator vib = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		KeyguardManager.KeyguardLock keyguard = ((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("t");

		// CallAlarm with both flags on: the prepared sound plays on loop, the vibrator runs its
		// pattern, a wake lock is held and the keyguard is disabled.
		RAlarm alarm = new RAlarm(activity);
		alarm.CallAlarm(sound, true, true);
		assertTrue(sound.isPlaying() && sound.isLooping());
		assertTrue(vib.isVibrating());
		// Pattern in milliseconds: three rounds of 1000 then 2000.
		assertArrayEquals(new long[] { 1000, 2000, 1000, 2000, 1000, 2000 }, vib.getPattern());
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		assertFalse(shadowOf(keyguard).isEnabled());

		// StopAlarm undoes each step: the player is released to END, vibration stops, the wake
		// lock is let go and the keyguard is back on.
		alarm.StopAlarm();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		assertFalse(vib.isVibrating());
		assertFalse(lock.isHeld());
		assertTrue(shadowOf(keyguard).isEnabled());
	}
}
