/*
 * Holds app-wide constants: a public name string and a package-private latitude and longitude
 * pair.
 */
package eda.shopapp.app.vanity;

/***********************************************************************************
                                アプリ情報
 ***********************************************************************************/
public class ApplicationInfo {

    //-------------------------------------------------
    // 定数
    //-------------------------------------------------
	public static final String NAME = "V2";
    static final double	LATITUDE	= 35.661973;
    static final double	LONGITUDE	= 139.734421;
}
