/*
 * Tests earning and spending points. openPoint waits for two reward rows, and getPointAt taps the
 * get button and then feeds the given number of GPS fixes at one place, so the screen decides from
 * those fixes alone. The tests cover earning 100 at the shop and spending it after confirming,
 * refusal away from the shop and on an immediate repeat, a tap when no shop map is stored, and a
 * reopen that shows the stored reward images.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopappPointTest {

	private static Activity openPoint(Activity menu) throws Exception {
		Activity point = AppHost.open(menu, "point");
		LinearLayout rows = (LinearLayout) point.findViewById(R.id.llReleasePointItem);
		AppHost.waitFor(() -> rows.getChildCount() == 2, 30000);
		return point;
	}

	/** Taps 「ポイントを取得」 and lets the phone report its place (the first map item is 35.661973, 139.734421). */
	private static void getPointAt(Activity point, double lat, double lng, int nFixes) throws Exception {
		point.findViewById(R.id.llPointGet).performClick();
		// Each fix goes through the LocationManager shadow, followed by a waitFor whose condition
		// is already true and whose timeout is 0, so it sets no condition between fixes.
		for (int i = 0; i < nFixes; i++) {
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(lat);
			here.setLongitude(lng);
			shadowOf((LocationManager) point.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(here);
			AppHost.waitFor(() -> true, 0);
		}
	}

	private static String shownPoint(Activity point) {
		return ((TextView) point.findViewById(R.id.tvPoint)).getText().toString();
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void earnAtTheShopThenSpendAfterConfirm() throws Exception {
		Activity point = openPoint(AppHost.mainMenu());
		assertEquals("0", shownPoint(point));

		getPointAt(point, 35.661973, 139.734421, 1);
		assertEquals("100 pt 取得しました", dialogMessage());
		assertEquals("100", shownPoint(point));

		LinearLayout rows = (LinearLayout) point.findViewById(R.id.llReleasePointItem);
		rows.getChildAt(0).findViewById(R.id.btnPointRelease).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Only the first line of the confirmation message is compared.
		assertEquals("100 pt 消費します", shadowOf(confirm).getMessage().toString().split("\n")[0]);
		// The points stay unchanged until the confirmation is accepted.
		assertEquals("100", shownPoint(point));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The drop to 0 can come after the click, so the test polls for it.
		AppHost.waitFor(() -> "0".equals(shownPoint(point)), 5000);
	}

	@Test
	public void refusedAwayFromTheShopAndAgainWithinThreeHours() throws Exception {
		Activity point = openPoint(AppHost.mainMenu());
		// 渋谷店の位置 (本店から約 3 km): 4 回測っても 50 m 以内にならず失敗
		getPointAt(point, 35.659518, 139.700550, 4);
		// After four fixes away from the shop, the failure dialog is shown and no points are
		// added.
		assertEquals("ポイント取得失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("0", shownPoint(point));

		getPointAt(point, 35.661973, 139.734421, 1);
		assertEquals("100", shownPoint(point));
		// 同じサーバー時刻のうちは 2 回目を受け付けない
		getPointAt(point, 35.661973, 139.734421, 1);
		// The repeat is refused with a toast, and the points stay at 100.
		assertEquals("連続してポイント取得はできません", ShadowToast.getTextOfLatestToast());
		assertEquals("100", shownPoint(point));
	}

	@Test
	public void getPointTapWithoutShopMapDoesNothing() throws Exception {
		Activity menu = AppHost.mainMenu();
		RDBShopapp db = new RDBShopapp();
		// The test opens the app's database file at version 7, waits until the menu's load has
		// stored map rows, and then deletes them all, so the point screen opens with no shop
		// locations.
		db.OpenDB(RuntimeEnvironment.getApplication(), "shopapp2.db", 7);
		AppHost.waitFor(() -> db.GetMapInfoTable(null, null).size() > 0, 30000);
		db.DeleteAllMapTable();
		db.CloseDB();
		Activity point = AppHost.open(menu, "point");
		// With no map rows, the screen opens with the generic error dialog.
		assertEquals(point.getString(R.string.STR_MSG_ERROR), dialogMessage());
		point.findViewById(R.id.llPointGet).performClick();
		// The absence of any toast shows that the tap was ignored.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void offlineOpenShowsStoredRewardImages() throws Exception {
		Activity menu = AppHost.mainMenu();
		// The first open loads and stores the rewards, and finishing it lets the second open read
		// them from the database.
		openPoint(menu).finish();
		// 二度目は更新なしで DB から読む
		Activity point = openPoint(menu);
		ImageView image = (ImageView) ((LinearLayout) point.findViewById(R.id.llReleasePointItem)).getChildAt(0).findViewById(R.id.ivPointImage);
		// The stored reward image must be visible and must load its drawable.
		assertEquals(View.VISIBLE, image.getVisibility());
		AppHost.waitFor(() -> image.getDrawable() != null, 30000);
	}
}
