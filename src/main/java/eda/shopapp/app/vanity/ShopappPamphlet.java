/*
 * Shows a list of pamphlet entries for the selected menu module. onCreate reads the menu info and
 * the template number, sets the background colour and starts AsnycGetSyukinInfo. That task loads
 * entries either from the server (then saves them to the local database) or from the local
 * database alone, and fills m_aryPamphlet. On success, onPostExecute wraps the list in
 * AdapterSyukinIchiran and adds a click handler that opens the detail screen for the tapped entry;
 * otherwise it shows an error and closes. The back key and onDestroy cancel the task, and its
 * onCancelled finishes the activity.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;

/**
 * @file    ShopappPamphlet.java
 * @brief   パンフレット画面。
 */
public class ShopappPamphlet extends Activity {

	/**
	 * @var		m_lvSyukin
	 * @brief	リストビュー
	 */
	private ListView m_lvSyukin					= null;
	/**
	 * @var		m_aryPamphlet
	 * @brief	パンフレット情報の配列
	 */
	private ArrayList<DocPamphletInfo> m_aryPamphlet	= null;
	/**
	 * @var		m_adapIchiran
	 * @brief	リストビューのためのアダプタ。
	 */
	private AdapterSyukinIchiran m_adapIchiran	= null;
	/**
	 * @var		m_csActivity
	 * @brief	アクティビティのクラスのインスタンス変数。
	 */
	private Activity m_csActivity				= null;
	/**
	 * @var		m_nAppID
	 * @brief	アプリID。
	 */
	private int m_nAppID						= 0;
	/**
	 * @var		m_csObjLock
	 * @brief	ロックに使用するオブジェクト
	 */
	private Object m_csObjLock					= new Object();
	/**
	 * @var		m_dMenu
	 * @brief	メニュー情報のクラスのインスタンス変数。
	 */
	private DocMenuInfo m_dMenu					= null;
	/**
	 * @var		m_AsyncSyukin
	 * @brief	パンフレット情報を取得する非同期通信のクラスのインスタンス変数。
	 */
	private AsnycGetSyukinInfo m_AsyncSyukin	= null;
	/**
	 * @var		m_csRPre
	 * @brief	共通設定ライブラリのクラスのインスタンス変数。
	 */
	private RPreferences m_csRPre				= null;
	/**
	 * @var		m_nTemplateNo
	 * @brief	テンプレート番号
	 */
	private int m_nTemplateNo					= 0;

    /** 
     * @brief 			アクティビティを初期化します。
     * @param savedInstanceState	保存されたインスタンスの状態
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// レイアウトの定義
        setContentView(R.layout.syukin_main);

        m_csActivity			= this;
        m_aryPamphlet 			= new ArrayList<DocPamphletInfo>();
        // The app_id string resource must hold a decimal integer, or parseInt throws
        // NumberFormatException; the value is sent with the server request in doInBackground.
        m_nAppID				= Integer.parseInt(m_csActivity.getString(R.string.app_id));
		m_csRPre				= new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);

		// メニュー情報の受取
		m_dMenu	= 
			(DocMenuInfo) getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));
		
		// テンプレート番号
		m_nTemplateNo	= m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
		
		// 背景図の変更
		LinearLayout llStaffCatalog = (LinearLayout) findViewById(R.id.llStaffCatalog);
		// The colour depends on the stored template number, which is TEMPLATE_NO_1 when the
		// preference has no value.
		llStaffCatalog.setBackgroundColor(DefShopapp.GetStringColorThinBackground(this, m_nTemplateNo));
		
		// パンフレット取得スレッドの実行
		m_AsyncSyukin = new AsnycGetSyukinInfo();
		// The task starts only after m_dMenu and m_aryPamphlet are set, because onPreExecute reads
		// m_dMenu.m_bUpdate and doInBackground replaces m_aryPamphlet.
		m_AsyncSyukin.execute();

    }
	
	/** 
     * @brief 				キーダウンを処理します。
     * 
     * KEYCODE_BACKでスレッドを停止します。
     * 
     * @param keyCode 		キーコード
     * @param event 		キーイベント
     * @return				true:正 false:負
     */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean bRet	= true;
		
		switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// 戻るキーでスレッドの停止
        	if (m_AsyncSyukin != null) {
        		// cancel(false) does not interrupt doInBackground; it stops at its next
        		// isCancelled check, and onCancelled then runs in place of onPostExecute and
        		// finishes the activity.
        		m_AsyncSyukin.cancel(false);
        	}
        	// The key still goes to the superclass, so the default back handling runs after the
        	// cancel request.
        	bRet	= super.onKeyDown(keyCode, event);
        	break;

        default:
            bRet	= super.onKeyDown(keyCode, event);
            break;
        }

		return bRet;
	}


	/** 
     * @brief アクティビティのリソースを開放します (終了の処理を行います)。
     */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取得中のスレッドを停止し、プログレスを閉じる
		if (m_AsyncSyukin != null) {
			m_AsyncSyukin.cancel(false);
			// progressDialog is null when no update was requested, because onPreExecute creates it
			// only in that case.
			if (m_AsyncSyukin.progressDialog != null) {
				m_AsyncSyukin.progressDialog.dismiss();
			}
		}
	}
	
	/*
	 * パンフレット情報を取得する非同期通信のクラス
	 */
	public class AsnycGetSyukinInfo extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute, onCancelled or the activity's
		 * onDestroy.
		 */
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// Only a server refresh shows the spinner; reading the local database runs without
			// one.
			if (m_dMenu.m_bUpdate) {
				progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				progressDialog.show();
			}
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// Result codes: 0 means a list was loaded, -1 means nothing was loaded (no stream, a
			// failed parse or a database that did not open), and -2 means cancelled. When an
			// update is requested but the device is offline, the else branch reads the cached data
			// instead.
			int nRet				= -1;
			
			// キャンセルされた場合には、処理を行わずに終了
			if (isCancelled()) {
				// The same cancel check is repeated after each slow step (download, parse,
				// database writes), so a cancelled task stops as early as possible.
				return new Integer(-2);
			}
			
			// サーバーとの通信
			if ((m_dMenu.m_bUpdate) && 
				(RDeviceManager.isNetWorkConnected(m_csActivity))) {
				// サーバーからパンフレット情報を取得
				InputStream isSyukin	= HttpRequest.PostGetPamphletInfo(m_nAppID, ShopappMainMenu.m_dSelMenu.m_strModuleID);
				
				// キャンセルされた場合には、処理を行わずに終了
				if (isCancelled()) {
					return new Integer(-2);
				}
				
				if (isSyukin != null) {
					// xmlデータの解析
					RXmlParser RXml		= new RXmlParser();
					// The parser's result replaces the shared list. If it is null, nRet stays -1,
					// and onPostExecute reports an error without calling size() on it.
					m_aryPamphlet		= RXml.GetPamphletXmlData(isSyukin);
					
					// キャンセルされた場合には、処理を行わずに終了
					if (isCancelled()) {
						return new Integer(-2);
					}
					
					if (m_aryPamphlet != null) {
						
						// Success is set as soon as the XML parses. If the database below fails to
						// open, the downloaded list is still shown, but it is not stored and the
						// update flag stays set.
						nRet				= 0;
						
						// パンフレット情報をデータベースに保存する。
						RDBShopapp csDB	= new RDBShopapp();
						// The update flag on the selected menu is cleared only after every row is
						// written and the last-modified date is updated, so a failed open leaves
						// the data to be downloaded again next time.
						if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)) {
							
							String strModid	= ShopappMainMenu.m_dSelMenu.m_strModuleID;
							// パンフレット情報を入れる前に、テーブルの中身を削除します。
							if (strModid.compareTo("pamphlet") == 0) {
								// The table is cleared before inserting, so entries no longer in
								// the download do not remain. Module id "pamphlet" uses the first
								// table and "pamphlet2" the second; any other id stores no
								// pamphlet rows.
								csDB.DeleteAllPamphletTable();
							}
							else if (strModid.compareTo("pamphlet2") == 0) {
								csDB.DeleteAllPamphletTable2();
							}
							
							for (int nIndex = 0; nIndex < m_aryPamphlet.size(); nIndex++) {
								DocPamphletInfo dSyukin	= m_aryPamphlet.get(nIndex);

								// パンフレット情報をデータベースに保存する。
								if (strModid.compareTo("pamphlet") == 0) {
									csDB.UpdatePamphletInfoTable(dSyukin);
								}
								else if (strModid.compareTo("pamphlet2") == 0) {
									csDB.UpdatePamphletInfoTable2(dSyukin);
								}
								// 画像情報の保存
								if ((dSyukin.m_csThmubImg.m_strImageURLPath.length() > 0) 
									&& (dSyukin.m_csThmubImg.m_strFileID.length() > 0)) {
									// An image row is written only when both the URL path and the
									// file id are non-empty; for example, a thumbnail with an
									// empty file id is skipped.
									csDB.UpdateImageInfoTable(dSyukin.m_csThmubImg);
								}
								
								for (int nIndex2 = 0; nIndex2 < dSyukin.m_aryImage.size(); nIndex2++) {
									DocImageInfo dImage	= dSyukin.m_aryImage.get(nIndex2);

									// 画像情報の保存
									if ((dImage.m_strImageURLPath.length() > 0) 
										&& (dImage.m_strFileID.length() > 0)) {
										csDB.UpdateImageInfoTable(dSyukin.m_aryImage.get(nIndex2));
									}
								}
							}
							
							// キャンセルされた場合には、処理を行わずに終了
							if (isCancelled()) {
								// データベースクローズ
								csDB.CloseDB();
								// On cancel the database is closed before returning, but the
								// last-modified date and the update flag are left unchanged,
								// although rows have already been written.
								return new Integer(-2);
							}
							
							// メニュー情報の取得日を更新する。
							csDB.UpdateMenuInfoLastModified(m_dMenu);
							
							// データベースクローズ
							csDB.CloseDB();

							// データベースに登録完了したので、更新フラグを下ろす
							ShopappMainMenu.m_dSelMenu.m_bUpdate	= false;
						}
					}
				}
			}
			else {
				// ローカルデータベースからパンフレット情報を取得する。
				RDBShopapp csDB	= new RDBShopapp();
				if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)) {
					// Opening the database counts as success even if it has no rows; an empty list
					// is rejected later in onPostExecute.
					nRet				= 0;
					
					String strModid	= ShopappMainMenu.m_dSelMenu.m_strModuleID;
					// パンフレット情報を取得
					if (strModid.compareTo("pamphlet") == 0) {
						m_aryPamphlet	= csDB.GetPamphletInfoTable(null, null);
					}
					else if (strModid.compareTo("pamphlet2") == 0) {
						m_aryPamphlet	= csDB.GetPamphletInfoTable2(null, null);
					}
					
					// Each entry gets its thumbnail and one main image from the image table,
					// looked up by item id and image kind.
					for (int nIndex = 0; nIndex < m_aryPamphlet.size(); nIndex++) {
						DocPamphletInfo dPamphlet	= m_aryPamphlet.get(nIndex);
						// 画像情報の取得
						dPamphlet.m_csThmubImg	= csDB.GetOneImageData(dPamphlet.m_strItemID, DefShopapp.IMAGE_KIND_PAMPHLET_THUMB);
						dPamphlet.m_aryImage.add(csDB.GetOneImageData(dPamphlet.m_strItemID, DefShopapp.IMAGE_KIND_PAMPHLET_IMAGE));
					}
					
					// データベースクローズ
					csDB.CloseDB();
				}
			}
			
			return new Integer(nRet);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// A cancelled task does not reach this method, so result is 0 or -1 here. The list
			// must also be non-empty; for example, result 0 with zero cached rows still shows the
			// error and closes the screen.
			if ((result != -1) && (m_aryPamphlet.size() > 0)) {
		        // リストビューのためのAdapterを作成
				m_adapIchiran	= new AdapterSyukinIchiran(m_csActivity.getApplicationContext(), R.layout.syukin_ichiran_row, m_aryPamphlet);
		
				// リストビューの値を設定
				m_lvSyukin			= (ListView) m_csActivity.findViewById(R.id.lvSyukin);
				m_lvSyukin.setAdapter(m_adapIchiran);
				m_lvSyukin.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					ListView	list	= null;
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						list		= (ListView) parent;
						
						if (list.getCount() >= position) {
							// The item is the DocPamphletInfo held by the adapter, and it is
							// passed on to the detail screen.
							DocPamphletInfo dSyukin	= (DocPamphletInfo) list.getItemAtPosition(position);

							// 詳細画面に遷移する。
							RIntentManager.StartIntentModulePamphletImage(m_csActivity, dSyukin);
						}
					}
				});
			}
			else {
				// XMLを取得できなかったので、処理を終了
				RAlertDialog.RMessageBox(m_csActivity, m_csActivity.getString(R.string.STR_MSG_ERROR),
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which){
								// Closing the error dialog finishes the activity, so a failed load
								// returns to the previous screen.
								finish();
							}
						});

			}
		}
		
		@Override
		protected void onCancelled() {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// Each cancel from the back key or onDestroy ends here, so the activity always closes
			// after a cancel.
			m_csActivity.finish();
		}
    }

	/*
	 * リストビュー用のクラス
	 */
	public class AdapterSyukinIchiran extends ArrayAdapter<DocPamphletInfo> {

		private LayoutInflater m_inflater		= null;
		private Context	m_csContext				= null;

		/**
		 * The adapter is given the same list instance as m_aryPamphlet. getView inflates the row
		 * layout itself.
		 */
		public AdapterSyukinIchiran(Context context, int textViewResourceId, ArrayList<DocPamphletInfo> objects) {
			super(context, textViewResourceId, objects);
			m_csContext				= context;
			// レイアウトを作成するインフレーター
			m_inflater					= (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view							= null;
			ViewHolder csViewHolder	= null;
			
			// The holder is stored as the view's tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) { 
				// Viewをレイアウトから生成 
				view							= m_inflater.inflate(R.layout.syukin_ichiran_row, null);
				csViewHolder	= new ViewHolder();
		        
				// リストに表示する情報を取得します。
				csViewHolder.ivPerson		= (ImageView) view.findViewById(R.id.ivPerson);
				csViewHolder.tvName			= (TextView) view.findViewById(R.id.tvName);
				csViewHolder.tvKara			= (TextView) view.findViewById(R.id.tvKara);
				csViewHolder.tvHourStart	= (TextView) view.findViewById(R.id.tvHourStart);
				csViewHolder.tvHourEnd		= (TextView) view.findViewById(R.id.tvHourEnd);
				view.setTag(csViewHolder);
			} 
			else { 
				// 再利用
				view							= convertView; 
				csViewHolder	= (ViewHolder) view.getTag();
			} 
			
			DocPamphletInfo dSyukin	= getItem(position);
			
			if (dSyukin != null) {
				// 人物画像の表示
				if (csViewHolder.ivPerson != null) {
					// The image is cleared first, so a recycled row does not keep showing the
					// previous entry's picture while the new one loads.
					csViewHolder.ivPerson.setImageBitmap(null);
					
					// A non-zero image flag starts a separate download on each getView call. All
					// such downloads share the activity's m_csObjLock.
					if (dSyukin.m_csThmubImg.m_nImageFlag != 0) {
						// サムネイル画像が存在する場合には、AsyncTaskで非同期に画像を取得で行う
						AsyncDonwloadImg asyncImg = new AsyncDonwloadImg(
								m_csContext, 
								dSyukin.m_csThmubImg, 
								csViewHolder.ivPerson, 
								m_csObjLock,
								null,
								null,
								null);
						asyncImg.execute();
					}
					else {
						// 画像を 1 件も指定されていない場合には、デフォルトで用意してある画像を表示する。
						csViewHolder.ivPerson.setImageResource(R.drawable.person_no_image);
					}
				}
				
				// テキストの表示
				if (csViewHolder.tvName != null) {
					csViewHolder.tvName.setText(dSyukin.m_strTitle);
					// The title colour follows the template number, like the activity background.
					csViewHolder.tvName.setTextColor(
							DefShopapp.GetStringColorThinMainText(
									m_csActivity, 
									m_nTemplateNo));
				}
				// The time section of the shared row layout is hidden for pamphlet entries.
				LinearLayout  llStaffTime = (LinearLayout) view.findViewById(R.id.llStaffTime);
				llStaffTime.setVisibility(View.GONE);
				
			}
			
			return view;
		}
	}
	
	/*
	 * ViewHolder
	 */
	private class ViewHolder {
        /**
         * These view references are looked up once per inflated row and reused through the view's
         * tag.
         */
        ImageView ivPerson	= null;
        TextView tvName		= null;
        TextView tvHourStart	= null;
        TextView tvKara		= null;
        TextView tvHourEnd	= null;
    }
}

// End of ShopappPamphlet.java
