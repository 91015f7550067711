/*
 * Checks the library's static time, logging, preference, image-cache, random-number and
 * application-context helpers against Robolectric's settings provider, log capture and shared
 * preferences. The time test flips the system 12/24-hour setting between checks, so each assertion
 * reads the setting as it stands at that moment.
 */
package fenlelin.RLib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The library's time, log, preference, cache and number calls. */
@RunWith(RobolectricTestRunner.class)
public class RLibUtilTest {
	/**
	 * Application context used by every test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void timeFollowsThe24HourSettingAndParsesDates() throws Exception {
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		assertTrue(RTime.Is24HourView(app));
		// In 24-hour mode the string is hour, space, colon, space, minute: 13 and 5 give "13 :
		// 05".
		assertEquals("13 : 05", RTime.GetStrTimeFromAndroid(app, 13, 5));
		assertEquals("yyyy-MM-dd H:mm", RTime.GetDateTimeFormatFromAndroid(app).toPattern());
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
		assertFalse(RTime.Is24HourView(app));
		// In 12-hour mode the hour is zero-padded and followed by AM or PM: 13 gives 01 PM, 9
		// gives 09 AM.
		assertEquals("01:05 PM", RTime.GetStrTimeFromAndroid(app, 13, 5));
		assertEquals("09:30 AM", RTime.GetStrTimeFromAndroid(app, 9, 30));
		assertEquals("h:mm a", RTime.GetTimeFormatFromAndroid(app).toPattern());
		assertEquals("yyyy-MM-dd", RTime.GetDateFormatFromAndroid(app).toPattern());

		// the coupon screens' path: a term date shown as a Japanese date
		long term = RTime.GetMillisecond("2024-01-10", "yyyy-MM-dd");
		assertEquals("2024年01月10日", RTime.GetStrDate(term, "yyyy年MM月dd日"));
		// A string that does not fit the pattern gives 0 instead of an exception.
		assertEquals(0, RTime.GetMillisecond("10/01/2024", "yyyy-MM-dd"));
		// The first date minus the second in whole days; three days later gives 3, whether the
		// second is a string or milliseconds.
		assertEquals(3, RTime.GetDiffToDay("2024-01-13", "2024-01-10", "yyyy-MM-dd"));
		assertEquals(3, RTime.GetDiffToDay("2024-01-13", term, "yyyy-MM-dd"));
		// Part days are dropped: 36 hours is 1.5 days and counts as 1.
		assertEquals(1, RTime.GetDiffToDay(0L, 36L * 60 * 60 * 1000));
		// An empty date string gives 0.
		assertEquals(0, RTime.GetDiffToDay("", "2024-01-10", "yyyy-MM-dd"));
	}

	/**
	 * Collects the messages logged under tag RLib, in order.
	 */
	private static List<String> logs() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RLib")) out.add(item.msg);
		return out;
	}

	@Test
	public void logCatWritesOnlyWhenDebuggableOrSwitchedOn() {
		RLogCat log = new RLogCat(app);		// the manifest is not debuggable
		log.OutputLog("RLib", "quiet");
		RLogCat.OutputLogToError("RLib", "error");
		// Only the error call wrote, since OutputLog stays silent without the debuggable flag or
		// the switch.
		assertEquals(Arrays.asList("error"), logs());
		// Switching on by hand lets the measured time through as the second message.
		log.SetLogOutputFlag(true);
		log.MeasureStart();
		log.MeasureEnd();
		log.OutputMeasureTime("RLib", "Install");
		assertTrue(logs().toString(), logs().get(1).matches("Install 処理時間 = \\d+ millsecond"));

		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		// A fresh logger, made after the flag is set, writes without the switch.
		new RLogCat(app).OutputLog("RLib", "debug");
		assertEquals("debug", logs().get(2));
	}

	@Test
	public void preferencesKeepEachTypeAcrossInstances() {
		RPreferences pre = new RPreferences(app, "rlib", Context.MODE_PRIVATE);
		pre.SetPreferencesStr("name", "花子");
		pre.SetPreferencesInt("count", 3);
		pre.SetPreferencesLong("time", 1L << 40);
		pre.SetPreferencesBoolean("vip", true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A second instance on an activity context with the same file name reads back all four
		// types.
		RPreferences again = new RPreferences(activity, "rlib", Context.MODE_PRIVATE);
		assertEquals("花子", again.GetPreferencesStr("name", ""));
		assertEquals(3, again.GetPreferencesInt("count", 0));
		assertEquals(1L << 40, again.GetPreferencesLong("time", 0));
		assertTrue(again.GetPreferencesBoolean("vip", false));
		// Absent keys, and keys in another file, return the default given.
		assertEquals(-1, again.GetPreferencesInt("none", -1));
		assertEquals("", new RPreferences(app, "other", Context.MODE_PRIVATE).GetPreferencesStr("name", ""));
	}

	@Test
	public void imageCacheMathAndApplicationManager() {
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		RImageCache.setImage("http://shopapp.example/img/shop.png", bmp);
		assertSame(bmp, RImageCache.getImage("http://shopapp.example/img/shop.png"));
		assertNull(RImageCache.getImage("none"));
		// clear recycles each stored bitmap and empties the cache; the cache is static, so entries
		// stay across tests unless cleared.
		RImageCache.clear();
		assertTrue(bmp.isRecycled());
		assertNull(RImageCache.getImage("http://shopapp.example/img/shop.png"));

		Set<Integer> seen = new TreeSet<>();
		// Arguments are max then min, both inclusive: 300 draws cover every value from 1 to 6.
		for (int i = 0; i < 300; i++) seen.add(RMath.GetRandamInt(6, 1));
		assertEquals("[1, 2, 3, 4, 5, 6]", seen.toString());
		List<Integer> all = new ArrayList<>();
		// The iterator yields each value from 1 to 5 once, in random order; sorting makes the
		// check order-free.
		for (Iterator<Integer> it = RMath.GetDistinctRandamIntelater(5, 1); it.hasNext();) all.add(it.next());
		Collections.sort(all);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), all);
		// With min above max it yields nothing.
		assertFalse(RMath.GetDistinctRandamIntelater(1, 5).hasNext());

		// GetInstance returns one shared object that keeps the context given to it.
		ApplicationManager.GetInstance().SetContext(app);
		assertSame(app, ApplicationManager.GetInstance().GetContext());
	}
}
