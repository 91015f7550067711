/*
 * Builds server URLs and sends form-encoded HTTP POST requests to a single host.
 * PostExecuteRtInputStream and PostExecuteRtInt do the transport: each creates a new client with
 * 30-second timeouts, posts the given pairs, and turns the reply into a stream or an int,
 * returning null or a negative code instead of throwing. The other request methods only assemble
 * parameters, nearly all an appid plus a modid naming a content module, and pass them to one of
 * those two. Every call is synchronous on the caller's thread.
 */
package eda.shopapp.app.vanity;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import fenlelin.RLib.RSecurity.RSha;

/**
 * HTTP通信
 */
public class HttpRequest {
	/**
	 * Endpoint for the module list fetched by PostGetMenuData; module contents come from
	 * api/contents.php instead.
	 */
	private static final String API_MODULES_PHP = "api/modules2.php";



    /**
     * Appends the path directly after the server root, whose text already ends in a slash, so
     * "img/a.png" is joined as is, while a path beginning with "/" produces a double slash.
     */
    public static String GetDownloadImgURL(final String strURL) {
        return String.format("%s%s"
                            , "http://shopapp.example/"
                            , strURL);
    }



    /**
     * The result depends only on strURL; nAppID does not enter the URL, so this matches
     * GetDownloadImgURL for the same path.
     */
    public static String GetPersonImgURL(final int nAppID, final String strURL) {
        return String.format("%s%s"
                , "http://shopapp.example/"
                , strURL);
    }


    /**
     * Same construction as GetPersonImgURL: path appended to the server root, nAppID not used.
     */
    public static String GetPersonImg2URL(final int nAppID, final String strURL) {
        return String.format("%s%s"
                , "http://shopapp.example/"
                , strURL);
    }

	/**
	 * Same joining rule as the other image URL builders; a null strURL is formatted as the text
	 * "null".
	 */
	public static String GetGalleryImgURL(final int nAppID, final String strURL){
		return String.format("%s%s"
				, "http://shopapp.example/"
				, strURL);

	}

    /**
     * @param strRequestPHP リクエストphpファイル
     * @param nameValuePair 送信パラメータ
     * @return InputStream
     */
    public static InputStream PostExecuteRtInputStream(final String strRequestPHP
            , List<NameValuePair> nameValuePair){
        // A new client per call, so no connection or cookie state carries over between requests.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://shopapp.example/" + strRequestPHP);
        HttpParams httpParms = new BasicHttpParams();
        InputStream isRetIpnutStream = null;

        // Connect and read timeouts are both 30 seconds, twice the value HttpConnection uses.
        httpParms.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
        httpParms.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
        httppost.setParams(httpParms);

        try {
            // A null list sends the POST with no body; pair values are URL-encoded as UTF-8.
            if (null != nameValuePair) {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
            }
            HttpResponse response = httpclient.execute(httppost);

            ByteArrayOutputStream byteArrayOutputStream;
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The body is buffered before the status is checked, so a non-200 reply is read in
            // full and then dropped.
            response.getEntity().writeTo(byteArrayOutputStream);

            String strBulkData;
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                strBulkData = byteArrayOutputStream.toString();
                // Bodies of two characters or fewer count as no data: "[]" gives null just as a
                // failure does, while "[1]" (three characters) is returned. The kept text is
                // re-encoded with the platform default charset.
                if (null != strBulkData && 2 < strBulkData.length()) {
                    isRetIpnutStream = new ByteArrayInputStream(strBulkData.getBytes());
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null means any of a non-200 status, a short body, or an I/O error such as a timeout;
        // callers cannot tell these apart.
        return isRetIpnutStream;
    }

    /**
     * @param strRequestPHP リクエストphpファイル
     * @param nameValuePair 送信パラメータ
     * @return int 応答値 -1:失敗 -5:数値以外の応答
     */
    public static int PostExecuteRtInt(final String strRequestPHP
                                    , List<NameValuePair> nameValuePair){
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://shopapp.example/" + strRequestPHP);
        HttpParams httpParms = new BasicHttpParams();
        int nRetVal = -1;

        httpParms.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30 * 1000);
        httpParms.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 30 * 1000);
        httppost.setParams(httpParms);


        try {
            if (null != nameValuePair) {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePair, "UTF-8"));
            }
            HttpResponse response = httpclient.execute(httppost);
            ByteArrayOutputStream byteArrayOutputStream;
            byteArrayOutputStream = new ByteArrayOutputStream();
            response.getEntity().writeTo(byteArrayOutputStream);
            String strBulkData;
            // A non-200 status returns -1 at once, ignoring the buffered body.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return -1;
            }
            strBulkData = byteArrayOutputStream.toString();
            // An empty body keeps the -1 default. parseInt does not trim, so "12" gives 12 but
            // "12\n" or " 12" gives -5; a reply of "-1" or "-5" looks the same as the error codes.
            if (null != strBulkData && 0 < strBulkData.length()) {
                try {
                    nRetVal = Integer.parseInt(strBulkData);
                } catch (NumberFormatException e) {
                    nRetVal = -5;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // I/O failures, timeouts included, also end here with -1.
        return nRetVal;
    }

    /**
     * @param nAppID AppID
     * @return InputStream
     */
    public static InputStream PostGetMenuData(final int nAppID){
        // Only appid is sent, unlike the module fetchers; a reply of two characters or fewer still
        // comes back as null.
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));

        return PostExecuteRtInputStream(API_MODULES_PHP, nameValuePair);
    }

    
    /** 
     * GCM登録/再登録
     * @param csContext ApplicationContext
     * @param nAppID AppID
     * @param strDevRegID 唯一無二なRegistrationID
     * @return int 0以上：成功 -1:失敗 -5:数値以外の応答
     */
    public int PostRegDeviceID(final Context csContext, final int nAppID, final String strDevRegID){
    	TelephonyManager tManager = (TelephonyManager)csContext.getSystemService(Context.TELEPHONY_SERVICE);
    	  
    	RSha rSha = new RSha();
    	try {
    		// 電話機能の無い端末は端末IDがnull
    		if (tManager.getDeviceId() != null) {
				rSha.encrypt(tManager.getDeviceId().getBytes());
    		}
		} catch (NoSuchAlgorithmException e) {
			// A missing hash algorithm is ignored and registration continues.
			;
		}
        
        final String android_id = Settings.Secure.getString(csContext.getContentResolver(), Settings.Secure.ANDROID_ID);  

        // Only appid and the registration id are posted; by PostExecuteRtInt's rules, 0 or more is
        // the server's number and -1 or -5 mark failure.
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        nameValuePair.add(new BasicNameValuePair("regid", strDevRegID));

    	return PostExecuteRtInt("api/registration-gcm.php", nameValuePair);
    }

	/*
	 * 以下任意のモジュール情報を照会します。利用可能:
	 *
	 *・スタッフ紹介
	 *・商品・メニューカタログ
	 *・ギャラリー
	 *・横スクロールギャラリー
	 *・ロケーションマップ
	 *・動画
	 *・電話帳
	 *・Facebook
	 */

	/**
	 * @param nAppID AppID
	 * @return InputStream
	 */
	public static InputStream PostGetStaffData(final int nAppID){
		// Staff uses the fixed module id "staff2"; the fetchers below differ only in the modid
		// value sent.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		nameValuePair.add(new BasicNameValuePair("modid", "staff2"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}


	/**
	 * @param nAppID AppID
	 * @return InputStream
	 */
	public static InputStream PostGetCatalogData(final int nAppID, final String strModuleID){
		// The caller supplies the module id, so this one method serves any catalog module.
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		nameValuePair.add(new BasicNameValuePair("modid", strModuleID));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}


	/**
	 * @param nAppID AppID
	 * @return InputStream
	 */
	public static InputStream PostGetGalleryData(final int nAppID){
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// The id "gallery" is distinct from "hgallery" used by PostGetHGalleryData.
		nameValuePair.add(new BasicNameValuePair("modid", "gallery"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}


	/**
	 * @param nAppID AppID
	 * @return InputStream
	 */
	public static InputStream PostGetHGalleryData(final int nAppID){
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Posts "hgallery"; apart from the id the request matches PostGetGalleryData.
		nameValuePair.add(new BasicNameValuePair("modid", "hgallery"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}


	/**
	 * @param nAppID AppID
	 * @return InputStream
	 */
	public static InputStream PostGetMapData(final int nAppID){
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "map"; a null return has the same causes as in PostExecuteRtInputStream.
		nameValuePair.add(new BasicNameValuePair("modid", "map"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}


	/**
	 * @param nAppID AppID
	 * @return InputStream
	 */
	public static InputStream PostGetMovieData(final int nAppID){
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "movie".
		nameValuePair.add(new BasicNameValuePair("modid", "movie"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}

    /**
     * @param nAppID AppID
     * @return InputStream
     */
    public static InputStream PostGetMembershipData(final int nAppID){
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        // Fixed module id "membership".
        nameValuePair.add(new BasicNameValuePair("modid", "membership"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetPhoneData(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "phone".
		nameValuePair.add(new BasicNameValuePair("modid", "phone"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetTwitterData(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "twitter".
		nameValuePair.add(new BasicNameValuePair("modid", "twitter"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetFacebookData(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "facebook".
		nameValuePair.add(new BasicNameValuePair("modid", "facebook"));

		return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

    public static InputStream PostGetTabelogData(final int nAppID) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        // Fixed module id "tabelog".
        nameValuePair.add(new BasicNameValuePair("modid", "tabelog"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

    public static InputStream PostGetCouponInfo(final int nAppID) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        // Fixed id "coupon"; PostGetVanity_CouponInfo below takes the id from the caller instead.
        nameValuePair.add(new BasicNameValuePair("modid", "coupon"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

    public static InputStream PostGetGameInfo(final int nAppID) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        // Fixed module id "game".
        nameValuePair.add(new BasicNameValuePair("modid", "game"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

    public static InputStream PostGetOutLinkInfo(final int nAppID) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        // The id sent is "link", not the method's OutLink wording.
        nameValuePair.add(new BasicNameValuePair("modid", "link"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetShopInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "shopinfo".
		nameValuePair.add(new BasicNameValuePair("modid", "shopinfo"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetSiteInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "site".
		nameValuePair.add(new BasicNameValuePair("modid", "site"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetBlogInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "blog".
		nameValuePair.add(new BasicNameValuePair("modid", "blog"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetShoppingInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "shopping".
		nameValuePair.add(new BasicNameValuePair("modid", "shopping"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetInquiryInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "inquiry".
		nameValuePair.add(new BasicNameValuePair("modid", "inquiry"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	public static InputStream PostGetPointInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "point".
		nameValuePair.add(new BasicNameValuePair("modid", "point"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
	}

	public static InputStream PostGetShareInfo(final int nAppID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Fixed module id "share".
		nameValuePair.add(new BasicNameValuePair("modid", "share"));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

    public static InputStream PostGetPamphletInfo(final int nAppID, final String strModuleID) {
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
        nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
        // As in PostGetCatalogData, the module id comes from the caller, so one method covers any
        // id passed.
        nameValuePair.add(new BasicNameValuePair("modid", strModuleID));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }


	/** Vanityアプリ：HttpRequest */
	/////////////////////////////////////////////////////////////////////////////////////////////////// 

	public static InputStream PostGetVanity_CouponInfo(final int nAppID, final String _strModID) {
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
		nameValuePair.add(new BasicNameValuePair("appid", String.valueOf(nAppID)));
		// Same request shape as PostGetCouponInfo, but with the caller's module id in place of the
		// fixed "coupon".
		nameValuePair.add(new BasicNameValuePair("modid", _strModID));

        return PostExecuteRtInputStream("api/contents.php", nameValuePair);
    }

	
	
	
	
	
	
	
	
	
}
