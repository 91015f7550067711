/*
 * Detail screen for one coupon, set up once in onCreate. It reads a coupon object and a menu
 * object from the starting intent and takes the template number from the preferences, falling back
 * to TEMPLATE_NO_1. It then fills in the title, the coupon title, the expiry date and the body
 * text, colouring them by that template.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenlelin.RLib.RPreferences;
import fenlelin.RLib.RTime;

/*****************************************************************/
/**
 * クーポン詳細
 * [機能]クーポン等の詳細情報を表示する
 * [備考]なし
 */
/*****************************************************************/
public class Activity_Vanity_Coupon extends Activity {

	/**
	 * コントラクタ
	 */
	public Activity_Vanity_Coupon() {

	}

	// ＵＩ変数
	/// 自画面参照
	private Activity m_csActivity = null;
	/**
	 * Read from the intent; only its module name is used, as the screen title.
	 */
	private DocMenuInfo m_dMenu = null;

	// ワーク変数
	private int m_nTemplateNo = 0;

	/**
	 * 機能：画面生成
	 * 引数：savedInstanceState ０：not null ｱﾀﾞｯﾌﾟﾀ復元時、１：null,ﾏﾆﾌｪｽﾄから生成時
	 * 備考：画面生成時の処理
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// スーパークラスの処理
		super.onCreate(savedInstanceState);

		// レイアウトリソース読み込み
		setContentView(R.layout.coupon_main);

		// 自画面設定
		m_csActivity = this;

		// 受け取りパラメータ取得
		Intent csIntent = this.getIntent();
		// The coupon is read under the news-info key, so callers must put it under that key.
		DocCouponInfo dCoupon = (DocCouponInfo) csIntent
				.getSerializableExtra(m_csActivity
						.getString(R.string.INTENT_EXTRA_KEY_DOC_NEWS_INFO));
		m_dMenu = (DocMenuInfo) csIntent
				.getSerializableExtra(m_csActivity
						.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));

		// プリファレンス設定
		RPreferences csRPre = new RPreferences(m_csActivity,
				m_csActivity.getString(R.string.PRE_NAME),
				Context.MODE_PRIVATE);

		// Preference参照：テンプレート番号
		m_nTemplateNo = csRPre.GetPreferencesInt(
				m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO),
				DefShopapp.TEMPLATE_NO_1);

		// テンプレート反映
		LinearLayout csLayout = (LinearLayout) this
				.findViewById(R.id.llCouponList);
		// The background uses the thin colour and the texts below use the dark colour, both chosen
		// by the same template number.
		csLayout.setBackgroundColor(DefShopapp
				.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));

		// ＵＩへ値をセット
		TextView tvTitle = (TextView) this.findViewById(R.id.tvTitle);
		tvTitle.setText(m_dMenu.m_strModuleName);

		// タイトル文字色、有効期限：テンプレードカラー
		TextView tvContent = (TextView) this.findViewById(R.id.tvCouponContent);
		tvContent.setText(dCoupon.m_strTitle);
		tvContent.setTextColor(DefShopapp.GetStringColorDarkBackground(
				m_csActivity, m_nTemplateNo));
		TextView tvYoukouKigen = (TextView) this.findViewById(R.id.tvYukoukigen);
		tvYoukouKigen.setTextColor(DefShopapp.GetStringColorDarkBackground(
				m_csActivity, m_nTemplateNo));
		// An empty term date leaves the expiry blank; otherwise the "yyyy-MM-dd" string is parsed
		// to milliseconds and shown as year, month and day in Japanese form.
		if (dCoupon.m_strTermDate.length() > 0) {
			try {
				tvYoukouKigen.setText(RTime.GetStrDate(RTime.GetMillisecond(
						dCoupon.m_strTermDate, "yyyy-MM-dd"), "yyyy年MM月dd日"));
			} catch (Exception e) {
				// Any parse or format failure also leaves the field blank instead of showing the
				// raw string.
				tvYoukouKigen.setText("");
			}
		} else {
			tvYoukouKigen.setText("");
		}
		TextView tvNaiyou = (TextView) this.findViewById(R.id.tvCouponNaiyou);
		// The body text takes the same dark template colour as the title and the expiry date.
		tvNaiyou.setText(dCoupon.m_strNaiyou);
		tvNaiyou.setTextColor(DefShopapp.GetStringColorDarkBackground(
				m_csActivity, m_nTemplateNo));
	}

}
