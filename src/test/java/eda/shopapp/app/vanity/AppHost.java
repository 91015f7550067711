package eda.shopapp.app.vanity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import shopserver.ShopServer;

/**
 * The phone that the app runs on under Robolectric: the shop server stand-in is up, the network is
 * connected, the manifest's permissions are granted and the device has an id. Screens are started
 * the way the app starts them and followed as the app hands over.
 */
public final class AppHost {

	private AppHost() {}

	/** Prepares the phone and returns the application. */
	public static Application boot() throws Exception {
		ShopServer.start();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		return app;
	}

	/** Launches the launcher activity as the home screen does. */
	public static Activity launch() throws Exception {
		Application app = boot();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(intent);
	}

	/** Launches the app and answers the main menu that the splash hands over to. */
	public static Activity mainMenu() throws Exception {
		launch();
		return next(60000);
	}

	/** Taps the main menu's tile of the module and answers the screen it opens. */
	public static Activity open(Activity menu, String strModuleID) throws Exception {
		tile(menu.getWindow().getDecorView(), strModuleID).performClick();
		return next(30000);
	}

	/**
	 * Opens a module's screen with its background load held, destroys the screen while the load's
	 * progress shows (as a rotation does), checks that the progress closed, then lets the load run
	 * to its end; returns the destroyed screen.
	 */
	public static Activity destroyWhileLoading(Activity menu, String strModuleID) throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Activity screen = open(menu, strModuleID);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
		assertFalse(progress.isShowing());
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the app to start a screen, then starts it as the system would. */
	public static Activity next(long timeoutMs) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		final Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
		return start(found[0]);
	}

	/** Runs the main looper and lets background work go on until the condition holds. */
	public static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out waiting for the app");
			Thread.sleep(50);
		}
	}

	/** The main menu tile of a module: the row that carries the module's DocMenuInfo as tag. */
	public static View tile(View view, String strModuleID) {
		if (view.getTag() instanceof DocMenuInfo && ((DocMenuInfo) view.getTag()).m_strModuleID.equals(strModuleID)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = tile(((ViewGroup) view).getChildAt(i), strModuleID);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The texts shown on the screen, in order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}
}
