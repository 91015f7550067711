/*
 * Date helpers built on SimpleDateFormat. String dates are parsed to epoch milliseconds and
 * compared as whole days, or milliseconds are formatted back to text. The time text and patterns
 * follow the device's 12/24-hour setting, read through RDeviceSetting, and its date format from
 * Settings.System.
 */
package fenlelin.RLib;

import android.content.Context;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RTime {
	/**
	 * ２つの日数の差(日付指定)
	 * 
	 */
	public static int GetDiffToDay(String strBaseDate,String strDate,String strDateFormat) throws Exception {
		// An empty string returns 0 without parsing; an unparsable one throws ParseException to
		// the caller.
		int nDiff = 0;
		if(strBaseDate.length() > 0 && strDate.length() > 0 ){
			SimpleDateFormat csSdf = new SimpleDateFormat(strDateFormat);
			Date csBaseDate = csSdf.parse(strBaseDate);
			Date csDate = csSdf.parse(strDate);
			// Both dates go through the same pattern, then the long overload counts the days.
			nDiff = RTime.GetDiffToDay(csBaseDate.getTime(),csDate.getTime());
		}
		return nDiff;
	}	
	
	/**
	 * ２つの日数の差(Long指定)
	 * 
	 */
	public static int GetDiffToDay(String strBaseDate,long lDate,String strDateFormat) throws Exception {
		int nDiff = 0;
		// An lDate of 0 or below returns 0 without parsing.
		if(strBaseDate.length() > 0 && lDate > 0 ){
			SimpleDateFormat csSdf = new SimpleDateFormat(strDateFormat);
			Date csBaseDate = csSdf.parse(strBaseDate);
			nDiff = RTime.GetDiffToDay(csBaseDate.getTime(),lDate);
		}
		return nDiff;
	}	
	
	/**
	 * ２つの日数の差(Date/Time)
	 * 
	 */
	public static int GetDiffToDay(long lBaseTime,long lTime) {
		// The absolute value makes argument order irrelevant. Whole days are truncated: 36 hours
		// is 129,600,000 / 86,400,000 = 1 day, and anything under a day is 0.
		long lDiffTime = Math.abs(lBaseTime - lTime);
		int nRtDiff = 0;
		if(lDiffTime >= (1000 * 60 * 60 * 24)){
			nRtDiff = (int)(lDiffTime / (1000 * 60 * 60 * 24));
		}
		return nRtDiff;
	}
	
	/**
	 * ミリ秒の取得
	 * 
	 */
    public static long GetMillisecond(String strTime,String strDataFormat) throws Exception {
    	// An empty or unparsable string returns 0, because the exception is swallowed; 0 is also
    	// the epoch itself.
    	long lTime = 0;
    	if(strTime.length() > 0 ){
    		try{
		        SimpleDateFormat csSdf = new SimpleDateFormat(strDataFormat);
		        lTime = csSdf.parse(strTime).getTime();
    		}catch(Exception e){
    			
    		}
    	}
    	return lTime; 
    }
    
    /**
     * 日付取得
     * @param ms ミリ秒
     * @param strDateFormat 日付フォーマット
     * @return
     */
    public static String GetStrDate(long ms, String strDateFormat) {
		// Formatted in the JVM's default time zone and locale.
		Date csDate = new Date(ms);
		SimpleDateFormat csSdf;
		csSdf = new SimpleDateFormat(strDateFormat);
		return csSdf.format(csDate);
	}
    
    /** 
     * 時間の取得
     * AndroidOSに準拠した表記の取得
     * 12/24の判定を自動で判別して出力
     */
    public static final String GetStrTimeFromAndroid(Context csContext,int nDayOfHour,int nMinitus) {
    	String strTime = "";
    	boolean bHourFlag = RTime.Is24HourView(csContext);
    	if(bHourFlag) {
    		// 24-hour form, e.g. 9 and 5 give "9 : 05".
    		strTime = String.format("%d : %02d", nDayOfHour, nMinitus);
    	}else {
    		String strAMPM = "AM";
    		int n12Hour = nDayOfHour;
    		// 13 and 5 give "01:05 PM", but noon gives "00:xx PM" and midnight "00:xx AM", since
    		// only 12 is subtracted.
    		if(nDayOfHour >= 12 ) {
    			strAMPM = "PM";
    			n12Hour = nDayOfHour - 12;
    		}
    		strTime = String.format("%02d:%02d %s", n12Hour, nMinitus,strAMPM);
    	}
    	return strTime;
     
    }

    /**
     * 24時間表記の設定かどうか(HOUR_OF_DAY)
     * @return
     */
    public static final boolean Is24HourView(Context csContext){
        return RDeviceSetting.IsDeviceDisplay24HourFormat(csContext);
    }

    /**
     * 取得するフォーマットの取得
     * @return
     */
    public static final SimpleDateFormat GetDateTimeFormatFromAndroid(Context csContext) {
        // The date and time patterns are joined by a space, e.g. "yyyy-MM-dd H:mm".
        return new SimpleDateFormat(RTime.GetDateFormatPattern(csContext) + " " + RTime.GetTimeFormatPattern(csContext));
    }
    public static final SimpleDateFormat GetDateFormatFromAndroid(Context csContext) {
        return new SimpleDateFormat(RTime.GetDateFormatPattern(csContext));
    }
    public static final SimpleDateFormat GetTimeFormatFromAndroid(Context csContext) {
        return new SimpleDateFormat(RTime.GetTimeFormatPattern(csContext));
    }

    /**
     * 現在のシステムの時刻表記を取得
     * @return 時刻フォーマット
     */
    public static final String GetTimeFormatPattern(Context csContext) {
        // H runs 0-23; h runs 1-12 and needs the a AM/PM marker.
        return RTime.Is24HourView(csContext) ? "H:mm" : "h:mm a";
    }

    /**
     * 現在のシステムの日付表記を取得
     * @return 日付フォーマット
     */
    public static final String GetDateFormatPattern(Context csContext) {
        String value = Settings.System.getString(csContext.getContentResolver(), Settings.System.DATE_FORMAT);
        // The DATE_FORMAT setting may be unset, so a fixed pattern is used instead.
        if(value == null) {
            value = "yyyy-MM-dd";
        }
        return value;
    }

}
