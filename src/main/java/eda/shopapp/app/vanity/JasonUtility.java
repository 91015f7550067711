/*
 * Turns the body fetched by CHttpConectionUtility into a JSONObject, and returns null when the
 * text does not parse; failed fetches give "", which org.json rejects.
 */
package eda.shopapp.app.vanity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON取得ユーティリティ
 */
public class JasonUtility {
	/**
	 * GETで取得したボディをJSONオブジェクトにする。
	 * @param _strURL 接続先URL
	 * @return JSONオブジェクト(通信失敗・JSONでないときはnull)
	 */
	public static JSONObject GetJSON(String _strURL){
		try {
			return new JSONObject(CHttpConectionUtility.Conection(_strURL));
		} catch (JSONException e) {
			return null;
		}
	}
}
