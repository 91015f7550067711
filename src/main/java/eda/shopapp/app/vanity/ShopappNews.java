/*
 * Lists shop announcements. On start it opens the local database. If the menu info passed in the
 * intent is flagged for update, it downloads the announcement XML, replaces the news table with
 * the parsed items and then rebuilds the list; otherwise, or when the download fails, it builds
 * the list straight from the table. Before display, the http addresses in each body are wrapped in
 * coloured anchor markup, which the row adapter renders as clickable HTML. An empty table ends in
 * a message box that closes the screen, and the database stays open until onDestroy.
 */
package eda.shopapp.app.vanity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import fenlelin.RLib.RAlertDialog;
import fenlelin.RLib.RPreferences;

public class ShopappNews extends Activity {
	
	/**
	 * Caps how many named parser events the ConvertXml loop handles, which bounds the number of
	 * items read.
	 */
	static final int DISPROWCOUNT = 50;								/// 表示行数上限
	
	private Activity m_csActivity = null;							/// Activity
	private ListView m_lvNews = null;								/// ListView
	private ArrayList<DocNewsInfo> m_aryNewsIchiran = null;			/// お知らせ情報配列
	private AdapterNewsIchiran m_adapIchiran = null;				/// ListViewアダプター
	private RDBShopapp m_csDB = null;								/// データーベース
	private RPreferences m_csRPre = null;							/// プリファレンス
	private int m_nTemplateNo = 0;									/// テンプレート番号
	private DocMenuInfo m_dMenu = null;								///	メニュー情報
	/**
	 * Non-null once a request has started, so GetMessage sends at most one request per activity
	 * instance.
	 */
	private HttpConnection m_Connection = null;						/// HTTP接続インスタンス
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.news_main);
        m_csActivity = this;

        //ワークエリアの作成
        m_aryNewsIchiran = new ArrayList<DocNewsInfo>();
        
        // DB Open
        m_csDB = new RDBShopapp();
        m_csDB.OpenDB(
        		getApplicationContext(), 
        		"shopapp2.db", 
        		7);
        
    	// プレファレンス読み込み、初期化
    	m_csRPre = new RPreferences(m_csActivity, m_csActivity.getString(R.string.PRE_NAME), Activity.MODE_PRIVATE);
        
    	// メニュー情報取得
		m_dMenu = (DocMenuInfo)this.getIntent().getSerializableExtra(m_csActivity.getString(R.string.INTENT_EXTRA_KEY_NEW_MENU_INFO));
		
    	//プレファレンスからテンプレート番号
        m_nTemplateNo = m_csRPre.GetPreferencesInt(m_csActivity.getString(R.string.PRE_KEY_TEMPLATE_NO), DefShopapp.TEMPLATE_NO_1);
        
        // With the flag set, the list is built later in the HTTP callback; either way, the
        // notification with ID R.string.app_name is then cancelled and the background is coloured.
        if (m_dMenu.m_bUpdate) {
			GetMessage();
		} else {
			ResetListView();
		}
                
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(R.string.app_name);
		
		((LinearLayout)findViewById(R.id.llNewsMain)).setBackgroundColor(
				DefShopapp.GetStringColorThinBackground(m_csActivity, m_nTemplateNo));
	}
	
	// リストビュー再構築
	private void ResetListView() {
		m_aryNewsIchiran = m_csDB.GetNewsInfoTable(null, null);
		
		//urlの文字列にタグをくっつける
		for(int nIndex = 0; nIndex < m_aryNewsIchiran.size(); nIndex++){
			DocNewsInfo dDoc = m_aryNewsIchiran.get(nIndex);
			
			String strTmp = dDoc.m_strDetail;
			// Full-width spaces become ASCII spaces so that the split on ' ' below also ends a URL
			// followed by one.
			strTmp = strTmp.replaceAll("　", " ");
			String strtrimStrDetail = ""; 
			int nPrePosition = 0;

			while(true){
				int nPosition = strTmp.indexOf("http");
				if(nPosition == -1){
					break;
				}
				
				// The URL runs from 'http' up to the next space or the end of the text.
				String strTmpHTTP = strTmp.substring(nPosition).split(" ")[0];
				String strLink = "<b><font color=\"" + DefShopapp.GetStringThinMainText(m_csActivity, m_nTemplateNo) + "\">"
					+ "<a href=" + "\"" + strTmpHTTP +"\"" + ">" + strTmpHTTP
					+ "</a>"
					+ "</font></b>";
				
				strtrimStrDetail += strTmp.substring(nPrePosition,nPosition);
				strtrimStrDetail += strLink;
				strTmp = strTmp.substring(nPosition + strTmpHTTP.length());;
			}
			strtrimStrDetail+=strTmp;
			
			dDoc.m_strDetail = strtrimStrDetail;
			m_aryNewsIchiran.set(nIndex, dDoc);
		}
		
		// With no rows the user is told there are no announcements yet, and pressing the button
		// closes the screen.
		if ( m_aryNewsIchiran != null && m_aryNewsIchiran.size() > 0) {
			m_adapIchiran = new AdapterNewsIchiran(
					m_csActivity,
					R.layout.news_ichiran_row,
					m_aryNewsIchiran );
	
			// ListViewに設定
	        m_lvNews = (ListView)findViewById(R.id.lvNews);
	        m_lvNews.setAdapter(m_adapIchiran);
		} else {
			RAlertDialog.RMessageBox(this, "まだお知らせはありません", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			
		}
	}
	
	/// onResume
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// DBClose
		if (m_csDB != null) {
			m_csDB.CloseDB();
		}
        
	}
	
	/// HTTPでお知らせ取得
	private void GetMessage() {
		// Both callbacks end in ResetListView, so a failed request still shows whatever the table
		// already holds.
		if (m_Connection == null) {
			
			//	コールバック
			HttpConnection.ResponseCallback CallBack = new HttpConnection.ResponseCallback() {
				public void onSuccess(HttpConnection.StResponseData _stData) {
					ConvertXml(_stData.m_strResult);
					ResetListView();
				}
				public void onFailed(HttpConnection.StResponseData _stData) {
					ResetListView();
				}
			};


			ProgressDialog Progress = new ProgressDialog(m_csActivity);
			Progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			Progress.setMessage(m_csActivity.getString(R.string.STR_READING));
			
			// 設定値取得
			m_Connection = new HttpConnection(CallBack, Progress);
			String strAppid = getString(R.string.app_id);
			
			// 読み込みURL設定
			String strURL = "http://api.vendor.example/api/contents.php?modid=message&appid=" + strAppid;
			
			// リクエスト開始
			m_Connection.RequestExecute(strURL);
		}
		
	}

	/// XML変換
	private void ConvertXml(String _strXML) {

		// Parserの生成
		ArrayList<DocNewsInfo> stNewsInfoList = new ArrayList<DocNewsInfo>();
		XmlPullParser xmlPullParser = Xml.newPullParser();

		int sEventType = 0;
		int sIndex = 0;
		String strTag = null;

		// A parse error returns before the database is touched, leaving the previous rows for
		// ResetListView.
		try {
			xmlPullParser.setInput(new StringReader(_strXML));
			sEventType = xmlPullParser.getEventType();
			strTag = xmlPullParser.getName();

			while (true) {

				sEventType = xmlPullParser.next();
				// sIndex rises once per named event this loop sees. The events inside an item are
				// consumed by Get1NewsInfo, so each item counts as one. For example, a root
				// element with two items counts 1 for the root start tag, 2 and 3 for the items,
				// and 4 for the root end tag.
				if (XmlPullParser.END_DOCUMENT == sEventType || DISPROWCOUNT <= sIndex) {		// 件数制限
					break;
				}

				strTag = xmlPullParser.getName();
				// Text and other unnamed events are skipped without counting.
				if (strTag == null) {
					continue;
				}

				if ((XmlPullParser.START_TAG == sEventType) && (strTag.compareTo("item") == 0)) {
					stNewsInfoList.add(Get1NewsInfo(xmlPullParser));
				}
				sIndex++;
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// ローカルDBへお知らせを反映する
		
		//データーベースオープン
		if(m_csDB == null){
			// Opened here only if the field is null; otherwise the connection from onCreate is
			// reused.
			m_csDB = new RDBShopapp();
			m_csDB.OpenDB(m_csActivity, "shopapp2.db", 7);
		}

		// お知らせテーブルの全件削除
		m_csDB.DeleteAllNewsTable();

		// ダウンロードしたお知らせ一覧を読み込み、お知らせテーブルへデータを挿入する。
		for ( DocNewsInfo stTmpData : stNewsInfoList ) {
			// The menu's last-modified record and the shared update flag are touched inside the
			// loop. So with zero parsed items the table is emptied, but the menu stays flagged for
			// the next visit.
			m_csDB.InsertNewsInfoTable(stTmpData);
			m_csDB.UpdateMenuInfoLastModified(m_dMenu);
			ShopappMainMenu.m_dSelMenu.m_bUpdate = false;
		}
	}


	/// 1つのお知らせの読み込み
	private DocNewsInfo Get1NewsInfo(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
		// Called with the parser on an item start tag; it reads events until that item's end tag
		// or the end of the document. It leaves the parser on the end tag, so ConvertXml continues
		// after it.
		int sEventType = xmlPullParser.getEventType();
		String strTagName = xmlPullParser.getName();
		DocNewsInfo stNewsInfo = new DocNewsInfo();

		while (XmlPullParser.END_DOCUMENT != sEventType) {

			if (strTagName == null) {
				sEventType = xmlPullParser.next();
				strTagName = xmlPullParser.getName();
				continue;
			}

			if ((XmlPullParser.END_TAG == sEventType) && (strTagName.compareTo("item") == 0)) {
				break; // データ終了
			}

			if ((XmlPullParser.START_TAG == sEventType) && (strTagName.compareTo("item") == 0)) {
				// Every '-' in the ctime attribute becomes '/'; a missing attribute leaves the
				// date null.
				stNewsInfo.m_strDate = xmlPullParser.getAttributeValue(null, "ctime");// 日付
				if( stNewsInfo.m_strDate != null ){
					// sqlに入れるためフォーマットを変更
					stNewsInfo.m_strDate = stNewsInfo.m_strDate.replaceAll("-", "/");
				}
			}
			if ((XmlPullParser.START_TAG == sEventType) && (strTagName.compareTo("body") == 0)) {
				// nextText reads the body's text and moves to its end tag, so the following next()
				// steps past it.
				stNewsInfo.m_strDetail = xmlPullParser.nextText();
			}

			sEventType = xmlPullParser.next();
			strTagName = xmlPullParser.getName();
		}

		return stNewsInfo;
	}

	/// クラス：お知らせ一覧用アダプタ
	public class AdapterNewsIchiran extends ArrayAdapter<DocNewsInfo> {
		
		private LayoutInflater m_inflater;

		/// コンストラクタ
		public AdapterNewsIchiran(Context context, int textViewResourceId, ArrayList<DocNewsInfo> objects) {
			super(context, textViewResourceId, objects);
			m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/// 行のViewを生成
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// 行のViewを生成
			if (convertView == null) {
				// Recycled rows are reused; only a missing one is inflated.
				convertView = m_inflater.inflate(R.layout.news_ichiran_row, null);
			}
			
			// 位置指定で配列からデータ取得
			DocNewsInfo dNews = getItem(position);

			// 値をセット
			if (dNews != null) {

				// 本文をセット
				TextView tvTitle = (TextView)convertView.findViewById(R.id.tvTitle);
				if (tvTitle != null) {
					// The movement method makes the anchors built in ResetListView clickable once
					// the body is parsed as HTML.
					tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
					tvTitle.setText(Html.fromHtml(dNews.m_strDetail));
					
					/// テキストカラー設定
					tvTitle.setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
				}

				TextView tvDate = (TextView)convertView.findViewById(R.id.tvDate);
				if (tvDate != null) {
					tvDate.setText(dNews.m_strDate);
					/// テキストカラー設定（通常）
					tvDate.setTextColor(DefShopapp.GetStringColorThinMainText(m_csActivity, m_nTemplateNo));
				}

			}

			return convertView;
		}

	}

}
