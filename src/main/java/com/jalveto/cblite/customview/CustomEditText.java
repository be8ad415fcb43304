package com.jalveto.cblite.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that reports taps on its compound drawables. A tap counts when it lands within the
 * fuzz (in pixels) around a drawable.
 */
public class CustomEditText extends EditText {

    public interface DrawableListener {
        enum Position {
            LEFT, TOP, RIGHT, BOTTOM
        }

        void onClick(Position target);
    }

    private int mFuzz;
    private DrawableListener mListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFuzz(int fuzz) {
        mFuzz = fuzz;
    }

    public void setDrawableClickListener(DrawableListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            DrawableListener.Position target = findTarget((int) event.getX(), (int) event.getY());
            if (target != null) {
                // The text field does not see this tap as its own.
                event.setAction(MotionEvent.ACTION_CANCEL);
                mListener.onClick(target);
            }
        }
        return super.onTouchEvent(event);
    }

    // Drawables are in the order left, top, right, bottom, each centred on its side.
    private DrawableListener.Position findTarget(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        int centerX = (left + right) / 2, centerY = (top + bottom) / 2;
        for (DrawableListener.Position position : DrawableListener.Position.values()) {
            Drawable d = drawables[position.ordinal()];
            if (d == null) {
                continue;
            }
            int w = d.getBounds().width(), h = d.getBounds().height();
            int l, t;
            switch (position) {
                case LEFT:
                    l = left;
                    t = centerY - h / 2;
                    break;
                case TOP:
                    l = centerX - w / 2;
                    t = top;
                    break;
                case RIGHT:
                    l = right - w;
                    t = centerY - h / 2;
                    break;
                default:
                    l = centerX - w / 2;
                    t = bottom - h;
                    break;
            }
            if (x >= l - mFuzz && x <= l + w + mFuzz && y >= t - mFuzz && y <= t + h + mFuzz) {
                return position;
            }
        }
        return null;
    }
}
