/*
 * Wraps android.util.Log with a debug-only switch and a simple stopwatch. The constructor sets the
 * switch from RManifestInfo.isDebuggable, and SetLogOutputFlag can change it later. Informational
 * output and timing output are written only while the switch is on, but error output is always
 * written. Timing needs MeasureStart, then MeasureEnd, then OutputMeasureTime, because the report
 * is just the gap between the two stored timestamps.
 */
package fenlelin.RLib;

import android.content.Context;
import android.util.Log;

/**
 * Logへの書き込みクラス
 *
 */
public class RLogCat {
	/**
	 * False until the constructor sets it; only OutputLog and OutputMeasureTime check it.
	 */
	private boolean m_bLogOutputFlag  = false;
	private long    m_TimeStart       =0;
	private long    m_TimeEnd         =0;
	private StringBuffer m_strlog     = new StringBuffer();

	
	public RLogCat(Context csContext){
		// Manifestのdebuggableフラグでログ出力を設定
		SetLogOutputFlag(RManifestInfo.isDebuggable(csContext));
	}
	
	/**
	 * ログ出力設定
	 * @param bFlag true:ログ出力 false:ログ出力しない
	 */
	public void SetLogOutputFlag(boolean bFlag){
		m_bLogOutputFlag = bFlag;
	}
	
	/**
	 * ログ出力フラグ
	 * @return true:ログ出力 false:ログ出力しない
	 */
	private boolean IsLogOutputFlag(){
		return m_bLogOutputFlag;
	}
	
	/** ログ出力(Information)
	 *
	 *    
	 *    
	 */
	public void OutputLog(String strTagName,String strMsg){
		if(IsLogOutputFlag()){
			Log.v(strTagName,strMsg);
		}
	}
	
	/** ログ出力(Error)
	 *
	 *    
	 *    
	 */
	public static void OutputLogToError(String strTagName,String strMsg){
		// Static and ungated, so errors are logged even when verbose output is off.
		Log.e(strTagName,strMsg);
	}
	
	/** 計測開始
	 *
	 *    
	 *    
	 */
	public void MeasureStart(){
		m_TimeStart = System.currentTimeMillis();
	}
	
	/** 計測終了
	 *
	 *    
	 *    
	 */
	public void MeasureEnd(){
		m_TimeEnd= System.currentTimeMillis();
	}
	
	/** 計測時間出力(Information)
	 *
	 *    
	 *    
	 */
	public void OutputMeasureTime(String strTagName,String strProcess){
		// The message is rebuilt on every call, even when nothing is logged. For example, start
		// 1000 and end 1250 give "Load 処理時間 = 250 millsecond". If MeasureEnd was not called after
		// MeasureStart, the stale end time (0 at first) makes the result negative.
		m_strlog = new StringBuffer();
		m_strlog.append(strProcess);
		m_strlog.append(" 処理時間 = ");
		m_strlog.append(m_TimeEnd-m_TimeStart);
		m_strlog.append(" millsecond");
		if(IsLogOutputFlag()){
			Log.v(strTagName,m_strlog.toString());
		}
	}
	
}
