/*
 * Drives the coupon screen from the main menu: it waits until the list holds two rows and checks
 * each coupon's title and expiry text, then taps the first row and checks that the detail screen
 * repeats that coupon's title and expiry along with its usage note.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopappCouponTest {

	@Test
	public void couponListShowsTitleAndExpiryThenDetail() throws Exception {
		Activity menu = AppHost.mainMenu();
		Activity list = AppHost.open(menu, "coupon");
		ListView lv = (ListView) list.findViewById(R.id.lvCouponList);
		// The rows come from a load that finishes later, so the test polls until both rows are
		// laid out before it reads any text.
		AppHost.waitFor(() -> lv.getChildCount() == 2, 30000);
		List<String> rows = AppHost.texts(list);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("ドリンク1杯無料", "2030年12月31日", "お会計10%OFF", "2030年06月30日")));

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity coupon = AppHost.next(10000);
		List<String> detail = AppHost.texts(coupon);
		assertTrue(detail.toString(), detail.containsAll(Arrays.asList("クーポン", "ドリンク1杯無料", "2030年12月31日",
				"ご来店時にこの画面をスタッフにお見せください。お一人様1回限り。")));
	}
}
