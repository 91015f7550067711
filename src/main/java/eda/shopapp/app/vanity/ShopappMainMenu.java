/*
 * Builds the main menu screen from category and menu lists passed in by the launching intent,
 * placing each category heading above its menu rows and sending each tapped row to a module screen
 * chosen by its module ID. While the screen is created it also starts a background fetch of the
 * Vanity question list, registers for push messages when no registration ID is stored, and adds a
 * VIP pass code row whose code is checked over HTTP. The static m_dSelMenu holds the last tapped
 * menu entry, and both the map flow and the GPS settings result read it to open the shop list.
 * Preferences read through RPreferences and ResourceManager carry the template number, account,
 * answers and registration state between screens.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.ROtherIntent;
import fenlelin.RLib.RPreferences;

public class ShopappMainMenu extends Activity implements OnClickListener{
	/**
	 * Request code used when opening GPS settings; onActivityResult matches it to continue on to
	 * the shop list.
	 */
	private static final int INTENT_REQUEST_GPS_SETTING = 1;
	
	/**
	 * Holds this activity so the anonymous listeners and helper calls can pass it as the context.
	 */
	private Activity m_csActivity = null;										//アクティビティ
	private RPreferences m_csRPre = null;										//プリファレンスクラス
	/**
	 * Read from preferences in onCreate, defaulting to TEMPLATE_NO_1; it picks the background and
	 * menu text colours.
	 */
	private int m_nTemplateNo = 0;												//アプリテンプレート
	/**
	 * Set in onCreate when any shown menu entry has module ID "message"; onCreateOptionsMenu then
	 * adds the settings item.
	 */
	private boolean m_bSetting = false;
	private ArrayList<DocCategoryInfo> m_aryCategory = null;					//カテゴリー情報
	private ArrayList<DocMenuInfo> m_aryMenuInfo = null;						//メニュー情報
	/**
	 * Static, so it outlives this instance; onClick sets it before every module launch, and the
	 * map and GPS settings paths read it back.
	 */
	public static DocMenuInfo m_dSelMenu = null;
	private LayoutInflater m_inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		//画面のインスタンスを記憶
		m_csActivity = this;
		// Preferences file name comes from a string resource and is opened in private mode;
		// template number and game clear flag are read through it.
		m_csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		
		// スプラッシュより取得済みのメニュー情報を取得
		m_aryCategory = (ArrayList<DocCategoryInfo>)getIntent().getSerializableExtra(getString(R.string.INTENT_EXTRA_KEY_ARY_CATEGORY_INFO));
		// Unchecked casts of the extras. The menu list is scanned once per category, so it must be
		// non-null whenever the category list is non-null.
		m_aryMenuInfo = (ArrayList<DocMenuInfo>)getIntent().getSerializableExtra(getString(R.string.INTENT_EXTRA_KEY_ARY_MENU_INFO));
		//テンプレート番号を取得
		m_nTemplateNo = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO),DefShopapp.TEMPLATE_NO_1);
		
		// The question fetch started here posts its result with runOnUiThread from a worker
		// thread, so it runs after onCreate returns, by which time ResourceManager has been
		// initialized below.
		Vanity_Initialize();
		
		//ResourceManager
		{	
			ResourceManager.GetInstance().Initialize(getApplicationContext());
		}
		
		//VIP
		InitializeVipFunction();
		
		// プッシュの設定
		if(ResourceManager.GetInstance().GetPreferenceData().m_strRegistrationID.equals("")){
			// Either check throws when the device or manifest cannot use GCM; the exceptions are
			// only logged, so execution still reaches getRegistrationId.
			try { 
				GCMRegistrar.checkDevice(this); 
			    GCMRegistrar.checkManifest(this); 
			} 
			catch (UnsupportedOperationException e) {
			    Log.d("GCM", "Error");
			}
			catch (IllegalStateException e) {
			    Log.d("GCM", "Error");
			}
			 
			// An empty ID means the device is not registered yet; register does not return an ID,
			// so nothing is stored in that branch.
			final String regId = GCMRegistrar.getRegistrationId(this); 
			if (regId.equals("")) { 
			    GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID"); 
			} else { 
			    // An existing ID is copied into the preference data and committed, so the empty-ID
			    // check above skips this block on later launches.
			    ResourceManager.GetInstance().GetPreferenceData().m_strRegistrationID = regId;
			    ResourceManager.GetInstance().CommitPreferenceData();
			    Log.v("GCM", "Already registered");
			} 
		}
		
		m_inflater = (LayoutInflater)m_csActivity.getSystemService(LAYOUT_INFLATER_SERVICE);
		
		{			
			if( m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_IMEI_REG_DEVICE_FLAG), 0) == 0){
			}
		}
		
		{			
			//背景の色設定
			((ScrollView)findViewById(R.id.svMainMenu)).setBackgroundColor(DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));
			
			//メニュー
			LinearLayout llMenu = (LinearLayout)findViewById(R.id.llMenu);
			// Without a category list (no extras from the splash screen), the splash screen is
			// started again and this one finishes, so no menu, logo or matching jump is built.
			if(m_aryCategory == null){
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ShopappSplash.class);
				startActivity(intent);
				finish();
			}else{
				for(int nIndex = 0;nIndex < m_aryCategory.size();nIndex++){
					DocCategoryInfo dCategory = m_aryCategory.get(nIndex);
				
					LinearLayout llOneCategory = new LinearLayout(m_csActivity);
					llOneCategory.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					llOneCategory.setOrientation(LinearLayout.VERTICAL);
					
					//カテゴリー名
					TextView tvCategoryName = new TextView(m_csActivity);
					tvCategoryName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					tvCategoryName.setTextColor(m_csActivity.getResources().getColor(R.color.public_table_title));
					tvCategoryName.setTextSize(16);
					tvCategoryName.setText(dCategory.m_strCategoryName);
					tvCategoryName.setPadding(RDeviceManager.ChangeDip(m_csActivity, 13), RDeviceManager.ChangeDip(m_csActivity, 20), 0,  RDeviceManager.ChangeDip(m_csActivity, 5));
					
					// Counts the rows added to this category. The heading is added only with the
					// first matching row, so a category with no shown modules still adds an empty
					// container but no heading.
					int nMenuCount = 0;
					for(int nIndex2 = 0;nIndex2 < m_aryMenuInfo.size();nIndex2++){
						DocMenuInfo dMenu = m_aryMenuInfo.get(nIndex2);
						// An entry belongs to this category when its category ID equals the
						// category's item ID and DefShopapp.IsMoudleExsit accepts its module ID;
						// entries failing either test are not shown.
						if( dCategory.m_strItemID.equals(dMenu.m_strCategoryID) && DefShopapp.IsMoudleExsit(dMenu.m_strModuleID)){				
							
							if(nMenuCount == 0){
								llOneCategory.addView(tvCategoryName);
							}
								
								
							if(dMenu.m_strModuleID.equals("message")){
								m_bSetting = true;
							}
							
							nMenuCount ++;
							
							int sTextColor = DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo);
					    	
					    	// The row's tag carries the DocMenuInfo that onClick reads back. The
					    	// background uses the category's declared count and this row's 1-based
					    	// position: with a count of 3, rows 1, 2 and 3 get the up, no and down
					    	// corner shapes.
					    	View csView = m_inflater.inflate(R.layout.main_menu_item, null);
					    	
					    	((LinearLayout)csView.findViewById(R.id.llMenuItem)).setOnClickListener(this);
					    	((LinearLayout)csView.findViewById(R.id.llMenuItem)).setTag(dMenu);
					    	((LinearLayout)csView.findViewById(R.id.llMenuItem)).setBackgroundResource(GetModuleBackgroundResorceID(dCategory.m_nCategoryCount, nMenuCount));
					    	((ImageView)csView.findViewById(R.id.ivMenuIcon)).setImageBitmap(DefShopapp.GetModuleIconBitmap(this, dMenu.m_strIconID, sTextColor));
					    	((TextView)csView.findViewById(R.id.tvMenuName)).setText(dMenu.m_strModuleName);
					    	((TextView)csView.findViewById(R.id.tvMenuName)).setTextColor(sTextColor);
					    	
					    	llOneCategory.addView(csView);
					    	
						}
				    }
					
					// Every category container is added, in list order, even when it holds no
					// rows.
					llMenu.addView(llOneCategory);
				}
				
			    // ヘッダーロゴ
				{
			    	// The logo is scaled to the display width, and the view's minimum height is
			    	// set to the scaled bitmap height so the full image has room.
			    	Bitmap bmpTopLog = RDeviceManager.ResizeBmpResorceID(m_csActivity.getApplicationContext(), R.drawable.logo, RDeviceManager.GetDeviceDisplayWidth(m_csActivity) );
			    	((ImageView)m_csActivity.findViewById(R.id.ivToplogo)).setMinimumHeight(bmpTopLog.getHeight());
					((ImageView)m_csActivity.findViewById(R.id.ivToplogo)).setImageDrawable(new BitmapDrawable(bmpTopLog) );
				}
				
				//マッチングのレイアウトから来た場合遷移する
				if(true == getIntent().getBooleanExtra("bMatchingCheck", false)){
					// When started with bMatchingCheck set to true, the matching result screen is
					// opened at once on top of this menu, and the flag is passed on.
					Intent intent = new Intent();
					intent.putExtra("bMatchingCheck", true);
					intent.setClass(getApplicationContext(), Activity_Vanity_11ok.class);
                	startActivity(intent);
				}
			}
		}

	}
	
	public void GetMapData(){
		
	}
	
	/**
	 * Tests only whether GPS is enabled. If it is, the shop list opens at once; if not, a dialog
	 * offers GPS settings or going straight on. Every path opens the shop list with m_dSelMenu,
	 * which onClick has set to the same entry it passes in as dModule.
	 */
	public void SelectMenuMap(final DocMenuInfo dModule){
		if(RDeviceManager.isGpsEnable(m_csActivity)){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);
		}else{
			new AlertDialog.Builder(m_csActivity)
			.setTitle("GPS設定")
			.setMessage("GPS機能がオフになっています。次のように設定すると、正確に現在地を検出できるようになります:\n\n● GPS機能をオンにする\n" + "\n● Wi-Fiをオンにする")
			.setPositiveButton("GPS設定画面へ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						try {
							// When no activity handles the GPS settings intent, the
							// ActivityNotFoundException falls back to opening the shop list
							// directly; otherwise onActivityResult continues once settings
							// returns.
							ROtherIntent.ExecIntentSettingGPSForResult(m_csActivity, INTENT_REQUEST_GPS_SETTING);
						}
						catch (ActivityNotFoundException e) {
							RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);
						} 
					}
				}
			})
			.setNegativeButton("地図へ", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_NEGATIVE) {
						// Opens the shop list with GPS still off.
						RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);
					}
				}
			})
			.show();
		}
	}

	/**
	 * メニュー　クリックイベント
	 */
	@Override
	public void onClick(View v) {
		// Only menu rows built in onCreate use this listener, and each carries a DocMenuInfo tag.
		// Module IDs are compared in order, and an ID with no matching branch does nothing.
		m_dSelMenu = (DocMenuInfo)v.getTag();
		if(m_dSelMenu.m_strModuleID.equals("game")){
			// The game module also receives the stored game clear flag, which defaults to off when
			// it has never been saved.
			RIntentManager.StartIntentModuleGame(m_csActivity, m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_GAME_CLEAR_FLAG), DefShopapp.GAME_CREAR_FLAG_OFF) , m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("shopinfo")){
			RIntentManager.StartIntentModuleShopInfo(m_csActivity, m_dSelMenu); // ショップ情報は直接開く
		} else if(m_dSelMenu.m_strModuleID.equals("map")){           
			SelectMenuMap(m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("message")){
			RIntentManager.StartIntentModuleMessage(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("movie")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("coupon")){
			RIntentManager.StartIntentModuleCouponList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("staff")){
			// "staff" and "staff2" open this module in staff mode, while "catalog2" to "catalog4"
			// open it in catalog mode.
			RIntentManager.StartIntentModuleStaff(m_csActivity, DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF, m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("catalog2")){
			RIntentManager.StartIntentModuleStaff(m_csActivity, DefShopapp.MODULE_STAFFCATALOG_MODE_CATALOG, m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("catalog3")){
			RIntentManager.StartIntentModuleStaff(m_csActivity, DefShopapp.MODULE_STAFFCATALOG_MODE_CATALOG, m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("catalog4")){
			RIntentManager.StartIntentModuleStaff(m_csActivity, DefShopapp.MODULE_STAFFCATALOG_MODE_CATALOG, m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("staff2")){
			RIntentManager.StartIntentModuleStaff(m_csActivity, DefShopapp.MODULE_STAFFCATALOG_MODE_STAFF, m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("membership")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);
		} else if(m_dSelMenu.m_strModuleID.equals("phone")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("twitter")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("facebook")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("tabelog")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("gallery")){
			RIntentManager.StartIntentModuleGallery(m_csActivity, m_dSelMenu);    
		} else if(m_dSelMenu.m_strModuleID.equals("config")){
			// Settings opens without the menu entry.
			RIntentManager.StartIntentModuleSetting(m_csActivity); 
		} else if(m_dSelMenu.m_strModuleID.equals("link")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("inquiry")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);
		}else if(m_dSelMenu.m_strModuleID.equals("site")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("shopping")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		} else if(m_dSelMenu.m_strModuleID.equals("blog")){
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);  
		}else if(m_dSelMenu.m_strModuleID.equals("point")){
			RIntentManager.StartIntentModulePoint(m_csActivity, m_dSelMenu); 
		}else if(m_dSelMenu.m_strModuleID.equals("share")){ // SNS投稿
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu); 
		}else if(m_dSelMenu.m_strModuleID.equals("pamphlet")){ // パンフレット
			RIntentManager.StartIntentModulePamphlet(m_csActivity, m_dSelMenu); 
		}else if(m_dSelMenu.m_strModuleID.equals("pamphlet2")){ // パンフレットmapping
			RIntentManager.StartIntentModulePamphlet(m_csActivity, m_dSelMenu); 
		}else if(m_dSelMenu.m_strModuleID.equals("qrcode")){  // QuickResponse
			RIntentManager.StartIntentModuleQRCode(m_csActivity, m_dSelMenu); 
		}else if(m_dSelMenu.m_strModuleID.equals("hgallery")){ 
			RIntentManager.StartIntentModuleHGallery(m_csActivity, m_dSelMenu);  
		}
		
	}
	
	
	/**
	 * Picks a row background from the category's row count and the 1-based row position. With a
	 * count of 1, every row gets both corners. With a count of 4, row 1 gets the up corner, row 4
	 * the down corner, and rows 2 and 3 no corner. It returns 0 when no case matches, for example
	 * a count of 2 with row 3, or a count of 0.
	 */
	public static int GetModuleBackgroundResorceID(int nCategoryCount, int nMenuCount){
		int nResorceID = 0;
		
		if(nCategoryCount == 1){
			//メニューが１つの場合
			nResorceID = R.drawable.selector_menu_updown_corner;
		}else if(nCategoryCount == 2){
			//メニューが2個の場合
			if(nMenuCount == 1){
				nResorceID = R.drawable.selector_menu_up_corner;
			}else if(nMenuCount == 2){
				nResorceID = R.drawable.selector_menu_down_corner;
			}
		}else if(nCategoryCount >= 3){
			//メニューが3個以上
			if(nMenuCount == 1){
				nResorceID = R.drawable.selector_menu_up_corner;
			}else if(nMenuCount == nCategoryCount){
				nResorceID = R.drawable.selector_menu_down_corner;
			}else{
				nResorceID = R.drawable.selector_menu_no_corner;
			}
		}

		return nResorceID;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = super.onCreateOptionsMenu(menu);
		
		//追加
		if(m_bSetting){
			// Item ID 1 matches the case handled in onOptionsItemSelected; the item exists only
			// when a "message" module is shown.
			menu.add(0,1,0,getString(R.string.SETTING_NAME_SETTING));
		}
		       
		return ret;        
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// Returning true keeps the options menu shown whatever the superclass returns.
		return true;
	}
	
	
	/**
	 * オプションメニュー　ボタンタップ
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than ID 1 return false and are left to the default handling.
		boolean ret = false;
		switch(item.getItemId()) {
			
		case 1: // 設定
			RIntentManager.StartIntentModuleSetting(m_csActivity); 
			ret = true;
			break;
			
		}
		return ret;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so returning from settings by any route, including with
		// GPS still off, opens the shop list with m_dSelMenu.
		if (requestCode == INTENT_REQUEST_GPS_SETTING) {
			RIntentManager.StartIntentModuleShopList(m_csActivity, m_dSelMenu);
		}
	}
	
	/*--------------------------------------------------  Vanity ----------------------------------------------------------------------*/
	private void Vanity_Initialize(){
		// The question list fetch starts before the button is wired, so it can finish before the
		// first tap.
		RegistQuestion();
		this.findViewById(R.id.Button_vanity).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preferences are reloaded on every tap so values saved by the Vanity screens
				// decide the route. An empty account name leads to About; any stored answers lead
				// to Vanity_8; a set match flag leads to 11ok; otherwise Profile opens.
				ResourceManager.GetInstance().LoadPreferenceData();
				
				// アカウント名が登録されていない場合、ニックネーム登録処理に進む
				if(ResourceManager.GetInstance().GetPreferenceData().m_strAccountName.length() == 0){
					Intent intent = new Intent();
					intent.setClass(m_csActivity, Activity_Vanity_About.class);
					m_csActivity.startActivity(intent);
				}
				
				// 質問に回答済みの場合は飛ばす
				else if(ResourceManager.GetInstance().GetPreferenceData().m_strAnswerArray.size() > 0){
					Intent intent = new Intent();
					intent.setClass(m_csActivity, Activity_Vanity_8.class);
					m_csActivity.startActivity(intent);
				}else{
					if(true == ResourceManager.GetInstance().GetPreferenceData().m_bMatch ){			// マッチング成立フラグがON
						Intent intent = new Intent();
						intent.setClass(m_csActivity, Activity_Vanity_11ok.class);
						m_csActivity.startActivity(intent);
					}
					else{
						if( ResourceManager.GetInstance().GetPreferenceData().m_strAccountName.length() > 0 ){
							Intent intent = new Intent();
							intent.setClass(m_csActivity, Activity_Vanity_Profile.class);
							m_csActivity.startActivity(intent);
						}
						else{
							Intent intent = new Intent();
							intent.setClass(m_csActivity, Activity_Vanity_About.class);
							m_csActivity.startActivity(intent);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 質問リスト、取りまとめ
	 * @param _jQuestion
	 * @return
	 * @throws JSONException 
	 */
	private ResourceManager.StQuestion GetQuestion(JSONObject _jQuestion) throws JSONException{
		// Reads the question text from "text_questiono" and each "answer" element's "id" and
		// "text" in array order; a missing key throws JSONException, which ends the whole parse in
		// RegistQuestion.
		ResourceManager.StQuestion stTmpQuestion = new ResourceManager.StQuestion(); 
		stTmpQuestion.m_strQuestion = _jQuestion.getString("text_questiono");
		
		JSONArray jAnswerArray = _jQuestion.getJSONArray("answer");											
		{
			for(int sAnswerIndex = 0;sAnswerIndex < jAnswerArray.length();sAnswerIndex ++){
				ResourceManager.StAnswer stTmpAnswer = new ResourceManager.StAnswer();
				JSONObject jAnswer = jAnswerArray.getJSONObject(sAnswerIndex);
				stTmpAnswer.m_strID = jAnswer.getString("id");
				stTmpAnswer.m_strText = jAnswer.getString("text");
				stTmpQuestion.m_stAnswer.add(stTmpAnswer);
			}
		}	
		
		return stTmpQuestion;
	}
	
	/**
	 * 質問リスト登録
	 */
	private void RegistQuestion(){
		/*-----------------------------
		 * 質問リストに変更があるか確認する。
		------------------------------*/
		// 通信はメインスレッド外で行い、結果はUIスレッドで反映する
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network fetch runs on a worker thread; a null result leaves the stored
				// version, answers and question lists unchanged.
				final JSONObject json = JasonUtility.GetJSON( "http://shopapp.example/vanity/question_list.json" );
				// All ResourceManager changes happen on the UI thread, the same thread as the
				// Vanity button handler that reads them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(json != null){
							try {
								ResourceManager cResInstance = ResourceManager.GetInstance();
								// The versions are compared as strings. A stored version that
								// differs from the server's clears both answer lists, so answers
								// to old questions are dropped; a null stored version just takes
								// the new one without clearing.
								String strVersion = json.getString("version");
								{
									//バージョンが違う場合は答えをクリア。
									String strCurrentVersion = cResInstance.GetPreferenceData().m_strQuestionVersion;
							    	if(strCurrentVersion != null){
							    		if(strCurrentVersion.compareTo(strVersion) != 0){
									    	cResInstance.GetPreferenceData().m_strAnswerArray.clear();
									    	cResInstance.GetPreferenceData().m_strAnswerLikeArray.clear();
							    		}
							    	}
							    	cResInstance.GetPreferenceData().m_strQuestionVersion = strVersion;
							    	// The new version is committed before the questions are
							    	// parsed, so a parse failure later still keeps it.
							    	cResInstance.CommitPreferenceData();
								}
							    //質問リストある場合
							    //一度くりあ
								{
									// The four in-memory lists are emptied before refilling, so
									// running this again replaces the lists instead of adding
									// duplicates.
									cResInstance.GetQuestionFemale().clear();
									cResInstance.GetQuestionFemale_Like().clear();
									cResInstance.GetQuestionMale().clear();
									cResInstance.GetQuestionMale_Like().clear();
								}
				
								//男子向け味覚が表示する質問リスト
								JSONObject jMale = json.getJSONObject("male");
								// Each gender object must have both a "question" and a
								// "question_like" array; they fill the matching lists in JSON
								// order.
								JSONArray jMale_Question = jMale.getJSONArray("question");
								{
									for(int sIndex = 0;sIndex < jMale_Question.length();sIndex ++){
										JSONObject jQuestion = jMale_Question.getJSONObject(sIndex);
										cResInstance.AddQuestionMale(GetQuestion(jQuestion));
									}
								}
				
								//男子向け好みを詳しく診断する質問リスト
								JSONArray jMale_Question_Like = jMale.getJSONArray("question_like");
								{
									for(int sIndex = 0;sIndex < jMale_Question_Like.length();sIndex ++){
										JSONObject jQuestion = jMale_Question_Like.getJSONObject(sIndex);
										cResInstance.AddQuestionMale_Like(GetQuestion(jQuestion));
									}
								}
				
								//女子向け味覚が表示する質問リスト
								JSONObject jFemale = json.getJSONObject("female");
								JSONArray jFemale_Question = jFemale.getJSONArray("question");
								{
									for(int sIndex = 0;sIndex < jFemale_Question.length();sIndex ++){
										JSONObject jQuestion = jFemale_Question.getJSONObject(sIndex);
										cResInstance.AddQuestionFemale(GetQuestion(jQuestion));
									}
								}
								//女子向け好みを詳しく診断する質問リスト
								JSONArray jFemale_QuestionLike = jFemale.getJSONArray("question_like");
								{
									for(int sIndex = 0;sIndex < jFemale_QuestionLike.length();sIndex ++){
										JSONObject jQuestion = jFemale_QuestionLike.getJSONObject(sIndex);
										cResInstance.AddQuestionFemale_Like(GetQuestion(jQuestion));
									}
								}
				
							} catch (JSONException e) {
								// On a parse error the lists keep whatever was added before the
								// failing element, and the exception is only printed.
								e.printStackTrace();
							}
						}
					}
				});
			}
		}).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Botton「BACK」を押した場合
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//アプリを終了する
			finish();
			// Back ends this activity and also moves the task to the back, so the app leaves the
			// foreground; the key event is still passed to the superclass.
			moveTaskToBack(true);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/*--------------------------------------------------  Vanity VIP ----------------------------------------------------------------------*/
	private TextView m_Password;
	/**
	 * Builds the pass code dialog and its HTTP callback, then adds one extra menu row that opens
	 * the dialog. The callback is created first because the OK button hands it to each new
	 * connection.
	 */
	private void InitializeVipFunction() {
		// コールバック
		HttpConnection.ResponseCallback pCallBackFunction = new HttpConnection.ResponseCallback() {
			@Override
			public void onSuccess( HttpConnection.StResponseData _stData ) {
				// ここでモード分岐
				String strMode = _stData.m_strResult;
				
				// A server result of "1" or "2" opens the VIP main screen in that mode and
				// finishes this menu; any other result is treated as a wrong pass code.
				if(strMode.compareTo("1") == 0 || strMode.compareTo("2") == 0){
					Activity_Vanity_VIPMain.start(m_csActivity,strMode);
					finish();
				}else{
					Toast TmpToast = Toast.makeText(m_csActivity, "PassCodeが間違っています", Toast.LENGTH_SHORT);
					((TextView)((LinearLayout) TmpToast.getView()).getChildAt(0)).setGravity(Gravity.CENTER_HORIZONTAL);
					TmpToast.show();
					return;
				}
			}
			@Override
			public void onFailed( HttpConnection.StResponseData _stData ) {
				// Called when the check request itself fails, as distinct from a wrong code.
				Toast TmpToast = Toast.makeText(m_csActivity, "PassCodeのチェックに失敗しました。\n通信環境をご確認ください。", Toast.LENGTH_SHORT);
				((TextView)((LinearLayout) TmpToast.getView()).getChildAt(0)).setGravity(Gravity.CENTER_HORIZONTAL);
				TmpToast.show();
			}
		};
		
		// A single EditText is shared by every showing of the dialog; the row's click handler
		// clears it before each show.
		m_Password = new EditText(this);
		//パスワードが表示されないようにします
		m_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		//パスワードを表すコードを指定します
		m_Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Pass入力")
                .setView(m_Password)
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                    	// The entered code is saved to preferences before the server answers,
                    	// whether or not it turns out valid.
                    	String strPassword = m_Password.getText().toString();
    					ResourceManager.GetInstance().GetPreferenceData().strPassCode = strPassword;
    					ResourceManager.GetInstance().CommitPreferenceData();
                    	// Uri.encode escapes the code, so characters such as spaces or "&" cannot
                    	// break the query string.
                    	String strURL = String.format("https://shopapp.example/api/vanity/passcode.php?passcode=%s", Uri.encode(strPassword));
                    	// A new connection is made for each press of OK, all sharing the same
                    	// callback.
                    	HttpConnection httpPassCode = new HttpConnection(pCallBackFunction);
                    	httpPassCode.RequestExecute(strURL);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.cancel();
    				}
    			})
                .create();
		
		m_Password.setOnFocusChangeListener(new OnFocusChangeListener() 
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) 
				{
					// Once the field has focus, the dialog window's soft keyboard is forced
					// visible so the code can be typed at once.
					alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
		
		
		// クリックイベント
		OnClickListener ClickEvent = new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				m_Password.setText("");
				alertDialog.show();
			}
		};
		
		
		// The VIP row reuses the menu row layout with a fixed icon, label and both-corner
		// background, styled like a one-row category, and is added to the Layout_VIP container.
		int sTextColor = DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo);
    	LayoutInflater	inflater = (LayoutInflater)m_csActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    	View csView = inflater.inflate(R.layout.main_menu_item, null);
    	
    	((LinearLayout)csView.findViewById(R.id.llMenuItem)).setOnClickListener(ClickEvent); 
    	((LinearLayout)csView.findViewById(R.id.llMenuItem)).setBackgroundResource(R.drawable.selector_menu_updown_corner);
    	((ImageView)csView.findViewById(R.id.ivMenuIcon)).setImageResource(R.drawable.vanity_menu_icon);
    	((TextView)csView.findViewById(R.id.tvMenuName)).setText("VIP Pass Code");
    	((TextView)csView.findViewById(R.id.tvMenuName)).setTextColor(sTextColor);
    	((LinearLayout)findViewById(R.id.Layout_VIP)).addView(csView);
	}

}
