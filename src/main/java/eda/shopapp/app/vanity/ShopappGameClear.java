/*
 * Shows the game-clear screen. It colours the views by the template number stored in preferences,
 * then loads game info in a background task. When that load succeeds with at least one entry, the
 * first entry's closing text is shown as the coupon. The task fetches fresh data over HTTP only
 * when the selected menu is flagged for update and the network is up, rewriting the local game
 * table; otherwise it reads that table. The back key and onDestroy cancel the task, a cancelled
 * task closes the screen, and the retry button resets the stored clear flag and restarts the game.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;

import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RPreferences;

public class ShopappGameClear extends Activity {
	
	private Activity m_csActivity = null;							/// Activity
	private RPreferences m_csRPre = null;							/// プリファレンス
	private int m_nTemplateNo = 0;									/// テンプレート番号
	private int m_nAppID = 0;										/// アプリID
	private ArrayList<DocGameInfo> m_aryGameInfo = null;			/// ゲーム情報配列
	/**
	 * Kept so that onKeyDown and onDestroy can cancel the load started at the end of onCreate.
	 */
	private AsnycGetGameInfo m_asyncGet = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.game_clear);
        m_csActivity = this;
        
        /// プレファレンス読み込み、初期化
    	m_csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Activity.MODE_PRIVATE);
    	//リソースからアプリID
        m_nAppID = Integer.parseInt(getApplicationContext().getString(R.string.app_id));
        
    	//プレファレンスからテンプレート番号
        m_nTemplateNo = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
        
        ((LinearLayout)findViewById(R.id.llGameClear)).setBackgroundColor(
        		DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));
        ((TextView)findViewById(R.id.tvCoupon)).setTextColor(
        		DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
        ((TextView)findViewById(R.id.tvGameClearMsgs)).setTextColor(
        		DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
        ((TextView)findViewById(R.id.tvTeiinKakunin)).setTextColor(
        		DefShopapp.GetStringColorThinSubText(m_csActivity, m_nTemplateNo));
        ((Button)findViewById(R.id.btnRetry)).setTextColor(
        		DefShopapp.GetStringColorDarkBackground(m_csActivity, m_nTemplateNo));
        
        ((Button)findViewById(R.id.btnRetry)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(m_csActivity);
	    		builder.setTitle("店員確認");
	    		builder.setMessage("クリアがリセットされます。\nよろしいでしょうか？");
	    		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is written first and then read back, so the game module starts
						// with the OFF value just stored, for the menu currently selected in
						// ShopappMainMenu; this screen then finishes.
						m_csRPre.SetPreferencesInt(m_csActivity.getString(
							R.string.PRE_KEY_GAME_CLEAR_FLAG), DefShopapp.GAME_CREAR_FLAG_OFF);
						RIntentManager.StartIntentModuleGame(m_csActivity, m_csRPre.GetPreferencesInt(m_csActivity.getString(
								R.string.PRE_KEY_GAME_CLEAR_FLAG), DefShopapp.GAME_CREAR_FLAG_OFF), ShopappMainMenu.m_dSelMenu);
						finish();
					}
				});
	    		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    			public void onClick(DialogInterface dialog, int which) {
	    				dialog.cancel();
	    			}
	    		});
	    		builder.show();
			}
		});
        
        m_asyncGet = new AsnycGetGameInfo();
        m_asyncGet.execute();
	}

	/// バックキー
	// キャンセル処理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (m_asyncGet != null) {
				// cancel(false) does not interrupt the running background work, which returns at
				// its next isCancelled check; onCancelled then runs instead of onPostExecute and
				// finishes the activity.
				m_asyncGet.cancel(false);
			}
			result = super.onKeyDown(keyCode, event);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/// 終了処理
	// 取得中のタスクを止めて、プログレスを閉じる
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_asyncGet != null) {
			m_asyncGet.cancel(false);
			if (m_asyncGet.progressDialog != null) {
				m_asyncGet.progressDialog.dismiss();
			}
		}
	}

	/// ゲーム情報取得タスク
	public class AsnycGetGameInfo extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog progressDialog = null;

		/// 実行前処理
		@Override
		protected void onPreExecute() {
			
			// The spinner appears only when a network refresh may happen; a plain database read
			// shows none, so progressDialog can stay null.
			if (ShopappMainMenu.m_dSelMenu.m_bUpdate) {
				progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				progressDialog.show();
			}
		}

		/// バックグランド処理
		@Override
		protected Integer doInBackground(Integer... Param) {

			// Result codes: 0 means game info was loaded; -1 means the HTTP stream was null, the
			// parse gave null, or the database could not be opened; -2 means the task was
			// cancelled.
			int res = -1;
			if (isCancelled()) {
				return -2;
			}
			
			// Both conditions are needed for the network path; if either fails, the cached table
			// is read instead. For example, m_bUpdate true with no connection falls through to the
			// database read.
			if (ShopappMainMenu.m_dSelMenu.m_bUpdate && true == RDeviceManager.isNetWorkConnected(m_csActivity)) {
				// HTTP接続、ゲーム情報取得
				InputStream is = HttpRequest.PostGetGameInfo(m_nAppID);
								
				if (isCancelled()) {
					return -2;
				}

				// 接続失敗？
				if (is == null) {
					res = -1;
				} else {
					// cancel?
					if (isCancelled()) {
						return -2;
					}
					//XML解析
					RXmlParser RXml = new RXmlParser();
					m_aryGameInfo = RXml.GetGameXmlData(is);
	
					// cancel?
					if (isCancelled()) {
						return -2;
					}
	
					if (m_aryGameInfo != null) {
						// DB更新
						RDBShopapp csDB = new RDBShopapp();
						if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)) {
	
							// The whole table is cleared before the parsed entries are written, so
							// it ends up holding exactly the downloaded list.
							csDB.DeleteAllGameTable();

							//ゲーム情報DB登録
							for (int nIndex = 0; nIndex < m_aryGameInfo.size(); nIndex++) {
								DocGameInfo dGame = m_aryGameInfo.get(nIndex);
								csDB.UpdateGameInfoTable(dGame);
							}

							if (isCancelled()) {
								csDB.CloseDB();
								return -2;
							}
							
							//ゲームメニュー更新
							csDB.UpdateMenuInfoLastModified(ShopappMainMenu.m_dSelMenu);
							csDB.CloseDB();
							
							// The flag is cleared only after the database write, so a later visit
							// still refreshes if this write was skipped or cancelled.
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
						
						// This is reached even when the database could not be opened, so the
						// downloaded list is still shown in that case.
						res = 0;
					}
				}
			} else {
				//更新不要または未接続の場合はDBから取得
				RDBShopapp csDB = new RDBShopapp();
				if (csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)) {

					res = 0;
					m_aryGameInfo = csDB.GetGameInfoTable(null, null);
					csDB.CloseDB();
				}
			}
			return new Integer(res);
			
		}

		/// 実行後処理
		@Override
		protected void onPostExecute(Integer result) {
			
			// Dismissed here because onPreExecute may have shown it.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// The clear time is read with an empty-string default, so the field is blank when no
			// time was stored. The coupon is then filled only for result 0 with a non-empty list;
			// for -1, the staff-confirmation text is hidden instead.
			RPreferences csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Activity.MODE_PRIVATE);
			
			
			((TextView)m_csActivity.findViewById(R.id.tvClearTime)).setTextColor(DefShopapp.GetStringColorThinSubText(m_csActivity, m_nTemplateNo));
			((TextView)m_csActivity.findViewById(R.id.TextView_Second)).setTextColor(DefShopapp.GetStringColorThinSubText(m_csActivity, m_nTemplateNo));
			
			((TextView)m_csActivity.findViewById(R.id.tvClearTime)).setText(
					csRPre.GetPreferencesStr(m_csActivity.getString(R.string.PRE_KEY_GAME_CLEAR_TIME), ""));
			
			// クーポン表示
			if (result == 0 && m_aryGameInfo.size() > 0) {
				((TextView)m_csActivity.findViewById(R.id.tvCoupon)).setText(m_aryGameInfo.get(0).m_strGameClosing);
			} else {
				((TextView)m_csActivity.findViewById(R.id.tvTeiinKakunin)).setVisibility(View.GONE);
			}
			
		}

		/**
		 * Runs on the UI thread after a cancelled doInBackground returns; it closes the spinner
		 * and ends the screen, so a back press during loading leaves without showing results.
		 */
		@Override
		protected void onCancelled() {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// activityを終了
			m_csActivity.finish();
		}
	}
}
