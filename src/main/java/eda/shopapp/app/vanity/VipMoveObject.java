/*
 * An icon on the VIP and CUTE screens that rolls as the device tilts. It stores a position, size,
 * speed and an active flag; update() moves the bound View to the stored position, and reset()
 * returns it to the start. The caller moves it by setting x and y and then calling update(); the
 * speeds are only stored here.
 */
package eda.shopapp.app.vanity;

import android.view.View;
import android.view.animation.Animation;

/**
 * VIP・CUTE画面で傾きにより転がるアイコン
 * 位置は親レイアウト内の座標(getLeft/getTopと同じ基準)
 */
public class VipMoveObject {
	/**
	 * Must be set before reset, startAnimation or update, since all three use it.
	 */
	private View	m_View		= null;
	/**
	 * Start position, restored by reset().
	 */
	private int		m_sInitX	= 0;
	private int		m_sInitY	= 0;
	/**
	 * Current position, in the same parent coordinates as getLeft/getTop.
	 */
	private int		m_sX		= 0;
	private int		m_sY		= 0;
	/**
	 * Size used only for the center getters.
	 */
	private int		m_sWidth	= 0;
	private int		m_sHeight	= 0;
	/**
	 * Speeds are floats, while positions are whole pixels.
	 */
	private float	m_fSpeedX	= 0;
	private float	m_fSpeedY	= 0;
	/** 移動中か(ゴールに入ると false) */
	private boolean	m_bActive	= true;
	
	public void setView(View _View){ m_View = _View; }
	public void setInitX(int _sX){ m_sInitX = _sX; }
	public void setInitY(int _sY){ m_sInitY = _sY; }
	public void setX(int _sX){ m_sX = _sX; }
	public void setY(int _sY){ m_sY = _sY; }
	public int getX(){ return m_sX; }
	public int getY(){ return m_sY; }
	public void setWidth(int _sWidth){ m_sWidth = _sWidth; }
	public void setHeight(int _sHeight){ m_sHeight = _sHeight; }
	public int getWidth(){ return m_sWidth; }
	public int getHeight(){ return m_sHeight; }
	/**
	 * Integer division rounds down; with x 10 and width 45, the center is 10 + 22 = 32.
	 */
	public int getCenterX(){ return m_sX + m_sWidth / 2; }
	public int getCenterY(){ return m_sY + m_sHeight / 2; }
	public void setSpeedX(float _fSpeed){ m_fSpeedX = _fSpeed; }
	public void setSpeedY(float _fSpeed){ m_fSpeedY = _fSpeed; }
	public float getSpeedX(){ return m_fSpeedX; }
	public float getSpeedY(){ return m_fSpeedY; }
	public boolean isActive(){ return m_bActive; }
	public void setActive(boolean _bActive){ m_bActive = _bActive; }
	
	/**
	 * 初期位置・速度0・移動中に戻し、フェードアウトを消す
	 */
	public void reset(){
		// Only the position, speed and active flag are restored; the size and the View stay as
		// they are.
		m_sX = m_sInitX;
		m_sY = m_sInitY;
		m_fSpeedX = 0;
		m_fSpeedY = 0;
		m_bActive = true;
		// Removes a running or finished animation such as a fade-out, whose effect would otherwise
		// stay on the view.
		m_View.clearAnimation();
		update();
	}
	
	/**
	 * ビューにアニメーションを再生する
	 */
	public void startAnimation(Animation _Animation){
		// The animation changes only how the view is drawn; the stored x and y do not change.
		m_View.startAnimation(_Animation);
	}
	
	/**
	 * ビューを現在の位置(x, y)へ移動する
	 * View.setX/setYは親レイアウトの種類によらず、レイアウト位置からのずれで動かす
	 */
	public void update(){
		// setX/setY take float pixels, so the int position is applied exactly.
		m_View.setX(m_sX);
		m_View.setY(m_sY);
	}
}
