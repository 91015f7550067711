/*
 * Checks the splash screen's three launch paths. Online, it ends on the main menu built from the
 * server's menu. Offline after an earlier online start, it shows the same menu texts again.
 * Offline on a first launch, it shows an error dialog, starts nothing and finishes once the dialog
 * is confirmed. offline() makes the connectivity shadow report no active network and is called
 * before launching.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopappSplashTest {

	@Test
	public void launchShowsMainMenuFromServer() throws Exception {
		Activity menu = AppHost.mainMenu();
		assertEquals(ShopappMainMenu.class, menu.getClass());
		List<String> texts = AppHost.texts(menu);
		// a category header and a module tile from the server's menu
		assertTrue(texts.toString(), texts.contains("インフォメーション") && texts.contains("お知らせ"));
	}

	private static void offline() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void offlineLaunchShowsMenuStoredByEarlierStart() throws Exception {
		// The first mainMenu call runs online; its texts are the reference the offline launch must
		// match exactly, order included.
		List<String> online = AppHost.texts(AppHost.mainMenu());
		offline();
		Activity menu = AppHost.mainMenu();
		assertEquals(ShopappMainMenu.class, menu.getClass());
		assertEquals(online, AppHost.texts(menu));
	}

	@Test
	public void offlineFirstLaunchShowsErrorDialog() throws Exception {
		offline();
		Activity splash = AppHost.launch();
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.STR_MSG_ERROR), shadowOf(dialog).getMessage().toString());
		Thread.sleep(2500);	// past the splash's 2 s, no screen follows
		// A null here after the wait shows the splash did not move on to any screen while the
		// error dialog was up.
		assertNull(shadowOf(splash.getApplication()).getNextStartedActivity());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> splash.isFinishing(), 5000);
	}
}
