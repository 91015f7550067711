/*
 * Tests the main menu: the tile text colours and tinted icons, tile taps and the options item
 * opening screens, a start on a phone where the GCM device check throws, the GPS prompt shown
 * before the map, and the tint arithmetic on a single pixel. ShadowNoPushService replaces
 * GCMRegistrar.checkDevice only in the test that names it through @Config.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopappMainMenuTest {

	@Test
	public void tilesTintedPerModuleAndTapsOpenScreens() throws Exception {
		Activity menu = AppHost.mainMenu();
		// サーバーのメニューはテンプレート 21 の色で描く
		int nColor = menu.getResources().getColor(R.color.public_dark_color_background21);
		// Each listed module's tile must use the template colour for its label and for its icon
		// tint.
		for (String strModuleID : new String[] { "message", "coupon", "point", "phone", "share" }) {
			View tile = AppHost.tile(menu.getWindow().getDecorView(), strModuleID);
			assertEquals(strModuleID, nColor, ((TextView) tile.findViewById(R.id.tvMenuName)).getCurrentTextColor());
			Bitmap icon = ((BitmapDrawable) ((ImageView) tile.findViewById(R.id.ivMenuIcon)).getDrawable()).getBitmap();
			// 色付け: 各画素の明るさにテンプレート色を足す (透明な画素もその色を持つ)
			int[] aryPixel = new int[icon.getWidth() * icon.getHeight()];
			icon.getPixels(aryPixel, 0, icon.getWidth(), 0, 0, icon.getWidth(), icon.getHeight());
			// Because the tint adds the template colour to each channel, no channel of any pixel,
			// transparent pixels included, can fall below the template's value.
			for (int nPixel : aryPixel) {
				assertTrue(strModuleID, Color.red(nPixel) >= Color.red(nColor) && Color.green(nPixel) >= Color.green(nColor) && Color.blue(nPixel) >= Color.blue(nColor));
			}
		}

		AppHost.tile(menu.getWindow().getDecorView(), "coupon").performClick();
		assertEquals(ShopappCouponList.class, AppHost.next(10000).getClass());

		// Options menu item 1 must be handled and must open settings.
		assertTrue(shadowOf(menu).clickMenuItem(1));
		assertEquals(ShopappSetting.class, AppHost.next(10000).getClass());
	}

	/** A phone without the push service: GCM's device check throws. */
	@Implements(GCMRegistrar.class)
	public static class ShadowNoPushService {
		@Implementation
		protected static void checkDevice(Context context) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	@Test
	@Config(shadows = ShadowNoPushService.class, instrumentedPackages = "com.google.android.gcm")
	public void menuWorksOnPhoneWithoutPushService() throws Exception {
		Activity menu = AppHost.mainMenu();
		assertEquals(ShopappMainMenu.class, menu.getClass());
		AppHost.tile(menu.getWindow().getDecorView(), "coupon").performClick();
		assertEquals(ShopappCouponList.class, AppHost.next(10000).getClass());
	}

	@Test
	public void gpsOffAsksBeforeTheMap() throws Exception {
		Activity menu = AppHost.mainMenu();
		shadowOf((LocationManager) menu.getSystemService(Activity.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AppHost.tile(menu.getWindow().getDecorView(), "map").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("GPS設定", shadowOf(dialog).getTitle().toString());
		// Only the dialog appears, and no activity starts until the user answers it.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The negative answer still goes on to the shop list.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(ShopappShopList.class, AppHost.next(10000).getClass());
	}

	@Test
	public void iconTintAddsTheColourToEachChannel() {
		Bitmap bmp = Bitmap.createBitmap(new int[] { 0xFF102030 }, 1, 1, Bitmap.Config.ARGB_8888);
		// Per channel, 0x10+0x01=0x11, 0x20+0x02=0x22 and 0x30+0x03=0x33, while alpha stays 0xFF.
		assertEquals(0xFF112233, TextureUtility.ConvertColor(bmp, 0x010203).getPixel(0, 0));
	}
}
