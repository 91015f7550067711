/*
 * Tells whether the device's time setting uses the 24-hour clock, as reported by Android's
 * DateFormat.
 */
package fenlelin.RLib;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * 端末の設定情報
 */
public class RDeviceSetting {
	/**
	 * 端末の時刻表示が24時間表記かどうか
	 * @return true:24時間表記 false:12時間表記
	 */
	public static boolean IsDeviceDisplay24HourFormat(Context csContext){
		return DateFormat.is24HourFormat(csContext);
	}
}
