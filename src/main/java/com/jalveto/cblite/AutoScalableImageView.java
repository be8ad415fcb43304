/*
 * A custom image view that reports a fixed preset size when measured, shrinking it proportionally
 * when the parent offers less width than the preset. Only the width constraint is read; the height
 * spec is ignored, so the aspect ratio of the preset size is kept.
 */
package com.jalveto.cblite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AutoScalableImageView extends ImageView {
    private int mHeight;
    private int mWidth;

    public AutoScalableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScalableImageView(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the preset size; the others leave both at 0, so the view measures
     * as 0 by 0.
     */
    public AutoScalableImageView(Context context, int width, int height) {
        super(context);
        mHeight = height;
        mWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        int newHeight = mHeight;
        int newWidth = mWidth;

        // Scale down proportionally when the available width is smaller than the preset width
        if (width < mWidth) {
            // For example, a preset of 400 by 300 with 200 pixels available gives 300 / 400 * 200
            // = 150. A zero preset width never reaches this division, because the available width
            // cannot be negative.
            newHeight = (int) ((float) mHeight / mWidth * width);
            newWidth = width;
        }

        setMeasuredDimension(newWidth, newHeight);
    }
}
