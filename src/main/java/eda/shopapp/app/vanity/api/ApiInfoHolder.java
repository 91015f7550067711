/*
 * Collects the request URL templates for the vanity web API as String.format patterns over two
 * base paths, a plain HTTP one and an HTTPS one. For example, formatting URL_CHECK with "42"
 * yields the check page with account_id=42. Arguments are inserted as given, so callers must
 * URL-encode names, mail addresses and other free text themselves.
 */
package eda.shopapp.app.vanity.api;

/**
 *	APIアクセス用のURLをまとめたクラス
 */
public final class ApiInfoHolder {
	// 共通
	private static final String API_PATH = "http://service.example/vanity/";
	// 新規
	private static final String NEW_API_PATH = "https://service.example/api/vanity/";

	
	/**
	 * 問い合わせ送信URL
	 */
	// GET:account_id=[id], 追加パラメータ
	public static final String URL_ANSWER = API_PATH + "answer.php?account_id=%s" + "%s";
	
	/**
	 * ユーザ登録URL
	 */
	// GET:sex=[性別], name=[名前], token=[ユーザ識別ID]
	public static final String URL_USER = API_PATH + "user.php?sex=%s&name=%s" + "&token=%s";
	
	/**
	 * チェックURL
	 */
	// GET:account_id=[id], +"&ismessage=1"
	public static final String URL_CHECK = API_PATH + "check.php?account_id=%s";
	/**
	 * Same endpoint as URL_CHECK with ismessage=1 appended.
	 */
	public static final String URL_CHECKMESSAGE = API_PATH + "check.php?account_id=%s&ismessage=1";
	
	/**
	 * 専用お問い合わせ一覧取得URL
	 */
	// GET:無し
	public static final String URL_QUESTION_LIST = API_PATH + "question_list.json";
	
	/**
	 * パスコード確認URL
	 */
	// GET:passcode=[passcode]
	public static final String URL_PASSCHECK = NEW_API_PATH + "passcode.php?passcode=%s";
	
	/**
	 * 会員登録URL
	 */
	// type=[type], passcode=[passcode], name=[名前], mail=[メールアドレス], phone=[電話番号]
	public static final String URL_MEMBERREGIST = NEW_API_PATH + "regist.php?type=%d&passcode=%s&name=%s&mail=%s&phone=%s";
	// スタッフアクセス権限確認 memid=[会員番号], counter=[カウンター]
	public static final String URL_STAFFCHECK = NEW_API_PATH + "check.php?memid=%d&counter=%d";
}
