/*
 * Tints bitmaps by adding a colour to every pixel, writes bitmaps as JPEG files into a "vanity"
 * folder on external storage, and registers such files with the media store. CopyFileSDCard first
 * gates on CheckSDCard, then creates the folder and compresses the bitmap into <name>.jpg.
 * SaveGalleryImage rebuilds that same path from the file name and only inserts a MediaStore row,
 * so it is meant to run after a successful copy. Failures come back as EnResult values or false
 * rather than as exceptions.
 */
package eda.shopapp.app.vanity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * テクスチャの編集を目的としたクラス
 * 
 * @ingroup PG_VANITY
 * @ingroup SUB_VANITY_UTILITY
 */
public class TextureUtility
{
	/**
	 * Utilityの結果
	 * 
	 * @ingroup SUB_VANITY_COMMON_ANDPARAM
	 */
	public static enum EnResult
	{
		/**	 成功	 */
		SUCCESS,
		/**	 失敗	 */
		ERROR,
		/**	 SDカードが存在しない	 */
		ERROR_NOTFOUND_SDCARD,
		/**	 SDカードへのコピーに失敗した	 */
		ERROR_COPYSDCARD
	}

	/**
	 * 指定ビットマップに色を付加する.
	 * 
	 * @param _Bitmap
	 *            チントする元Bitmapデータ
	 * @param _sColorRGB
	 *            変更色
	 * @return BitmapContents
	 */
	public static Bitmap ConvertColor(Bitmap _Bitmap, int _sColorRGB)
	{
		if (_Bitmap == null)
		{
			return null;
		}

		// Immutable bitmaps are copied into a mutable ARGB_8888 bitmap so setPixels can write; in
		// that case the returned bitmap is the copy and the caller's bitmap is left unchanged,
		// otherwise the input is tinted in place.
		if (!_Bitmap.isMutable())
		{
			_Bitmap = _Bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		int sWidth = _Bitmap.getWidth();
		int sHeight = _Bitmap.getHeight();

		int[] sPixels = new int[sWidth * sHeight];
		_Bitmap.getPixels(sPixels, 0, sWidth, 0, 0, sWidth, sHeight);

		// Only the low 24 bits of the colour are used; its alpha byte is ignored and each pixel
		// keeps its own alpha.
		int sDstRed = (_sColorRGB & 0xFF0000) >> 16;
		int sDstGreen = (_sColorRGB & 0x00FF00) >> 8;
		int sDstBlue = (_sColorRGB & 0x0000FF);

		int sAlpha, sSrcRed, sSrcGreen, sSrcBlue;

		for (int sPixel = 0; sPixel < sWidth * sHeight; sPixel++)
		{
			sAlpha = sPixels[sPixel] & 0xFF000000;
			sSrcRed = (sPixels[sPixel] & 0x00FF0000) >> 16;
			sSrcGreen = (sPixels[sPixel] & 0x0000FF00) >> 8;
			sSrcBlue = sPixels[sPixel] & 0x000000FF;

			// Each channel is added and clamped at 255; for example pixel 0xFF804020 tinted by
			// 0xA00010 gives red 128+160=288 clamped to 255, green 64, blue 32+16=48, so
			// 0xFFFF4030.
			sSrcRed += sDstRed;
			sSrcRed = (255 < sSrcRed) ? 255 : sSrcRed;

			sSrcGreen += sDstGreen;
			sSrcGreen = (255 < sSrcGreen) ? 255 : sSrcGreen;

			sSrcBlue += sDstBlue;
			sSrcBlue = (255 < sSrcBlue) ? 255 : sSrcBlue;

			sSrcRed = sSrcRed << 16;
			sSrcGreen = sSrcGreen << 8;

			// The alpha and colour parts occupy separate bit ranges, so adding them rebuilds the
			// packed ARGB value even though the alpha part is negative as an int.
			sPixels[sPixel] = sAlpha + sSrcRed + sSrcGreen + sSrcBlue;
		}

		_Bitmap.setPixels(sPixels, 0, sWidth, 0, 0, sWidth, sHeight);

		return _Bitmap;
	}

	/**
	 * 指定ビットマップをギャラリーに保存する.
	 * 
	 * @param _Context
	 *            コンテキスト
	 * @param strFileName
	 *            ファイル名
	 * 
	 * @retval TRUE 保存成功
	 * @retval FALSE 保存失敗
	 */
	public static boolean SaveGalleryImage(Context _Context, String strFileName)
	{
		try
		{
			// Rebuilds the <external storage>/vanity/<name>.jpg path that CopyFileSDCard writes;
			// no image data is written here.
			String strSDCardPath = android.os.Environment
					.getExternalStorageDirectory().getPath();

			File wFile = new File(strSDCardPath + "/vanity/", strFileName
					+ ".jpg");
			ContentValues values = new ContentValues();
			ContentResolver contentResolver = _Context.getContentResolver();

			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// The media store expects DATE_MODIFIED in seconds, hence the division of the
			// millisecond clock.
			values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
					System.currentTimeMillis() / 1000);
			// File.length() is 0 when the file does not exist, so a missing file is still inserted
			// with size 0 instead of failing.
			values.put(MediaStore.Images.ImageColumns.SIZE, wFile.length());

			values.put(MediaStore.Images.ImageColumns.TITLE, wFile.getName());
			values.put(MediaStore.Images.ImageColumns.DATA, wFile.getPath());
			contentResolver
					.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * 指定BitmapデータをSDcardに保存する.
	 * 
	 * @param _Context
	 *            コンテキスト
	 * @param _strFileName
	 *            ファイル名
	 * @param _bmp
	 *            Bitmapデータ
	 * @return EnResult
	 * @retval SUCCESS 保存成功
	 * @retval ERROR_COPYSDCARD 保存失敗
	 * @retval ERROR_NOTFOUND_SDCARD SDカードが存在しない
	 */
	public static EnResult CopyFileSDCard(Context _Context,
			String _strFileName, Bitmap _bmp)
	{
		// -----------------------------------------
		// SDカードが存在しているかチェック------
		if (TextureUtility.CheckSDCard(_Context) == true)
		{
			// -----------------------------------------
			// フォルダが存在しなければ作成------
			String strSDCardPath;
			File wFile;

			strSDCardPath = android.os.Environment
					.getExternalStorageDirectory().getPath();

			wFile = new File(strSDCardPath, "vanity");
			if (!wFile.exists())
			{
				wFile.mkdir();
			}

			// ------------------------------
			// 所定のファイルパスで保存する------

			FileOutputStream c_fos = null;

			try
			{
				// If the folder could not be created, opening the stream throws and the catch
				// returns ERROR_COPYSDCARD; a null bitmap fails the same way.
				c_fos = new FileOutputStream(android.os.Environment
						.getExternalStorageDirectory().getPath()
						+ "/vanity/"
						+ _strFileName
						+ ".jpg");
				// ------------------------------
				// 実際にJpegファイルに変換する------
				if (!_bmp.compress(Bitmap.CompressFormat.JPEG, 100, c_fos))
				{
					return EnResult.ERROR_COPYSDCARD;
				}
				c_fos.flush();
			}
			catch (Exception e)
			{
				return EnResult.ERROR_COPYSDCARD;
			}
			finally
			{
				if (c_fos != null)
				{
					try
					{
						c_fos.close();
					}
					catch (IOException e)
					{
						// A return inside finally replaces any earlier outcome, so a failed close
						// turns an otherwise successful write into ERROR_COPYSDCARD.
						return EnResult.ERROR_COPYSDCARD;
					}
				}
			}

			// ------------------------
			// 成功した場合------------
			return EnResult.SUCCESS;
		}

		return EnResult.ERROR_NOTFOUND_SDCARD;
	}

	/**
	 * SDカードが存在し、中にファイルがあるかチェック.
	 * 
	 * @param _Context
	 *            コンテキスト
	 * @retval TRUE ファイルが存在している
	 * @retval FALSE ファイルが存在していない
	 */
	public static boolean CheckSDCard(Context _Context)
	{
		File wFile = new File(android.os.Environment
				.getExternalStorageDirectory().getPath());
		if (wFile.exists() == false)
		{
			return false;
		}

		// listFiles returns null when the path is not a readable directory, and an empty root is
		// also treated as no card.
		File[] cSDCardDirectory = wFile.listFiles();

		if (cSDCardDirectory == null || cSDCardDirectory.length == 0)
		{
			return false;
		}

		return true;
	}
};
