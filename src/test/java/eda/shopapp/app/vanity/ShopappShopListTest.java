/*
 * Drives the map list and the single-entry modules of the main menu and checks which outside
 * intent each one starts. Both tests read started intents through started(), which polls the
 * application's shadow for the next started activity. The map test turns GPS on, waits for two
 * shop rows and taps the first under a German default locale. The other test loops over module
 * ids, each with the action and data it must start, and expects each list screen to finish itself
 * after handing off.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopappShopListTest {

	private static Intent started() throws InterruptedException {
		// A one-element array lets the lambda keep the polled intent, since a lambda may only
		// capture effectively final locals; getNextStartedActivity removes what it returns, so the
		// value from the successful poll must be kept.
		final Intent[] found = new Intent[1];
		AppHost.waitFor(() -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 30000);
		return found[0];
	}

	@Test
	public void mapListTapOpensMapsAtTheShop() throws Exception {
		Activity menu = AppHost.mainMenu();
		shadowOf((LocationManager) menu.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity list = AppHost.open(menu, "map");
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.llContentList);
		AppHost.waitFor(() -> rows.getChildCount() == 2, 30000);
		List<String> texts = AppHost.texts(list);
		assertTrue(texts.toString(), texts.containsAll(List.of("地図", "Example Shop 本店", "Example Shop 渋谷店")));

		// a phone whose locale writes decimal commas
		Locale locale = Locale.getDefault();
		// German formatting writes a decimal comma, while the expected data string below keeps
		// dots, so the assertion catches coordinates formatted with the default locale; the
		// finally block restores the locale so later tests do not inherit it.
		Locale.setDefault(Locale.GERMANY);
		try {
			rows.getChildAt(0).findViewById(R.id.llMenuItem).performClick();
		} finally {
			Locale.setDefault(locale);
		}
		Intent maps = started();
		// The intent must be aimed at the maps app's package, not left for any viewer to pick up.
		assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
		assertEquals("http://maps.google.com/maps?myl=saddr&daddr=35.661973,139.734421&dirflg=w", maps.getDataString());
	}

	@Test
	public void singleEntryModulesOpenDialerMailShareAndBrowser() throws Exception {
		Activity menu = AppHost.mainMenu();
		String[][] cases = {
			{ "phone", Intent.ACTION_VIEW, "tel:03-0000-0000" },
			{ "inquiry", Intent.ACTION_SENDTO, "mailto:info@shopapp.example" },
			{ "twitter", Intent.ACTION_VIEW, "https://twitter.com/#!/example_shop" },
			{ "membership", Intent.ACTION_VIEW, "http://shopapp.example/member" },
			{ "share", Intent.ACTION_SEND, null },
		};
		for (String[] c : cases) {
			Activity list = AppHost.open(menu, c[0]);
			Intent intent = started();
			assertEquals(c[0], c[1], intent.getAction());
			// The share case expects null data, because a send intent carries its content in the
			// text extra checked below instead.
			assertEquals(c[0], c[2], intent.getDataString());
			assertTrue(c[0], list.isFinishing());
			if (c[0].equals("share")) assertEquals("Example Shopのアプリ http://shopapp.example/app", intent.getStringExtra(Intent.EXTRA_TEXT));
		}
	}
}
