/*
 * Builds path strings under /data/data/ followed by the package name, with fixed subdirectory
 * names; nothing is created or checked on disk.
 */
package fenlelin.RLib;

import android.content.Context;

public class RFilePath
{
	//@param csContext
	public static String GetPackageDirPath(Context csContext)
	{
		// No trailing slash: package a.b gives /data/data/a.b, and the image helper gives
		// /data/data/a.b/Image.
		return "/data/data/" + csContext.getPackageName();
	}
	
	//@param csContext,strDirName
	public static String GetCostomFileDirPathInPackage(Context csContext,String strDirName)
	{
		return GetPackageDirPath(csContext) + "/" + strDirName;
	}
	
	//@param csContext
	public static String GetImageFileDirPathInPackage(Context csContext)
	{
		return GetPackageDirPath(csContext) + "/" + "Image";
	}
	
	//@param csContext
	public static String GetSoundFileDirPathInPackage(Context csContext)
	{
		return GetPackageDirPath(csContext) + "/" + "Sound";
	}
	
	//@param csContext
	public static String GetPictureFileDirPathInPackage(Context csContext)
	{
		return GetPackageDirPath(csContext) + "/" + "Picture";
	}

}
