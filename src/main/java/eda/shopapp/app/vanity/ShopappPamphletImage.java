/*
 * Shows one pamphlet in detail: its title, linkified text, an optional map button and its first
 * image. onCreate reads the menu and pamphlet objects from the intent and applies the template
 * colours. It then either decodes an already stored image file or starts AsyncDonwloadImg, which
 * shows the progress bar while it loads. The back key and onDestroy cancel that download.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import fenlelin.RLib.RFileOperater;
import fenlelin.RLib.RPreferences;

public class ShopappPamphletImage extends Activity {

	/**
	 * @var		m_dPamphlet
	 * @brief	パンフレットのデータ。
	 */
	private DocPamphletInfo m_dPamphlet		= null;
	/**
	 * @var		m_csActivity
	 * @brief	アクティビティのクラスのインスタンス変数。
	 */
	private Activity m_csActivity			= null;
	/**
	 * @var		m_nAppID
	 * @brief	アプリID。
	 */
	private int m_nAppID					= 0;
	/**
	 * @var		m_dMenu
	 * @brief	メニュー情報のクラスのインスタンス変数。
	 */
	private DocMenuInfo m_dMenu				= null;
	/**
	 * @var		m_csRPre
	 * @brief	共通設定ライブラリのクラスのインスタンス変数。
	 */
	private RPreferences m_csRPre			= null;
	/**
	 * @var		m_nTemplateNo
	 * @brief	テンプレート番号
	 */
	private int m_nTemplateNo				= 0;

	/**
	 * @var		m_csRFile
	 * @brief	ファイル操作クラスのインスタンス変数。
	 */
	private RFileOperater	m_csRFile	= null;
	/**
	 * @var		m_asyncImage
	 * @brief	画像取得のための非同期通信のクラスのインスタンス変数
	 */
	private AsyncDonwloadImg m_asyncImage = null;

    /** 
     * @brief 			アクティビティを初期化します。
     * 
     * パンフレットの詳細を表示します。
     * 
     * @param savedInstanceState	保存されたインスタンスの状態
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// レイアウトの定義
        setContentView(R.layout.pamphlet_img);

        m_csActivity			= this;
        m_nAppID				= Integer.parseInt(m_csActivity.getString(R.string.app_id));
		m_csRPre				= new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Context.MODE_PRIVATE);
		
		// メニュー情報の受け取り
		m_dMenu	= 
			(DocMenuInfo) getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));

		// パンフレット情報の受け取り
		m_dPamphlet	= 
			(DocPamphletInfo) getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_PAMPHLET_INFO));
		
		// The template number falls back to TEMPLATE_NO_1 when no preference is stored; every
		// colour set below depends on it.
		m_nTemplateNo	= m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
		
		m_csRFile = new RFileOperater(getApplicationContext());

		// 背景図の変更
		ScrollView scMain = (ScrollView) findViewById(R.id.scMain);
		scMain.setBackgroundColor(DefShopapp.GetStringColorThinBackground(this, m_nTemplateNo));

		((TextView) findViewById(R.id.tvText)).setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity,m_nTemplateNo));
		((TextView) findViewById(R.id.tvTitle)).setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity,m_nTemplateNo));
		RelativeLayout rlImageView = (RelativeLayout)findViewById(R.id.rlImageView);
		rlImageView.setBackgroundColor(DefShopapp.GetStringColorDarkBackground(m_csActivity,m_nTemplateNo));

		((TextView) findViewById(R.id.tvText)).setText(m_dPamphlet.m_strText);
		// Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
		// text tappable.
		Linkify.addLinks(((TextView) findViewById(R.id.tvText)) , Linkify.ALL );

		((TextView) findViewById(R.id.tvTitle)).setText(m_dPamphlet.m_strTitle);
		
		
		// The map section stays only when both coordinates are positive. For example, a latitude
		// of 0, or any negative longitude, hides it.
		if((m_dPamphlet.m_fLatitude<=0)||(m_dPamphlet.m_fLongitude<=0)){
			LinearLayout  llMap = (LinearLayout) findViewById(R.id.llMap);
			llMap.setVisibility(View.GONE);
		}else{
			((Button)findViewById(R.id.btnMap)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			        Intent csIntent = new Intent(Intent.ACTION_VIEW);
				    // The explicit class name targets the Google Maps app. If that app is missing,
				    // startActivity throws ActivityNotFoundException.
				    csIntent.setClassName("com.google.android.apps.maps",
				            "com.google.android.maps.MapsActivity");
				    // Locale.US keeps a dot as the decimal separator. For example, 35.68 becomes
				    // "35.680000" and not "35,680000" under locales that use a comma, and %f gives
				    // six decimals.
				    csIntent.setData(Uri.parse(String.format(Locale.US,
				    				"http://maps.google.com/maps?myl=saddr&daddr=%f,%f&dirflg=w",
				    					m_dPamphlet.m_fLatitude, 
				    					m_dPamphlet.m_fLongitude)));
				    startActivity(csIntent);
				}
			});
		}
		ImageView iv = (ImageView)findViewById(R.id.ivImage);
		ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar1);

		if(iv!=null){
			// Only the first image is shown; with no images the image view stays empty.
			if(m_dPamphlet.m_aryImage.size()>0){
				DocImageInfo dDocImage	= m_dPamphlet.m_aryImage.get(0);
				iv.setImageDrawable(null);
				File csFile = new File(RShopappFile.GetFilePathImage(m_csActivity, dDocImage.m_strImageFileName));
				// The stored file is used only when it exists and m_bIsDownload is false;
				// otherwise the image is downloaded while the progress bar is visible.
				if (csFile.exists() && !dDocImage.m_bIsDownload) {
					pb.setVisibility(View.GONE);
					iv.setVisibility(View.VISIBLE);
					iv.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeFile(
							RShopappFile.GetFilePathImage(m_csActivity,dDocImage.m_strImageFileName))));
				}else{
					pb.setVisibility(View.VISIBLE);
					// A new lock object is passed, so this download shares no lock with any other
					// download.
					m_asyncImage = new AsyncDonwloadImg(
					m_csActivity, 
					dDocImage,
					iv,
					new Object(),
					null,
					pb,
					rlImageView);
					// 非同期処理実行
					m_asyncImage.execute();
				}
			}
		}
		
		
    }
	
	/** 
     * @brief 				キーダウンを処理します。
     * 
     * KEYCODE_BACKで画像取得の非同期処理を停止します。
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
        	//非同期処理キャンセル
        	if(m_asyncImage!=null){
        		// cancel(false) asks the download to stop but does not interrupt work already
        		// running.
        		m_asyncImage.cancel(false);
        	}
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
		// 画像取得の非同期処理キャンセル
		if(m_asyncImage!=null){
			// The pending image download is cancelled when the activity is destroyed, even if the
			// back key did not run.
			m_asyncImage.cancel(false);
		}
	}
}

// End of ShopappPamphletImage.java
