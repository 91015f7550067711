/*
 * Checks the list modules that share the lvSyukin list layout. The staff module shows names, hours
 * and photos, and a tap on a row opens a photo viewer. The catalog module reuses the rows with the
 * hours hidden. A screen destroyed during loading leaves its list without an adapter. openList
 * opens a module from the main menu and waits until the list has laid out the expected number of
 * rows.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopappStaffCatalogTest {

	private static ListView openList(Activity menu, String strModuleID, int nRows) throws Exception {
		ListView lv = (ListView) AppHost.open(menu, strModuleID).findViewById(R.id.lvSyukin);
		// getChildCount counts only the rows the list has laid out, so this waits for the
		// adapter's rows to appear; a module yielding a different row count never matches nRows
		// and the wait runs out.
		AppHost.waitFor(() -> lv.getChildCount() == nRows, 30000);
		return lv;
	}

	@Test
	public void staffShowsNamesHoursPhotosAndCatalogHidesHours() throws Exception {
		Activity menu = AppHost.mainMenu();
		ListView lv = openList(menu, "staff", 2);
		View row = lv.getChildAt(0);
		AppHost.waitFor(() -> ((ImageView) row.findViewById(R.id.ivPerson)).getDrawable() != null, 30000);
		List<String> texts = AppHost.texts((Activity) lv.getContext());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("佐藤 花子", "18:00", "～", "23:00", "鈴木 太郎", "20:00", "05:00")));

		// タップで写真のビューアを開く
		lv.performItemClick(row, 0, 0);
		Activity viewer = AppHost.next(10000);
		TextView caption = (TextView) viewer.findViewById(R.id.tvCaption);
		AppHost.waitFor(() -> caption.getText().toString().equals("佐藤 花子"), 30000);
		assertEquals(1, ((RelativeLayout) viewer.findViewById(R.id.rlImageView)).getChildCount());

		// カタログは名前と写真だけで、時間の欄はない
		ListView catalog = openList(menu, "catalog2", 1);
		assertEquals("自家製からあげ", ((TextView) catalog.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
		// The catalog row keeps the staff row layout, so its hours block must be GONE rather than
		// merely empty.
		assertEquals(View.GONE, catalog.getChildAt(0).findViewById(R.id.llStaffTime).getVisibility());
	}

	@Test
	public void closingWhileLoadingStopsTheLoad() throws Exception {
		// 読み込み中に画面が破棄される (回転など)
		Activity staff = AppHost.destroyWhileLoading(AppHost.mainMenu(), "staff");
		// A null adapter shows that the destroyed screen never attached the data that was still
		// loading.
		assertNull(((ListView) staff.findViewById(R.id.lvSyukin)).getAdapter());
	}
}
