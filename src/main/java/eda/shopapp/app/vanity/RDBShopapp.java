/*
 * Maps each local SQLite table of the shop app onto a Doc holder class through matching get,
 * insert, update, delete and delete-all methods, all of which call the inherited RDBBase helpers
 * readDB, InsertDB, writeDB and DeleteDB. Reads run a query, walk the resulting Cursor row by row
 * and copy named columns into a new holder per row, returning the list. Writes copy a holder's
 * fields into ContentValues keyed by column name and hand them to the base class with a table name
 * and, for updates and deletes, a WHERE text. OpenDB and CloseDB delegate to RDBBase; the table
 * methods open and close nothing themselves and work through whatever connection the base class
 * holds. Several tables share one holder type, such as DocStaffCatalogInfo for the staff and
 * catalog tables and DocCouponInfo for the coupon, VIP and Cute tables.
 */
package eda.shopapp.app.vanity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import fenlelin.RLib.RTime;

/**
 * データベースアクセスクラス
 * DBのオープン・クローズと、アクセスメソッドを提供する
 *
 */
public class RDBShopapp extends RDBBase {

    /**
     * Every table here follows one pattern. Get builds SELECT * with optional raw WHERE and ORDER
     * BY fragments. Insert and Update skip a null argument. Single-row Delete methods dereference
     * their argument without a check. Text IDs go through EscapeSQL and are single-quoted (or are
     * passed as ? arguments), while _id values are concatenated as plain ints.
     */
    private Context m_csContext = null;

    /**
     * データベースをオープンする
     *
     */
    public boolean OpenDB( Context context,String strDBName,int nDBVersion ) {
        // The same Context reference is stored in m_csContext and passed to the base class, and
        // the boolean from RDBBase.OpenDB is returned unchanged, so a caller can check it before
        // using any table method.
        m_csContext = context;
        return super.OpenDB( m_csContext,strDBName,nDBVersion );
    }

    /**
     * データベースをクローズする
     *
     */
    public void CloseDB() {
        // Only delegates to the base class; m_csContext stays set, so a later OpenDB call simply
        // replaces it with the new Context.
        super.CloseDB();
    }

    /**
     * SQLの文字列リテラルに埋め込む値のシングルクォートをエスケープする
     * @param str 埋め込む値
     * @return エスケープ後の値（nullはそのまま）
     */
    private static String EscapeSQL(String str) {
        // Doubling a quote is how SQL writes a quote inside a single-quoted literal, so an ID of
        // a'b becomes a''b and the clause id = 'a''b' compares against the original text a'b. A
        // null input returns null, and the string concatenation at each call site then writes the
        // four letters null between the quotes, which compares against stored text rather than SQL
        // NULL.
        return str == null ? null : str.replace("'", "''");
    }


    /*カテゴリ情報テーブル////////////////////////////////////////////////////*/
    /**
     * カテゴリ情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocCategoryInfo>型のデータ
     */
    public ArrayList<DocCategoryInfo> GetCategoryInfoTable(String strWhere, String strOrder) {

        ArrayList<DocCategoryInfo> aryDownloadList = new ArrayList<DocCategoryInfo>();
        Cursor csCursor;
        String strSQL;
        // For example strWhere category_count > 0 with strOrder category_name DESC produces SELECT
        // * FROM category_info WHERE category_count > 0 ORDER BY category_name DESC; with both
        // null every row comes back in the order SQLite returns them.
        strSQL = "SELECT * FROM category_info";
        if (strWhere!=null) {
            strSQL += " WHERE "+strWhere;
        }
        if (strOrder!=null) {
            strSQL += " ORDER BY "+strOrder;
        }

        // Only the readDB call sits inside the try, so a null cursor and any exception from the
        // query both give the empty list, and a caller cannot tell a failed query from a table
        // with no rows.
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        // Positions the cursor on the first row before the counted loop; with zero rows getCount
        // is 0, the loop body never runs, and no column is read from the unpositioned cursor.
        csCursor.moveToFirst();
        DocCategoryInfo dDown;
        int nCount = csCursor.getCount();
        // The loop runs getCount times and advances with moveToNext at the end of each pass; a new
        // holder is created every pass, so each list entry is a separate object.
        for (int nIndex=0; nIndex<nCount; nIndex++) {
            dDown = new DocCategoryInfo();
            // Column positions are looked up by name on every row, so the mapping does not depend
            // on the table's column order; category_id lands in m_strItemID, the same field the
            // update and delete use as their key.
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("category_id"));

            dDown.m_strCategoryName = csCursor.getString(csCursor.getColumnIndex("category_name"));
            dDown.m_nCategoryCount = csCursor.getInt(csCursor.getColumnIndex("category_count"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        // The cursor is closed once the loop finishes; an exception raised while reading a column
        // is not caught in this method and reaches the caller.
        csCursor.close();
        return aryDownloadList;
    }

    /**
     * カテゴリ情報テーブル追加メソッド
     * @param dDown DocCategoryInfo型のテーブルデータ
     */
    public void InsertCategoryInfoTable(DocCategoryInfo dDown) {

        ContentValues values = null;
        // No _id is supplied, so any row identifier is left to the database; category_count goes
        // in as an integer from the int field.
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("category_id", dDown.m_strItemID);
            values.put("category_name", dDown.m_strCategoryName);
            values.put("category_count", dDown.m_nCategoryCount);

            // InsertDB takes the table name first and the values second, the reverse of writeDB's
            // order, which takes values, table and then the WHERE text.
            this.InsertDB("category_info", values);
        }
    }

    /**
     * カテゴリ情報テーブル変更メソッド
     * @param dDown DocCategoryInfo型のテーブルデータ
     */
    public void UpdateCategoryInfoTable(DocCategoryInfo dDown) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("category_id", dDown.m_strItemID);
            values.put("category_name", dDown.m_strCategoryName);
            values.put("category_count", dDown.m_nCategoryCount);
            // category_id is both rewritten and used as the key, so every row whose category_id
            // equals the holder's ID receives the same three values; a holder whose ID matches no
            // row changes nothing through this call.
            this.writeDB(values, "category_info", "category_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }
    /**
     * カテゴリ情報テーブル削除メソッド
     * @param dDown DocCategoryInfo型のテーブルデータ
     */
    public void DeleteCategoryTable(DocCategoryInfo dDown){
        // An ID such as x'y is escaped to x''y inside the quotes, so only rows whose category_id
        // is exactly x'y are removed.
        this.DeleteDB("category_info","category_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
    }
    /**
     * カテゴリ情報テーブル全削除メソッド
     */
    public void DeleteAllCategoryTable(){
        // A null condition is handed to DeleteDB so that no row is filtered out, emptying
        // category_info.
        this.DeleteDB("category_info",null);
    }

    /*メニュー情報テーブル///////////////////////////////*/
    /**
     * メニュー情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocMenuInfo>の型のデータ
     */
    public ArrayList<DocMenuInfo> GetMenuInfoTable(String strWhere,String strOrder) {
        ArrayList<DocMenuInfo> aryDownloadList = new ArrayList<DocMenuInfo>();
        Cursor csCursor;
        String strSQL;

        // strWhere may name any menu_info column, for example category_id = '2' to list the
        // modules of one category, and strOrder can be any ORDER BY list such as module_name ASC.
        strSQL = "SELECT * FROM menu_info";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocMenuInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocMenuInfo();
            dDown.m_strModuleID        = csCursor.getString(csCursor.getColumnIndex("module_id"));
            dDown.m_strCategoryID      = csCursor.getString(csCursor.getColumnIndex("category_id"));
            dDown.m_strModuleName      = csCursor.getString(csCursor.getColumnIndex("module_name"));
            dDown.m_strIconID          = csCursor.getString(csCursor.getColumnIndex("icon_id"));
            // Both time columns are read as text and passed to the holder's String setters; the
            // writers below store update_time and last_modified_time in the form yyyy-MM-dd
            // HH:mm:ss, so that is the text these setters receive for rows written by this class.
            dDown.setUpdateTime( csCursor.getString(csCursor.getColumnIndex( "update_time" ) ) );
            dDown.setLastModifiedTime( csCursor.getString(csCursor.getColumnIndex("last_modified_time")) );

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();

        return aryDownloadList;
    }
    /**
     * メニュー情報テーブル追加メソッド
     * @param dDown 　DocMenuInfo型のテーブルデータ
     */
    public void InserttMenuInfoTable( DocMenuInfo dDown ) {
        ContentValues values = null;

        // last_modified_time is not part of the insert; this class writes it only through
        // UpdateMenuInfoLastModified, so a new row holds no value for it from here.
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("module_id", dDown.m_strModuleID);
            values.put("category_id", dDown.m_strCategoryID);
            values.put("module_name", dDown.m_strModuleName);
            values.put("icon_id", dDown.m_strIconID);
            try {
                // The calendar is turned into epoch milliseconds and formatted with a zero-padded
                // year-first pattern, so text order of the column equals time order. Any exception
                // here, including the one from a null calendar, is printed and swallowed, and the
                // row is still inserted without update_time.
                values.put("update_time", RTime.GetStrDate(dDown.m_csUpdateCalender.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e) {e.printStackTrace();}

            this.InsertDB("menu_info",values);
        }
    }

    /**
     * メニュー情報テーブル変更メソッド
     * @param dDown 　DocMenuInfo型のテーブルデータ
     */
    public void UpdateMenuInfoTable( DocMenuInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "module_id",dDown.m_strModuleID   );
            values.put( "category_id",dDown.m_strCategoryID  );
            values.put( "module_name",dDown.m_strModuleName    );
            values.put( "icon_id",dDown.m_strIconID         );
            try {
                values.put( "update_time",RTime.GetStrDate(dDown.m_csUpdateCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss") );
            }catch( Exception e ) {e.printStackTrace();}
            // The key is module_id alone, so the same module ID stored under two categories is
            // rewritten in both rows. If the time formatting above failed, update_time is simply
            // absent from values and the stored time is kept.
            this.writeDB(values,"menu_info","module_id = '"+EscapeSQL(dDown.m_strModuleID)+"'");
        }
    }

    /**
     * Writes only last_modified_time, taken from m_csLastModified, to the menu rows matching both
     * the holder's category and module IDs; every other column is left untouched.
     */
    public void UpdateMenuInfoLastModified( DocMenuInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            // If the calendar is null or formatting throws, the exception is printed and values
            // stays empty, and writeDB is still called with that empty set.
            try {
                values.put("last_modified_time",RTime.GetStrDate(dDown.m_csLastModified.getTimeInMillis(),"yyyy-MM-dd HH:mm:ss"));
            }catch( Exception e ) {e.printStackTrace();}
            // Each ID is escaped on its own and the two tests are joined with AND, so category ID
            // 1 and module ID m'1 give category_id = '1' AND module_id = 'm''1'.
            this.writeDB(values,"menu_info", "category_id = '"+EscapeSQL(dDown.m_strCategoryID)+"' AND module_id = '"+EscapeSQL(dDown.m_strModuleID)+"'");
        }
    }

    /**
     * メニュー情報テーブル削除メソッド
     * @param dDown 　DocMenuInfo型のテーブルデータ
     */
    public void DeleteMenuTable( DocMenuInfo dDown ) {
        // Matches on module_id alone, so every row carrying that module ID is removed whatever its
        // category.
        this.DeleteDB( "menu_info","module_id = '"+EscapeSQL(dDown.m_strModuleID)+"'" );
    }
    /**
     * メニュー情報テーブル全削除メソッド
     */
    public void DeleteAllMenuTable() {
        // Passes no condition so every menu_info row is removed.
        this.DeleteDB( "menu_info",null );
    }


    /*ニュース情報テーブル//////////////////////////////////////////*/
    /**
     * ニュース情報テーブル取得メソッド
     * @param strWhere    検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocNewsInfo>型のデータ
     */
    public ArrayList<DocNewsInfo> GetNewsInfoTable(String strWhere, String strOrder) {

        ArrayList<DocNewsInfo> aryDownloadList = new ArrayList<DocNewsInfo>();
        Cursor csCursor;
        String strSQL;
        // news_info rows have no text key; the integer _id is the only identifier this get reads
        // back and the news delete uses.
        strSQL = "SELECT * FROM news_info";
        if (strWhere!=null) {
            strSQL += " WHERE "+strWhere;
        }
        if (strOrder!=null) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocNewsInfo dDown;
        int nCount = csCursor.getCount();
        for (int nIndex=0; nIndex<nCount; nIndex++) {
            dDown = new DocNewsInfo();
            // _id is copied into m_nID so that DeleteNewsTable can later target this exact row; a
            // holder not loaded here carries whatever m_nID it was given.
            dDown.m_nID = csCursor.getInt(csCursor.getColumnIndex("_id"));

            dDown.m_strDetail = csCursor.getString(csCursor.getColumnIndex("news_detail"));
            dDown.m_strDate = csCursor.getString(csCursor.getColumnIndex("news_date"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();

        return aryDownloadList;
    }

    /**
     * ニュース情報テーブル追加メソッド
     * @param dDown　DocNewsInfo型のテーブルデータ
     */
    public void InsertNewsInfoTable(DocNewsInfo dDown) {

        ContentValues values = null;
        // Only detail and date are written and _id is left to the database. This method returns
        // nothing, so the new row's ID is obtained only by reading the table again through
        // GetNewsInfoTable.
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("news_detail", dDown.m_strDetail);
            // news_date is stored exactly as the holder's string without reformatting, so sorting
            // on it in strOrder follows the text form the caller supplied.
            values.put("news_date", dDown.m_strDate);
            this.InsertDB("news_info", values);
        }
    }

    /**
     * ニュース情報テーブル削除メソッド
     * @param dDown　DocNewsInfo型のテーブルデータ
     */
    public void DeleteNewsTable(DocNewsInfo dDown){
        // m_nID is written as plain digits, for example _id = 42, so no quoting is needed; an ID
        // that matches no row deletes nothing.
        this.DeleteDB("news_info","_id = "+dDown.m_nID);
    }
    /**
     * ニュース情報テーブル全削除メソッド
     */
    public void DeleteAllNewsTable(){
        // Passes no condition so every news_info row is removed.
        this.DeleteDB("news_info",null);
    }


    /*クーポン情報テーブル/////////////////////////////////*/
    /**
     * クーポン情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocCouponInfo>型のデータ
     */
    public ArrayList<DocCouponInfo> GetCouponInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocCouponInfo> aryDownloadList = new ArrayList<DocCouponInfo>();
        Cursor csCursor;
        String strSQL;
        // For example strWhere coupon_item_id = 'c1' returns every row with that item ID, each
        // with its own _id.
        strSQL = "SELECT * FROM coupon_info";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();

        DocCouponInfo dDown;
        int nCount = csCursor.getCount();

        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocCouponInfo();
            // _id is read back so that the single-row delete can target this exact row.
            dDown.m_nID         = csCursor.getInt(csCursor.getColumnIndex("_id"));
            dDown.m_strItemID   = csCursor.getString(csCursor.getColumnIndex("coupon_item_id"));
            dDown.m_strTitle    = csCursor.getString(csCursor.getColumnIndex("coupon_title"));
            dDown.m_strTermDate = csCursor.getString(csCursor.getColumnIndex("coupon_term_date"));
            dDown.m_strNaiyou   = csCursor.getString(csCursor.getColumnIndex("coupon_naiyou"));

            aryDownloadList.add( dDown );
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * クーポン情報テーブル追加メソッド
     * @param dDown　DocCouponInfo型のテーブルデータ
     */
    public void InsertCouponInfoTable( DocCouponInfo dDown ) {
        ContentValues values = null;
        // _id is left out so the database assigns it; GetCouponInfoTable reads it back into m_nID
        // for the delete.
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("coupon_item_id",       dDown.m_strItemID);
            values.put("coupon_title",        dDown.m_strTitle);
            values.put("coupon_term_date",        dDown.m_strTermDate);
            values.put("coupon_naiyou",           dDown.m_strNaiyou);

            this.InsertDB("coupon_info",values);
       }
    }
    /**
     * クーポン情報テーブル変更メソッド
     * @param dDown　DocCouponInfo型のテーブルデータ
     */
    public void UpdateCouponInfoTable( DocCouponInfo dDown ) {

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("coupon_item_id",  dDown.m_strItemID);
            values.put("coupon_title",   dDown.m_strTitle);
            values.put("coupon_term_date",   dDown.m_strTermDate);
            values.put("coupon_naiyou",      dDown.m_strNaiyou);

            // The update keys on coupon_item_id while DeleteCouponTable keys on _id: two rows
            // sharing an item ID are both rewritten here, but only the one whose _id was loaded is
            // removed by the delete.
            this.writeDB(values,"coupon_info","coupon_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
        }
    }
    /**
     * クーポン情報テーブル削除メソッド
     * @param dDown　DocCouponInfo型のテーブルデータ
     */
    public void DeleteCouponTable(DocCouponInfo dDown){

        // m_nID must hold an _id read by GetCouponInfoTable; an m_nID of 7 gives the clause _id =
        // 7.
        this.DeleteDB("coupon_info","_id = "+dDown.m_nID);
    }
    /**
     * クーポン情報テーブル全削除メソッド
     */
    public void DeleteAllCouponTable(){
        // Passes no condition so every coupon_info row is removed.
        this.DeleteDB("coupon_info",null);
    }


    /*出勤情報テーブル//////////////////////////////////*/
    /**
     * 出勤情報テーブル取得メソッド
     * @param strWhere    検索条件
     * @param strOrder     ソート条件
     * @return ArrayList<DocStaffCatalogInfo>型のデータ
     */
    public ArrayList<DocStaffCatalogInfo> GetSyukinInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocStaffCatalogInfo> aryDownloadList = new ArrayList<DocStaffCatalogInfo>();
        Cursor csCursor;
        String strSQL;
        // Each optional clause is appended on its own line; for example strOrder person_hour_start
        // lists staff by their start text.
        strSQL = "SELECT * FROM syukin_info";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }

        csCursor.moveToFirst();
        DocStaffCatalogInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocStaffCatalogInfo();
            // DocStaffCatalogInfo is also used by the catalog tables, but only this read fills
            // m_strHourStart and m_strHourEnd; the catalog reads leave those fields as the
            // holder's constructor sets them.
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("person_item_id"));

            dDown.m_strName = csCursor.getString( csCursor.getColumnIndex( "person_name" ) );
            // Start and end hours are read and written as text, so any comparison in strWhere or
            // strOrder is textual; with a zero-padded form such as 09:00 text order equals time
            // order.
            dDown.m_strHourStart = csCursor.getString(csCursor.getColumnIndex("person_hour_start"));
            dDown.m_strHourEnd = csCursor.getString(csCursor.getColumnIndex("person_hour_end"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * 出勤情報テーブル追加メソッド
     * @param dDown DocStaffCatalogInfo型のテーブルデータ
     */
    public void InsertSyukinInfoTable( DocStaffCatalogInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("person_item_id", dDown.m_strItemID);

            values.put("person_name", dDown.m_strName);
            values.put("person_hour_start", dDown.m_strHourStart);
            values.put("person_hour_end", dDown.m_strHourEnd);
            this.InsertDB("syukin_info",values);
        }
    }
    /**
     * 出勤情報テーブル変更メソッド
     * @param dDown DocStaffCatalogInfo型のテーブルデータ
     */
    public void UpdateSyukinInfoTable( DocStaffCatalogInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "person_item_id",dDown.m_strItemID );

            values.put( "person_name",dDown.m_strName );
            values.put( "person_hour_start",dDown.m_strHourStart );
            values.put("person_hour_end", dDown.m_strHourEnd );

            // Keyed by person_item_id, which is also rewritten with the same value, so all rows
            // carrying that ID receive the same name and hours.
            this.writeDB(values, "syukin_info", "person_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }
    /**
     * 出勤情報テーブル削除メソッド
     * @param dDown DocStaffCatalogInfo型のテーブルデータ
     */
    public void DeleteSyukinTable(DocStaffCatalogInfo dDown){

        // Removes every syukin_info row whose person_item_id equals the holder's ID after quote
        // escaping.
        this.DeleteDB("syukin_info","person_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
    }
    /**
     * 出勤情報テーブル全削除メソッド
     */
    public void DeleteAllSyukinTable() {
        // Passes no condition so every syukin_info row is removed.
        this.DeleteDB( "syukin_info",null );
    }


    /*ギャラリー情報テーブル/////////////////////////*/
    /**
     * ギャラリー情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocGalleryInfo>型のデータ
     */
    public ArrayList<DocGalleryInfo> GetGalleryInfoTable(String strWhere, String strOrder) {

        ArrayList<DocGalleryInfo> aryDownloadList = new ArrayList<DocGalleryInfo>();
        Cursor csCursor;
        String strSQL;

        // gallery_info and hgallery_info hold the same two pieces of data under different column
        // prefixes, and both reads fill DocGalleryInfo.
        strSQL = "SELECT * FROM gallery_info";
        if ( strWhere != null ) {strSQL += " WHERE " + strWhere;}
        if ( strOrder != null ) {strSQL += " ORDER BY " + strOrder;}

        try {
            csCursor = readDB(strSQL);
            if ( csCursor == null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }

        csCursor.moveToFirst();
        DocGalleryInfo dDown;
        int nCount = csCursor.getCount();

        for (int nIndex=0; nIndex<nCount; nIndex++) {
            dDown = new DocGalleryInfo();
            // gallery_item_id fills m_strItemID, the key used by the gallery update and the
            // single-row gallery delete.
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("gallery_item_id"));

            dDown.m_strURL = csCursor.getString(csCursor.getColumnIndex("gallery_url"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();

        return aryDownloadList;
    }
    /*ギャラリー情報テーブルのHDGET///////////////////////////////////////*/
    /**
     * ギャラリー情報テーブルのHDGET取得メソッド
     * @param strWhere     検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocGalleryInfo>型のデータ
     */
    public ArrayList<DocGalleryInfo> GetHGalleryInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocGalleryInfo> aryDownloadList = new ArrayList<DocGalleryInfo>();
        Cursor csCursor;
        String strSQL;

        strSQL = "SELECT * FROM hgallery_info";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }

        csCursor.moveToFirst();
        DocGalleryInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocGalleryInfo();
            // The hgallery_ columns fill the same two holder fields as the gallery read, so the
            // holder itself does not record which table it came from.
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("hgallery_item_id"));
            dDown.m_strURL    = csCursor.getString(csCursor.getColumnIndex("hgallery_url"));
            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * ギャラリー情報テーブル変更メソッド
     * @param dDown DocGalleryInfo型のテーブルデータ
     */
    public void UpdateGalleryInfoTable( DocGalleryInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "gallery_item_id",dDown.m_strItemID );
            values.put("gallery_url",    dDown.m_strURL);

            // Rewrites every gallery_info row whose gallery_item_id matches, with the same ID and
            // the holder's URL.
            this.writeDB(values, "gallery_info", "gallery_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }
    /**
     * ギャラリー情報テーブル追加メソッド
     * @param dDown DocGalleryInfo型のテーブルデータ
     */
    public void InsertGalleryInfoTable(DocGalleryInfo dDown){
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("gallery_item_id",dDown.m_strItemID);
            values.put("gallery_url",dDown.m_strURL);

            // Both fields go in as given; a null m_strURL is stored as a null value in
            // gallery_url.
            this.InsertDB("gallery_info",values);
        }
    }
    /**
     * ギャラリー情報テーブルのHDGET変更メソッド
     * @param dDown DocGalleryInfo型のテーブルデータ
     */
    public void UpdateHGalleryInfoTable( DocGalleryInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("hgallery_item_id",dDown.m_strItemID);
            values.put("hgallery_url", dDown.m_strURL);
            // Works on hgallery_info with the hgallery_ column names; the gallery_info rows are
            // not touched.
            this.writeDB(values, "hgallery_info", "hgallery_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }
    /**
     * ギャラリー情報テーブルのHDGET追加メソッド
     * @param dDown DocGalleryInfo型のテーブルデータ
     */
    public void InsertHGalleryInfoTable(DocGalleryInfo dDown){
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("hgallery_item_id", dDown.m_strItemID);
            values.put("hgallery_url", dDown.m_strURL);

            this.InsertDB("hgallery_info", values);
        }
    }

    /**
     * Unlike the other single-row deletes, the ID is passed separately for the ? placeholder
     * rather than spliced into the WHERE text, so EscapeSQL is not used here.
     */
    public void DeleteGalleryTable(DocGalleryInfo dDown){
        this.DeleteDB("gallery_info","gallery_item_id = ?",dDown.m_strItemID);
    }

    /**
     * Passes no condition so every gallery_info row is removed; hgallery_info is untouched.
     */
    public void DeleteAllGalleryTable(){
        this.DeleteDB("gallery_info",null);
    }
    /**
     * hgallery_info has this delete-all but no single-row delete in this class, so its rows are
     * removed either all at once or by a DeleteDB call made elsewhere.
     */
    public void DeleteAllHGalleryTable(){
        this.DeleteDB("hgallery_info",null);
    }


    /*カタログ情報テーブル/////////////////////////////////*/
    /**
     * カタログ情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocStaffCatalogInfo>型のデータ
     */
    public ArrayList<DocStaffCatalogInfo> GetCatalogInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocStaffCatalogInfo> aryDownloadList = new ArrayList<DocStaffCatalogInfo>();
        Cursor csCursor;
        String strSQL;
        // For example strWhere catalog_name LIKE 'A%' with strOrder catalog_item_id lists the
        // matching entries by ID text.
        strSQL = "SELECT * FROM catalog_info";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();

        DocStaffCatalogInfo dDown;
        int nCount = csCursor.getCount();

        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocStaffCatalogInfo();
            // Only item ID and name are mapped from catalog_info; the hour fields of
            // DocStaffCatalogInfo are not set by this read.
            dDown.m_strItemID = csCursor.getString( csCursor.getColumnIndex( "catalog_item_id" ) );
            dDown.m_strName   = csCursor.getString( csCursor.getColumnIndex( "catalog_name"    ) );

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * カタログ情報テーブル追加メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void InsertCatalogInfoTable( DocStaffCatalogInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("catalog_item_id", dDown.m_strItemID);
            values.put("catalog_name",    dDown.m_strName);

            // Only the two catalog columns are written, so any hour values in the holder are not
            // stored.
            this.InsertDB("catalog_info", values);
        }
    }
    /**
     * カタログ情報テーブル変更メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void UpdateCatalogInfoTable( DocStaffCatalogInfo dDown ) {

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "catalog_item_id",dDown.m_strItemID  );
            values.put( "catalog_name", dDown.m_strName      );

            // Rewrites every catalog_info row whose catalog_item_id matches, keeping that ID and
            // setting the name.
            this.writeDB( values,"catalog_info", "catalog_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'" );
        }
    }
    /**
     * カタログ情報テーブル削除メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void DeleteCatalogTable( DocStaffCatalogInfo dDown ) {

        // Removes catalog_info rows with the holder's item ID; catalog_info2 and catalog_info3 are
        // separate tables and are not affected.
        this.DeleteDB( "catalog_info","catalog_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'" );
    }
    /**
     * カタログ情報テーブル全削除メソッド
     */
    public void DeleteAllCatalogTable(){
        this.DeleteDB("catalog_info",null);
    }


    /*イメージ情報テーブル//////////////////////////////////*/
    /**
     * イメージ情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocImageInfo>型のデータ
     */
    public ArrayList<DocImageInfo> GetImageInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocImageInfo> aryDownloadList = new ArrayList<DocImageInfo>();
        Cursor csCursor;
        String strSQL;
        // For example strWhere img_item_id = 'a1' AND img_disp_flag = 1 returns that item's images
        // whose display flag is 1.
        strSQL = "SELECT * FROM image_info";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }

        csCursor.moveToFirst();
        DocImageInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocImageInfo();
            // Ten columns are mapped; version, display flag, kind and size are read as ints, the
            // rest as text.
            dDown.m_strItemID           = csCursor.getString(csCursor.getColumnIndex("img_item_id"));
            dDown.m_strFileID           = csCursor.getString(csCursor.getColumnIndex("img_file_id"));
            dDown.m_nImageVersion       = csCursor.getInt(csCursor.getColumnIndex("img_version"));
            dDown.m_strImageType        = csCursor.getString(csCursor.getColumnIndex("img_file_type"));
            dDown.m_nImageFlag          = csCursor.getInt(csCursor.getColumnIndex("img_disp_flag"));
            dDown.m_nImageKind          = csCursor.getInt(csCursor.getColumnIndex("img_kind"));
            dDown.m_strImageURLPath     = csCursor.getString(csCursor.getColumnIndex("img_path"));
            dDown.m_strImageFileName    = csCursor.getString(csCursor.getColumnIndex("img_file_name"));
            dDown.m_strImageCaption     = csCursor.getString(csCursor.getColumnIndex("img_caption"));
            dDown.m_nImageSize          = csCursor.getInt(csCursor.getColumnIndex("img_size"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }

    /**
     * Returns one image record for an item and kind. When readDB throws the result is null, but
     * when it returns a null cursor a new empty holder is returned, so callers must handle both a
     * null result and an unfilled holder.
     */
    public DocImageInfo GetOneImageData(String strItemID, int nKind){
        DocImageInfo dImage = new DocImageInfo();

        // nKind is an int and is written unquoted, so item a1 and kind 2 give WHERE img_item_id =
        // 'a1' AND img_kind = 2.
        String strSQL = "SELECT * FROM image_info WHERE img_item_id = '"+EscapeSQL(strItemID)+"' AND img_kind = "+nKind;

        Cursor csCursor;
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return dImage;}
        }catch( Exception e ) {
            return null;
        }

        csCursor.moveToFirst();
        int nCount = csCursor.getCount();
        // Every row overwrites the same holder, so with several matches the last row read decides
        // the result; with none, the holder keeps the values its constructor gave it.
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dImage.m_strItemID           = csCursor.getString(csCursor.getColumnIndex("img_item_id"));
            dImage.m_strFileID           = csCursor.getString(csCursor.getColumnIndex("img_file_id"));
            dImage.m_nImageVersion       = csCursor.getInt(csCursor.getColumnIndex("img_version"));
            dImage.m_strImageType        = csCursor.getString(csCursor.getColumnIndex("img_file_type"));
            dImage.m_nImageFlag          = csCursor.getInt(csCursor.getColumnIndex("img_disp_flag"));
            dImage.m_nImageKind          = csCursor.getInt(csCursor.getColumnIndex("img_kind"));
            dImage.m_strImageURLPath     = csCursor.getString(csCursor.getColumnIndex("img_path"));
            dImage.m_strImageFileName    = csCursor.getString(csCursor.getColumnIndex("img_file_name"));
            dImage.m_strImageCaption     = csCursor.getString(csCursor.getColumnIndex("img_caption"));
            dImage.m_nImageSize          = csCursor.getInt(csCursor.getColumnIndex("img_size"));
            csCursor.moveToNext();
        }
        csCursor.close();

        return dImage;
    }


    /**
     * イメージ情報テーブル取得メソッド
     * @param strItemID     イテムID
     * @param strFileID    ファイルID
     * @return DocImageInfo型のデータ
     */
    public DocImageInfo GetOneImageInfoTable( String strItemID,String strFileID ) {
        // Same lookup as GetOneImageData but keyed by item and file ID, both text and both
        // escaped; null is returned only when readDB throws.
        DocImageInfo dImage = new DocImageInfo();
        String strSQL = "SELECT * FROM image_info WHERE img_item_id = '"+EscapeSQL(strItemID)+"' AND img_file_id = '"+EscapeSQL(strFileID)+"'";

        Cursor csCursor;
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return dImage;}
        }catch( Exception e ) {
            return null;
        }

        csCursor.moveToFirst();
        int nCount = csCursor.getCount();
        // As above, all matching rows write into one holder and the last row read is the one
        // returned.
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dImage.m_strItemID           = csCursor.getString(csCursor.getColumnIndex("img_item_id"));
            dImage.m_strFileID           = csCursor.getString(csCursor.getColumnIndex("img_file_id"));
            dImage.m_nImageVersion       = csCursor.getInt(csCursor.getColumnIndex("img_version"));
            dImage.m_strImageType        = csCursor.getString(csCursor.getColumnIndex("img_file_type"));
            dImage.m_nImageFlag          = csCursor.getInt(csCursor.getColumnIndex("img_disp_flag"));
            dImage.m_nImageKind          = csCursor.getInt(csCursor.getColumnIndex("img_kind"));
            dImage.m_strImageURLPath     = csCursor.getString(csCursor.getColumnIndex("img_path"));
            dImage.m_strImageFileName    = csCursor.getString(csCursor.getColumnIndex("img_file_name"));
            dImage.m_strImageCaption     = csCursor.getString(csCursor.getColumnIndex("img_caption"));
            dImage.m_nImageSize          = csCursor.getInt(csCursor.getColumnIndex("img_size"));
            csCursor.moveToNext();
        }
        csCursor.close();

        return dImage;
    }
    /**
     * イメージ情報テーブル追加メソッド
     * @param dDown　DocImageInfo型のテーブルデータ
     */
    public void InsertImageInfoTable( DocImageInfo dDown ){
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("img_item_id", dDown.m_strItemID);
            values.put("img_file_id", dDown.m_strFileID);
            // img_version is written on insert, but UpdateImageInfoTable leaves it out, so after
            // the insert only UpdateImageVersion changes it.
            values.put("img_version", dDown.m_nImageVersion);
            values.put("img_file_type", dDown.m_strImageType);
            values.put("img_disp_flag", dDown.m_nImageFlag);
            values.put("img_kind", dDown.m_nImageKind);
            values.put("img_path", dDown.m_strImageURLPath);
            values.put("img_file_name", dDown.m_strImageFileName);
            values.put("img_caption", dDown.m_strImageCaption);
            values.put("img_size", dDown.m_nImageSize);
            this.InsertDB("image_info", values);
        }
    }
    /**
     * イメージ情報テーブル変更メソッド
     * @param dDown　DocImageInfo型のテーブルデータ
     */
    public void UpdateImageInfoTable( DocImageInfo dDown ){
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("img_item_id", dDown.m_strItemID);
            values.put("img_file_id", dDown.m_strFileID);
            values.put("img_file_type", dDown.m_strImageType);
            values.put("img_disp_flag", dDown.m_nImageFlag);
            values.put("img_kind", dDown.m_nImageKind);
            values.put("img_path", dDown.m_strImageURLPath);
            values.put("img_file_name", dDown.m_strImageFileName);
            values.put("img_caption", dDown.m_strImageCaption);
            values.put("img_size", dDown.m_nImageSize);
            // Keyed by img_file_id alone, so every row with that file ID is rewritten, including
            // its img_item_id; img_version is not among the written columns and keeps its stored
            // value.
            this.writeDB(values, "image_info", "img_file_id = '" + EscapeSQL(dDown.m_strFileID) + "'");
        }
    }

    /**
     * イメージ情報テーブルVERSION変更メソッド
     * @param dDown　DocImageInfo型のテーブルデータ
     */
    public void UpdateImageVersion( DocImageInfo dDown ){
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("img_version", dDown.m_nImageVersion);
            // Writes only img_version for the rows with the holder's file ID, leaving the other
            // nine columns as stored.
            this.writeDB(values, "image_info", "img_file_id = '" + EscapeSQL(dDown.m_strFileID) + "'");
        }
    }

    /**
     * イメージ情報テーブル削除メソッド
     * @param dDown　DocImageInfo型のテーブルデータ
     */
    public void DeleteImageTable(DocImageInfo dDown){
        // Deletes by img_file_id alone, whereas DeleteAllImageTable requires both the item and the
        // file ID to match.
        this.DeleteDB("image_info","img_file_id = '"+EscapeSQL(dDown.m_strFileID)+"'");
    }
    /**
     * イメージ情報テーブル削除メソッド（アイテムIDとファイルID指定）
     * @param strItemID  イテムID
     * @param strFileID    ファイルID
     */
    public void DeleteAllImageTable(String strItemID,String strFileID){
        // Removes only the rows whose img_item_id and img_file_id both match; rows with the same
        // file ID under a different item stay.
        this.DeleteDB("image_info","img_item_id = '"+EscapeSQL(strItemID)+"' AND img_file_id = '"+EscapeSQL(strFileID)+"'" );
    }


    /*マップ情報テーブル/////////////////////////////////*/
    /**
     * マップ情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocMapInfo>型のデータ
     */
    public ArrayList<DocMapInfo> GetMapInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocMapInfo> aryDownloadList = new ArrayList<DocMapInfo>();
        Cursor csCursor;
        String strSQL;
        strSQL = "SELECT * FROM map_info";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocMapInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocMapInfo();
            dDown.m_strID           = csCursor.getString(csCursor.getColumnIndex("map_item_id"));
            dDown.m_strShopName     = csCursor.getString(csCursor.getColumnIndex("map_shop_name"));
            dDown.m_strShopAddress  = csCursor.getString(csCursor.getColumnIndex("map_address"));
            // The stored REAL values are read with getFloat and narrowed to float.
            dDown.m_fLongitude      = csCursor.getFloat(csCursor.getColumnIndex("map_longitude"));
            dDown.m_fLatitude       = csCursor.getFloat(csCursor.getColumnIndex("map_latitude"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();

        return aryDownloadList;
    }
    /**
     * マップ情報テーブル追加メソッド
     * @param dDown　DocMapInfo型のテーブルデータ
     */
    public void InsertMapInfoTable(DocMapInfo dDown){

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("map_item_id",      dDown.m_strID);
            values.put("map_shop_name",    dDown.m_strShopName);
            values.put("map_address",      dDown.m_strShopAddress);

            // The float is widened to a Double for ContentValues; widening keeps the float's exact
            // value, so reading it back with getFloat returns the same float.
            values.put("map_longitude",    Double.valueOf(dDown.m_fLongitude));
            values.put("map_latitude",     Double.valueOf(dDown.m_fLatitude));

            this.InsertDB("map_info", values);
        }
    }
    /**
     * マップ情報テーブル変更メソッド
     * @param dDown　DocMapInfo型のテーブルデータ
     */
    public void UpdateMapInfoTable( DocMapInfo dDown ) {

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "map_item_id",dDown.m_strID          );
            values.put("map_shop_name",   dDown.m_strShopName  );
            values.put("map_address",     dDown.m_strShopAddress  );

            values.put("map_longitude",   Double.valueOf(dDown.m_fLongitude)   );
            values.put("map_latitude",    Double.valueOf(dDown.m_fLatitude)    );

            // Keyed by map_item_id, which is rewritten with the same value along with name,
            // address and both coordinates.
            this.writeDB(values,"map_info","map_item_id = '"+EscapeSQL(dDown.m_strID)+"'");
        }
    }
    /**
     * マップ情報テーブル削除メソッド
     * @param dDown　DocMapInfo型のテーブルデータ
     */
    public void DeleteMapTable(DocMapInfo dDown){
        // The map holder's key field is m_strID rather than an item ID field, and it is escaped
        // before quoting.
        this.DeleteDB("map_info","map_item_id = '"+EscapeSQL(dDown.m_strID)+"'");
    }

    /**
     * マップ情報テーブル全削除メソッド
     */
    public void DeleteAllMapTable(){
        // Passes no condition so every map_info row is removed.
        this.DeleteDB("map_info", null);
    }


    /*コンテンツ情報テーブル/////////////////////////////////*/

    /**
     * コンテンツ情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocContentInfo>型のデータ
     */
    public ArrayList<DocContentInfo> GetContentInfoTable(String strWhere,String strOrder) {
        ArrayList<DocContentInfo> aryDownloadList = new ArrayList<DocContentInfo>();
        Cursor csCursor;
        String strSQL;
        // For example strWhere content_module_id = 'm1' returns the content rows of one module.
        strSQL = "SELECT * FROM content_info";
        if (strWhere!=null) {
            strSQL += " WHERE "+strWhere;
        }
        if (strOrder!=null) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocContentInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocContentInfo();
            // content_item_id fills m_strID, one half of the two-part key used by the content
            // update and delete; the module ID is not read into the holder.
            dDown.m_strID = csCursor.getString(csCursor.getColumnIndex("content_item_id"));

            dDown.m_strName = csCursor.getString(csCursor.getColumnIndex("content_name"));
            dDown.m_strContent = csCursor.getString(csCursor.getColumnIndex("content_content"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * コンテンツ情報テーブル追加メソッド
     * @param dDown　DocContentInfo型のテーブルデータ
     */
    public void InsertContentInfoTable(DocContentInfo dDown){

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            // Insert writes three columns; content_module_id is not among them.
            values.put("content_item_id", dDown.m_strID);
            values.put("content_name", dDown.m_strName);
            values.put("content_content", dDown.m_strContent);

            this.InsertDB("content_info", values);
        }
    }
    /**
     * コンテンツ情報テーブル変更メソッド
     * @param dDown　DocContentInfo型のテーブルデータ
     * @param strModuleID モジュールID
     */
    public void UpdateContentInfoTable( DocContentInfo dDown, String strModuleID ) {

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("content_item_id", dDown.m_strID);
            // The module ID passed in is both written and used in the WHERE clause, so the module
            // of a matched row stays the same through this call.
            values.put("content_module_id", strModuleID);
            values.put("content_name", dDown.m_strName);
            values.put("content_content", dDown.m_strContent);

            // Both IDs are escaped and must match, so item i1 in module m1 gives content_item_id =
            // 'i1' AND content_module_id = 'm1'.
            this.writeDB(values, "content_info", "content_item_id = '" + EscapeSQL(dDown.m_strID) + "' AND content_module_id = '"+EscapeSQL(strModuleID)+"'");
        }
    }
    /**
     * コンテンツ情報テーブル削除メソッド
     * @param dDown　DocContentInfo型のテーブルデータ
     * @param strModuleID モジュールID
     */
    public void DeleteContentTable(DocContentInfo dDown, String strModuleID){

        // Removes only the row or rows matching both the holder's item ID and the given module ID.
        this.DeleteDB("content_info","content_item_id = '"+EscapeSQL(dDown.m_strID)+"' AND content_module_id = '"+EscapeSQL(strModuleID)+"'");
    }
    /**
     * コンテンツ情報テーブルのモジュール単位全削除メソッド
     * @param strModuleID モジュールID
     */
    public void DeleteAllContentTable(String strModuleID){

        // Deletes every content row of one module; a null strModuleID becomes the literal text
        // null inside the quotes.
        this.DeleteDB("content_info", "content_module_id = '"+EscapeSQL(strModuleID)+"'");
    }

    /*ゲーム情報テーブル//////////////////////////////////*/
    /**
     * ゲーム情報テーブル取得メソッド
     * 並び順の指定が無い場合は _id の降順で取得する
     * @param strWhere     検索条件
     * @param strOrder    ソート条件
     * @return ArrayList<DocGameInfo>型のデータ
     */
    public ArrayList<DocGameInfo> GetGameInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocGameInfo> aryDownloadList = new ArrayList<>();
        Cursor csCursor;
        String strSQL;
        strSQL = "SELECT * FROM game_info";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        // With strOrder null the list comes back highest _id first, so rows with _id 1, 2 and 3
        // are returned as 3, 2, 1; a caller-supplied order replaces this default entirely.
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}
        else {strSQL += " ORDER BY _id DESC";}

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }

        csCursor.moveToFirst();
        DocGameInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocGameInfo();
            // _id is copied into m_nID, though the game update and delete both key on game_item_id
            // instead.
            dDown.m_nID = csCursor.getInt(csCursor.getColumnIndex("_id"));
            dDown.m_strGameItemID = csCursor.getString( csCursor.getColumnIndex("game_item_id"));
            dDown.m_strGameTitle = csCursor.getString( csCursor.getColumnIndex( "game_title" ) );
            // The column is spelled game_pening here and in both writers, so all three must change
            // together if the column is renamed.
            dDown.m_strGameOpening = csCursor.getString(csCursor.getColumnIndex("game_pening"));
            dDown.m_strGameClosing = csCursor.getString(csCursor.getColumnIndex("game_closing"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }

    /**
     * ゲーム情報テーブル追加メソッド
     * @param dDown DocGameInfo型のテーブルデータ
     */
    public void InsertGameInfoTable( DocGameInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("game_item_id", dDown.m_strGameItemID);
            values.put("game_title", dDown.m_strGameTitle);
            values.put("game_pening", dDown.m_strGameOpening);
            values.put("game_closing", dDown.m_strGameClosing);

            this.InsertDB("game_info", values);
        }
    }
    /**
     * ゲーム情報テーブル変更メソッド
     * @param dDown DocGameInfo型のテーブルデータ
     */
    public void UpdateGameInfoTable( DocGameInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "game_item_id",dDown.m_strGameItemID );
            values.put( "game_title",dDown.m_strGameTitle );
            values.put( "game_pening",dDown.m_strGameOpening);
            values.put("game_closing", dDown.m_strGameClosing);

            // Rewrites every game_info row whose game_item_id matches the holder's ID.
            this.writeDB(values, "game_info", "game_item_id = '" + EscapeSQL(dDown.m_strGameItemID) + "'");
        }
    }

    /**
     * ゲーム情報テーブル削除メソッド
     * @param dDown DocGameInfo型のテーブルデータ
     */
    public void DeleteGameTable(DocGameInfo dDown){

        // Removes the game_info rows with the holder's item ID after quote escaping.
        this.DeleteDB("game_info","game_item_id = '"+EscapeSQL(dDown.m_strGameItemID)+"'");
    }

    /**
     * ゲーム情報テーブル全削除メソッド
     */
    public void DeleteAllGameTable() {
        // Passes no condition so every game_info row is removed.
        this.DeleteDB( "game_info",null );
    }

    /*店舗紹介情報テーブル/////////////////////////////////*/
    /**
     * 店舗紹介情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocShopInfo>型のデータ
     */
    public ArrayList<DocShopInfo> GetShopInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocShopInfo> aryDownloadList = new ArrayList<>();
        Cursor csCursor;
        String strSQL;
        strSQL = "SELECT * FROM shop_info";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocShopInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocShopInfo();
            // _id is read into m_nID, while the shop update and delete both key on shop_item_id.
            dDown.m_nID = csCursor.getInt(csCursor.getColumnIndex("_id"));
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("shop_item_id"));
            dDown.m_strDispType = csCursor.getString(csCursor.getColumnIndex("shop_disp_type"));
            dDown.m_strURL = csCursor.getString( csCursor.getColumnIndex( "shop_url" ) );

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * 店舗紹介情報テーブル追加メソッド
     * @param dDown　DocShopInfo型のテーブルデータ
     */
    public void InsertShopInfoTable( DocShopInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("shop_item_id", dDown.m_strItemID);
            // shop_disp_type is stored as text straight from m_strDispType with no check on its
            // value.
            values.put("shop_disp_type", dDown.m_strDispType);
            values.put("shop_url", dDown.m_strURL);

            this.InsertDB("shop_info", values);
        }
    }
    /**
     * 店舗紹介情報テーブル変更メソッド
     * @param dDown　DocShopInfo型のテーブルデータ
     */
    public void UpdateShopInfoTable( DocShopInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "shop_item_id",dDown.m_strItemID );
            values.put( "shop_disp_type",dDown.m_strDispType );
            values.put( "shop_url", dDown.m_strURL         );

            // Rewrites every shop_info row whose shop_item_id matches, with the same ID, display
            // type and URL.
            this.writeDB(values, "shop_info", "shop_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }
    /**
     * 店舗紹介情報テーブル削除メソッド
     * @param dDown　DocShopInfo型のテーブルデータ
     */
    public void DeleteShopTable(DocShopInfo dDown){

        // Removes the shop_info rows with the holder's item ID after quote escaping.
        this.DeleteDB("shop_info","shop_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
    }
    /**
     * 店舗紹介情報テーブル全削除メソッド
     */
    public void DeleteAllShopTable() {
        // Passes no condition so every shop_info row is removed.
        this.DeleteDB( "shop_info",null );
    }


    /*特典情報テーブル/////////////////////////////////*/
    /**
     * 特典情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocPointInfo>型のデータ
     */
    public ArrayList<DocPointInfo> GetPointInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocPointInfo> aryDownloadList = new ArrayList<DocPointInfo>();
        Cursor csCursor;
        String strSQL;
        strSQL = "SELECT * FROM point_info";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocPointInfo dDown;
        int nCount = csCursor.getCount();
        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocPointInfo();
            // _id is read into m_nID, but the point update and delete key on point_item_id.
            dDown.m_nID =  csCursor.getInt(csCursor.getColumnIndex("_id"));
            dDown.m_strItemID   = csCursor.getString(csCursor.getColumnIndex("point_item_id"));
            dDown.m_strTitle    = csCursor.getString(csCursor.getColumnIndex("point_title"));
            dDown.m_strProviso    = csCursor.getString(csCursor.getColumnIndex("point_proviso"));
            // point_point goes through the int field m_nPoint on read and on both writes.
            dDown.m_nPoint      = csCursor.getInt(csCursor.getColumnIndex("point_point"));
            dDown.m_strTerm = csCursor.getString(csCursor.getColumnIndex("point_term"));

            aryDownloadList.add( dDown );
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * 特典情報テーブル追加メソッド
     * @param dDown　DocPointInfo型のテーブルデータ
     */
    public void InsertPointInfoTable( DocPointInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("point_item_id",       dDown.m_strItemID);
            values.put("point_title",        dDown.m_strTitle);
            values.put("point_proviso",        dDown.m_strProviso);
            values.put("point_point",           dDown.m_nPoint);
            values.put("point_term",         dDown.m_strTerm);

            // _id is not written; the database supplies it and GetPointInfoTable reads it back.
            this.InsertDB("point_info",values);    }
    }
    /**
     * 特典情報テーブル変更メソッド
     * @param dDown　DocPointInfo型のテーブルデータ
     */
    public void UpdatePointInfoTable( DocPointInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("point_item_id",       dDown.m_strItemID);
            values.put("point_title",   dDown.m_strTitle);
            values.put("point_proviso",   dDown.m_strProviso);
            values.put("point_point",    dDown.m_nPoint);
            values.put("point_term",      dDown.m_strTerm);

            // Rewrites every point_info row whose point_item_id matches the holder's ID with all
            // five columns.
            this.writeDB(values,"point_info","point_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");    }
    }
    /**
     * 特典情報テーブル削除メソッド
     * @param dDown　DocPointInfo型のテーブルデータ
     */
    public void DeletePointTable(DocPointInfo dDown){
        // Removes the point_info rows with the holder's item ID after quote escaping.
        this.DeleteDB("point_info","point_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
    }
    /**
     * 特典情報テーブル全削除メソッド
     */
    public void DeleteAllPointTable(){
        // Passes no condition so every point_info row is removed.
        this.DeleteDB("point_info",null);
    }


    /*カタログ情報テーブル２/////////////////////////////////*/
    /**
     * カタログ情報テーブル２取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocStaffCatalogInfo>型のデータ
     */
    public ArrayList<DocStaffCatalogInfo> GetCatalogInfoTable2( String strWhere, String strOrder) {
        ArrayList<DocStaffCatalogInfo> aryDownloadList = new ArrayList<DocStaffCatalogInfo>();
        Cursor csCursor;
        String strSQL;
        // catalog_info2 uses the same two columns, holder and item-ID key as catalog_info and
        // differs only in table name.
        strSQL = "SELECT * FROM catalog_info2";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();

        DocStaffCatalogInfo dDown;
        int nCount = csCursor.getCount();

        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocStaffCatalogInfo();
            // As with catalog_info, only item ID and name are filled; the hour fields stay as the
            // holder's constructor sets them.
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("catalog_item_id"));
            dDown.m_strName = csCursor.getString(csCursor.getColumnIndex("catalog_name"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * カタログ情報テーブル２追加メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void InsertCatalogInfoTable2( DocStaffCatalogInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("catalog_item_id", dDown.m_strItemID);
            values.put("catalog_name",    dDown.m_strName);

            this.InsertDB("catalog_info2", values);
        }
    }
    /**
     * カタログ情報テーブル２変更メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void UpdateCatalogInfoTable2( DocStaffCatalogInfo dDown ) {

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "catalog_item_id",dDown.m_strItemID  );
            values.put( "catalog_name", dDown.m_strName      );

            // Rewrites every catalog_info2 row whose catalog_item_id matches, keeping that ID and
            // setting the name.
            this.writeDB( values,"catalog_info2", "catalog_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'" );
        }
    }
    /**
     * カタログ情報テーブル２削除メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void DeleteCatalogTable2( DocStaffCatalogInfo dDown ) {

        // Only catalog_info2 is affected; the other catalog tables keep rows with the same item
        // ID.
        this.DeleteDB( "catalog_info2","catalog_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'" );
    }
    /**
     * カタログ情報テーブル２全削除メソッド
     */
    public void DeleteAllCatalogTable2(){
        this.DeleteDB("catalog_info2",null);
    }


    /*カタログ情報テーブル３/////////////////////////////////*/
    /**
     * カタログ情報テーブル３取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocStaffCatalogInfo>型のデータ
     */
    public ArrayList<DocStaffCatalogInfo> GetCatalogInfoTable3( String strWhere, String strOrder) {
        ArrayList<DocStaffCatalogInfo> aryDownloadList = new ArrayList<>();
        Cursor csCursor;
        String strSQL;
        // catalog_info3 is a third table with the same two columns and item-ID key as catalog_info
        // and catalog_info2.
        strSQL = "SELECT * FROM catalog_info3";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();

        DocStaffCatalogInfo dDown;
        int nCount = csCursor.getCount();

        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocStaffCatalogInfo();
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("catalog_item_id"));
            dDown.m_strName = csCursor.getString(csCursor.getColumnIndex("catalog_name"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * カタログ情報テーブル３追加メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void InsertCatalogInfoTable3( DocStaffCatalogInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("catalog_item_id", dDown.m_strItemID);
            values.put("catalog_name",    dDown.m_strName);

            this.InsertDB("catalog_info3", values);
        }
    }
    /**
     * カタログ情報テーブル３変更メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void UpdateCatalogInfoTable3( DocStaffCatalogInfo dDown ) {

        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "catalog_item_id",dDown.m_strItemID  );
            values.put( "catalog_name", dDown.m_strName      );

            // Rewrites every catalog_info3 row whose catalog_item_id matches, keeping that ID and
            // setting the name.
            this.writeDB( values,"catalog_info3", "catalog_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'" );
        }
    }
    /**
     * カタログ情報テーブル３削除メソッド
     * @param dDown　DocStaffCatalogInfo型のテーブルデータ
     */
    public void DeleteCatalogTable3( DocStaffCatalogInfo dDown ) {

        // Only catalog_info3 is affected; the other catalog tables keep rows with the same item
        // ID.
        this.DeleteDB( "catalog_info3","catalog_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'" );
    }
    /**
     * カタログ情報テーブル３全削除メソッド
     */
    public void DeleteAllCatalogTable3(){
        this.DeleteDB("catalog_info3",null);
    }


    /*パンフレット情報テーブル/////////////////////////////////*/
    /**
     * パンフレット情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocPamphletInfo>型のデータ
     */
    public ArrayList<DocPamphletInfo> GetPamphletInfoTable( String strWhere, String strOrder) {
        ArrayList<DocPamphletInfo> aryDownloadList = new ArrayList<DocPamphletInfo>();
        Cursor csCursor;
        String strSQL;
        strSQL = "SELECT * FROM pamphlet_info";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocPamphletInfo dDown;
        int nCount = csCursor.getCount();
        for (int nIndex=0; nIndex<nCount; nIndex++) {
            dDown = new DocPamphletInfo();
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("pamphlet_item_id"));
            dDown.m_strTitle = csCursor.getString( csCursor.getColumnIndex( "pamphlet_title" ) );
            dDown.m_strText = csCursor.getString( csCursor.getColumnIndex( "pamphlet_text" ) );
            // The longitude column is spelled pamphlet_longtude here, in both writers and in every
            // pamphlet_info2 method, so a rename must cover all of them.
            dDown.m_fLongitude = csCursor.getFloat(csCursor.getColumnIndex("pamphlet_longtude"));
            dDown.m_fLatitude = csCursor.getFloat(csCursor.getColumnIndex("pamphlet_latitude"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * パンフレット情報テーブル追加メソッド
     * @param dDown DocPamphletInfo型のテーブルデータ
     */
    public void InserttPamphletInfoTable( DocPamphletInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("pamphlet_item_id", dDown.m_strItemID);
            values.put("pamphlet_title", dDown.m_strTitle);
            values.put("pamphlet_text", dDown.m_strText);
            // Both coordinates are widened from float to Double as in the map methods and come
            // back unchanged through getFloat.
            values.put("pamphlet_longtude", Double.valueOf(dDown.m_fLongitude));
            values.put("pamphlet_latitude", Double.valueOf(dDown.m_fLatitude));

            this.InsertDB("pamphlet_info",values);
        }
    }
    /**
     * パンフレット情報テーブル変更メソッド
     * @param dDown DocPamphletInfo型のテーブルデータ
     */
    public void UpdatePamphletInfoTable( DocPamphletInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "pamphlet_item_id",dDown.m_strItemID   );
            values.put("pamphlet_title",    dDown.m_strTitle  );
            values.put("pamphlet_text",   dDown.m_strText  );
            values.put("pamphlet_longtude",        Double.valueOf(dDown.m_fLongitude)     );
            values.put("pamphlet_latitude",        Double.valueOf(dDown.m_fLatitude)     );


            // Rewrites every pamphlet_info row whose pamphlet_item_id matches, including both
            // coordinates.
            this.writeDB(values,"pamphlet_info","pamphlet_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
        }
    }
    /**
     * パンフレット情報テーブル削除メソッド
     * @param dDown DocPamphletInfo型のテーブルデータ
     */
    public void DeletePamphletTable( DocPamphletInfo dDown ) {
        // Removes the pamphlet_info rows with the holder's item ID; pamphlet_info2 is not touched.
        this.DeleteDB( "pamphlet_info","pamphlet_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'" );
    }
    /**
     * パンフレット情報テーブル全削除メソッド
     */
    public void DeleteAllPamphletTable() {
        this.DeleteDB( "pamphlet_info",null );
    }


    /*パンフレット情報テーブル２/////////////////////////////////*/
    /**
     * パンフレット情報テーブル２取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocPamphletInfo>型のデータ
     */
    public ArrayList<DocPamphletInfo> GetPamphletInfoTable2(String strWhere, String strOrder) {
        ArrayList<DocPamphletInfo> aryDownloadList = new ArrayList<>();
        Cursor csCursor;
        String strSQL;
        // pamphlet_info2 has the same columns and holder as pamphlet_info, so the same
        // DocPamphletInfo can be stored in either table.
        strSQL = "SELECT * FROM pamphlet_info2";
        if( strWhere!=null ) {strSQL += " WHERE "+strWhere;}
        if( strOrder!=null ) {strSQL += " ORDER BY "+strOrder;}
        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();
        DocPamphletInfo dDown;
        int nCount = csCursor.getCount();
        for (int nIndex=0; nIndex<nCount; nIndex++) {
            dDown = new DocPamphletInfo();
            dDown.m_strItemID = csCursor.getString(csCursor.getColumnIndex("pamphlet_item_id"));
            dDown.m_strTitle = csCursor.getString( csCursor.getColumnIndex( "pamphlet_title" ) );
            dDown.m_strText = csCursor.getString( csCursor.getColumnIndex( "pamphlet_text" ) );
            dDown.m_fLongitude = csCursor.getFloat(csCursor.getColumnIndex("pamphlet_longtude"));
            dDown.m_fLatitude = csCursor.getFloat(csCursor.getColumnIndex("pamphlet_latitude"));

            aryDownloadList.add(dDown);
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }
    /**
     * パンフレット情報テーブル２追加メソッド
     * @param dDown DocPamphletInfo型のテーブルデータ
     */
    public void InserttPamphletInfoTable2( DocPamphletInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("pamphlet_item_id", dDown.m_strItemID);
            values.put("pamphlet_title", dDown.m_strTitle);
            values.put("pamphlet_text", dDown.m_strText);
            values.put("pamphlet_longtude", Double.valueOf(dDown.m_fLongitude));
            values.put("pamphlet_latitude", Double.valueOf(dDown.m_fLatitude));

            // The insert writes to pamphlet_info2; _id is not supplied.
            this.InsertDB("pamphlet_info2",values);
        }
    }
    /**
     * パンフレット情報テーブル２変更メソッド
     * @param dDown DocPamphletInfo型のテーブルデータ
     */
    public void UpdatePamphletInfoTable2( DocPamphletInfo dDown ) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put( "pamphlet_item_id",dDown.m_strItemID   );
            values.put("pamphlet_title",    dDown.m_strTitle  );
            values.put("pamphlet_text",   dDown.m_strText  );
            values.put("pamphlet_longtude",        Double.valueOf(dDown.m_fLongitude)     );
            values.put("pamphlet_latitude",        Double.valueOf(dDown.m_fLatitude)     );


            // Rewrites every pamphlet_info2 row whose pamphlet_item_id matches, including both
            // coordinates.
            this.writeDB(values,"pamphlet_info2","pamphlet_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'");
        }
    }
    /**
     * パンフレット情報テーブル２削除メソッド
     * @param dDown DocPamphletInfo型のテーブルデータ
     */
    public void DeletePamphletTable2( DocPamphletInfo dDown ) {
        // Removes the pamphlet_info2 rows with the holder's item ID; pamphlet_info is not touched.
        this.DeleteDB( "pamphlet_info2","pamphlet_item_id = '"+EscapeSQL(dDown.m_strItemID)+"'" );
    }
    /**
     * パンフレット情報テーブル２全削除メソッド
     */
    public void DeleteAllPamphletTable2() {
        this.DeleteDB( "pamphlet_info2",null );
    }


    /*VIP特典情報テーブル/////////////////////////////////*/
    /**
     * VIP特典情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocCouponInfo>型のデータ
     */
    public ArrayList<DocCouponInfo> GetVanity_Coupon_VIPInfoTable(String strWhere, String strOrder) {
        ArrayList<DocCouponInfo> aryDownloadList = new ArrayList<>();
        Cursor csCursor;
        String strSQL;
        // vanity_special_vip uses the coupon column names and DocCouponInfo, so the same holder
        // can be stored in this table, vanity_special_cute or coupon_info.
        strSQL = "SELECT * FROM vanity_special_vip";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();

        DocCouponInfo dDown;
        int nCount = csCursor.getCount();

        for (int nIndex=0; nIndex<nCount; nIndex++) {
            dDown = new DocCouponInfo();
            // _id is read back so that the single-row delete can target this exact row.
            dDown.m_nID         = csCursor.getInt(csCursor.getColumnIndex("_id"));
            dDown.m_strItemID   = csCursor.getString(csCursor.getColumnIndex("coupon_item_id"));
            dDown.m_strTitle    = csCursor.getString(csCursor.getColumnIndex("coupon_title"));
            dDown.m_strTermDate = csCursor.getString(csCursor.getColumnIndex("coupon_term_date"));
            dDown.m_strNaiyou   = csCursor.getString(csCursor.getColumnIndex("coupon_naiyou"));

            aryDownloadList.add( dDown );
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;

    }

    /**
     * VIP特典情報テーブル追加メソッド
     * @param dDown DocCouponInfo型のテーブルデータ
     */
    public void InsertVanity_Coupon_VIPInfoTable(DocCouponInfo dDown) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("coupon_item_id",  dDown.m_strItemID);
            values.put("coupon_title",    dDown.m_strTitle);
            values.put("coupon_term_date",dDown.m_strTermDate);
            values.put("coupon_naiyou",   dDown.m_strNaiyou);
            // _id is left to the database; GetVanity_Coupon_VIPInfoTable reads it back into m_nID
            // for the delete.
            this.InsertDB("vanity_special_vip",values);
        }
    }

    /**
     * VIP特典情報テーブル変更メソッド
     * @param dDown DocCouponInfo型のテーブルデータ
     */
    public void UpdateVanity_Coupon_VIPInfoTable(DocCouponInfo dDown) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("coupon_item_id",   dDown.m_strItemID);
            values.put("coupon_title",    dDown.m_strTitle);
            values.put("coupon_term_date",dDown.m_strTermDate);
            values.put("coupon_naiyou",   dDown.m_strNaiyou);
            // The update keys on coupon_item_id while the VIP delete keys on _id, so rows sharing
            // an item ID are rewritten together but removed one at a time.
            this.writeDB(values, "vanity_special_vip", "coupon_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }

    /**
     * VIP特典情報テーブル削除メソッド
     * @param dDown DocCouponInfo型のテーブルデータ
     */
    public void DeleteVanity_Coupon_VIPTable(DocCouponInfo dDown){
        // m_nID must hold an _id read from vanity_special_vip; an _id read from another coupon
        // table would target an unrelated row here.
        this.DeleteDB("vanity_special_vip",  "_id = " + dDown.m_nID);
    }

    /**
     * VIP特典情報テーブル全削除メソッド
     */
    public void DeleteAllVanity_Coupon_VIPTable(){
        // Passes no condition so every vanity_special_vip row is removed.
        this.DeleteDB("vanity_special_vip",null);
    }

    /*Cute特典情報テーブル/////////////////////////////////*/
    /**
     * Cute特典情報テーブル取得メソッド
     * @param strWhere     検索条件
     * @param strOrder   ソート条件
     * @return ArrayList<DocCouponInfo>型のデータ
     */
    public ArrayList<DocCouponInfo> GetVanity_Coupon_CuteInfoTable( String strWhere,String strOrder ) {
        ArrayList<DocCouponInfo> aryDownloadList = new ArrayList<>();
        Cursor csCursor;
        String strSQL;
        // Same column mapping as the coupon and VIP reads, against vanity_special_cute.
        strSQL = "SELECT * FROM vanity_special_cute";
        if( strWhere!=null ) {
            strSQL += " WHERE "+strWhere;
        }
        if( strOrder!=null ) {
            strSQL += " ORDER BY "+strOrder;
        }

        try {
            csCursor = readDB(strSQL);
            if ( csCursor==null ) {return aryDownloadList;}
        }catch( Exception e ) {
            return aryDownloadList;
        }
        csCursor.moveToFirst();

        DocCouponInfo dDown;
        int nCount = csCursor.getCount();

        for( int nIndex=0; nIndex<nCount; nIndex++ ) {
            dDown = new DocCouponInfo();
            // _id is read back so that the single-row delete can target this exact row.
            dDown.m_nID         = csCursor.getInt(csCursor.getColumnIndex("_id"));
            dDown.m_strItemID   = csCursor.getString(csCursor.getColumnIndex("coupon_item_id"));
            dDown.m_strTitle    = csCursor.getString(csCursor.getColumnIndex("coupon_title"));
            dDown.m_strTermDate = csCursor.getString(csCursor.getColumnIndex("coupon_term_date"));
            dDown.m_strNaiyou   = csCursor.getString(csCursor.getColumnIndex("coupon_naiyou"));

            aryDownloadList.add( dDown );
            csCursor.moveToNext();
        }
        csCursor.close();
        return aryDownloadList;
    }

    /**
     * Adds one row to vanity_special_cute with the four coupon columns, leaving _id to the
     * database; a null holder writes nothing.
     */
    public void InsertVanity_Coupon_CuteInfoTable(DocCouponInfo dDown) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("coupon_item_id",  dDown.m_strItemID);
            values.put("coupon_title",    dDown.m_strTitle);
            values.put("coupon_term_date",dDown.m_strTermDate);
            values.put("coupon_naiyou",   dDown.m_strNaiyou);
            this.InsertDB("vanity_special_cute",values);
        }
    }

    /**
     * Cute特典情報テーブル変更メソッド
     * @param dDown DocCouponInfo型のテーブルデータ
     */
    public void UpdateVanity_Coupon_CuteInfoTable(DocCouponInfo dDown) {
        ContentValues values = null;
        if( dDown!=null ) {
            values = new ContentValues();
            values.put("coupon_item_id",   dDown.m_strItemID);
            values.put("coupon_title",    dDown.m_strTitle);
            values.put("coupon_term_date",dDown.m_strTermDate);
            values.put("coupon_naiyou",   dDown.m_strNaiyou);
            // Rewrites every vanity_special_cute row whose coupon_item_id matches the holder's ID.
            this.writeDB(values, "vanity_special_cute", "coupon_item_id = '" + EscapeSQL(dDown.m_strItemID) + "'");
        }
    }

    /**
     * Cute特典情報テーブル削除メソッド
     * @param dDown DocCouponInfo型のテーブルデータ
     */
    public void DeleteVanity_Coupon_CuteTable(DocCouponInfo dDown){
        // Matches on the numeric _id loaded by GetVanity_Coupon_CuteInfoTable; an m_nID of 3 gives
        // _id = 3.
        this.DeleteDB("vanity_special_cute",  "_id = " + dDown.m_nID);
    }

    /**
     * Cute特典情報テーブル全削除メソッド
     */
    public void DeleteAllVanity_Coupon_CuteTable(){
        // Passes no condition so every vanity_special_cute row is removed.
        this.DeleteDB("vanity_special_cute",null);
    }

}
