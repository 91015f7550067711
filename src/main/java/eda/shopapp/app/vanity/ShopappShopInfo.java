/*
 * Shows a shop notice screen whose content comes from the first record of a shop-info list. On
 * creation it reads the menu entry from the launching intent, the template number from preferences
 * and the app id from resources, hides the main layout, and starts a background task. The task
 * downloads and parses shop info, then replaces the local shop tables, when the menu is flagged
 * for update and a network exists; otherwise it reads the cached rows from the database. On
 * completion an "image" record shows its picture, from the cached file or via a download task, and
 * any other record opens its URL in the browser and closes the screen.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;
import fenlelin.RLib.RFileOperater;
import fenlelin.RLib.ROtherIntent;
import fenlelin.RLib.RPreferences;

public class ShopappShopInfo extends Activity{

	/**
	 * Kept so the inner task can use the activity as its context and to call finish.
	 */
	private Activity	m_csActivity		= null;
	private DocMenuInfo m_dMenu				= null;
	private RPreferences m_csRPre			= null;
	private int m_nTemplateNo				= 0;
	private int m_nAppID					= 0;

	private ArrayList<DocShopInfo> m_aryShopInfo = null;
	private AsnycGetShopInfo       m_AsyncShop	 = null;

	//イメージのロックオブジェクト
	private Object			  m_csObjLock 		 = new Object();
	private ImageView		  m_ivShopInfo		 = null;	//画像
	private ProgressBar		  m_pbProgress		 = null;	//プログレスバー
	private RFileOperater		m_csRFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_main);

		m_csActivity = this;

		m_csRFile = new RFileOperater(getApplicationContext());
		m_csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME),MODE_PRIVATE);

		// Must be present: both onPreExecute and doInBackground dereference it without a null
		// check.
		m_dMenu = (DocMenuInfo)getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));
		m_nTemplateNo = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO),DefShopapp.TEMPLATE_NO_1);
		m_nAppID = Integer.parseInt(m_csActivity.getString(R.string.app_id));

		m_ivShopInfo = (ImageView)findViewById(R.id.ivShopInfo);
		m_pbProgress = (ProgressBar)findViewById(R.id.pbShopInfo);

		((LinearLayout)findViewById(R.id.llShopInfoMain)).setVisibility(View.GONE);

		// The main layout stays hidden until onPostExecute finds an image-type record.
		m_AsyncShop = new AsnycGetShopInfo();
		m_AsyncShop.execute();

	}



	/**
	 * ショップお知らせ取得スレッド
	 *
	 */
	public class AsnycGetShopInfo extends AsyncTask<Integer, Integer, Integer>{

		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// The spinner appears only when an update is pending, so progressDialog can stay null
			// and later callbacks check for that.
			if(m_dMenu.m_bUpdate){
				progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				progressDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Result codes: -1 failure, -2 cancelled, 0 success.
			int nRet = -1;
			if(isCancelled())return -2;

			// If the menu is flagged but the device is offline, control takes the else branch and
			// shows the cached database rows instead.
			if(m_dMenu.m_bUpdate && RDeviceManager.isNetWorkConnected(m_csActivity)){
				InputStream isShopInfo = HttpRequest.PostGetShopInfo(m_nAppID);
				if(isCancelled())return -2;

				if(isShopInfo != null){
					RXmlParser RXml = new RXmlParser();
					m_aryShopInfo = RXml.GetShopXmlData(isShopInfo);
					if(isCancelled())return -2;

					if(m_aryShopInfo != null){

						RDBShopapp csDB = new RDBShopapp();
						// nRet becomes 0 once parsing returns a list, whether or not the database
						// opens, so the downloaded list is still displayed.
						if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)){

							//画像情報DBとサービス情報DBの削除
							csDB.DeleteAllShopTable();

							//画像情報DBとサービス情報DBの登録
							for(int nIndex = 0; nIndex < m_aryShopInfo.size(); nIndex++){
								// Old rows were deleted first, so the tables end up holding
								// exactly the downloaded set.
								DocShopInfo dShop = m_aryShopInfo.get(nIndex);
								csDB.UpdateShopInfoTable(dShop);
								csDB.UpdateImageInfoTable(dShop.m_csShopInfoImg);
							}

							// Checked before the last-modified date is saved, so a cancelled run
							// neither records the update nor clears the flag.
							if(isCancelled()){
								csDB.CloseDB();
								return -2;
							}
							//メニュー情報DBの更新日付を登録
							csDB.UpdateMenuInfoLastModified(m_dMenu);
							csDB.CloseDB();
							//更新フラグを解除する
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
						nRet = 0;
					}
				}
			}else{
				RDBShopapp csDB = new RDBShopapp();
				if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)){
					nRet = 0;
					// Each cached row is paired with its shop-info image, looked up by the row's
					// item id.
					m_aryShopInfo = csDB.GetShopInfoTable(null, null);

					//イメージ情報を取得する
					for(int nIndex = 0; nIndex < m_aryShopInfo.size(); nIndex++){
						DocShopInfo dShop = m_aryShopInfo.get(nIndex);
						dShop.m_csShopInfoImg = csDB.GetOneImageData(
								dShop.m_strItemID, DefShopapp.IMAGE_KIND_SHOP_INFO_IMAGE);
						m_aryShopInfo.set(nIndex, dShop);
					}

					csDB.CloseDB();
				}

			}

			return new Integer(nRet);
		}

		@Override
		protected void onPostExecute(Integer result) {
			//ダイアログを閉じる
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			//エラーチェック
			if(result != 0   || m_aryShopInfo.size() < 1){
				//エラーメッセージの出力
				RAlertDialog.RMessageBox(m_csActivity,
						m_csActivity.getString(R.string.STR_MSG_ERROR),
						new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//アクティビティ終了
							finish();
						}
					});
			}else{
				// Only the first record is displayed; later records are ignored.
				DocShopInfo dDoc = m_aryShopInfo.get(0);

				if(dDoc.m_strDispType.equals("image")){

					// The stored flag decides whether the image must be fetched again even if a
					// file exists.
					dDoc.m_csShopInfoImg.m_bIsDownload
					= AsyncDonwloadImg.IsImageDownload(m_csActivity, dDoc.m_csShopInfoImg);

					((LinearLayout)findViewById(R.id.llShopInfoMain)).setVisibility(View.VISIBLE);
					((LinearLayout)findViewById(R.id.llShopInfoMain)).setBackgroundColor(
							DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));

					File csFile = new File(
							RShopappFile.GetFilePathImage(m_csActivity,
									dDoc.m_csShopInfoImg.m_strImageFileName));
					// A download is started when the file is missing or a refresh is needed; the
					// task receives the image view, progress bar and shared lock object.
					if(csFile.exists() == false || dDoc.m_csShopInfoImg.m_bIsDownload){
						m_pbProgress.setVisibility(View.VISIBLE);
						AsyncDonwloadImg asyncImg
							= new AsyncDonwloadImg(
									m_csActivity, dDoc.m_csShopInfoImg, m_ivShopInfo, m_csObjLock,
									null, m_pbProgress,null);
						asyncImg.execute();
					}else{
						m_ivShopInfo.setVisibility(View.VISIBLE);
						// The cached file is decoded and scaled to the device display width.
						Bitmap bmp	= RDeviceManager.ResizeBmp(
								BitmapFactory.decodeFile(
										RShopappFile.GetFilePathImage(
												m_csActivity, dDoc.m_csShopInfoImg.m_strImageFileName)),
														RDeviceManager.GetDeviceDisplayWidth(m_csActivity));
						// The minimum size lets the view reserve the scaled bitmap's full
						// dimensions.
						m_ivShopInfo.setMinimumWidth(bmp.getWidth());
						m_ivShopInfo.setMinimumHeight(bmp.getHeight());
						m_ivShopInfo.setImageBitmap(bmp);
					}
				}else{
					//ブラウザで開く
					ROtherIntent.ExecIntentBrowser(m_csActivity, dDoc.m_strURL);
					// Closing here keeps an empty notice screen from remaining after the browser
					// opens.
					finish();
				}

			}
		}

		@Override
		protected void onCancelled() {
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			// A cancelled load closes the screen, since there is nothing to show.
			m_csActivity.finish();
		}
	}//AsnycGetShopInfo

}
