/*
 * Loads the gallery entries for one menu in a background task, then hands the images that can be
 * shown to the gallery image screen and finishes. When the menu's update flag is set and the
 * network is up, the task downloads and parses gallery XML, replaces the gallery table, stores
 * each item's image record and clears the update flag; otherwise it loads the stored galleries and
 * attaches each item's stored image. The back key and onDestroy cancel the task, and its
 * onCancelled finishes the activity.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.InputStream;
import java.util.ArrayList;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RDeviceManager;

//*****************************************************************************
//	@brief	ギャラリーClass
//*****************************************************************************
public class ShopappGallery extends Activity {

	//===============================================
	// 変数
	//===============================================
	private ArrayList<DocGalleryInfo> m_aryGallery = null;
	private Activity		m_csActivity = null;				// 自クラスActivity
	private int m_nAppID = 0;

	/**
	 * Menu entry from the launching intent; onPreExecute and doInBackground dereference it, so the
	 * extra must be present.
	 */
	private DocMenuInfo		m_dMenu = null;
	private AsnycGetGalleryInfo m_AsyncGetGallery = null;
	
//*****************************************************************************
//	@brief	onCreateイベント処理
//*****************************************************************************
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// 自クラスのActivityのセット
		m_csActivity = this;

		m_nAppID = Integer.parseInt(this.getApplicationContext().getString(R.string.app_id));
		
		m_dMenu = (DocMenuInfo)this.getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));
		
		m_AsyncGetGallery = new AsnycGetGalleryInfo();
		m_AsyncGetGallery.execute();	// 実行関数
		
	}

//*****************************************************************************
//	@brief	onResumeイベント処理
//*****************************************************************************
	@Override
	public void onResume(){
		super.onResume();

	}
	
//*****************************************************************************
//	@brief	onDestroyイベント処理
//*****************************************************************************
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取得中のタスクを止めて、プログレスを閉じる
		if(m_AsyncGetGallery != null){
			m_AsyncGetGallery.cancel(false);
			// The outer class can reach the inner task's private dialog; dismissing it here covers
			// destruction before onCancelled gets to run.
			if(m_AsyncGetGallery.progressDialog != null) m_AsyncGetGallery.progressDialog.dismiss();
		}
	}

//*****************************************************************************
//	@brief	onKeyDownイベント処理
//*****************************************************************************
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	if(m_AsyncGetGallery != null) m_AsyncGetGallery.cancel(false);
				bRet = super.onKeyDown(keyCode, event);
            	break;
            default:
            	bRet = super.onKeyDown(keyCode, event);
            	break;
        }

		return bRet;
	}

//***********************************************************************
//	非同期処理クラス
//***********************************************************************
	public class AsnycGetGalleryInfo extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog progressDialog = null;
	   
		@Override
		protected void onPreExecute(){
			if(m_dMenu.m_bUpdate == true){
				progressDialog = new ProgressDialog(m_csActivity);
				// プログレスダイアログのスタイルを設定します。
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				// プログレスダイアログを表示します。
				progressDialog.show();
			}
		}
		    
		@Override
		protected Integer doInBackground(Integer... params) {
			// Result codes: 0 means gallery data was loaded, -1 means nothing was loaded, and -2
			// means the task was cancelled.
			int nRet = -1;
			
			// キャンセル確認
			if (isCancelled()) return -2;
			
			if(m_dMenu.m_bUpdate == true && RDeviceManager.isNetWorkConnected(m_csActivity)){
				InputStream isGallery;
				isGallery = HttpRequest.PostGetGalleryData(m_nAppID);
				
				// キャンセル確認
				if (isCancelled()) return -2;
				
				if(isGallery != null){

					RXmlParser RXml = new RXmlParser();

					m_aryGallery = RXml.GetGalleryXmlData(isGallery);
					
					// キャンセル確認
					if (isCancelled()) return -2;
					
					if(m_aryGallery != null){
						//ＤＢへの登録処理
						RDBShopapp csDB = new RDBShopapp();
						if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)){
							DocGalleryInfo dGallery;
							// Clearing the table first drops items removed on the server; each
							// item then writes both its gallery row and its image row.
							csDB.DeleteAllGalleryTable();
							for(int nIndex = 0; nIndex < m_aryGallery.size(); nIndex++){
								dGallery = m_aryGallery.get(nIndex);
								csDB.UpdateGalleryInfoTable(dGallery);
								csDB.UpdateImageInfoTable(dGallery.m_csGalleryImg);
							}
							
							// キャンセル確認
							if (isCancelled()) {
								csDB.CloseDB();
								return -2;
							}
							
							//各インスタンスとDBの中身合わせる
							csDB.UpdateMenuInfoLastModified(m_dMenu);

							//DB切断
							csDB.CloseDB();
							
							// Clears the update flag on ShopappMainMenu's selected menu, so a
							// later launch that passes that menu reads the stored data.
							ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
						}
						// Set whenever parsing gave a list, even if OpenDB fails, so the
						// downloaded images are still shown but not stored.
						nRet = 0;
					}
				}
			}
			else{
				// This activity holds no connection, so the stored-data path opens one; nRet is 0
				// once it opens, and an empty table then reaches onPostExecute as an empty list,
				// which shows the error dialog.
				RDBShopapp csDB = new RDBShopapp();
				if(csDB.OpenDB(m_csActivity.getApplicationContext(), "shopapp2.db", 7)){
					nRet = 0;

					DocGalleryInfo dGallery;
					m_aryGallery = csDB.GetGalleryInfoTable(null, null);
					for(int nIndex = 0; nIndex < m_aryGallery.size(); nIndex++){
						dGallery = m_aryGallery.get(nIndex);
						// Each item's image is looked up by its item ID with the gallery image
						// kind and attached before display.
						dGallery.m_csGalleryImg = csDB.GetOneImageData(dGallery.m_strItemID, DefShopapp.IMAGE_KIND_GALLERY_IMAGE);
						m_aryGallery.set(nIndex, dGallery);
					}

					//DB切断
					csDB.CloseDB();
				}
			}
			return new Integer(nRet);
		}
		   
		@Override
		protected void onPostExecute(Integer result){
			if (progressDialog != null){
				progressDialog.dismiss();
			}

   			if( (result.intValue() == 0) &&
   				m_aryGallery.size() > 0)
   			{	// 読み込み結果確認
   				ArrayList<DocImageInfo> aryImage = new ArrayList<DocImageInfo>();
   				for(int nIndex = 0; nIndex < m_aryGallery.size(); nIndex++){
   					DocImageInfo dImage = m_aryGallery.get(nIndex).m_csGalleryImg;
   					// Only images with a nonzero flag and a non-empty URL path are passed on; for
   					// example, of three items, one with flag 0 and one with an empty path, only
   					// the third is sent.
   					if(dImage.m_nImageFlag != 0 && dImage.m_strImageURLPath.length() > 0){
   						aryImage.add(dImage);
   					}
   				}
   				
   				RIntentManager.StartIntentModuleGalleryImage(m_csActivity, aryImage);
   				// This activity sets no layout, so it finishes once the image screen has started.
   				ShopappGallery.this.finish();
			}
			else{
   				// The dialog's button finishes the activity, leaving no blank screen behind after
   				// a failed load.
   				RAlertDialog.RMessageBox(m_csActivity, m_csActivity.getString(R.string.STR_MSG_ERROR),
					new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
  	                   	}
   				});
			}
		}
		   
		@Override
		protected void onCancelled(){
			if (progressDialog != null){
				progressDialog.dismiss();
			}
			m_csActivity.finish();
	 	}
	}
}
