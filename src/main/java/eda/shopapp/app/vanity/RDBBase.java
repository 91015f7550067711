/*
 * Shared SQLite access for the app's content tables. One static map holds one open helper per
 * database file path, with a count of the instances using it. OpenDB joins that helper or creates
 * it, and CloseDB leaves it, closing the connection when the last user leaves. The schema is built
 * from the TABLES array, and an upgrade drops and recreates every table. The read and write
 * methods work on the connection OpenDB stored, so they need a successful OpenDB first.
 */
package eda.shopapp.app.vanity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * データベース基底クラス
 * スキーマを持ち、DBのオープン・クローズと読み書きを提供する。
 * 同じファイルを開くインスタンスは一つのヘルパー（接続）を共有し、最後のクローズで閉じる。
 */
public class RDBBase {

	/// テーブル名と列（各テーブルに _id INTEGER PRIMARY KEY AUTOINCREMENT が付く）
	private static final String[][] TABLES = {
		{ "category_info",			"category_id TEXT, category_name TEXT, category_count INTEGER" },
		{ "menu_info",				"module_id TEXT, category_id TEXT, module_name TEXT, icon_id TEXT, update_time TEXT, last_modified_time TEXT" },
		{ "news_info",				"news_detail TEXT, news_date TEXT" },
		{ "coupon_info",			"coupon_item_id TEXT, coupon_title TEXT, coupon_term_date TEXT, coupon_naiyou TEXT" },
		{ "vanity_special_vip",		"coupon_item_id TEXT, coupon_title TEXT, coupon_term_date TEXT, coupon_naiyou TEXT" },
		{ "vanity_special_cute",	"coupon_item_id TEXT, coupon_title TEXT, coupon_term_date TEXT, coupon_naiyou TEXT" },
		{ "syukin_info",			"person_item_id TEXT, person_name TEXT, person_hour_start TEXT, person_hour_end TEXT" },
		{ "gallery_info",			"gallery_item_id TEXT, gallery_url TEXT" },
		{ "hgallery_info",			"hgallery_item_id TEXT, hgallery_url TEXT" },
		{ "catalog_info",			"catalog_item_id TEXT, catalog_name TEXT" },
		{ "catalog_info2",			"catalog_item_id TEXT, catalog_name TEXT" },
		{ "catalog_info3",			"catalog_item_id TEXT, catalog_name TEXT" },
		{ "image_info",				"img_item_id TEXT, img_file_id TEXT, img_version INTEGER, img_file_type TEXT, img_disp_flag INTEGER, img_kind INTEGER, img_path TEXT, img_file_name TEXT, img_caption TEXT, img_size INTEGER" },
		{ "map_info",				"map_item_id TEXT, map_shop_name TEXT, map_address TEXT, map_longitude REAL, map_latitude REAL" },
		{ "content_info",			"content_item_id TEXT, content_module_id TEXT, content_name TEXT, content_content TEXT" },
		{ "game_info",				"game_item_id TEXT, game_title TEXT, game_pening TEXT, game_closing TEXT" },
		{ "shop_info",				"shop_item_id TEXT, shop_disp_type TEXT, shop_url TEXT" },
		{ "point_info",				"point_item_id TEXT, point_title TEXT, point_proviso TEXT, point_point INTEGER, point_term TEXT" },
		{ "pamphlet_info",			"pamphlet_item_id TEXT, pamphlet_title TEXT, pamphlet_text TEXT, pamphlet_longtude REAL, pamphlet_latitude REAL" },
		{ "pamphlet_info2",			"pamphlet_item_id TEXT, pamphlet_title TEXT, pamphlet_text TEXT, pamphlet_longtude REAL, pamphlet_latitude REAL" },
	};

	/// DBファイルのパス毎の共有ヘルパー
	private static final HashMap<String, DBHelper> m_mapHelper = new HashMap<String, DBHelper>();

	/**
	 * Non-null only between a successful OpenDB and the next CloseDB; CloseDB uses it to know
	 * whether this instance holds a count.
	 */
	private DBHelper		m_csHelper	= null;		/// 使用中のヘルパー
	/**
	 * The helper's writable database; every instance sharing a helper gets the same connection.
	 */
	private SQLiteDatabase	m_csDB		= null;		/// データベース

	/**
	 * スキーマを作るヘルパー（利用中のインスタンス数を持つ）
	 */
	private static class DBHelper extends SQLiteOpenHelper {
		/**
		 * Number of RDBBase instances currently opened on this helper; it is read and changed only
		 * while holding the m_mapHelper lock.
		 */
		int	m_nUser = 0;

		/**
		 * The version passed here is fixed for as long as the helper stays in the map, so later
		 * OpenDB calls with another version reuse the first one.
		 */
		DBHelper( Context context, String strDBName, int nDBVersion ) {
			super( context, strDBName, null, nDBVersion );
		}

		@Override
		public void onCreate( SQLiteDatabase db ) {
			for ( String[] strTable : TABLES ) {
				// Each entry yields e.g. "CREATE TABLE news_info (_id INTEGER PRIMARY KEY
				// AUTOINCREMENT, news_detail TEXT, news_date TEXT)".
				db.execSQL( "CREATE TABLE " + strTable[0] + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + strTable[1] + ")" );
			}
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int nOld, int nNew ) {
			// 内容はサーバーから取り直せるので、作り直す
			for ( String[] strTable : TABLES ) {
				// Every table in TABLES is dropped, so any version change loses all stored rows.
				db.execSQL( "DROP TABLE IF EXISTS " + strTable[0] );
			}
			onCreate( db );
		}
	}

	/**
	 * データベースをオープンする
	 * @return 開けたらtrue
	 */
	public boolean OpenDB( Context context, String strDBName, int nDBVersion ) {
		// Releases anything this instance already holds, so calling OpenDB twice does not leave an
		// extra count on a helper.
		CloseDB();
		synchronized ( m_mapHelper ) {
			// Keyed by the full file path, so instances that open the same name share one helper.
			String strPath = context.getDatabasePath( strDBName ).getPath();
			DBHelper csHelper = m_mapHelper.get( strPath );
			if ( csHelper == null ) {
				csHelper = new DBHelper( context, strDBName, nDBVersion );
				m_mapHelper.put( strPath, csHelper );
			}
			try {
				// The first call creates the file, or upgrades it, through onCreate or onUpgrade.
				m_csDB = csHelper.getWritableDatabase();
			} catch ( Exception e ) {
				e.printStackTrace();
				// On failure the count is not raised and m_csHelper stays null, so a later CloseDB
				// does nothing; the helper stays in the map for the next attempt.
				return false;
			}
			m_csHelper = csHelper;
			// The count is raised only after the database opened, keeping it equal to the number
			// of instances that can use it.
			m_csHelper.m_nUser++;
		}
		return true;
	}

	/**
	 * データベースをクローズする（未オープン・失敗後・二度目は何もしない）
	 */
	public void CloseDB() {
		synchronized ( m_mapHelper ) {
			// The pre-decrement closes the connection only when this was the last user; for
			// example, a count of 2 becomes 1 and the connection stays open.
			if ( m_csHelper != null && --m_csHelper.m_nUser == 0 ) {
				m_csHelper.close();
				// Removing the helper by value means the next OpenDB for this path builds a new
				// helper instead of reusing a closed one.
				m_mapHelper.values().remove( m_csHelper );
			}
			// Clearing both fields makes a second CloseDB a no-op, so the count is never
			// decremented twice.
			m_csHelper = null;
			m_csDB = null;
		}
	}

	/**
	 * SQLで読み込む
	 * @return カーソル
	 */
	public Cursor readDB( String strSQL ) {
		// The caller owns the returned Cursor and must close it.
		return m_csDB.rawQuery( strSQL, null );
	}

	/**
	 * 条件に合う行を更新し、無ければ追加する
	 * 追加した行が条件に合わない（一部の列だけの書き込み）ときは追加しない
	 */
	public void writeDB( ContentValues values, String strTable, String strWhere ) {
		// The update, the insert and the check are one transaction, so a rejected insert can be
		// undone.
		m_csDB.beginTransaction();
		try {
			// update() returns the number of rows changed; 0 means no row matched strWhere.
			if ( m_csDB.update( strTable, values, strWhere, null ) == 0 ) {
				long lRow = m_csDB.insert( strTable, null, values );
				// Counts the new row only if it also satisfies strWhere; a failed insert returns
				// -1, which matches no _id and also counts 0. Example: writing only img_version
				// for item i1 leaves img_item_id null, so "img_item_id = 'i1'" misses.
				if ( DatabaseUtils.longForQuery( m_csDB, "SELECT COUNT(*) FROM " + strTable + " WHERE _id = ? AND (" + strWhere + ")", new String[]{ String.valueOf( lRow ) } ) == 0 ) {
					// Returning before setTransactionSuccessful() makes endTransaction() in
					// finally roll the insert back.
					return;
				}
			}
			m_csDB.setTransactionSuccessful();
		} catch ( Exception e ) {
			// Errors are only logged; the transaction is then rolled back.
			e.printStackTrace();
		} finally {
			m_csDB.endTransaction();
		}
	}

	/**
	 * 行を追加する
	 */
	public void InsertDB( String strTable, ContentValues values ) {
		// Plain insert with no match check, so repeated calls add duplicate rows.
		m_csDB.insert( strTable, null, values );
	}

	/**
	 * 条件に合う行を削除する（条件がnullなら全行、条件の ? には strArgs を渡す）
	 */
	public void DeleteDB( String strTable, String strWhere, String... strArgs ) {
		// strWhere may contain ? placeholders, filled in order from strArgs.
		m_csDB.delete( strTable, strWhere, strArgs );
	}
}
