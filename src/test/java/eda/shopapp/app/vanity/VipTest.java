/*
 * Exercises the VIP and Cute pass entered through the main menu's VIP tile, and the features of
 * the VIP main screen: the staff check by distance to the shop, special coupons, menu categories
 * and icons that roll with tilt. setUp opens the main menu before each test. passCode types a code
 * into the tile's dialog and waits for either a toast or a started screen. member then fills the
 * registration dialog and waits until a member id appears in the Preference shared-preferences
 * file read by prefs. tile finds a module's menu row by its DocMenuInfo tag.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP / Cute pass from the main menu's VIP tile and the VIP / Cute main screen.
 * The pass code goes over https (robolectric.properties: the JDK's TLS, which trusts the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
	private Activity m_menu;

	@Before
	public void setUp() throws Exception {
		m_menu = AppHost.mainMenu();
	}

	/** Enters the pass code in the dialog of the main menu's VIP tile. */
	private void passCode(String strCode) throws Exception {
		((ViewGroup) m_menu.findViewById(R.id.Layout_VIP)).getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(strCode);
		// The toast count is taken before the tap, so the wait reacts only to a toast raised by
		// this code check and not to one from an earlier call.
		int nToasts = ShadowToast.shownToastCount();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the code is checked in the background: wait for the answer (a toast or the next screen)
		AppHost.waitFor(() -> ShadowToast.shownToastCount() > nToasts || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
	}

	/** The pass code, then the member registration that the VIP / Cute screen asks for. */
	private Activity member(String strCode, String strName) throws Exception {
		passCode(strCode);
		Activity main = AppHost.next(10000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.EditText_Name)).setText(strName);
		((EditText) dialog.findViewById(R.id.EditText_MailAdress)).setText("member@example.com");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// getInt gives -1 while no member id is stored, so the wait ends only once registration
		// has stored a positive id.
		AppHost.waitFor(() -> prefs().getInt("sMemberID", -1) > 0, 10000);
		return main;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE);
	}

	/** The menu tile (main menu or category screen) of a module: the row that carries its DocMenuInfo. */
	private static View tile(View view, String strModuleID) {
		// The instanceof check skips views with no tag or a tag of another type before the cast.
		if (view.getTag() instanceof DocMenuInfo && ((DocMenuInfo) view.getTag()).m_strModuleID.equals(strModuleID)) return view;
		// Depth-first: the first match in child order wins, and a leaf or a subtree without a
		// match yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = tile(((ViewGroup) view).getChildAt(i), strModuleID);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void vipCodeOpensVipScreenAndSplashReturnsThere() throws Exception {
		Activity main = member("vip7777", "山田");
		assertEquals(Activity_Vanity_VIPMain.class, main.getClass());
		assertTrue(AppHost.texts(main).contains("VIP"));
		assertTrue(prefs().getBoolean("m_bVipMode", false));

		// A second launch lands on the VIP screen again instead of the main menu, after the VIP
		// mode flag was stored above.
		Activity again = AppHost.mainMenu();
		assertEquals(Activity_Vanity_VIPMain.class, again.getClass());
		assertTrue(AppHost.texts(again).contains("VIP"));
	}

	@Test
	public void wrongCodeRefusedCuteCodeOpensCuteScreen() throws Exception {
		passCode("0000");
		assertEquals("PassCodeが間違っています", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		passCode("cute5555");
		Activity main = AppHost.next(10000);
		assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("Cute"));
	}

	@Test
	public void staffCheckCountsVisitNearAndIsRefusedFarAway() throws Exception {
		Activity main = member("vip7777", "佐藤");
		LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		main.findViewById(R.id.staff_check).performClick();
		shadowOf(lm).simulateLocation(place(ApplicationInfo.LATITUDE + 0.01));	// about 1.1 km north
		AppHost.waitFor(() -> true, 0);
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("V2との距離が遠いようです。"));
		// The far position produced no log under the staff-check tag; only the near attempt below
		// does.
		assertTrue(ShadowLog.getLogsForTag("VANITY STAFFCHECK").isEmpty());

		main.findViewById(R.id.staff_check).performClick();
		shadowOf(lm).simulateLocation(place(ApplicationInfo.LATITUDE));
		AppHost.waitFor(() -> !ShadowLog.getLogsForTag("VANITY STAFFCHECK").isEmpty(), 10000);
		assertEquals("スタッフ確認", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// the server knows the member by the id it gave at registration and counts the first visit
		assertEquals("comming count:佐藤様 1回目のご来店です", ShadowLog.getLogsForTag("VANITY STAFFCHECK").get(0).msg);
	}

	@Test
	public void staffCheckNearPassesEachTime() {
		// Slot 0 counts successes and slot 1 counts failures.
		final int[] aryResult = new int[2];
		Vanity_LocationManager manager = new Vanity_LocationManager(m_menu, new Vanity_LocationManager.ResponseCallback() {
			public void onSuccess() { aryResult[0]++; }
			public void onFailed() { aryResult[1]++; }
		});
		// Four checks in a row at the shop's own coordinates must each succeed, so a repeated
		// check must not be refused.
		for (int i = 0; i < 4; i++) manager.CheckCurrentPoint(place(ApplicationInfo.LATITUDE));
		assertEquals(4, aryResult[0]);
	}

	private static Location place(double dLatitude) {
		// Each fix is a GPS fix at the shop's longitude, stamped with the current time, so only
		// the latitude sets the distance.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(dLatitude);
		location.setLongitude(ApplicationInfo.LONGITUDE);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void specialCouponsFillVipTableAndKeepShopCoupons() throws Exception {
		// Opening the shop's coupon module first fills the ordinary coupon table, and later the
		// test checks that the VIP fetch leaves it at two rows.
		tile(m_menu.getWindow().getDecorView(), "coupon").performClick();
		AppHost.next(10000);
		RDBShopapp db = new RDBShopapp();
		// The test reads shopapp2.db through its own RDBShopapp handle and closes it at the end.
		db.OpenDB(RuntimeEnvironment.getApplication(), "shopapp2.db", 7);
		AppHost.waitFor(() -> db.GetCouponInfoTable(null, null).size() == 2, 10000);

		Activity main = member("vip7777", "鈴木");
		main.findViewById(R.id.special).performClick();
		Activity list = AppHost.next(10000);
		assertEquals(Activity_Vanity_CouponList.class, list.getClass());
		AppHost.waitFor(() -> AppHost.texts(list).contains("VIP会員様 ボトル10%OFF"), 10000);
		assertTrue(AppHost.texts(list).contains("VIPルーム優先予約"));
		// Two rows in each table show that the VIP coupons went to their own table and the shop
		// coupons were not replaced.
		assertEquals(2, db.GetVanity_Coupon_VIPInfoTable(null, null).size());
		assertEquals(2, db.GetCouponInfoTable(null, null).size());
		db.CloseDB();
	}

	@Test
	public void couponListClosedWhileLoadingTakesItsDialog() throws Exception {
		Activity main = member("vip7777", "伊藤");
		// With a paused executor the coupon fetch is queued but never run, so the list stays in
		// its loading state with the progress dialog shown.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());	// the fetch waits
		main.findViewById(R.id.special).performClick();
		// The started intent is built into a controller by hand so the test can drive pause, stop
		// and destroy itself.
		ActivityController<Activity_Vanity_CouponList> list = Robolectric.buildActivity(Activity_Vanity_CouponList.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		list.pause().stop().destroy();
		// Destroying the list while it is loading must also dismiss its progress dialog.
		assertFalse(progress.isShowing());
	}

	@Test
	public void menuCategoryOpensModuleScreen() throws Exception {
		Activity main = member("vip7777", "高橋");
		main.findViewById(R.id.info).performClick();
		Activity detail = AppHost.next(10000);
		List<String> texts = AppHost.texts(detail);
		assertEquals(Activity_Vanity_MenuDetail.class, detail.getClass());
		assertTrue(texts.toString(), texts.contains("INFO") && texts.contains("お知らせ") && texts.contains("店舗情報"));
		assertFalse(texts.contains("スタッフ紹介"));

		tile(detail.getWindow().getDecorView(), "message").performClick();
		Activity news = AppHost.next(10000);
		assertEquals(ShopappNews.class, news.getClass());
		AppHost.waitFor(() -> AppHost.texts(news).toString().contains("春の新メニューが始まりました。"), 10000);
	}

	@Test
	public void tiltRollsIcons() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The orientation sensor is added to the shadow before the VIP screen is created, so it
		// exists when the screen starts.
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(sensor);
		Activity main = member("vip7777", "田中");
		View icon = main.findViewById(R.id.move1);
		float fStartX = icon.getX();

		// the phone tilted sideways: orientation values are azimuth, pitch and roll in degrees
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 0, 0, 30 }).setTimestamp(1).build());
		// Idling 3.5 s of main-looper time lets the movement caused by the tilt play out; a roll
		// of 30 must leave the icon at a smaller x.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertTrue(icon.getX() + " < " + fStartX, icon.getX() < fStartX);
	}
}
