/*
 * Shows the entries of one menu module, received as menu info in the launching intent. onCreate
 * stores that menu, the app ID and the template number, then starts AsnycGetContentInfo. The task
 * fetches and saves the module's data when the menu is flagged for update and the network is up,
 * and otherwise reads saved rows from the local database. Its result either opens the only entry
 * directly through NextActivity, or lists several entries through DispContentList, whose rows call
 * NextActivity with their index. Map rows live in m_aryMapInfo and all other modules' rows in
 * m_aryContentInfo. Pressing back cancels the task, and onCancelled then finishes the activity.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.ROtherIntent;
import fenlelin.RLib.RPreferences;

// -------------------------------------------
// 店舗リスト
// -------------------------------------------
public class ShopappShopList extends Activity {

	/**
	 * Holds this activity itself, so the inner task and the click listeners can reach its context,
	 * views and strings.
	 */
	private Activity m_csActivity = null;					// アクティビティ

	/**
	 * Numeric ID read from the app_id string resource in onCreate and passed to every server
	 * request in PostGetContentData.
	 */
	private int m_nAppID = 0;								// アプリID

	/**
	 * Filled only when the module ID is "map", from the server XML or from the map table;
	 * NextActivity indexes it with the chosen row number.
	 */
	private ArrayList<DocMapInfo> m_aryMapInfo = null;		// 地図情報
	/**
	 * Filled for every module other than "map"; it stays null for the map module, which is why
	 * onPostExecute null-checks it before counting rows.
	 */
	private ArrayList<DocContentInfo> m_aryContentInfo = null;	// コンテンツ情報

	/**
	 * Used by DispContentList to build one row view per entry, so it must be set before the task
	 * finishes.
	 */
	private LayoutInflater				m_inflater = null;	// インフレーター
	/**
	 * Menu entry sent by the caller. Its module ID selects the request, the storage table and the
	 * action taken on a pick. Its update flag decides between the server and the database.
	 */
	private DocMenuInfo m_dMenu = null;						// メニュー情報

	/**
	 * Kept so onKeyDown can cancel the running task when back is pressed.
	 */
	private ShopappShopList.AsnycGetContentInfo m_asyncGet = null;	// コンテンツ取得用

	private RPreferences 	m_csRPre = null;				// プリファランス（共通）

	/**
	 * Read from preferences with TEMPLATE_NO_1 as the default; it picks the background and text
	 * colours used by the list.
	 */
	private int				m_nTemplateNo = 0;				// テンプレート番号
	
	// *****************************************************************************************
	// * 機能	: OnCreate（オーバライド）
	// * 引数	: savedInstanceState	保存データ
	// * 返却値 : なし
	// *****************************************************************************************
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.shop_list_main );
		
		// アクティビティ保存
		m_csActivity = this;

		// アプリID取得
		m_nAppID = Integer.parseInt( this.getApplicationContext().getString( R.string.app_id ) );

		m_inflater = (LayoutInflater)m_csActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		// (共)プリファレンス
		m_csRPre = new RPreferences( m_csActivity, m_csActivity.getString( R.string.PRE_NAME ), Context.MODE_PRIVATE );

		// メニュー情報を取得
		m_dMenu = (DocMenuInfo) this.getIntent().getSerializableExtra( m_csActivity.getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ) );

		// テンプレート番号
		m_nTemplateNo = m_csRPre.GetPreferencesInt( m_csActivity.getString( R.string.PRE_KEY_TEMPLATE_NO ), DefShopapp.TEMPLATE_NO_1 );

		// リストを非表示
		((LinearLayout)findViewById( R.id.llList )).setVisibility( View.GONE );

		// モジュール名表示
		( (TextView)findViewById( R.id.tvModuleName ) ).setText( m_dMenu.m_strModuleName );

		// The task starts only after the menu, preferences and views above are set up, because its
		// callbacks read m_dMenu, m_nAppID and m_nTemplateNo. The list stays hidden until
		// onPostExecute finds more than one entry.
		m_asyncGet = new ShopappShopList.AsnycGetContentInfo();
		// execute passes no parameters, and doInBackground does not read its params.
		m_asyncGet.execute();
	}

	// *****************************************************************************************
	// * 機能	: AsnycGetContentInfo : ProgressDialogを表示してのWEBとのデータ通信クラス
	// *****************************************************************************************
	public class AsnycGetContentInfo extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Created only when the menu is flagged for update, so both onPostExecute and onCancelled
		 * dismiss it only when it is non-null.
		 */
		private ProgressDialog pdProgressDialog = null;

		@Override
		protected void onPreExecute() {
			// The spinner appears only when the update flag is set, the same flag that lets
			// doInBackground go to the server. With the flag set but no network, it still shows
			// while the database is read instead.
			if ( m_dMenu.m_bUpdate ) {
				pdProgressDialog = new ProgressDialog( m_csActivity );
				pdProgressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
				pdProgressDialog.setMessage( m_csActivity.getString( R.string.STR_READING ) );
				pdProgressDialog.show();
			}
		}

		// *****************************************************************************************
		// * 機能	: コンテンツのHttpデータ取得
		// * 引数	: なし
		// * 返却値	: コンテンツのHttpデータ
		// *****************************************************************************************
		protected InputStream PostGetContentData(){
			// Picks the request by exact, case-sensitive match of the module ID. An ID matching
			// none of the thirteen branches leaves the stream null.
			InputStream is = null;
			// -----------------------------------------------------------------------------------
			// 地図情報を取得
			// -----------------------------------------------------------------------------------
			if ( m_dMenu.m_strModuleID.equals( "map" ) ) {
				is = HttpRequest.PostGetMapData( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// Twitterの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "twitter" ) ) {
				is = HttpRequest.PostGetTwitterData( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// 食べログの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "tabelog" ) ) {
				is = HttpRequest.PostGetTabelogData( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// Facebookの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "facebook" ) ) {
				is = HttpRequest.PostGetFacebookData( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// 動画(Youtube)の情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "movie" ) ) {
				is = HttpRequest.PostGetMovieData( m_nAppID );
			}
			// -----------------------------------------------------------------------------------
			// TEL(電話)の情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "phone" ) ) {
				is = HttpRequest.PostGetPhoneData( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// 会員の情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "membership" ) ) {
				is = HttpRequest.PostGetMembershipData( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// リンク集の情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "link" ) ) {
				is = HttpRequest.PostGetOutLinkInfo( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// 一般サイトの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "site" ) ) {
				is = HttpRequest.PostGetSiteInfo( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// ブログの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "blog" ) ) {
				is = HttpRequest.PostGetBlogInfo( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// 一般ショッピングの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "shopping" ) ) {
				is = HttpRequest.PostGetShoppingInfo( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// お問い合わせの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "inquiry" ) ) {
				is = HttpRequest.PostGetInquiryInfo( m_nAppID );
			}

			// -----------------------------------------------------------------------------------
			// シェアの情報を取得
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "share" ) ) {
				is = HttpRequest.PostGetShareInfo( m_nAppID );
			}

			// A null return, whether from an unknown module ID or from the request itself, leaves
			// doInBackground's result at -1 and ends in the error message.
			return is;
		}

		// *****************************************************************************************
		// * 機能	: doInBackground
		// * 引数	: params	パラメータ
		// * 返却値 : 処理結果（0なら正常終了）
		// *****************************************************************************************
		@Override
		protected Integer doInBackground( Integer... params ) {
			// ---------------------------------------------------------------------------------------
			// 処理結果
			// ---------------------------------------------------------------------------------------
			int nRet = -1;

			// ---------------------------------------------------------------------------------------
			// ローカル変数定義
			// ---------------------------------------------------------------------------------------
			RDBShopapp		csDB = null;			// DB
			// Result codes: -1 means nothing was loaded (the fetch gave no stream or the database
			// did not open), -2 means the task was cancelled, and 0 means the module's list was
			// assigned.
			InputStream		isContent = null;		// コンテンツストリーム

			// -----------------------------------------------------------------------------------
			// キャンセルチェック
			// -----------------------------------------------------------------------------------
			if ( this.isCancelled() ) {
				// An early cancel returns -2 before any network or database work. AsyncTask then
				// calls onCancelled rather than onPostExecute, so this value is never shown.
				return new Integer( -2 );
			}

			// -----------------------------------------------------------------------------------
			// 更新が有り＆ネットワークに接続中だったらサーバーより取得
			// -----------------------------------------------------------------------------------
			if ( m_dMenu.m_bUpdate && RDeviceManager.isNetWorkConnected( m_csActivity ) ) {
				// A fetch needs both the update flag and a connection; with either missing, the
				// else branch below serves the last saved rows instead.
				isContent = PostGetContentData();

				// キャンセルチェック
				if ( this.isCancelled() ) {
					// cancel(false) does not stop a request in progress, so cancellation is
					// noticed only at checks like this one, after the call returns.
					return new Integer( -2 );
				}

				// 正常に取得出来た場合
				if ( isContent != null ) {
					// Success is set as soon as a stream arrives, so the parsed list is shown even
					// if the database below fails to open. In that case the stored rows and the
					// update flag are left as they were.
					nRet = 0;


					// One parser serves both branches; the map XML and the general content XML are
					// read by different methods.
					RXmlParser RXml = new RXmlParser();
					// -----------------------------------------------------------------------------------
					// 地図情報の場合、TABLEに保存
					// -----------------------------------------------------------------------------------
					if ( m_dMenu.m_strModuleID.equals( "map" ) ) {
						m_aryMapInfo = RXml.GetMapXmlData( isContent );

						csDB = new RDBShopapp();

						// DBオープン
						if ( csDB.OpenDB( m_csActivity.getApplicationContext(), "shopapp2.db", 7 ) ) {
							 // 地図情報テーブル削除
							csDB.DeleteAllMapTable();

							// The map table is cleared first and then refilled in list order, so
							// the stored rows follow the latest server response.
							for ( int nIndex = 0; nIndex < m_aryMapInfo.size(); nIndex++ ) {
								DocMapInfo dMap = m_aryMapInfo.get( nIndex );
								csDB.UpdateMapInfoTable( dMap );
							}

							// キャンセルチェック
							if ( this.isCancelled() ) {
								// A cancel here leaves the table already replaced but skips the
								// last-modified stamp and the flag reset below, so the next visit
								// still counts as an update. The database is closed before
								// returning.
								csDB.CloseDB();
								return new Integer( -2 );
							}

							// メニューテーブルの更新完了時間を更新
							csDB.UpdateMenuInfoLastModified( m_dMenu );
				
							csDB.CloseDB();

							// 更新済みステータス
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
					}

					// -----------------------------------------------------------------------------------
					// 地図情報以外は全てコンテンツに保存
					// -----------------------------------------------------------------------------------
					else {
						m_aryContentInfo = RXml.GetContentXmlData( isContent );

						csDB = new RDBShopapp();

						// DBオープン
						if ( csDB.OpenDB( m_csActivity.getApplicationContext(), "shopapp2.db", 7 ) ) {
							 // コンテンツテーブル削除
							csDB.DeleteAllContentTable( m_dMenu.m_strModuleID );

							 // コンテンツテーブル更新
							for ( int nIndex = 0; nIndex < m_aryContentInfo.size(); nIndex++ ) {
								DocContentInfo dContent = m_aryContentInfo.get( nIndex );
								// Each row is saved under the current module ID. The database read
								// below selects by the same content_module_id column, and the
								// delete above takes the module ID, so other modules' rows in the
								// content table are not touched.
								csDB.UpdateContentInfoTable( dContent, m_dMenu.m_strModuleID );
							}
							// キャンセルチェック
							if ( this.isCancelled() ) {
								// Same partial state as in the map branch: the new rows are
								// stored, but the last-modified time and the update flag stay
								// unchanged.
								csDB.CloseDB();
								return new Integer( -2 );
							}

							// メニューテーブルの更新完了時間を更新
							csDB.UpdateMenuInfoLastModified( m_dMenu );
				
							csDB.CloseDB();

							// 更新済みステータス
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
					}
					// キャンセルチェック
					if ( this.isCancelled() ) {
						// Late cancel, after the database work is done. Returning -2 keeps
						// onPostExecute from opening an entry or building the list.
						return new Integer( -2 );
					}
				}
			}

			// -----------------------------------------------------------------------------------
			// 更新がない or ネットワークに未接続だったらDBより読込
			// -----------------------------------------------------------------------------------
			else {
				// Runs when the update flag is clear or no network is available. It reports
				// success whenever the database opens, even with zero rows, and onPostExecute
				// handles the empty case.
				csDB = new RDBShopapp();
				// データを読込、表示
				if ( csDB.OpenDB( m_csActivity.getApplicationContext(), "shopapp2.db", 7 ) ) {
					nRet = 0;

					// 地図の場合地図より取得
					if ( m_dMenu.m_strModuleID.equals( "map" ) ) {
						m_aryMapInfo = csDB.GetMapInfoTable( null, null );					
					}
					else {

						// The filter keeps only rows saved under this module's ID, matching how
						// the fetch path stores them.
						m_aryContentInfo = csDB.GetContentInfoTable( "content_module_id = '" + m_dMenu.m_strModuleID + "' ", null );
						
					}
					csDB.CloseDB();
			
				}
			}

			return new Integer( nRet );
		}

		// *****************************************************************************************
		// * 機能	: onPostExecute
		// * 引数	: result	処理結果
		// * 返却値 : なし
		// *****************************************************************************************
		@Override
		protected void onPostExecute( Integer result ) {

			// 読込用ダイアログが表示されている場合
			if ( pdProgressDialog != null ) {
				// Dismissed before any branch, because the one-entry branches finish the activity
				// right away.
				pdProgressDialog.dismiss();
			}

			// ---------------------------------------------------------------------------------------
			// 正常に終了した場合
			// ---------------------------------------------------------------------------------------
			if ( result.intValue() == 0 ) {

				// -----------------------------------------------------------------------------------
				// 地図
				// -----------------------------------------------------------------------------------
				if ( m_dMenu.m_strModuleID.equals( "map" ) && m_aryMapInfo.size() > 0 ) {

					// 1件しか無い場合、地図を表示
					if ( m_aryMapInfo.size() == 1 ) {
						// With exactly one map entry no list is built: the action for index 0
						// starts and this activity finishes, so it does not remain under the
						// opened screen.
						NextActivity( 0 );
						finish();
					}
					else if ( m_aryMapInfo.size() > 1 ) {
						// 背景色設定
						((LinearLayout)m_csActivity.findViewById( R.id.llShopListMain )).setBackgroundColor( DefShopapp.GetStringColorThinBackground( m_csActivity, m_nTemplateNo ) );

						// リストを表示
						((LinearLayout)m_csActivity.findViewById( R.id.llList )).setVisibility( View.VISIBLE );

						// 2件以上ある場合
						String[] strShopList = new String[ m_aryMapInfo.size() ];

						// Labels are filled in list order, so a row's position equals its index
						// into m_aryMapInfo, which DispContentList stores as the row's tag.
						for ( int nIndex= 0; nIndex < m_aryMapInfo.size(); nIndex++ ) {
							strShopList[ nIndex ] = m_aryMapInfo.get( nIndex ).m_strShopName;
						}
						// コンテンツがある場合、リストに表示
						DispContentList( strShopList );
					}
				}
				
				// -----------------------------------------------------------------------------------
				// コンテンツ
				// -----------------------------------------------------------------------------------
				else if ( m_aryContentInfo != null && m_aryContentInfo.size() > 0 ) {

					// 1件しか無い場合
					if ( m_aryContentInfo.size() == 1 ) {
						// For example, a phone module with one number dials it at once instead of
						// showing a one-row list.
						NextActivity( 0 );
						finish();
					}
					// 2件以上ある場合
					else if ( m_aryContentInfo.size() > 1 ) {
						// 背景色設定
						((LinearLayout)m_csActivity.findViewById( R.id.llShopListMain )).setBackgroundColor( DefShopapp.GetStringColorThinBackground( m_csActivity, m_nTemplateNo ) );

						// リストを表示
						((LinearLayout)m_csActivity.findViewById( R.id.llList )).setVisibility( View.VISIBLE );

 						// 2件以上ある場合
						String[] strShopList = new String[ m_aryContentInfo.size() ];

						// Twitter rows show m_strContent, the same string NextActivity puts into
						// the opened URL; all other modules show m_strName.
						for ( int nIndex= 0; nIndex < m_aryContentInfo.size(); nIndex++ ) {
							if ( m_dMenu.m_strModuleID.equals( "twitter" ) ) {
								strShopList[ nIndex ] = m_aryContentInfo.get( nIndex ).m_strContent;
							}
							else {
								strShopList[ nIndex ] = m_aryContentInfo.get( nIndex ).m_strName;
							}
						}
						// コンテンツがある場合、リストに表示
						DispContentList( strShopList );
					}
				}

				// -----------------------------------------------------------------------------------
				// 1件も無い場合
				// -----------------------------------------------------------------------------------
				else {
					// Reached with zero rows of either kind. For the map module m_aryContentInfo
					// is null here, so an empty map list also ends in this message. The button
					// cancels the dialog and closes the screen.
					RAlertDialog.RMessageBox( m_csActivity, m_csActivity.getString( R.string.STR_MSG_ERROR ),
					new DialogInterface.OnClickListener() {
						public void onClick( DialogInterface dialog, int which ) {
							// アクティビティを終了
							dialog.cancel();
							finish();
						}
					});
				}
			}

			// そのた
			else {
				// A non-zero result here is -1, since -2 is returned only after cancellation, and
				// a cancelled task never reaches onPostExecute. The dialog's button simply closes
				// the activity.
				RAlertDialog.RMessageBox( m_csActivity, m_csActivity.getString( R.string.STR_MSG_ERROR ),
				new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int which ) {
						finish();
					}
				});
			}

		}

		// *****************************************************************************************
		// * 機能	: onCancelled キャンセル処理
		// * 引数	:
		// * 返却値 :
		// *****************************************************************************************
		@Override
		protected void onCancelled() {
			// Called instead of onPostExecute once the back key has cancelled the task, so the
			// spinner must be dismissed here as well.
			if ( pdProgressDialog != null ) {
				pdProgressDialog.dismiss();
			}

			// The activity finishes even if the background step had completed its work, because a
			// cancelled task never shows its results.
			finish();
			return;
		}

	}


	// *****************************************************************************************
	// * 機能	: DispContentList
	// * 引数	: String[] aryList	リスト用文字列
	// * 返却値 : なし
	// ******************************************************************************************
	public void DispContentList( String[] aryList ) {
		// *****************************************************
		// リスト枠を表示
		// *****************************************************
		for ( int nIndex = 0; nIndex < aryList.length; nIndex++ ) {

			// Each entry gets its own inflated row with no parent. The index tag is the link
			// between a tapped row and its list entry. The background resource is chosen from the
			// row count and the 1-based position, for example positions 1, 2 and 3 of 3.
			View view = m_inflater.inflate( R.layout.main_menu_item, null );

			((LinearLayout)view.findViewById( R.id.llMenuItem )).setTag( nIndex );
			
			((LinearLayout)view.findViewById( R.id.llMenuItem )).setBackgroundResource( ShopappMainMenu.GetModuleBackgroundResorceID( aryList.length, nIndex+1 ) );

			((LinearLayout)view.findViewById( R.id.llMenuItem )).setOnClickListener( new View.OnClickListener() {
				public void onClick( View v ) {
					// The tag holds the autoboxed Integer set when the row was built, so the cast
					// matches and the index maps straight into the current module's list.
					NextActivity( (Integer) v.getTag() );
				}
			});

			// ************************************************
			// アイコン用イメージ変更
			// ************************************************
			((ImageView)view.findViewById( R.id.ivMenuIcon )).setVisibility( View.GONE );

			// ************************************************
			// 文字列設定
			// ************************************************
			((TextView)view.findViewById( R.id.tvMenuName )).setText( aryList[ nIndex ] );

			// 色設定
			((TextView)view.findViewById( R.id.tvMenuName )).setTextColor( DefShopapp.GetStringColorDarkBackground( m_csActivity, m_nTemplateNo ) );

			// リストに登録
			((LinearLayout)findViewById( R.id.llContentList )).addView( view );
		}

	}

	// *****************************************************************************************
	// * 機能	: NextActivity 次のActivityを呼び出す。
	// * 引数	: nSelectIndex : 選択されたインデックス
	// * 返却値 : なし
	// *****************************************************************************************
	public void NextActivity( int nSelectIndex ) {
		// Created up front with ACTION_VIEW. Only the map and share branches use this intent, and
		// share swaps the action to ACTION_SEND.
		Intent csIntent = new Intent( Intent.ACTION_VIEW );

		// Any ActivityNotFoundException from the branches below is caught at the end and dropped,
		// so a missing handler leaves the user on this screen.
		try{
			// -----------------------------------------------------------------------------------
			// 地図の場合
			// -----------------------------------------------------------------------------------
			if ( m_dMenu.m_strModuleID.equals( "map" ) ) {
				// Map rows are looked up in m_aryMapInfo and every other module's rows in
				// m_aryContentInfo, matching how onPostExecute built the labels.
				DocMapInfo dMap = m_aryMapInfo.get( nSelectIndex );
				// An explicit class name targets the maps app directly. If no such activity
				// exists, startActivity throws ActivityNotFoundException, which the outer catch
				// takes.
				csIntent.setClassName( "com.google.android.apps.maps", "com.google.android.maps.MapsActivity" );
				// Each coordinate is written with %f in Locale.US, which gives six decimals after a
				// point whatever the phone's locale; for example, a latitude of 35.5 becomes 35.500000.
				csIntent.setData( Uri.parse( String.format( Locale.US, "http://maps.google.com/maps?myl=saddr&daddr=%f,%f&dirflg=w", dMap.m_fLatitude, dMap.m_fLongitude ) ) );
				startActivity( csIntent );
			}

			// -----------------------------------------------------------------------------------
			// TEL(電話)の場合
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "phone" ) ) {
				// The entry's content string is handed to the dial helper.
				ROtherIntent.ExecIntentDial( m_csActivity, m_aryContentInfo.get( nSelectIndex ).m_strContent );
			}

			// -----------------------------------------------------------------------------------
			// Twitterの場合
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "twitter" ) ) {
				// The entry's content string is inserted into the URL path through %s.
				ROtherIntent.ExecIntentBrowser( m_csActivity,
						String.format( "https://twitter.com/#!/%s",
								m_aryContentInfo.get( nSelectIndex ).m_strContent ) );
			}
			
			// -----------------------------------------------------------------------------------
			// Youtubeの場合
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "movie" ) ) {
				// The inner catch handles a missing video handler by opening the same content
				// string in a browser; an error from that fallback reaches the outer catch.
				try{
					ROtherIntent.ExecIntentSettingYoutube( m_csActivity, m_aryContentInfo.get( nSelectIndex ).m_strContent );
				}
				catch ( android.content.ActivityNotFoundException e ) {
					// -----------------------------------------------------------------------------------
					// URLよりブラウザで閲覧
					// -----------------------------------------------------------------------------------
					ROtherIntent.ExecIntentBrowser( m_csActivity, m_aryContentInfo.get( nSelectIndex ).m_strContent );
				}
			}

			// -----------------------------------------------------------------------------------
			// 会員用の場合
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "membership" ) ) {
				// An "@" in the content chooses mail over the browser. Content holding an address
				// goes to the mail helper together with a fixed text and an empty string, while
				// any other content opens as a URL.
				if ( m_aryContentInfo.get( nSelectIndex ).m_strContent.indexOf( "@" ) != -1 ) {
					// contentに@が含まれていた場合はメールを起動
					ROtherIntent.ExecIntentMail( m_csActivity,
							m_aryContentInfo.get( nSelectIndex ).m_strContent,
							"\u3053\u306e\u307e\u307e\u9001\u4fe1\u3057\u3066\u304f\u3060\u3055\u3044",
							"" );
				}
				else {
					// -----------------------------------------------------------------------------------
					// 会員用URLよりブラウザで閲覧
					// -----------------------------------------------------------------------------------
					ROtherIntent.ExecIntentBrowser( m_csActivity, m_aryContentInfo.get( nSelectIndex ).m_strContent );
				}
			}

			// -----------------------------------------------------------------------------------
			// お問い合わせの場合
			// -----------------------------------------------------------------------------------
			else if ( m_dMenu.m_strModuleID.equals( "inquiry" ) ) {
				// Only content containing "@" leads to the mail helper; for any other inquiry
				// content this branch starts nothing.
				if ( m_aryContentInfo.get( nSelectIndex ).m_strContent.indexOf( "@" ) != -1 ) {
					// contentに@が含まれていた場合はメールを起動(きちんとした表題を記載)
					ROtherIntent.ExecIntentMail( m_csActivity,
							m_aryContentInfo.get( nSelectIndex ).m_strContent,
							"\u304a\u554f\u3044\u5408\u308f\u305b",
							"" );
				}
			}
			// ************************************************************************************
			// ツイート、シェアの場合
			// ************************************************************************************
			else if ( m_dMenu.m_strModuleID.equals( "share" ) ) {
				// Reuses the prepared intent as a plain-text send. The entry's content goes in
				// EXTRA_TEXT, so any app that accepts shared text can take it.
				csIntent.setAction( Intent.ACTION_SEND );
				csIntent.setType( "text/plain" );
				csIntent.putExtra( Intent.EXTRA_TEXT, m_aryContentInfo.get( nSelectIndex ).m_strContent );
				startActivity( csIntent );
			}

			// -----------------------------------------------------------------------------------
			// そのほかのモジュールの場合、URLよりブラウザで閲覧
			// -----------------------------------------------------------------------------------
			else {
				// Modules without a branch above, such as link, site, blog, shopping, tabelog and
				// facebook, open the entry's content as a URL.
				ROtherIntent.ExecIntentBrowser( m_csActivity, m_aryContentInfo.get( nSelectIndex ).m_strContent );
			}
		}
		catch( android.content.ActivityNotFoundException e ) {
		}
	}

	// *****************************************************************************************
	// * 機能	: onKeyDown
	// * 引数	: keyCode : キーコード
	// * 　　	: event : イベント情報
	// * 返却値	: 押されたボタンが効いたかどうか
	// *****************************************************************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet;
		switch ( keyCode ) {

			// -----------------------------------------------------------------------------------
			// 戻るボタン
			// -----------------------------------------------------------------------------------
			case KeyEvent.KEYCODE_BACK:
				// 非同期処理はキャンセル
				if ( m_asyncGet != null ) {
					// cancel(false) lets a running doInBackground finish its current step, which
					// is why that method checks isCancelled between steps. The key then gets the
					// default back handling below.
					m_asyncGet.cancel( false );
				}

				bRet = super.onKeyDown( keyCode, event );
				break;

			// -----------------------------------------------------------------------------------
			// そのほかのボタン
			// -----------------------------------------------------------------------------------
			default:
				bRet = super.onKeyDown( keyCode, event );
				break;
		}
		return bRet;
	}

}
