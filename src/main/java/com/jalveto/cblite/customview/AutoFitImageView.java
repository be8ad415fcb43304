package com.jalveto.cblite.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Image view that takes the whole width it is offered and a height that keeps the preset
 * width-to-height ratio, scaling up as well as down (unlike AutoScalableImageView).
 */
public class AutoFitImageView extends ImageView {
    private int mWidth;
    private int mHeight;

    public AutoFitImageView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidth <= 0 || mHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // No width on offer: keep the preset size.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            width = mWidth;
        }
        // For a preset of 400 by 300 and 600 offered, height becomes 300 / 400 * 600 = 450.
        setMeasuredDimension(width, (int) ((float) mHeight / mWidth * width));
    }
}
