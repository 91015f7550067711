/*
 * Loads the gallery list for this app from the server and forwards the entries that have an image
 * to the gallery image screen. onCreate starts AsnycGetGalleryInfo. Its doInBackground fetches and
 * parses the XML into m_aryGallery off the UI thread, and onPostExecute then reads that list on
 * the UI thread. Pressing Back or destroying the activity cancels the task, so AsyncTask calls
 * onCancelled instead of onPostExecute and the activity finishes without showing results.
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

//=========================================================================
// ＨＧＡＬＬＥＲＹクラス
//=========================================================================
public class Activity_HGallery extends Activity
{


	/* インスタンス変数 */
	private ArrayList<DocGalleryInfo> m_aryGallery = null;
	private Activity m_csActivity = null;
	private int m_nAppID = 0;
	private DocMenuInfo m_dMenu = null;
	/**
	 * Kept so that Back and onDestroy can cancel the running task and close its progress dialog.
	 */
	private AsnycGetGalleryInfo m_AsyncGetGallery = null;



	/*
	#######################################
	##	システムイベント系
	#######################################
	*/

	//オーバーライド
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		m_csActivity = this;

		// The app_id string resource must hold a plain integer, otherwise parseInt throws here and
		// the activity fails to start.
		m_nAppID = Integer.parseInt( getApplicationContext().getString( R.string.app_id ) );

		// メニュー情報をインテントから設定
		m_dMenu = ( DocMenuInfo )getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));
		//リンク先HTTPリクエスト取得
		m_AsyncGetGallery = new AsnycGetGalleryInfo();
		// The task reads m_dMenu in onPreExecute, so the menu must be taken from the intent before
		// execute is called.
		m_AsyncGetGallery.execute();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// 取得中のタスクを止めて、プログレスを閉じる
		if( null != m_AsyncGetGallery ) {
			// Passing false lets an HTTP request or parse that is already running finish.
			// doInBackground checks isCancelled after each step and returns -2. The dialog is
			// dismissed here directly because the activity is going away.
			m_AsyncGetGallery.cancel( false );
			if( m_AsyncGetGallery.progressDialog != null ){
				m_AsyncGetGallery.progressDialog.dismiss();
			}
		}
	}

	// システムキーコールバック
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent dEvent)
	{
		// 端末のキーが押された時の処理
		// dEvent.getRepeatCount() でキーの押しっ放しかどうか判定できます
		boolean bRet = true;

		switch (nKeyCode) {

		case KeyEvent.KEYCODE_BACK:{
			// 取得中のタスクを止める
			if( null != m_AsyncGetGallery ) {
				m_AsyncGetGallery.cancel( false );
			}
			bRet = super.onKeyDown( nKeyCode, dEvent );
			break;
		}

		default:
			bRet = super.onKeyDown( nKeyCode, dEvent );
			break;
		}

		return bRet;
	}


	/*
	#######################################
	##	汎用なにか
	#######################################
	*/// ＨＧＡＬＬＥＲＹ情報取得用の非同期タスククラス
	public class AsnycGetGalleryInfo extends AsyncTask<Integer, Integer, Integer>{

		//変数
		private ProgressDialog progressDialog = null;

		// コンストラクタ
		public AsnycGetGalleryInfo(){
		}

		@Override
		protected void onPreExecute(){

			// メニューデータ更新時は処理前にプログレスダイログ表示
			if(m_dMenu.m_bUpdate){
				// The spinner appears only for menu updates. Otherwise progressDialog stays null
				// and the later dismiss calls skip it.
				progressDialog = new ProgressDialog(m_csActivity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(m_csActivity.getString(R.string.STR_READING));
				progressDialog.show();
			}

		}

		@Override
		protected Integer doInBackground(Integer... params) {

			// Result codes are 0 when fetched and parsed, -1 when there is no network or no
			// response, and -2 when cancelled.
			int nRet = -1;
			InputStream isGallery = null;

			if( this.isCancelled() ){
				nRet = -2;
			}
			else{

				// ネットワークに接続しているか？
				if( RDeviceManager.isNetWorkConnected( m_csActivity ) ){

					// HGALLERY情報取得
					isGallery = HttpRequest.PostGetHGalleryData( m_nAppID );
					if( this.isCancelled() ){
						return nRet = -2;
					}

					if( isGallery != null ){

						// XMLパーサーへ
						RXmlParser RXml = new RXmlParser();
						// Assigned on the background thread. onPostExecute reads it after
						// doInBackground returns.
						m_aryGallery = RXml.GetGalleryXmlData(isGallery);
						if( this.isCancelled() ){
							return nRet = -2;
						}
						nRet = 0;
					}
				}

				return new Integer(nRet);
			}
			return(nRet);

		}

		@Override
		protected void onPostExecute( Integer cResult ){

			//progressDialog
			if( progressDialog != null )
				progressDialog.dismiss();

			// 全ギャラリー画像１枚も取得出来なかった場合(1枚でも取得出来ていればOK)
			if( ( cResult != 0 )
					|| ( m_aryGallery.size() <= 0 ) ){

				// エラーを通知
				RAlertDialog.RMessageBox( m_csActivity, m_csActivity.getString( R.string.STR_MSG_ERROR ),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// finishでActivity_HGalleryを抜ける
								finish();
							}
						});
				return;
			}

			// Reached only when the fetch returned 0 and at least one gallery entry was parsed.
			// Entries whose image flag is 0 or whose URL is empty are dropped, so aryImage can
			// still end up empty.
			DocImageInfo dImage;
			// 詰めるようの配列と
			ArrayList<DocImageInfo> aryImage = new ArrayList<DocImageInfo>();
			// 取ってきたギャラリー画像一覧より画像IDが0以外を抜き出す
			for( int nIndex=0; nIndex<m_aryGallery.size(); nIndex++ )
			{
				dImage = m_aryGallery.get( nIndex ).m_csGalleryImg;
				// 画像が0のものは詰めない
				if( dImage.m_nImageFlag != 0 &&
						dImage.m_strImageURLPath.length() > 0 )
					aryImage.add( dImage );
			}

			// 渡して
			RIntentManager.StartIntentModuleHGalleryImage( m_csActivity, aryImage );
			// Activityを終わる
			finish();

		}

		@Override
		protected void onCancelled() {
			if( progressDialog != null ){
				progressDialog.dismiss();
			}
			// Finishes through the saved activity reference, so a cancelled fetch closes this
			// screen instead of leaving it without content.
			m_csActivity.finish();

		}


	}
}
