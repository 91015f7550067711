/*
 * Exercises the two image modules reached from menu tiles, with openViewer as the shared path: it
 * clicks the tile, discards the first activity taken after the click, checks that the second is
 * the image viewer and waits for its caption. The first test walks the image strip with the right
 * arrow and then long-presses to save an image. The others check that the second module also
 * reaches the viewer, and that destroying the screen while it loads starts no activity for either
 * module.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopappGalleryTest {

	/** Opens the module from its tile and returns the image viewer once it shows the caption. */
	private static Activity openViewer(String strModuleID, String strCaption) throws Exception {
		Activity menu = AppHost.mainMenu();
		AppHost.tile(menu.getWindow().getDecorView(), strModuleID).performClick();
		// This first activity taken after the click is dropped; only the second one is checked to
		// be the viewer.
		AppHost.next(10000);
		Activity viewer = AppHost.next(30000);
		assertEquals(ShopappGalleryImage.class, viewer.getClass());
		TextView caption = (TextView) viewer.findViewById(R.id.tvCaption);
		AppHost.waitFor(() -> caption.getText().toString().equals(strCaption), 30000);
		// Once the caption matches, the image area must hold exactly one child.
		assertEquals(1, ((RelativeLayout) viewer.findViewById(R.id.rlImageView)).getChildCount());
		return viewer;
	}

	@Test
	public void galleryShowsImageStripArrowsAndSavesOnLongPress() throws Exception {
		Activity viewer = openViewer("gallery", "エントランス");
		assertEquals(3, ((Gallery) viewer.findViewById(R.id.galleryMenu)).getCount());
		// On the first of the three images only the right arrow shows, and the left arrow is GONE
		// rather than INVISIBLE.
		assertEquals(View.GONE, viewer.findViewById(R.id.ivLeftArrow).getVisibility());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.ivRightArrow).getVisibility());

		viewer.findViewById(R.id.ivRightArrow).performClick();
		TextView caption = (TextView) viewer.findViewById(R.id.tvCaption);
		AppHost.waitFor(() -> caption.getText().toString().equals("カウンター"), 30000);

		// 長押しで端末のギャラリーに保存する (SD カードには既にファイルがある)
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		long now = SystemClock.uptimeMillis();
		viewer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Advancing the main looper by two seconds of fake time while the press is held, with no
		// ACTION_UP sent, lets the long-press handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("ギャラリーに保存しました。:カウンター", ShadowToast.getTextOfLatestToast());
		// The saved file must be under the vanity folder on external storage and be named after
		// the caption.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "vanity/カウンター.jpg").exists());
	}

	@Test
	public void hgalleryFetchesAndOpensImageViewer() throws Exception {
		openViewer("hgallery", "周年パーティー");
	}

	@Test
	public void closingWhileLoadingStopsTheLoad() throws Exception {
		Activity menu = AppHost.mainMenu();
		for (String strModuleID : new String[] { "gallery", "hgallery" }) {
			// 読み込み中に画面が破棄される (回転など): ビューアは開かない
			AppHost.destroyWhileLoading(menu, strModuleID);
			// A null next-started intent means no viewer was launched after the destroy, checked
			// for each module in turn.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
