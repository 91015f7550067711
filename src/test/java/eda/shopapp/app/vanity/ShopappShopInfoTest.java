/*
 * Opens the shop-information module from the main menu and waits, with a limit of 30000, until its
 * image view holds a drawable. It then checks that the screen hid its progress bar and showed its
 * main layout.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopappShopInfoTest {

	@Test
	public void shopInfoShowsTheShopImage() throws Exception {
		Activity menu = AppHost.mainMenu();
		Activity info = AppHost.open(menu, "shopinfo");
		ImageView image = (ImageView) info.findViewById(R.id.ivShopInfo);
		AppHost.waitFor(() -> image.getDrawable() != null, 30000);
		assertEquals(View.VISIBLE, info.findViewById(R.id.llShopInfoMain).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.pbShopInfo).getVisibility());
	}
}
