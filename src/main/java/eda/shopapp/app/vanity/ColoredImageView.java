/*
 * Tracks the pointer that started a press. The tint applied on ACTION_DOWN is removed when that
 * pointer lifts or the gesture ends or is cancelled; every event is then passed on to ImageView's
 * normal handling.
 */
package eda.shopapp.app.vanity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A type of {@link ImageView} which will apply a color filter to the drawable while any touch is down on itself.
 */
public class ColoredImageView extends ImageView {

    /**
     * ID of the first pointer of the current press, or INVALID_POINTER_ID after that pointer has
     * lifted.
     */
    private int _activePointerId = MotionEvent.INVALID_POINTER_ID;

    public ColoredImageView(Context context) {
        this(context, null);
    }

    public ColoredImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColoredImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int newPointerId = event.getPointerId(0);

        switch (event.getAction() & MotionEventCompat.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                _activePointerId = newPointerId;
                // MULTIPLY darkens the drawable by a fixed color.
                setColorFilter(0xCC808080, PorterDuff.Mode.MULTIPLY);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = event.getPointerId(pointerIndex);
                // Lifting any other finger keeps the tint; only the finger that began the press
                // clears it here.
                if (pointerId == _activePointerId) {
                    clearColorFilter();
                    _activePointerId = MotionEvent.INVALID_POINTER_ID;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                clearColorFilter();
                break;
        }


        // Up and cancel events, which clear the tint, arrive only if super consumed ACTION_DOWN,
        // so the view needs to be clickable.
        return super.onTouchEvent(event);
    }

}
