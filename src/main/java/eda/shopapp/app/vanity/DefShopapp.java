/*
 * Holds the fixed string and int constants shared by the app's screens for module IDs, menu icon
 * IDs, screen templates and image kinds, plus static lookups that turn those constants into
 * Android resources. IsMoudleExsit tests a module ID string against a fixed chain of MODULE_ID
 * values. GetModuleIconBitmap maps an ICON_ID string to a drawable, decodes it through the
 * Activity's resources and hands it with a caller-given colour to TextureUtility.ConvertColor. Ten
 * template getters each switch on a template number from 1 to 21 and read the matching colour or
 * string from the Context, falling back to 0 or an empty string. Every field is static final and
 * no method keeps state, so the calls need no set order.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


/**
 * All members are static, so the class is used by name; an instance would carry nothing.
 */
public class DefShopapp {
	
	
	/**
	 * Icon IDs are a separate set of keys from the MODULE_ID values further down, for example icon
	 * "menu_map" versus module "map". GetModuleIconBitmap only recognises icon IDs, so passing it
	 * a module ID finds no branch and yields null.
	 */
	public static final String		ICON_ID_SETTING				 	= "menu_setting";		// 設定
	public static final String		ICON_ID_SHOP_INFO				= "menu_shop_info";		// 店舗情報
	public static final String		ICON_ID_MAIL				 	= "menu_mail";			// メール
	public static final String		ICON_ID_MAP				 		= "menu_map";			// 地図
	public static final String		ICON_ID_NEWS				 	= "menu_news";			// 新着
	public static final String		ICON_ID_ATTEND				 	= "menu_attend";		// 出勤者
	public static final String		ICON_ID_COUPON				 	= "menu_coupon";		// クーポン
	public static final String		ICON_ID_GALLERY				 	= "menu_gallery";		// ギャラリー
	public static final String		ICON_ID_WEB				 		= "menu_web";			// Web
	/**
	 * ICON_ID_WEB and ICON_ID_WEB2 share the same label but are distinct keys, and each maps to
	 * its own drawable (menu_web_1 and menu_web2_1).
	 */
	public static final String		ICON_ID_WEB2				 	= "menu_web2";			// Web
	public static final String		ICON_ID_CATALOG				 	= "menu_catalog";		// カタログ
	public static final String		ICON_ID_OFFICIAL				= "menu_official";		// 公式
	public static final String		ICON_ID_LINK				 	= "menu_link";			// リンク
	public static final String		ICON_ID_LIST				 	= "menu_list";			// リスト
	public static final String		ICON_ID_GAME				 	= "menu_game";			// ゲーム
	public static final String		ICON_ID_BLOG				 	= "menu_blog";			// ブログ
	public static final String		ICON_ID_FACEBOOK				= "menu_facebook";		// フェイスブック
	public static final String		ICON_ID_MEMBER				 	= "menu_member";		// 会員
	public static final String		ICON_ID_MENU				 	= "menu_menu";			// メニュー
	public static final String		ICON_ID_MOVIE				 	= "menu_movie";			// ムービー
	public static final String		ICON_ID_POINT				 	= "menu_point";			// ポイント
	public static final String		ICON_ID_PROFILE				 	= "menu_profile";		// プロフィール
	public static final String		ICON_ID_RESERVE				 	= "menu_reserve";		// 予約
	public static final String		ICON_ID_TEL				 		= "menu_tel";			// 電話
	public static final String		ICON_ID_TWITTER				 	= "menu_twitter";		// ツイッター
	public static final String		ICON_ID_CART					= "menu_cart";			// カート
	/**
	 * Not every icon ID carries the "menu_" prefix; this one and the sudoku ID below differ.
	 * Neither matches its drawable name (menu_qrcode_1, menu_sudoku_1), so icon IDs cannot be
	 * turned into resource names by appending "_1". GetModuleIconBitmap maps each ID
	 * explicitly.
	 */
	public static final String		ICON_ID_QRCODE				 	= "qr";					// QRコード
	public static final String		ICON_ID_SLOT				 	= "menu_slot";			// スロット
	/**
	 * The sudoku icon key is "numpla" while the sudoku module ID below is "sudoku", so the two
	 * strings cannot be used in place of each other.
	 */
	public static final String		ICON_ID_SUDOKU					= "numpla";				// 数独
	
	
	// スタッフカタログ表示モード
	public static final	int		MODULE_STAFFCATALOG_MODE_STAFF			 	= 0;
	/**
	 * The two display modes are the ints 0 and 1; nothing in this class reads them, so their
	 * handling lies entirely with the callers.
	 */
	public static final	int		MODULE_STAFFCATALOG_MODE_CATALOG			= 1;
	
	/**
	 * Module ID strings are checked by IsMoudleExsit with String.equals, so a value read from
	 * elsewhere must match these literals exactly, including case.
	 */
	public static final String		MODULE_ID_POINT				 			= "point";		// ポイント
	public static final String		MODULE_ID_CONFIG				 	= "config";		// 設定
	public static final String		MODULE_ID_FACEBOOK				 	= "facebook";	// フェイスブック
	public static final String		MODULE_ID_TWITTER				 	= "twitter";	// ツイッター
	public static final String		MODULE_ID_TABELOG				 	= "tabelog";	// 食べログ
	public static final String		MODULE_ID_SHARE				 		= "share";		// 共有
	public static final String		MODULE_ID_BLOG				 		= "blog";		// ブログ
	public static final String		MODULE_ID_SITE				 		= "site";		// サイト
	public static final String		MODULE_ID_SHOPPING					= "shopping";	// ショッピング
	public static final String		MODULE_ID_CATALOG				 	= "catalog";	// カタログ
	public static final String		MODULE_ID_CATALOG2				 	= "catalog2";	// カタログ２
	public static final String		MODULE_ID_CATALOG3				 	= "catalog3";	// カタログ３
	public static final String		MODULE_ID_CATALOG4				 	= "catalog4";	// カタログ４
	public static final String		MODULE_ID_GALLERY				 	= "gallery";	// ｷﾞｬﾗﾘｰ
	public static final String		MODULE_ID_HGALLERY					= "hgallery";	// ﾊｲﾌﾞﾘｯﾄﾞｷﾞｬﾗﾘｰ
	public static final String		MODULE_ID_INQUIRY				 	= "inquiry";	// 問い合わせ
	public static final String		MODULE_ID_PHONE					 	= "phone";		// 電話
	public static final String		MODULE_ID_OUT_LINK				  	= "link";		// リンク
	public static final String		MODULE_ID_MEMBER_SHIP				= "membership";		// 会員
	public static final String		MODULE_ID_STAFF					 	= "staff";		// スタッフ
	public static final String		MODULE_ID_STAFF2				 	= "staff2";		// スタッフ２
	public static final String		MODULE_ID_MAP					 	= "map";		//地図
	public static final String		MODULE_ID_SHOP_INFO				 	= "shopinfo";	//店舗
	public static final String		MODULE_ID_GAME					 	= "game";		//ゲーム
	public static final String		MODULE_ID_SLOT					 	= "slot";		//スロット
	public static final String		MODULE_ID_SUDOKU					= "sudoku";		//数独
	public static final String		MODULE_ID_MESSAGE				 	= "message";	//メッセージ
	public static final String		MODULE_ID_MOVIE					 	= "movie";		//動画
	public static final String		MODULE_ID_COUPON					= "coupon";		//クーポン
	public static final String		MODULE_ID_PAMPHLET					= "pamphlet";		// パンフレット
	public static final String		MODULE_ID_PAMPHLET2					= "pamphlet2";		// パンフレット
	/**
	 * The QR module ID is "qrcode" but the QR icon ID is "qr", so GetModuleIconBitmap(activity,
	 * MODULE_ID_QRCODE, colour) matches no branch and returns null.
	 */
	public static final String		MODULE_ID_QRCODE					= "qrcode";		// QRコード
	
	public static final String		SHOP_INFO_DISP_TYPE_IMAGE	 		= "image";		// 店舗紹介　表示タイプ　画像
	/**
	 * These display types are plain string literals, not resource IDs, and nothing in this class
	 * compares against them.
	 */
	public static final String		SHOP_INFO_DISP_TYPE_URL		 		= "url";		// 店舗紹介　表示タイプ　オフィシャルHP
	
	
	// ゲームチェック
	public static final int		GAME_CREAR_FLAG_ON			= 1;
	/**
	 * The game flag is 1 for on and 0 for off. The notification dialog flags further down use the
	 * same two numbers.
	 */
	public static final int		GAME_CREAR_FLAG_OFF			= 0;
	
	
	// 画面テンプレート
	public static final int		TEMPLATE_NO_1				= 1;
	/**
	 * Template numbers run without gaps from 1 to 21, and each of the ten template getters below
	 * has exactly one case per number. A new number needs a case in every getter; otherwise those
	 * getters return 0, or an empty string, for it.
	 */
	public static final int		TEMPLATE_NO_2				= 2;
	public static final int		TEMPLATE_NO_3				= 3;
	public static final int		TEMPLATE_NO_4				= 4;
	public static final int		TEMPLATE_NO_5				= 5;
	public static final int		TEMPLATE_NO_6				= 6;
	public static final int		TEMPLATE_NO_7				= 7;
	public static final int		TEMPLATE_NO_8				= 8;
	public static final int		TEMPLATE_NO_9				= 9;
	public static final int		TEMPLATE_NO_10				= 10;
	public static final int		TEMPLATE_NO_11				= 11;
	public static final int		TEMPLATE_NO_12				= 12;
	public static final int		TEMPLATE_NO_13				= 13;
	public static final int		TEMPLATE_NO_14				= 14;
	public static final int		TEMPLATE_NO_15				= 15;
	public static final int		TEMPLATE_NO_16				= 16;
	public static final int		TEMPLATE_NO_17				= 17;
	public static final int		TEMPLATE_NO_18				= 18;
	public static final int		TEMPLATE_NO_19				= 19;
	public static final int		TEMPLATE_NO_20				= 20;
	public static final int		TEMPLATE_NO_21				= 21;
	

	// 画像種別
	public static final int		DB_IMAGE_INFO_KIND_STAFF_THMUB			= 0;
	/**
	 * Within each group the thumbnail takes the base value and image n takes base + n. Staff uses
	 * base 0, so staff image 3 is 3. Catalog uses base 6, so catalog image 3 is 6 + 3 = 9.
	 */
	public static final int		DB_IMAGE_INFO_KIND_STAFF_IMAGE1			= 1;
	public static final int		DB_IMAGE_INFO_KIND_STAFF_IMAGE2			= 2;
	public static final int		DB_IMAGE_INFO_KIND_STAFF_IMAGE3			= 3;
	public static final int		DB_IMAGE_INFO_KIND_STAFF_IMAGE4			= 4;
	public static final int		DB_IMAGE_INFO_KIND_STAFF_IMAGE5			= 5;
	public static final int		DB_IMAGE_INFO_KIND_CATALOG_THMUB		= 6;
	public static final int		DB_IMAGE_INFO_KIND_CATALOG_IMAGE1	 	= 7;
	public static final int		DB_IMAGE_INFO_KIND_CATALOG_IMAGE2	 	= 8;
	public static final int		DB_IMAGE_INFO_KIND_CATALOG_IMAGE3	 	= 9;
	public static final int		DB_IMAGE_INFO_KIND_CATALOG_IMAGE4	 	= 10;
	public static final int		DB_IMAGE_INFO_KIND_CATALOG_IMAGE5	 	= 11;
	public static final int		DB_IMAGE_INFO_KIND_GALLERY				= 12;
	public static final int		DB_IMAGE_INFO_KIND_HGALLERY				= 13;

	
	/**
	 * These two continue the DB numbering after HGALLERY at 13. The IMAGE_KIND set below agrees
	 * with this set only from 0 to 12. Here 13 is HGALLERY, but there 13 is SHOP_INFO_IMAGE. Shop
	 * info is 14 here but 13 there, so a value from one set must not be passed where the other set
	 * is expected.
	 */
	public static final int		DB_IMAGE_KIND_SHOP_INFO_IMAGE		 	= 14;
	public static final int		DB_IMAGE_KIND_POINT_IMAGE			 	= 15;

	
	/**
	 * This set keeps the staff, catalog and gallery values 0 to 12 of the DB set and has no hybrid
	 * gallery kind. It adds pamphlet kinds at 15 and 16, and 15 means PAMPHLET_THUMB here but
	 * POINT_IMAGE in the DB set.
	 */
	public static final int		IMAGE_KIND_STAFF_THUMB					= 0;
	public static final int		IMAGE_KIND_STAFF_IMAGE1					= 1;
	public static final int		IMAGE_KIND_STAFF_IMAGE2					= 2;
	public static final int		IMAGE_KIND_STAFF_IMAGE3					= 3;
	public static final int		IMAGE_KIND_STAFF_IMAGE4					= 4;
	public static final int		IMAGE_KIND_STAFF_IMAGE5					= 5;
	public static final int		IMAGE_KIND_CATALOG_THUMB				= 6;
	public static final int		IMAGE_KIND_CATALOG_IMAGE1			 	= 7;
	public static final int		IMAGE_KIND_CATALOG_IMAGE2			 	= 8;
	public static final int		IMAGE_KIND_CATALOG_IMAGE3			  	= 9;
	public static final int		IMAGE_KIND_CATALOG_IMAGE4			  	= 10;
	public static final int		IMAGE_KIND_CATALOG_IMAGE5			  	= 11;
	public static final int		IMAGE_KIND_GALLERY_IMAGE			  	= 12;
	public static final int		IMAGE_KIND_SHOP_INFO_IMAGE			   	= 13;
	public static final int		IMAGE_KIND_POINT_IMAGE				   	= 14;
	public static final int		IMAGE_KIND_PAMPHLET_THUMB				= 15;
	public static final int		IMAGE_KIND_PAMPHLET_IMAGE			  	= 16;
	
	// 通知ダイアログ
	public static final int		NOTIFICATION_DIALOG_FLAG_OFF			= 0;
	/**
	 * The notification dialog flag is 0 for off and 1 for on.
	 */
	public static final int		NOTIFICATION_DIALOG_FLAG_ON				= 1;
	
	
	// モジュールIDチェック
	public static boolean	IsMoudleExsit(String	strModuleID)
	{
		// Starts false and becomes true only when strModuleID equals one of the 31 MODULE_ID
		// values tested in the chain below. Every branch sets the same value, so reordering the
		// branches changes nothing. Matching is exact and case-sensitive, so "Map" gives false, an
		// empty string gives false, and a null strModuleID throws NullPointerException at the
		// first equals call.
		boolean bExsit = false;
		
		if	( strModuleID.equals(MODULE_ID_GAME))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_SHOP_INFO))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_MAP))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_MESSAGE))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_MOVIE))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_COUPON))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_STAFF))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_CATALOG2))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_CATALOG3))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_CATALOG4))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_STAFF2))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_MEMBER_SHIP))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_PHONE))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_TWITTER))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_FACEBOOK))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_TABELOG))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_GALLERY))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_OUT_LINK))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_INQUIRY))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_SITE))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_SHOPPING))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_BLOG))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_POINT))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_SHARE))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_CONFIG))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_PAMPHLET))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_PAMPHLET2))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_QRCODE))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_HGALLERY))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_SLOT))
		{
			bExsit	= true;
		}
		else if	( strModuleID.equals(MODULE_ID_SUDOKU))
		{
			bExsit	= true;
		}
		
		
		
		// The chain alone decides the result, so a MODULE_ID constant added without a matching
		// branch above is reported as false.
		return bExsit;
	}
	
	// モジュールアイコンイメージ取得
	public static Bitmap	 GetModuleIconBitmap(Activity		_Activity,String		strIconID,int			_sColorRGB)
	{
		
		// Returns a recoloured Bitmap. It picks the
		// drawable for strIconID, decodes it with the Activity's resources and passes it with
		// _sColorRGB through TextureUtility.ConvertColor. strIconID must not be null, as equals is
		// called on it. 0 marks "no match"; Android never assigns 0 as a resource ID, so it cannot
		// collide with a real drawable.
		int nResorceID = 0;
		
		// Each of the 29 branches compares the whole string, and each ICON_ID constant appears
		// exactly once, so at most one branch can match. A near miss such as "menu_map_1" or
		// "MENU_MAP" matches nothing and leaves the ID unset.
		if ( strIconID.equals(ICON_ID_SETTING))
		{
			nResorceID = R.drawable.menu_setting_1;	// 設定
		}
		else if ( strIconID.equals(ICON_ID_SHOP_INFO))
		{
			nResorceID = R.drawable.menu_shop_info_1;	// 店舗情報
		}
		else if ( strIconID.equals(ICON_ID_MAIL))
		{
			nResorceID = R.drawable.menu_mail_1;	// メール
		}
		else if ( strIconID.equals(ICON_ID_MAP))
		{
			nResorceID = R.drawable.menu_map_1;		// 地図
		}
		else if ( strIconID.equals(ICON_ID_NEWS))
		{
			nResorceID = R.drawable.menu_news_1;	// 新着
		}
		else if ( strIconID.equals(ICON_ID_ATTEND))
		{
			nResorceID = R.drawable.menu_attend_1;	// 出勤者
		}
		else if ( strIconID.equals(ICON_ID_COUPON))
		{
			nResorceID = R.drawable.menu_coupon_1;	// クーポン
		}
		else if ( strIconID.equals(ICON_ID_GALLERY))
		{
			nResorceID = R.drawable.menu_gallery_1;	// ギャラリー
		}
		else if ( strIconID.equals(ICON_ID_WEB))
		{
			nResorceID = R.drawable.menu_web_1;	// Web
		}
		else if ( strIconID.equals(ICON_ID_WEB2))
		{
			nResorceID = R.drawable.menu_web2_1;	// Web
		}
		else if ( strIconID.equals(ICON_ID_CATALOG))
		{
			nResorceID = R.drawable.menu_catalog_1;	// カタログ
		}
		else if ( strIconID.equals(ICON_ID_OFFICIAL))
		{
			nResorceID = R.drawable.menu_official_1;	// 公式
		}
		else if ( strIconID.equals(ICON_ID_LINK))
		{
			nResorceID = R.drawable.menu_link_1;	// リンク
		}
		else if ( strIconID.equals(ICON_ID_LIST))
		{
			nResorceID = R.drawable.menu_list_1;	// リスト
		}
		else if ( strIconID.equals(ICON_ID_GAME))
		{
			nResorceID = R.drawable.menu_game_1;	// ゲーム
		}
		else if ( strIconID.equals(ICON_ID_BLOG))
		{
			nResorceID = R.drawable.menu_blog_1;	// ブログ
		}
		else if ( strIconID.equals(ICON_ID_FACEBOOK))
		{
			nResorceID = R.drawable.menu_facebook_1;	// フェイスブック
		}
		else if ( strIconID.equals(ICON_ID_MEMBER))
		{
			nResorceID = R.drawable.menu_member_1;	// 会員
		}
		else if ( strIconID.equals(ICON_ID_MENU))
		{
			nResorceID = R.drawable.menu_menu_1;	// メニュー
		}
		else if ( strIconID.equals(ICON_ID_MOVIE))
		{
			nResorceID = R.drawable.menu_movie_1;	// ムービー
		}
		else if ( strIconID.equals(ICON_ID_POINT))
		{
			nResorceID = R.drawable.menu_point_1;	// ポイント
		}
		else if ( strIconID.equals(ICON_ID_PROFILE))
		{
			nResorceID = R.drawable.menu_profile_1;	// プロフィール
		}
		else if ( strIconID.equals(ICON_ID_RESERVE))
		{
			nResorceID = R.drawable.menu_reserve_1;	// 予約
		}
		else if ( strIconID.equals(ICON_ID_TEL))
		{
			nResorceID = R.drawable.menu_tel_1;	// 電話
		}
		else if ( strIconID.equals(ICON_ID_TWITTER))
		{
			nResorceID = R.drawable.menu_twitter_1;	// ツイッター
		}
		else if ( strIconID.equals(ICON_ID_CART))
		{
			nResorceID = R.drawable.menu_cart_1;	// カート
		}
		else if ( strIconID.equals(ICON_ID_QRCODE))
		{
			// The key here is "qr" rather than the "menu_" form used by most icons. A caller that
			// builds keys by prefixing "menu_" to a name would miss this branch and the sudoku
			// branch.
			nResorceID = R.drawable.menu_qrcode_1;	// QRコード
		}
		else if ( strIconID.equals(ICON_ID_SLOT))
		{
			nResorceID = R.drawable.menu_slot_1;	// スロット
		}
		else if ( strIconID.equals(ICON_ID_SUDOKU))
		{
			nResorceID = R.drawable.menu_sudoku_1;	// 数独
		}
		
		// Stays null unless a branch above chose a drawable, so an unknown icon ID yields null and
		// callers must check for it before drawing.
		Bitmap bitmap = null;
		
		// An empty branch on purpose: with no match there is no decode and no ConvertColor call,
		// and the null result passes straight through to the return.
		if ( nResorceID  == 0)
		{
			
		}
		else
		{
			// Decodes a fresh Bitmap on every call with nothing cached, so asking for the same
			// icon twice decodes it twice. The decoded bmp is never returned itself; only what
			// ConvertColor makes from it reaches the caller.
			Bitmap bmp = BitmapFactory.decodeResource(_Activity.getResources(), nResorceID);
			// _sColorRGB is not checked or changed here; whatever int the caller passes reaches
			// ConvertColor as is.
			bitmap = TextureUtility.ConvertColor(bmp, _sColorRGB);

		}
			
		return bitmap;
	}
	
	// テンプレートカラー取得（背景）Dark
	public static int	 GetStringColorDarkBackground(Context		csContext,int			nTempNo)
	{
		// 0 is the fallback. Any nTempNo outside TEMPLATE_NO_1 to TEMPLATE_NO_21, such as 0, 22 or
		// a negative number, returns 0 without touching the resources; read as ARGB, 0 is fully
		// transparent black.
		int		nColor			 = 0;
		
		// Each case reads its colour from the Context's resources at call time, so the value
		// follows whatever the current resource configuration resolves. For example, nTempNo 5
		// returns public_dark_color_background5.
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background3);	break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background4);	break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background5);	break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background6);	break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background7);	break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background8);	break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background9);	break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background16);	break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background17);	break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_dark_color_background21);	break;
		}
		
		return nColor;
	}
	

	// テンプレートカラー取得（メイン）Dark
	public static int	 GetStringColorDarkMainText(Context		csContext,int			nTempNo)
	{
		// Template n selects the nth dark main text colour, so TEMPLATE_NO_12 reads
		// public_dark_color_main_text12. The template number is the only thing tying this colour
		// to the background, sub text and border colours of the same template.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text3);	break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text4);	break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text5);	break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text6);	break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text7);	break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text8);	break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text9);	break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text16);	break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text17);	break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_dark_color_main_text21);	break;
		}
		
		return nColor;
	}
	
	// テンプレートカラー取得（Sub）Dark
	public static int	 GetStringColorDarkSubText(Context		csContext,int			nTempNo)
	{
		// Unknown numbers return 0 here as well. Since 0 is also a legal colour int, a caller
		// cannot tell an unknown template from a colour resource that really is transparent black.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text3);	break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text4);	break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text5);	break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text6);	break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text7);	break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text8);	break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text9);	break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text16);	break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text17);	break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_dark_color_sub_text21);	break;
		}
		
		return nColor;
	}
	
	// テンプレートカラー取得（ボーダー）Dark
	public static int	 GetStringColorDarkBorder(Context		csContext,int			nTempNo)
	{
		// The switch has no default branch, so the initial 0 is returned for any number without a
		// case. Template 21 is the highest one served, reading public_dark_color_border21.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border1);		break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border2);		break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border3);		break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border4);		break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border5);		break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border6);		break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border7);		break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border8);		break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border9);		break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border10);		break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border11);		break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border12);		break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border13);		break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border14);		break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border15);		break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border16);		break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border17);		break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border18);		break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border19);		break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border20);		break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_dark_color_border21);		break;
		}
		
		return nColor;
	}
	

	// テンプレートカラー取得（背景）Thin
	public static int	 GetStringColorThinBackground(Context		csContext,int			nTempNo)
	{
		// The thin getters use the same template numbering as the dark ones, so one nTempNo yields
		// two parallel colours. For example, nTempNo 3 reads public_thin_color_background3 here
		// and public_dark_color_background3 in GetStringColorDarkBackground.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background1);		break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background2);		break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background3);		break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background4);		break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background5);		break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background6);		break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background7);		break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background8);		break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background9);		break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background16);	break;	
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background17);	break;	
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_thin_color_background21);	break;
		}
		
		return nColor;
	}
	

	// テンプレートカラー取得（メイン）Thin
	public static int	 GetStringColorThinMainText(Context		csContext,int			nTempNo)
	{
		// Returns a colour int, not text, despite sharing a stem with the string getter below.
		// Template 7 reads public_thin_color_main_text7, and an unknown number gives 0.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text3);	break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text4);	break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text5);	break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text6);	break;	
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text7);	break;	
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text8);	break;	
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text9);	break;	
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text12);	break;	
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text13);	break;	
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text14);	break;	
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text15);	break;	
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text16);	break;	
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text17);	break;	
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_thin_color_main_text21);	break;
		}
		
		return nColor;
	}
	
	// テンプレート文字列取得（セリフ）Thin
	public static String	 GetStringThinMainText(Context		csContext,int			nTempNo)
	{
		// The only template getter that returns text. Template n reads the string resource
		// public_thin_string_main_text n, and an unknown number returns "" rather than null, so
		// the result can be shown directly and simply displays nothing.
		String		strText			 = "";
		
		switch (nTempNo)
		{
		// Context.getString resolves against the Context's current locale, so the text changes
		// with the device language when localized string resources exist.
		case DefShopapp.TEMPLATE_NO_1:		strText = csContext.getString(R.string.public_thin_string_main_text1);	break;
		case DefShopapp.TEMPLATE_NO_2:		strText = csContext.getString(R.string.public_thin_string_main_text2);	break;
		case DefShopapp.TEMPLATE_NO_3:		strText = csContext.getString(R.string.public_thin_string_main_text3);	break;
		case DefShopapp.TEMPLATE_NO_4:		strText = csContext.getString(R.string.public_thin_string_main_text4);	break;
		case DefShopapp.TEMPLATE_NO_5:		strText = csContext.getString(R.string.public_thin_string_main_text5);	break;
		case DefShopapp.TEMPLATE_NO_6:		strText = csContext.getString(R.string.public_thin_string_main_text6);	break;	
		case DefShopapp.TEMPLATE_NO_7:		strText = csContext.getString(R.string.public_thin_string_main_text7);	break;	
		case DefShopapp.TEMPLATE_NO_8:		strText = csContext.getString(R.string.public_thin_string_main_text8);	break;	
		case DefShopapp.TEMPLATE_NO_9:		strText = csContext.getString(R.string.public_thin_string_main_text9);	break;	
		case DefShopapp.TEMPLATE_NO_10:		strText = csContext.getString(R.string.public_thin_string_main_text10);	break;
		case DefShopapp.TEMPLATE_NO_11:		strText = csContext.getString(R.string.public_thin_string_main_text11);	break;
		case DefShopapp.TEMPLATE_NO_12:		strText = csContext.getString(R.string.public_thin_string_main_text12);	break;	
		case DefShopapp.TEMPLATE_NO_13:		strText = csContext.getString(R.string.public_thin_string_main_text13);	break;	
		case DefShopapp.TEMPLATE_NO_14:		strText = csContext.getString(R.string.public_thin_string_main_text14);	break;	
		case DefShopapp.TEMPLATE_NO_15:		strText = csContext.getString(R.string.public_thin_string_main_text15);	break;	
		case DefShopapp.TEMPLATE_NO_16:		strText = csContext.getString(R.string.public_thin_string_main_text16);	break;	
		case DefShopapp.TEMPLATE_NO_17:		strText = csContext.getString(R.string.public_thin_string_main_text17);	break;	
		case DefShopapp.TEMPLATE_NO_18:		strText = csContext.getString(R.string.public_thin_string_main_text18);	break;
		case DefShopapp.TEMPLATE_NO_19:		strText = csContext.getString(R.string.public_thin_string_main_text19);	break;
		case DefShopapp.TEMPLATE_NO_20:		strText = csContext.getString(R.string.public_thin_string_main_text20);	break;
		case DefShopapp.TEMPLATE_NO_21:		strText = csContext.getString(R.string.public_thin_string_main_text21);	break;
		}
		
		return strText;
	}
	
	
	// テンプレートカラー取得（Sub）Thin
	public static int	 GetStringColorThinSubText(Context		csContext,int			nTempNo)
	{
		// Template n reads public_thin_color_sub_text n. For example, 10 gives
		// public_thin_color_sub_text10, while 0 or 22 give the 0 fallback.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text3);	break;	
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text4);	break;	
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text5);	break;	
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text6);	break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text7);	break;	
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text8);	break;	
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text9);	break;	
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text16);	break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text17);	break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_thin_color_sub_text21);	break;
		}
		
		return nColor;
	}
	
	// テンプレートカラー取得（ボーダー）Thin
	public static int	 GetStringColorThinBorder(Context		csContext,int			nTempNo)
	{
		// The same lookup pattern as the dark border getter, but it reads the thin border family.
		// Template 1 reads public_thin_color_border1.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border3);	break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border4);	break;	
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border5);	break;	
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border6);	break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border7);	break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border8);	break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border9);	break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border16);	break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border17);	break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_thin_color_border21);	break;
		}
		
		return nColor;
	}
	
	// テンプレートカラー取得（クーポンフレーム）
	public static int	 GetStringColorCoupon(Context		csContext,int			nTempNo)
	{
		// The only colour getter not split into dark and thin families: each template from 1 to 21
		// has a single coupon border colour, and any other number returns 0.
		int		nColor			 = 0;
		
		switch (nTempNo)
		{
		case DefShopapp.TEMPLATE_NO_1:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border1);	break;
		case DefShopapp.TEMPLATE_NO_2:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border2);	break;
		case DefShopapp.TEMPLATE_NO_3:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border3);	break;
		case DefShopapp.TEMPLATE_NO_4:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border4);	break;
		case DefShopapp.TEMPLATE_NO_5:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border5);	break;
		case DefShopapp.TEMPLATE_NO_6:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border6);	break;
		case DefShopapp.TEMPLATE_NO_7:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border7);	break;
		case DefShopapp.TEMPLATE_NO_8:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border8);	break;
		case DefShopapp.TEMPLATE_NO_9:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border9);	break;
		case DefShopapp.TEMPLATE_NO_10:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border10);	break;
		case DefShopapp.TEMPLATE_NO_11:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border11);	break;
		case DefShopapp.TEMPLATE_NO_12:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border12);	break;
		case DefShopapp.TEMPLATE_NO_13:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border13);	break;
		case DefShopapp.TEMPLATE_NO_14:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border14);	break;
		case DefShopapp.TEMPLATE_NO_15:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border15);	break;
		case DefShopapp.TEMPLATE_NO_16:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border16);	break;
		case DefShopapp.TEMPLATE_NO_17:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border17);	break;
		case DefShopapp.TEMPLATE_NO_18:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border18);	break;
		case DefShopapp.TEMPLATE_NO_19:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border19);	break;
		case DefShopapp.TEMPLATE_NO_20:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border20);	break;
		case DefShopapp.TEMPLATE_NO_21:		nColor = csContext.getResources().getColor(R.color.public_color_coupon_border21);	break;
		}
		
		// The lookup is fresh on every call and the result is not kept, so callers that draw often
		// may hold the returned int themselves.
		return nColor;
	}
}
