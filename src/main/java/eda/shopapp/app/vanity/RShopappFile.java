package eda.shopapp.app.vanity;

import android.content.Context;

import fenlelin.RLib.RFilePath;

////////////////////////////////////////////////////////////////////
//
// 店舗ファイル制御
//
////////////////////////////////////////////////////////////////////
public class RShopappFile extends RFilePath
{
	//=============================================
	// ディレクトリ
	//=============================================
	//画像
	private static final String SHOPAPP_IMG_DIR = "image";
	//syukin画像
	private static final String SHOPAPP_SYUKIN_IMG_DIR = "syukin_img";
	//ギャラリー画像
	private static final String SHOPAPP_GALLERY_IMG_DIR = "gallery_img";
	//H式ギャラリー画像
	private static final String SHOPAPP_HGALLERY_IMG_DIR = "hgallery_img";
	
	//=============================================
	// パブリック
	//=============================================
	//コンストラクタ
	public RShopappFile( Context csContext )
	{
	}
	
	//=============================================
	// ファイルパス取得
	//=============================================
	/**
	 * ファイルパスの取得
	 * @param csContext コンテキスト
	 * @param strFileName ファイル名
	 * @return ファイルパス
	 */
	public static String GetFilePathImage( Context csContext , String strFileName )
	{
		// The path is the package directory, then "/image/", then the name, with no check on the
		// name. For a.png it ends in /image/a.png, and a null name is written as "null".
		return GetPackageDirPath( csContext ) + "/" + SHOPAPP_IMG_DIR + "/" + strFileName;
	}
	
	/**
	 * ディレクトリパスの取得
	 * @param csContext コンテキスト
	 * @return ディレクトリパス
	 */
	public static String GetDirPathImage( Context csContext )
	{
		// This has no trailing slash, so callers add "/" before a file name.
		return GetPackageDirPath( csContext ) + "/" + SHOPAPP_IMG_DIR;
	}
	
	/**
	 * ファイルパスの取得
	 * @param csContext コンテキスト
	 * @param strFileName ファイル名
	 * @return ファイルパス
	 */
	public static String GetFilePathSyukinImg( Context csContext , String strFileName )
	{
		// The file path is built from GetDirPathSyukinImg, so the two always agree if the
		// directory name changes.
		return GetDirPathSyukinImg( csContext ) + "/" + strFileName;
	}
	
	/**
	 * ディレクトリパスの取得
	 * @param csContext コンテキスト
	 * @return ディレクトリパス
	 */
	public static String GetDirPathSyukinImg( Context csContext )
	{
		return GetPackageDirPath( csContext ) + "/" + SHOPAPP_SYUKIN_IMG_DIR;
	}
}
