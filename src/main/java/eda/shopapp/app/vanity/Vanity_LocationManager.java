/*
 * Decides whether the device is within VALID_RANGE metres of the fixed point in ApplicationInfo
 * and reports the answer through ResponseCallback. StartLocationService picks the best enabled
 * provider and registers this object for updates. A fix delivered to onLocationChanged goes to
 * CheckCurrentPoint, which measures the distance, stops the updates and calls onSuccess or
 * onFailed. The callback given to the constructor must be non-null, since every path of
 * CheckCurrentPoint invokes it.
 */
package eda.shopapp.app.vanity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * チェーーン登録と店舗内ユーザ登録が出来る場所かをチェックするモジュール
 * 
 * @ingroup PG_VANITY
 * @ingroup SUB_VANITY_REGIST
 */
public class Vanity_LocationManager implements LocationListener
{
	/**
	 * 演算結果を格納
	 * 
	 * @ingroup SUB_VANITY_COMMON_ANDPARAM
	 */
	public static enum EnResult
	{
		/** 成功	 */
		SUCCESS,
		/** 失敗	 */
		ERROR,
		/** GPSが取得できなかった	 */
		NOTSETTING_GPS,
		/** 　対象範囲内にいない	 */
		NOTNEAR
	}

	/**
	 * 判定結果を出力するコールバックインターフェース
	 * 
	 * @ingroup SUB_VANITY_COMMON_ANDPARAM
	 */
	public static interface ResponseCallback
	{
		/**
		 * 判定結果が可能だった時に呼ばれる.
		 */
		public abstract void onSuccess();

		/**
		 * 判定結果が不可能だった時に呼ばれる.
		 */
		public abstract void onFailed();
	}

	/**
	 * 有効範囲の設定
	 */
	public static final int VALID_RANGE = 200;

	private LocationManager m_LocationManager = null;
	private Context m_Context = null;
	private int m_sGPSCheckCount = 0;
	private String m_strProvider = "";
	private ResponseCallback m_pCallBack = null;

	/**
	 * コンストラクタ.
	 * 
	 * @param _Context
	 *            コンテキスト
	 * @param _pCallBack
	 *            コールバック
	 */
	public Vanity_LocationManager(Context _Context,
			final ResponseCallback _pCallBack)
	{
		super();
		this.m_Context = _Context;
		this.m_pCallBack = _pCallBack;
	}

	/**
	 * 場所の判定を行う.
	 * 
	 * @return 正常に実行されたらtrue、エラーだったらfalse
	 */
	public boolean StartLocationService()
	{
		// Stopping first detaches any earlier registration, so repeated starts do not stack
		// listeners.
		this.StopLocation();

		this.m_LocationManager = (LocationManager) this.m_Context
				.getSystemService(this.m_Context.LOCATION_SERVICE);
		if (this.m_LocationManager == null)
		{
			// --------------------------
			// GPSが存在していない------

			return false;
		}

		// ------------------------
		// 位置情報を継続的に取得------

		Criteria criteria = new Criteria();

		// With no altitude, bearing or speed required, getBestProvider may choose any enabled
		// provider that reports a position.
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);

		// プロパイダグを取得する
		this.m_strProvider = this.m_LocationManager.getBestProvider(criteria,
				true);
		// A null provider means none is enabled, because the second argument limits the choice to
		// enabled providers.
		if (this.m_strProvider == null)
		{
			this.StopLocation();
			return false;
		}

		// 取得開始
		this.m_LocationManager.requestLocationUpdates(
				this.m_strProvider, 1000, 0, this);

		// Updates were requested every 1000 ms with a 0 m minimum distance, so each fix reaches
		// onLocationChanged on this object.
		return true;
	}

	/**
	 * 場所の判定をストップする.
	 */
	public void StopLocation()
	{
		if (this.m_LocationManager != null)
		{
			// removeUpdates detaches this listener; the manager is then fetched again, so the
			// field is left set after a stop.
			this.m_LocationManager.removeUpdates(this);
			this.m_LocationManager = null;
		}

		this.m_LocationManager = (LocationManager) this.m_Context
				.getSystemService(this.m_Context.LOCATION_SERVICE);
	}

	/**
	 * 現在の場所が条件を満たしているかを確認
	 * 
	 * @param csLocation
	 *            ロケーション型
	 * @return BOOL値
	 */
	public boolean CheckCurrentPoint(Location csLocation)
	{

		this.m_sGPSCheckCount += 1;
		// ----------------------------------------
		// 距離を取得------

		if (csLocation == null)
		{
			// A null fix counts as a failed check and ends the session.
			this.m_sGPSCheckCount = 0;

			this.StopLocation();

			this.m_pCallBack.onFailed();

			return false;
		}
		else if (3 < this.m_sGPSCheckCount) // GPSを取得する回数が規定数を超えたか
		{
			this.m_sGPSCheckCount = 0;

			this.StopLocation();

			this.m_pCallBack.onFailed();

			return false;
		}

		// -------------------
		// 距離が一致するかチェック------

		double dCurrentLatitude;
		double dCurrentLongitude;

		dCurrentLatitude = csLocation.getLatitude();
		dCurrentLongitude = csLocation.getLongitude();

		float[] result = new float[1];
		// distanceBetween writes the distance in metres into result[0].
		android.location.Location
				.distanceBetween(dCurrentLatitude, dCurrentLongitude,
						ApplicationInfo.LATITUDE, ApplicationInfo.LONGITUDE, result);

		// The cast truncates, so 200.9 m becomes 200 and passes, while 201.2 m becomes 201 and
		// fails the range test.
		int sDistance = (int) result[0];

		this.m_sGPSCheckCount = 0;

		// Updates stop after the first measured fix, so one reading decides the result.
		this.StopLocation();

		// -------------------------------------------
		// 有効な範囲内か------

		if (VALID_RANGE < sDistance)
		{
			this.m_pCallBack.onFailed();

			return false;
		}

		this.m_pCallBack.onSuccess();

		return true;
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onLocationChanged(Location location)
	{
		this.CheckCurrentPoint(location);
	}
}
