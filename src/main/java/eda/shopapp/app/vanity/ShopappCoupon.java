/*
 * Shows one coupon taken from the launching Intent: its title, expiry date and body text, under
 * the menu entry's module name as the screen title. The coupon and the menu entry both arrive as
 * Serializable extras under string-resource keys. The saved template number picks the background
 * and text colours through DefShopapp.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenlelin.RLib.RPreferences;
import fenlelin.RLib.RTime;

/**
* クーポンデータを表示する
* 
*
*/
public class ShopappCoupon extends Activity
{
	//--------------------------------------------------
	//[変数定義]
	//--------------------------------------------------
	private		Activity		m_csActivity	= null;		//アクティビティ
	private DocMenuInfo			m_dMenu			= null;		//クーポンMENUデータ
	private	int					m_nTemplateNo;				// テンプレート番号


	/**
	 * アクティビティ開始時の呼び出し関数
	 */
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.coupon_main );
		
		m_csActivity = this;

		
		//**************************************************
		// 画面表示
		//**************************************************
		
		//データ取得
		Intent csIntent = getIntent( );
		// Both extras must be present, since dCoupon and m_dMenu are read below without a null
		// check.
		DocCouponInfo dCoupon = (DocCouponInfo)csIntent.getSerializableExtra( getString( R.string.INTENT_EXTRA_KEY_DOC_NEWS_INFO ) );
		m_dMenu = (DocMenuInfo)csIntent.getSerializableExtra( getString( R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO ) );
		
		// テンプレート番号を取得する
		RPreferences csRPre = new RPreferences( m_csActivity,  m_csActivity.getString( R.string.PRE_NAME ),  Activity.MODE_PRIVATE );
		// Falls back to DefShopapp.TEMPLATE_NO_1 when no template number has been saved.
		m_nTemplateNo = csRPre.GetPreferencesInt( m_csActivity.getString( R.string.PRE_KEY_TEMPLATE_NO ), DefShopapp.TEMPLATE_NO_1);
		
		//レイアウト色指定
		LinearLayout linearlayout = null;
		linearlayout = (LinearLayout)findViewById( R.id.llCouponList);
		linearlayout.setBackgroundColor( DefShopapp.GetStringColorThinBackground( m_csActivity, m_nTemplateNo ) );
		
		//タイトルを表示
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setText( m_dMenu.m_strModuleName );
		
		TextView tvContent = (TextView)findViewById(R.id.tvCouponContent);
		tvContent.setText( dCoupon.m_strTitle );
		tvContent.setTextColor( DefShopapp.GetStringColorDarkBackground( m_csActivity, m_nTemplateNo ) );
		
		TextView tvYoukouKigen = (TextView)findViewById( R.id.tvYukoukigen );
		tvYoukouKigen.setTextColor( DefShopapp.GetStringColorDarkBackground( m_csActivity, m_nTemplateNo ) );
		
		// An empty term date leaves the expiry line blank; otherwise it is parsed as "yyyy-MM-dd"
		// and shown as "yyyy年MM月dd日", and any exception during that conversion also leaves it
		// blank.
		if( 0 < dCoupon.m_strTermDate.length() )
		{
			try
			{
				tvYoukouKigen.setText( RTime.GetStrDate( RTime.GetMillisecond( dCoupon.m_strTermDate, "yyyy-MM-dd" ), "yyyy年MM月dd日" ) );
			}
			catch( Exception e)
			{
				tvYoukouKigen.setText( "" );
			}
		}
		else
		{
			tvYoukouKigen.setText( "" );
		}
		
		TextView tvNaiyou = (TextView)findViewById( R.id.tvCouponNaiyou );
		tvNaiyou.setText( dCoupon.m_strNaiyou );
		tvNaiyou.setTextColor( DefShopapp.GetStringColorDarkBackground( m_csActivity, m_nTemplateNo ) );
		
	}
	
}
