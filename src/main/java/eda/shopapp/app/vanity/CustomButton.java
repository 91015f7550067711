/*
 * Image button that swaps its bitmap for a tinted copy while pressed. On the first touch,
 * Initialize takes the current BitmapDrawable's bitmap and builds the pressed version with
 * CreatePushButton. onTouchEvent then shows one bitmap or the other, and Release recycles both so
 * that a later touch builds them again from the new drawable.
 */
package eda.shopapp.app.vanity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomButton extends ImageView {
	private	Bitmap	m_bmpSrcImage	= null;
	private	Bitmap	m_bmpPressImage	= null;

	/**
	 * Takes effect only if SetSelectColor is called before the first touch or after Release,
	 * because the pressed bitmap is built once.
	 */
	private int m_sSelectColor		= 0xaaacacac;
	
	public CustomButton( Context context ) {
		super( context );

	}

	public CustomButton( Context context, AttributeSet attrs) {
	    super(context, attrs);

	}

	public CustomButton( Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ){
		super.onTouchEvent( event );
		
		// Runs on every event but builds the bitmaps only while m_bmpSrcImage is null.
		Initialize();
		
        // getAction is not masked, so multi-touch pointer actions fall into default and change
        // nothing.
        switch( event.getAction() ){
	        case MotionEvent.ACTION_DOWN:
	        	setImageBitmap( m_bmpPressImage );
	            break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	setImageBitmap( m_bmpSrcImage );
				break;
            default :
            	break;
        }
        
        // Returning true consumes every event, whatever super returned.
        return true;
    }

	
	private Bitmap CreatePushButton( Bitmap _bmpSrc, int _sColorARGB )
	{
		if ( _bmpSrc == null ){
			return null;
		}

		Bitmap dest = _bmpSrc;

		// A mutable source is edited in place and returned; an immutable one is first copied to a
		// mutable ARGB_8888 bitmap.
		if ( !dest.isMutable() ){
			dest = dest.copy( Bitmap.Config.ARGB_8888, true );
		}

		//ピクセル情報取得
		int sWidth  = dest.getWidth();
		int sHeight = dest.getHeight();
		int sPixels[] = new int[ sWidth * sHeight ];
		dest.getPixels( sPixels, 0, sWidth, 0, 0, sWidth, sHeight );

		//ピクセル色
		//ARGB
		int sDstAlpha = _sColorARGB >> 24;
		int sDstRed   = _sColorARGB & 0x00ff0000;
		sDstRed >>= 16;
		int sDstGreen = _sColorARGB & 0x0000ff00;
		sDstGreen >>= 8;
		int sDstBlue  = _sColorARGB & 0x000000ff;


		//1ピクセルずつ書き換え
		int sAlpha, sRed, sGreen, sBlue;
		for ( int sPixel = 0; sPixel < sWidth * sHeight; sPixel++ ){
			//ARGB
			sAlpha = sPixels[ sPixel ] >> 24;
			sRed   = sPixels[ sPixel ] & 0x00ff0000;
			sRed   >>= 16;
			sGreen = sPixels[ sPixel ] & 0x0000ff00;
			sGreen >>= 8;
			sBlue  = sPixels[ sPixel ] & 0x000000ff;

			// Shifting right and then left restores the pixel's own alpha bits, so transparency is
			// unchanged.
			sAlpha <<= 24;
			// Each colour channel is scaled by tint/255; for example, red 200 with tint red 128
			// gives 200*128/255 = 100.
			sRed = sRed * sDstRed / 255;
			if ( 255 < sRed ){
				sRed = 255;
			}
			sRed <<= 16;
			sGreen = sGreen * sDstGreen / 255;
			if ( 255 < sGreen ){
				sGreen = 255;
			}
			sGreen <<= 8;
			sBlue = sBlue * sDstBlue / 255;
			if ( 255 < sBlue ){
				sBlue = 255;
			}

			sPixels[ sPixel ] = sAlpha + sRed + sGreen + sBlue;
		}

		//ピクセルの書き換え
		dest.setPixels( sPixels, 0, sWidth, 0, 0, sWidth, sHeight );

		return dest;
	}
	
	public void Release() {
		setImageDrawable( null );
		
		if ( m_bmpSrcImage != null ){
			m_bmpSrcImage.recycle();
			m_bmpSrcImage	= null;
		}
		
		if ( m_bmpPressImage != null ){
			m_bmpPressImage.recycle();
			m_bmpPressImage	= null;
		}
	}

	public void Initialize() {
		if ( m_bmpSrcImage == null ) {
			// The drawable must be a BitmapDrawable, or this cast throws.
			BitmapDrawable	csDrawable	= (BitmapDrawable)getDrawable();
			if ( csDrawable != null ) {
				m_bmpSrcImage	= csDrawable.getBitmap();
				if ( m_bmpSrcImage != null ) {
					m_bmpPressImage	= CreatePushButton( m_bmpSrcImage, m_sSelectColor );
				}
			}
		}
	}

	public void SetSelectColor( int _sARGB ) {
		m_sSelectColor	= _sARGB;
	}
}
