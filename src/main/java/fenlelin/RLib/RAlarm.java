/*
 * Runs an alarm that loops a sound and/or repeats a vibration pattern, waking the CPU and lifting
 * the keyguard through RDeviceManager. Everything is torn down when StopAlarm is called or 300
 * seconds later from a timer thread. CallAlarm stops any alarm still running before starting, and
 * RAlarm takes over the MediaPlayer it is given: StopAlarm stops and releases it.
 */
package fenlelin.RLib;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 
 *	アラームを出力するためのクラス
 *
 */
public class RAlarm
{
	/**
	*	バイブレーターのインスタンス
	*/
	private Vibrator	m_csVib					= null;
	
	private Context		m_csContext				= null;
	
	/**
	 * Vibrator pattern: wait 1000 ms, vibrate 2000 ms, and so on; the repeat index 0 passed to
	 * vibrate loops it from the start until cancel.
	 */
	private long[] aryVibPattern			= {1000,2000,1000,2000,1000,2000};
	
	private MediaPlayer	 m_mpSound				= null;
	
	
	private Timer		m_csTimer				= null;
	
	public RAlarm( Context csContext )
	{
		m_csContext	= csContext;
	}

	/**
	 * アラームを鳴らす
	 *
	 * @param	mpSound	音源データ
	 * @param	bSound	音を流すか
	 * @param	bVib	バイブを鳴らすか
	 * @return	常に0
	 */
	public int	CallAlarm( MediaPlayer mpSound ,boolean bSound ,boolean bVib )
	{
	
		int nRt = 0;
		
		if( m_mpSound != null || m_csVib != null || m_csTimer != null )
		{
			StopAlarm();
		}
		
		m_mpSound	= mpSound;		
	
		// CPUを復帰
		RDeviceManager.WakeUpCpuWakeLock(m_csContext);
			
		// キーガードを解除
		RDeviceManager.DisableKeyGuard(m_csContext);
			
		
		if( bSound	&& m_mpSound != null)
		{
			m_mpSound.setLooping(true);
			m_mpSound.start();
		}
	
		if( bVib )
		{
			m_csVib = (Vibrator)m_csContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (m_csVib != null) 
			{				
				m_csVib.vibrate(aryVibPattern, 0);
			}
		}
		
		// 300秒後にアラームを停止するタイマー
		class UpTimerTask extends TimerTask 
		{
			
			@Override
			public void run() 
			{	
				StopAlarm();
				
				if( m_csTimer != null )
				{
					m_csTimer.cancel();		
				}
				
			}
		}
		
		// Timer(false) runs the task on a non-daemon thread, so StopAlarm can be reached both from
		// that thread and from callers; it is synchronized on this object.
		m_csTimer 		= new Timer(false);
		
		m_csTimer.schedule(new UpTimerTask(),TimeUnit.SECONDS.toMillis(300));
		
		return nRt;
	}

	
	/**
	 * アラームを停める
	 *
	 * @return	常に0
	 */
	public synchronized int	StopAlarm()
	{
		int nRt = 0;
	
		if( m_csTimer != null )
		{
			m_csTimer.cancel();
			
			m_csTimer	= null;
		}
	
		
		if( m_mpSound != null )
		{
			m_mpSound.stop();
			m_mpSound.release();
			
			m_mpSound	= null;
		}
		
		if( m_csVib != null )
		{
			m_csVib.cancel();
			
			m_csVib	= null;
		}

		ReleaseCpuLock();
		
		RDeviceManager.ReEnableKeyGuard(m_csContext);
		
		return nRt;
	}


	/**
	 *	CPUの維持状態を解除する
	 *
	 */
	private void	ReleaseCpuLock()
	{
		RDeviceManager.ReleaseCpuLock();
	}
	
}
