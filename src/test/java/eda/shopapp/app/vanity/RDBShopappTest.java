/*
 * Robolectric tests of RDBShopapp on shopapp2.db, version 7, driven through the same public
 * methods the screens call. A table list pairs each entity class and its field names with the
 * table's update, read and delete-all methods. Reflection fills entities from those names and
 * turns read-back entities into comparable strings. The tests cover upsert by key, deleting single
 * rows, partial writes that must not create rows, and concurrent instances sharing one open file.
 */
package eda.shopapp.app.vanity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * shopapp2.db through RDBShopapp as the screens use it: open, Update* (upsert), Get*, DeleteAll*, close.
 */
@RunWith(RobolectricTestRunner.class)
public class RDBShopappTest {

	/**
	 * Matches the Get*Table signatures, which take a where clause and an order clause; null is
	 * passed for "no clause".
	 */
	interface Get<T> { ArrayList<T> get(RDBShopapp db, String strWhere, String strOrder); }

	/** A table as RDBShopapp reaches it; the first field is the key its update matches on. */
	static final class Table<T> {
		/**
		 * cls is built and read through reflection; write, read and clear are the table's
		 * RDBShopapp methods.
		 */
		final Class<T> cls; final String[] fields; final BiConsumer<RDBShopapp, T> write; final Get<T> read; final Consumer<RDBShopapp> clear;
		Table(Class<T> cls, String fields, BiConsumer<RDBShopapp, T> write, Get<T> read, Consumer<RDBShopapp> clear) {
			// Field names come space-separated; fields[0] is the key that doc() fills from strKey.
			this.cls = cls; this.fields = fields.split(" "); this.write = write; this.read = read; this.clear = clear;
		}
	}

	/**
	 * The coupon, VIP and cute tables share one field list, as they share one column layout.
	 */
	private static final String COUPON = "m_strItemID m_strTitle m_strTermDate m_strNaiyou";
	private static final String CATALOG = "m_strItemID m_strName";
	private static final String PAMPHLET = "m_strItemID m_strTitle m_strText m_fLongitude m_fLatitude";

	/**
	 * Order matters: singleRowDeleteRemovesOnlyThatRow picks tables by index (2 to 4 coupon
	 * tables, 6 gallery). The image entry's clear makes two DeleteAllImageTable calls, one naming
	 * k1 and one k2; the content entry binds every write and delete to module "mod".
	 */
	private static final List<Table<?>> TABLES = Arrays.asList(
		new Table<>(DocCategoryInfo.class, "m_strItemID m_strCategoryName m_nCategoryCount", RDBShopapp::UpdateCategoryInfoTable, RDBShopapp::GetCategoryInfoTable, RDBShopapp::DeleteAllCategoryTable),
		new Table<>(DocMenuInfo.class, "m_strModuleID m_strCategoryID m_strModuleName m_strIconID", RDBShopapp::UpdateMenuInfoTable, RDBShopapp::GetMenuInfoTable, RDBShopapp::DeleteAllMenuTable),
		new Table<>(DocCouponInfo.class, COUPON, RDBShopapp::UpdateCouponInfoTable, RDBShopapp::GetCouponInfoTable, RDBShopapp::DeleteAllCouponTable),
		new Table<>(DocCouponInfo.class, COUPON, RDBShopapp::UpdateVanity_Coupon_VIPInfoTable, RDBShopapp::GetVanity_Coupon_VIPInfoTable, RDBShopapp::DeleteAllVanity_Coupon_VIPTable),
		new Table<>(DocCouponInfo.class, COUPON, RDBShopapp::UpdateVanity_Coupon_CuteInfoTable, RDBShopapp::GetVanity_Coupon_CuteInfoTable, RDBShopapp::DeleteAllVanity_Coupon_CuteTable),
		new Table<>(DocStaffCatalogInfo.class, "m_strItemID m_strName m_strHourStart m_strHourEnd", RDBShopapp::UpdateSyukinInfoTable, RDBShopapp::GetSyukinInfoTable, RDBShopapp::DeleteAllSyukinTable),
		new Table<>(DocGalleryInfo.class, "m_strItemID m_strURL", RDBShopapp::UpdateGalleryInfoTable, RDBShopapp::GetGalleryInfoTable, RDBShopapp::DeleteAllGalleryTable),
		new Table<>(DocGalleryInfo.class, "m_strItemID m_strURL", RDBShopapp::UpdateHGalleryInfoTable, RDBShopapp::GetHGalleryInfoTable, RDBShopapp::DeleteAllHGalleryTable),
		new Table<>(DocStaffCatalogInfo.class, CATALOG, RDBShopapp::UpdateCatalogInfoTable, RDBShopapp::GetCatalogInfoTable, RDBShopapp::DeleteAllCatalogTable),
		new Table<>(DocStaffCatalogInfo.class, CATALOG, RDBShopapp::UpdateCatalogInfoTable2, RDBShopapp::GetCatalogInfoTable2, RDBShopapp::DeleteAllCatalogTable2),
		new Table<>(DocStaffCatalogInfo.class, CATALOG, RDBShopapp::UpdateCatalogInfoTable3, RDBShopapp::GetCatalogInfoTable3, RDBShopapp::DeleteAllCatalogTable3),
		new Table<>(DocImageInfo.class, "m_strFileID m_strItemID m_strImageType m_nImageFlag m_nImageKind m_strImageURLPath m_strImageFileName m_strImageCaption m_nImageSize",
			RDBShopapp::UpdateImageInfoTable, RDBShopapp::GetImageInfoTable, db -> { db.DeleteAllImageTable("m_strItemID2", "k1"); db.DeleteAllImageTable("m_strItemID1", "k2"); }),
		new Table<>(DocMapInfo.class, "m_strID m_strShopName m_strShopAddress m_fLongitude m_fLatitude", RDBShopapp::UpdateMapInfoTable, RDBShopapp::GetMapInfoTable, RDBShopapp::DeleteAllMapTable),
		new Table<>(DocContentInfo.class, "m_strID m_strName m_strContent", (db, d) -> db.UpdateContentInfoTable(d, "mod"), RDBShopapp::GetContentInfoTable, db -> db.DeleteAllContentTable("mod")),
		new Table<>(DocGameInfo.class, "m_strGameItemID m_strGameTitle m_strGameOpening m_strGameClosing", RDBShopapp::UpdateGameInfoTable, RDBShopapp::GetGameInfoTable, RDBShopapp::DeleteAllGameTable),
		new Table<>(DocShopInfo.class, "m_strItemID m_strDispType m_strURL", RDBShopapp::UpdateShopInfoTable, RDBShopapp::GetShopInfoTable, RDBShopapp::DeleteAllShopTable),
		new Table<>(DocPointInfo.class, "m_strItemID m_strTitle m_strProviso m_nPoint m_strTerm", RDBShopapp::UpdatePointInfoTable, RDBShopapp::GetPointInfoTable, RDBShopapp::DeleteAllPointTable),
		new Table<>(DocPamphletInfo.class, PAMPHLET, RDBShopapp::UpdatePamphletInfoTable, RDBShopapp::GetPamphletInfoTable, RDBShopapp::DeleteAllPamphletTable),
		new Table<>(DocPamphletInfo.class, PAMPHLET, RDBShopapp::UpdatePamphletInfoTable2, RDBShopapp::GetPamphletInfoTable2, RDBShopapp::DeleteAllPamphletTable2));

	/**
	 * Robolectric's application context, so each test works on the database file of its own
	 * environment.
	 */
	private final Context m_csContext = RuntimeEnvironment.getApplication();
	/**
	 * Every instance opened through open() is tracked, so close() can release each count on the
	 * shared helper.
	 */
	private final List<RDBShopapp> m_aryOpen = new ArrayList<>();

	private RDBShopapp open() {
		RDBShopapp db = new RDBShopapp();
		// Name and version are the same in every test, so all instances share one helper.
		assertTrue(db.OpenDB(m_csContext, "shopapp2.db", 7));
		m_aryOpen.add(db);
		return db;
	}

	/**
	 * Runs after each test and closes every tracked instance; CloseDB does nothing for one already
	 * closed.
	 */
	@After
	public void close() {
		for (RDBShopapp db : m_aryOpen) db.CloseDB();
	}

	/** Fills the table's fields: the key from strKey, the others from nValue. */
	private static <T> T doc(Table<T> table, String strKey, int nValue) throws Exception {
		// Needs a no-argument constructor on each entity class.
		T doc = table.cls.getDeclaredConstructor().newInstance();
		for (String name : table.fields) {
			Field f = table.cls.getDeclaredField(name);
			f.setAccessible(true);
			// int fields get nValue, and double fields get nValue + 0.5 (2 gives 2.5).
			if (f.getType() == int.class) f.setInt(doc, nValue);
			else if (f.getType() == double.class) f.setDouble(doc, nValue + 0.5);
			else f.set(doc, name.equals(table.fields[0]) ? strKey : name + nValue);
		}
		return doc;
	}

	/**
	 * Renders each entity as "name=value " pairs over the listed fields; the TreeSet makes the
	 * comparison ignore row order.
	 */
	private static <T> TreeSet<String> rows(Table<T> table, List<T> docs) throws Exception {
		TreeSet<String> out = new TreeSet<>();
		for (T doc : docs) {
			StringBuilder sb = new StringBuilder();
			for (String name : table.fields) {
				Field f = table.cls.getDeclaredField(name);
				f.setAccessible(true);
				sb.append(name).append('=').append(f.get(doc)).append(' ');
			}
			out.add(sb.toString());
		}
		return out;
	}

	/**
	 * After this runs, the table is empty again, so the next table in the loop starts clean.
	 */
	private static <T> void check(RDBShopapp db, Table<T> table) throws Exception {
		// Two keys with value 1, then k1 again with value 2: a correct upsert leaves two rows, k1
		// at 2 and k2 at 1, not three rows.
		table.write.accept(db, doc(table, "k1", 1));
		table.write.accept(db, doc(table, "k2", 1));
		T now = doc(table, "k1", 2);
		table.write.accept(db, now);
		// The entity's class name labels a failure, although several tables share a class.
		assertEquals(table.cls.getSimpleName(), rows(table, Arrays.asList(now, doc(table, "k2", 1))), rows(table, table.read.get(db, null, null)));
		table.clear.accept(db);
		// Delete-all must leave nothing behind.
		assertEquals(0, table.read.get(db, null, null).size());
	}

	/**
	 * Runs check over every entry in TABLES, then news, which is insert-only and so not in the
	 * list.
	 */
	@Test
	public void eachTableUpsertsReadsBackAndEmpties() throws Exception {
		RDBShopapp db = open();
		for (Table<?> table : TABLES) check(db, table);

		// News has no key to match on, so it is written with InsertNewsInfoTable and checked once.
		DocNewsInfo news = new DocNewsInfo();
		news.m_strDetail = "detail";
		news.m_strDate = "2024/05/06";
		db.InsertNewsInfoTable(news);
		// Reading with no where and no order returns the one inserted row.
		DocNewsInfo got = db.GetNewsInfoTable(null, null).get(0);
		assertEquals("detail 2024/05/06", got.m_strDetail + " " + got.m_strDate);
		db.DeleteAllNewsTable();
		assertEquals(0, db.GetNewsInfoTable(null, null).size());
	}

	/** Writes rows k1 and k2, deletes the first row read back, and checks that only k2 is left. */
	private static <T> void deleteOne(RDBShopapp db, Table<T> table, BiConsumer<RDBShopapp, T> delete) throws Exception {
		table.write.accept(db, doc(table, "k1", 1));
		table.write.accept(db, doc(table, "k2", 1));
		// Ordering by _id makes k1, the first row written, come back first.
		delete.accept(db, table.read.get(db, null, "_id").get(0));
		// Only k2 must remain, with its value unchanged.
		assertEquals(table.cls.getSimpleName(), rows(table, Arrays.asList(doc(table, "k2", 1))), rows(table, table.read.get(db, null, null)));
	}

	/**
	 * The casts restore each entry's type, which TABLES loses as Table<?>.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void singleRowDeleteRemovesOnlyThatRow() throws Exception {
		RDBShopapp db = open();
		// Index 2 is the coupon table; its single-row delete is checked against k1 and k2.
		deleteOne(db, (Table<DocCouponInfo>) TABLES.get(2), RDBShopapp::DeleteCouponTable);
		deleteOne(db, (Table<DocCouponInfo>) TABLES.get(3), RDBShopapp::DeleteVanity_Coupon_VIPTable);
		deleteOne(db, (Table<DocCouponInfo>) TABLES.get(4), RDBShopapp::DeleteVanity_Coupon_CuteTable);
		deleteOne(db, (Table<DocGalleryInfo>) TABLES.get(6), RDBShopapp::DeleteGalleryTable);
	}

	/**
	 * Methods that write only a few columns must not create a row when none exists for the key.
	 */
	@Test
	public void partialWriteOfMissingRowLeavesNoRow() {
		RDBShopapp db = open();
		DocImageInfo img = new DocImageInfo();
		img.m_strItemID = "i1";
		img.m_strFileID = "f1";
		img.m_nImageVersion = 3;
		// With no image row for i1/f1, the version write must be rolled back and leave the table
		// empty.
		db.UpdateImageVersion(img);
		DocMenuInfo menu = new DocMenuInfo();
		menu.m_strCategoryID = "c1";
		menu.m_strModuleID = "m1";
		// The same rule holds for the menu's last-modified write.
		db.UpdateMenuInfoLastModified(menu);
		assertEquals(0, db.GetImageInfoTable(null, null).size());
		assertEquals(0, db.GetMenuInfoTable(null, null).size());

		// 行があれば、その列だけを書く
		db.UpdateImageInfoTable(img);
		// Once the full row exists, the version write updates it in place.
		db.UpdateImageVersion(img);
		assertEquals(3, db.GetOneImageInfoTable("i1", "f1").m_nImageVersion);
		// The calendar fields are set in place, so they are expected to exist on a new
		// DocMenuInfo.
		menu.m_csUpdateCalender.setTimeInMillis(1500000000000L);
		db.UpdateMenuInfoTable(menu);
		menu.m_csLastModified.setTimeInMillis(1600000000000L);
		db.UpdateMenuInfoLastModified(menu);
		// Writing with a null m_csLastModified must keep the stored time; the assertion on
		// 1600000000000 below checks that.
		menu.m_csLastModified = null;
		db.UpdateMenuInfoLastModified(menu);
		List<DocMenuInfo> aryMenu = db.GetMenuInfoTable(null, null);
		// All menu writes matched the same key, so exactly one row exists.
		assertEquals(1, aryMenu.size());
		assertEquals(1500000000000L, aryMenu.get(0).m_csUpdateCalender.getTimeInMillis());
		assertEquals(1600000000000L, aryMenu.get(0).m_csLastModified.getTimeInMillis());
	}

	/**
	 * Six instances open, write to and close the same file at once, and then a later reader sees
	 * every write.
	 */
	@Test
	public void instancesOpenTheSameFileAtOnce() throws Exception {
		final int nTasks = 6;
		// The barrier releases all six tasks together, so their OpenDB calls contend for the
		// shared helper map.
		final CyclicBarrier barrier = new CyclicBarrier(nTasks);
		ExecutorService pool = Executors.newFixedThreadPool(nTasks);
		List<Future<Boolean>> results = new ArrayList<>();
		for (int i = 0; i < nTasks; i++) {
			// Each task writes a different id, g0 to g5, so each adds its own gallery row.
			final String strID = "g" + i;
			results.add(pool.submit(() -> {
				RDBShopapp db = new RDBShopapp();
				barrier.await();
				boolean bOpen = db.OpenDB(m_csContext, "shopapp2.db", 7);
				DocGalleryInfo gallery = new DocGalleryInfo();
				gallery.m_strItemID = strID;
				db.UpdateGalleryInfoTable(gallery);
				db.CloseDB();
				return bOpen;
			}));
		}
		// get() rethrows any exception from a task and checks that each OpenDB returned true.
		for (Future<Boolean> result : results) assertTrue(result.get());
		pool.shutdown();

		// Two instances share the helper; closing one must not close the other's connection.
		RDBShopapp first = open();
		RDBShopapp second = open();
		DocGalleryInfo gallery = new DocGalleryInfo();
		gallery.m_strItemID = "g9";
		second.UpdateGalleryInfoTable(gallery);
		// Drops the count from 2 to 1, so the connection stays open for first.
		second.CloseDB();
		// 6 rows from the tasks plus g9 gives 7, read through first after second closed.
		assertEquals(nTasks + 1, first.GetGalleryInfoTable(null, null).size());
	}
}
