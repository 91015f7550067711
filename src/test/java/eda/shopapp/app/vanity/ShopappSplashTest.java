package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopappSplashTest {

	@Test
	public void launchShowsMainMenuFromServer() throws Exception {
		AppHost.launch();
		Activity menu = AppHost.next(60000);
		assertEquals(ShopappMainMenu.class, menu.getClass());
		List<String> texts = AppHost.texts(menu);
		// a category header and a module tile from the server's menu
		assertTrue(texts.toString(), texts.contains("インフォメーション") && texts.contains("お知らせ"));
	}
}
