/*
 * Tests the pamphlet list: one entry loads, and tapping it opens a detail screen with a title,
 * body text, an image that arrives later and a visible map area. The detail's map button starts an
 * intent for the maps app that carries destination coordinates. The second test destroys the list
 * while it loads and checks that no adapter was ever set.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopappPamphletTest {

	@Test
	public void pamphletListOpensDetailWithTextImageAndMap() throws Exception {
		Activity menu = AppHost.mainMenu();
		Activity list = AppHost.open(menu, "pamphlet");
		ListView lv = (ListView) list.findViewById(R.id.lvSyukin);
		AppHost.waitFor(() -> lv.getChildCount() == 1, 30000);
		assertTrue(AppHost.texts(list).contains("金曜ライブナイト"));

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = AppHost.next(10000);
		List<String> texts = AppHost.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("金曜ライブナイト", "毎週金曜日の21時からライブイベントを開催しています。")));
		ImageView iv = (ImageView) detail.findViewById(R.id.ivImage);
		// The image loads after the text, so the test polls for a drawable.
		AppHost.waitFor(() -> iv.getDrawable() != null, 30000);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llMap).getVisibility());

		// 地図ボタンでお店への道順を地図アプリに渡す
		detail.findViewById(R.id.btnMap).performClick();
		// The started intent is only inspected: it must target the maps package and carry the
		// destination as daddr in its data.
		Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
		assertTrue(map.getDataString(), map.getDataString().contains("daddr=35.661973,139.734421"));
	}

	@Test
	public void closingWhileLoadingStopsTheLoad() throws Exception {
		// 読み込み中に画面が破棄される (回転など)
		Activity list = AppHost.destroyWhileLoading(AppHost.mainMenu(), "pamphlet");
		// A null adapter shows that the load result never reached the list.
		assertNull(((ListView) list.findViewById(R.id.lvSyukin)).getAdapter());
	}
}
