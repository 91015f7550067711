/*
 * Shows the sub-menu for one category, named by the launching intent's "CategoryID" and
 * "CategoryName" extras. onCreate colours the header and background from the stored template
 * number, finds the matching category record, then inflates one clickable row for each menu entry
 * whose category ID matches and whose module passes DefShopapp.IsMoudleExsit. Each row carries its
 * DocMenuInfo as its view tag. onClick reads that tag back into the static
 * ShopappMainMenu.m_dSelMenu and dispatches on the module ID. The "map" entry goes through
 * SelectMenuMap, which checks GPS and may show a dialog before opening the shop list.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.ROtherIntent;
import fenlelin.RLib.RPreferences;

/**
 * No1メニューサンプルプログラムの子画面処理
 */
public class Activity_Vanity_MenuDetail extends Activity implements View.OnClickListener
{
	//-------------------------------------------------
	// 定数
	//-------------------------------------------------
	// GPS設定画面のリクエストコード
	private static final int INTENT_REQUEST_GPS_SETTING             =   1;


	//-------------------------------------------------
	// メンバ変数
	//-------------------------------------------------
	private RPreferences    stRPre;
	/**
	 * Set to this activity in onCreate so that the anonymous dialog listeners in SelectMenuMap
	 * have an Activity to pass to RIntentManager and ROtherIntent.
	 */
	private Activity        m_Activity;


	//-------------------------------------------------
	// 関数
	//-------------------------------------------------
	/**
	 * 画面生成時に呼び移されます
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vanity_menudetail);
		m_Activity = this;

		// 各種データ取得
		stRPre      = new RPreferences(this, getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		// Falls back to DefShopapp.TEMPLATE_NO_1 when nothing is stored under the key. The same
		// number picks the scroll-view background colour and the text and icon colour of every
		// row.
		int sTemplateNo = stRPre.GetPreferencesInt(getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);

		// The header bitmap is scaled to the device display width. The ImageView's minimum height
		// is then set to the scaled bitmap's height.
		Bitmap bmpTopLog = RDeviceManager.ResizeBmpResorceID(getApplicationContext(), R.drawable.header_def, RDeviceManager.GetDeviceDisplayWidth(this));
		((ImageView) findViewById(R.id.ivToplogo)).setMinimumHeight(bmpTopLog.getHeight());
		((ImageView) findViewById(R.id.ivToplogo)).setImageDrawable(new BitmapDrawable(bmpTopLog));

		// The background comes from the template's thin colour, while the rows below use the
		// template's dark colour.
		findViewById(R.id.svMainMenu).setBackgroundColor(DefShopapp.GetStringColorThinBackground(this, sTemplateNo));

		// 子メニューアイテム追加
		String strCategoryID = getIntent().getStringExtra("CategoryID");
		// CategoryID must not be null, because it is passed to compareTo in both loops below and
		// String.compareTo throws on a null argument.
		String strCategoryName = getIntent().getStringExtra("CategoryName");

		LinearLayout      Layout_Menu = (LinearLayout)findViewById(R.id.llMenu);

		// 対象カテゴリ情報の取得
		DocCategoryInfo stCategoryInfo = null;
		LinearLayout Layout_Category =  new LinearLayout(this);
		ViewGroup.LayoutParams stLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Layout_Category.setLayoutParams(stLayoutParams);
		Layout_Category.setOrientation(LinearLayout.VERTICAL);
		// Linear scan with no break, so if several categories share the ID the last one wins. If a
		// menu entry matches while no category does, stCategoryInfo stays null when its
		// m_nCategoryCount is read for the row background.
		for(DocCategoryInfo stTmpCategory : ResourceManager.GetInstance().GetCategoryInfoList()){
			if(stTmpCategory.m_strItemID.compareTo(strCategoryID)==0){
				stCategoryInfo = stTmpCategory;
			}
		}

		TextView tvCategoryName = new TextView(this);
		tvCategoryName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvCategoryName.setTextColor(getResources().getColor(R.color.public_table_title));
		tvCategoryName.setTextSize(16);
		tvCategoryName.setText(strCategoryName);
		// The padding is given in dip and converted to pixels by RDeviceManager.ChangeDip: 13
		// left, 20 top, 0 right, 5 bottom. The title is added before any rows, so it always sits
		// first in llMenu.
		tvCategoryName.setPadding(RDeviceManager.ChangeDip(this, 13), RDeviceManager.ChangeDip(this, 20), 0, RDeviceManager.ChangeDip(this, 5));
		Layout_Menu.addView(tvCategoryName);

		// モジュール情報の取得
		ArrayList<DocMenuInfo> MenuList = ResourceManager.GetInstance().GetMenuInfoList();
		// Counted before use, so rows are numbered from 1. With three matching entries the rows
		// pass 1, 2 and 3, together with the category's m_nCategoryCount, to
		// GetModuleBackgroundResorceID.
		int sMenuCount = 0;
		LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(DocMenuInfo stMenu:MenuList){
			// Both tests must pass: same category ID and a module that DefShopapp reports as
			// existing. Skipped entries do not advance sMenuCount.
			if((stMenu.m_strCategoryID.compareTo(strCategoryID)==0)&&(DefShopapp.IsMoudleExsit(stMenu.m_strModuleID))){
				sMenuCount++;
				int sTextColor = DefShopapp.GetStringColorDarkBackground(this, sTemplateNo);
				// Rows are inflated without a parent and appended to llMenu in MenuList order.
				// Storing the DocMenuInfo with setTag is what lets onClick know which entry was
				// pressed.
				View stLayoutModule = inflater.inflate(R.layout.main_menu_item, null);

				((LinearLayout)stLayoutModule.findViewById(R.id.llMenuItem)).setOnClickListener(this);
				((LinearLayout)stLayoutModule.findViewById(R.id.llMenuItem)).setTag(stMenu);
				((LinearLayout)stLayoutModule.findViewById(R.id.llMenuItem)).setBackgroundResource(ShopappMainMenu.GetModuleBackgroundResorceID(stCategoryInfo.m_nCategoryCount, sMenuCount));
				((ImageView)stLayoutModule.findViewById(R.id.ivMenuIcon)).setImageBitmap(DefShopapp.GetModuleIconBitmap(this, stMenu.m_strIconID, sTextColor));
				((TextView)stLayoutModule.findViewById(R.id.tvMenuName)).setText(stMenu.m_strModuleName);
				((TextView)stLayoutModule.findViewById(R.id.tvMenuName)).setTextColor(sTextColor);

				Layout_Menu.addView(stLayoutModule);
			}
		}
	}

	/**
	 * 選択されたモジュールによって次画面へ遷移する
	 */
	@Override
	public void onClick(View v) {
		// 選択されたモジュール取得
		ShopappMainMenu.m_dSelMenu = (DocMenuInfo)v.getTag();

		// 個別処理
		if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("game")){             // ゲーム
			// The tapped row's DocMenuInfo is stored in the static ShopappMainMenu.m_dSelMenu,
			// which the SelectMenuMap dialog callbacks read back. The game module also gets the
			// stored game-clear flag, which defaults to GAME_CREAR_FLAG_OFF.
			RIntentManager.StartIntentModuleGame(this, stRPre.GetPreferencesInt(getString(R.string.PRE_KEY_GAME_CLEAR_FLAG), DefShopapp.GAME_CREAR_FLAG_OFF), ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("shopinfo")){   // 店舗情報
			RIntentManager.StartIntentModuleShopInfo(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("map")){        // 地図
			// Map is the only branch that may stop for user input before navigating.
			SelectMenuMap (ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("message")){    // メッセージ
			RIntentManager.StartIntentModuleMessage(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("movie")){      // 動画
			// Many IDs, such as movie, membership, phone, twitter, facebook, link, site and share,
			// all open the shop list with the selected entry. An ID that matches no branch does
			// nothing.
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("coupon")){     // クーポン
			RIntentManager.StartIntentModuleCouponList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("staff")){      // スタッフ
			RIntentManager.StartIntentModuleStaff(this, DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog2")){   // カタログ
			// catalog2, catalog3 and catalog4 open the same staff screen in catalog mode, while
			// staff and staff2 use staff mode.
			RIntentManager.StartIntentModuleStaff(this, DefShopapp.MODULE_STAFFCATALOG_MODE_CATALOG, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog3")){   // カタログ
			RIntentManager.StartIntentModuleStaff(this, DefShopapp.MODULE_STAFFCATALOG_MODE_CATALOG, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("catalog4")){   // カタログ
			RIntentManager.StartIntentModuleStaff(this, DefShopapp.MODULE_STAFFCATALOG_MODE_CATALOG, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("staff2")){     // スタッフ２
			RIntentManager.StartIntentModuleStaff(this, DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("membership")){ // 会員証
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("phone")){      // 電話
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("twitter")){    // Twitter
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("facebook")){   // Facebook
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("tabelog")){    // 食べログ
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("gallery")){    // 画像
			RIntentManager.StartIntentModuleGallery(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("config")){     // 設定
			// Config is the only branch that does not pass the selected menu entry.
			RIntentManager.StartIntentModuleSetting(this);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("link")){       // リンク
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("inquiry")){    // 問い合わせ
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("site")){       // HPへ
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("shopping")){   // ネットショッピング
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("blog")){       // ブログ
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("point")){      // ポイント
			RIntentManager.StartIntentModulePoint(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("share")){      // シェア
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("pamphlet")){   // パンレット
			RIntentManager.StartIntentModulePamphlet(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("pamphlet2")){  // パンレット２
			RIntentManager.StartIntentModulePamphlet(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("qrcode")){     // QRCODE
			RIntentManager.StartIntentModuleQRCode(this, ShopappMainMenu.m_dSelMenu);
		}else if (ShopappMainMenu.m_dSelMenu.m_strModuleID.equals("hgallery")){   // 画像
			RIntentManager.StartIntentModuleHGallery(this, ShopappMainMenu.m_dSelMenu);
		}

	}

	/**
	 * 地図選択時の各種確認
	 *
	 * @param dModule		選択メニュー情報
	 */
	public void SelectMenuMap (DocMenuInfo dModule)
	{
		boolean     blFlag;         // 確認用論理変数

		// If GPS is already enabled, the shop list opens at once and no dialog is shown. It is
		// opened with ShopappMainMenu.m_dSelMenu, which onClick set to the same object as dModule.
		blFlag  = RDeviceManager.isGpsEnable(this);
		if (blFlag == true)
		{
			RIntentManager.StartIntentModuleShopList(this, ShopappMainMenu.m_dSelMenu);
			return;
		}
		// GPSを有効にする
		new AlertDialog.Builder(this)
			.setTitle("GPS設定")
			.setMessage("GPS機能がオフになっています。次のように設定すると、正確に現在地を検出できるようになります:\n\n" +
						"● GPS機能をオンにする\n\n" + "● Wi-Fiをオンにする")
			.setPositiveButton("GPS設定画面へ",
            new DialogInterface.OnClickListener()
			{public void onClick(DialogInterface dialog, int which) {
				// Opens the GPS settings screen for a result with request code
				// INTENT_REQUEST_GPS_SETTING. If no activity can handle that intent, it goes
				// straight to the shop list instead.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// はい、設定画面へ
					try {
						ROtherIntent.ExecIntentSettingGPSForResult(m_Activity, INTENT_REQUEST_GPS_SETTING);
					} catch (ActivityNotFoundException e) {
						RIntentManager.StartIntentModuleShopList(m_Activity, ShopappMainMenu.m_dSelMenu);
					}
				}
			}})
			.setNegativeButton("地図へ",
            new DialogInterface.OnClickListener()
			{public void onClick(DialogInterface dialog, int which) {
				// Lets the user continue to the map with GPS still off.
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					// 地図遷移
					RIntentManager.StartIntentModuleShopList(m_Activity, ShopappMainMenu.m_dSelMenu);
				}
			}})
			.show();
		return;
	}
}
