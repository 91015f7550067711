/*
 * Keeps one process-wide instance, created eagerly in the static initializer, that stores a
 * Context set by SetContext and handed out by GetContext. GetContext returns null until SetContext
 * has been called.
 */
package fenlelin.RLib;

import android.content.Context;

/**
 *	アプリケーションのコンテクストを管理するクラス
 *	
 *
 */
public class ApplicationManager 
{

	/**
	 *	静的インスタンス 
	 */
	static ApplicationManager		m_cInstance;
	
	static
	{
		m_cInstance = new ApplicationManager();
		
	}
	/**
	 *	アプリケーションのコンテクスト
	 */
	private Context	m_cApplicationContext	= null;
	
	/**
	 * インスタンスを取得する
	 * 
	 * @return	ApplicationManager型のインスタンス
	 */
	public static ApplicationManager GetInstance()
	{
	
		return m_cInstance;
	}
	
	/**
	 *	コンテクストを設定する
	 *	@param	_context 親アクティビティのコンテクスト
	 */
	public void	SetContext( Context _context )
	{
		m_cApplicationContext	= _context;
	}
	
	/**
	 *	コンテクストを取得する
	 *	@return	アプリケーションのコンテクスト
	 */
	public Context GetContext()
	{
		return m_cApplicationContext;
	}
	
}
