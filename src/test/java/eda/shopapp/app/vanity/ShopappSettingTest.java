/*
 * Checks through Robolectric that the notification toggle on the settings screen, reached from the
 * main menu, starts checked and writes its state to the app's shared preferences as an int: one
 * click stores 0 and a second click stores 1.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopappSettingTest {

	@Test
	public void toggleIsStoredInPreferences() throws Exception {
		Activity menu = AppHost.mainMenu();
		RIntentManager.StartIntentModuleSetting(menu);
		Activity setting = AppHost.next(10000);
		ToggleButton toggle = (ToggleButton) setting.findViewById(R.id.tbNotification);
		SharedPreferences pre = setting.getSharedPreferences(setting.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		String strKey = setting.getString(R.string.PRE_KEY_NOTIFICATION_DIALOG_FLAG);
		assertTrue(toggle.isChecked());
		toggle.performClick();
		// getInt falls back to -1 when the key is absent, so reading 0 proves the click wrote the
		// key rather than leaving it unset.
		assertEquals(0, pre.getInt(strKey, -1));
		toggle.performClick();
		assertEquals(1, pre.getInt(strKey, -1));
	}
}
