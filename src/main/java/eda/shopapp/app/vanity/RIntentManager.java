/*
 * Static helpers that open each screen of the app. Each one builds an ACTION_VIEW intent and names
 * its target activity explicitly as the package name plus "." plus a class name. It puts any data
 * under extra keys taken from string resources, then starts the activity from the given Context or
 * Activity. The class keeps no state, so the methods are independent. Each target screen must read
 * its extras with the same resource keys and types used here.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

//////////////////////////////////////////////////////////
//
// Intent制御
//
//////////////////////////////////////////////////////////
public class RIntentManager
{
	//=============================================
	// Intent
	//=============================================
	//スプラッシュ起動
	public static void StartIntentSplash( Context csContext ) 
	{
		// setClassName makes the intent explicit, so ACTION_VIEW is never resolved against other
		// apps. If no activity with that name is declared, startActivity throws
		// ActivityNotFoundException.
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		// For a package name p, the target is "p.ShopappSplash", so the activity must sit directly
		// under that package name.
		csIntent.setClassName( csContext.getPackageName(), csContext.getPackageName() + ".ShopappSplash" );
		csContext.startActivity( csIntent );
	}
	
	//メインメニュー
	public static void StartIntentMainMenu(Activity csActivity, ArrayList< DocCategoryInfo > aryCategory, ArrayList< DocMenuInfo > aryMenuInfo )
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		
		// ArrayList is Serializable, so this resolves to the Serializable overload; every list
		// element must be serializable when the intent is written.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_ARY_CATEGORY_INFO ), aryCategory );
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_ARY_MENU_INFO ), aryMenuInfo );
		// The calling activity is not finished, so it stays on the back stack beneath the menu.
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappMainMenu" );
		csActivity.startActivity( csIntent );
	}
	
	//モジュール
	//=============================================
	//ゲーム
	public static void StartIntentModuleGame(Activity csActivity, int nClearFlag , DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		
		// The menu info is attached before the target is chosen, so it reaches both the puzzle
		// screen and the clear screen.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
		
		// Only the exact OFF value opens the puzzle; any other flag value opens the clear screen.
		if(nClearFlag == DefShopapp.GAME_CREAR_FLAG_OFF){
			csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappGameSlidePuzzle" );
		}else{// クリア画面遷移
			csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappGameClear" );
		}
		csActivity.startActivity( csIntent );
	}
	
	//店舗情報
	public static void StartIntentModuleShopInfo(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
	
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
	
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappShopInfo" );
		csActivity.startActivity( csIntent );
	}
	
	//店舗メッセージ
	public static void StartIntentModuleMessage(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
	
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
	
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappNews" );
		csActivity.startActivity( csIntent );
	}
	
	//店舗一覧
	public static void StartIntentModuleShopList(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
	
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
	
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappShopList" );
		csActivity.startActivity( csIntent );
	}
	
	//店舗クーポン
	public static void StartIntentModuleCouponList(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
	
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
	
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappCouponList" );
		csActivity.startActivity( csIntent );
	}
	
	//クーポン
	public static void StartIntentModuleCoupon( Activity csActivity, DocMenuInfo dMenu, DocCouponInfo dCoupon)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );

		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
		// The coupon goes under the DOC_NEWS_INFO key, so ShopappCoupon must read it with that
		// key, not a coupon-specific one.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_DOC_NEWS_INFO ), dCoupon );

		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappCoupon" );
		csActivity.startActivity( csIntent );
	}
	
	//スタッフ
	public static void StartIntentModuleStaff(Activity csActivity, int nCatalogFlag, DocMenuInfo dMenu )
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
		// Stored as an int extra, so the catalog screen must read it with getIntExtra under the
		// same key.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_CATALOG_MODE_FLAG ), nCatalogFlag );
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappStaffCatalog" );
		csActivity.startActivity( csIntent );
	}
	
	//ギャラリー
	public static void StartIntentModuleGallery(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
	
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
	
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappGallery" );
		csActivity.startActivity( csIntent );
	}
	
	//H式ギャラリー
	public static void StartIntentModuleHGallery(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		
		// The H gallery receives the same menu-info extra key as the other module screens.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
		
		// The H gallery screen uses the Activity_ prefix, not Shopapp, and the name must match the
		// class exactly.
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".Activity_HGallery" );
		csActivity.startActivity( csIntent );
	}
	
	//ギャラリー画像
	public static void StartIntentModuleGalleryImage(Activity csActivity, ArrayList< DocImageInfo > aryImage)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		
		// The image list is serializable as an ArrayList, and its elements must be serializable
		// too.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_ARY_IMAGE_INFO ), aryImage );
		
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappGalleryImage" );
		csActivity.startActivity( csIntent );
	}
	
	//H式ギャラリー画像
	public static void StartIntentModuleHGalleryImage(Activity csActivity, ArrayList< DocImageInfo > aryImage)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );

		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_ARY_IMAGE_INFO ), aryImage );

		// Same target class and same extra key as StartIntentModuleGalleryImage, so both methods
		// open the same image screen with the same data.
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappGalleryImage" );
		csActivity.startActivity( csIntent );
	}
	
	//ポイント
	public static void StartIntentModulePoint( Activity csActivity, DocMenuInfo dMenu )
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );
		
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappPoint" );
		csActivity.startActivity( csIntent );
	}
	
	//その他設定
	public static void StartIntentModuleSetting(Activity csActivity)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
	
		// The settings screen is opened with no extras.
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappSetting" );
		csActivity.startActivity( csIntent );
	}
	
	//パンフレット
	public static void StartIntentModulePamphlet(Activity csActivity, DocMenuInfo dMenu )
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );

		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ), dMenu );

		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappPamphlet" );
		csActivity.startActivity( csIntent );
	}

	//パンフレット画像
	public static void StartIntentModulePamphletImage(Activity csActivity, DocPamphletInfo dDoc )
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );
		// Only the pamphlet document is attached; no menu info travels to the image screen.
		csIntent.putExtra( csActivity.getString( R.string.INTENT_EXTRA_KEY_PAMPHLET_INFO ), dDoc );

		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".ShopappPamphletImage" );
		csActivity.startActivity( csIntent );
	}
	
	//QRコード
	public static void StartIntentModuleQRCode(Activity csActivity, DocMenuInfo dMenu)
	{
		Intent csIntent = new Intent( android.content.Intent.ACTION_VIEW );

		// No extras are put here; the target class name has an underscore after Shopapp.
		csIntent.setClassName( csActivity.getPackageName(), csActivity.getPackageName() + ".Shopapp_QRCode" );
		csActivity.startActivity( csIntent );
	}
}
