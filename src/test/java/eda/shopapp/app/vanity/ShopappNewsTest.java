/*
 * Opens the news screen twice from one menu. The first open is online and checks the date and both
 * message bodies. The second runs with the active network set to null and expects the same text
 * list, showing the stored news. shownNews waits for two list rows and finishes the screen, so
 * each open starts fresh.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopappNewsTest {

	private static List<String> shownNews(Activity menu) throws Exception {
		final Activity news = AppHost.open(menu, "message");
		AppHost.waitFor(() -> ((ListView) news.findViewById(R.id.lvNews)).getChildCount() == 2, 30000);
		List<String> texts = AppHost.texts(news);
		news.finish();
		return texts;
	}

	@Test
	public void newsShowsTextAndDateAndStaysForOffline() throws Exception {
		Activity menu = AppHost.mainMenu();
		List<String> online = shownNews(menu);
		assertTrue(online.toString(), online.contains("2025/04/01 10:00:00"));
		assertTrue(online.toString(), online.contains("春の新メニューが始まりました。詳しくは http://shopapp.example/news/spring をご覧ください。"));
		assertTrue(online.toString(), online.contains("3月20日は貸切営業のため、一般のお客様はご利用いただけません。"));

		// 二度目は通信なしでも DB に残ったお知らせを表示する
		shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Comparing whole lists requires the same texts in the same order.
		assertEquals(online, shownNews(menu));
	}
}
