package com.jalveto.cblite.customview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.jalveto.cblite.Animations.Flip3dAnimation;

/**
 * Second half of a card flip between two faces: hides the face that turned away, shows the other
 * one and turns it in from the edge. isFirstView is true when the first view was showing.
 */
public final class ReplaceViews implements Runnable {
    private final boolean mIsFirstView;
    private final View mView1;
    private final View mView2;

    public ReplaceViews(boolean isFirstView, View view1, View view2) {
        mIsFirstView = isFirstView;
        mView1 = view1;
        mView2 = view2;
    }

    @Override
    public void run() {
        View hidden = mIsFirstView ? mView1 : mView2;
        View shown = mIsFirstView ? mView2 : mView1;
        hidden.clearAnimation();
        hidden.setVisibility(View.INVISIBLE);
        shown.setVisibility(View.VISIBLE);
        shown.bringToFront();
        shown.requestFocus();
        // The first half turned 0 to -90 towards the back and 0 to 90 back to the front.
        shown.startAnimation(secondHalf(mIsFirstView ? 90 : -90, shown));
    }

    static Animation secondHalf(float fromDegrees, View view) {
        Flip3dAnimation rotation = new Flip3dAnimation(fromDegrees, 0, view.getWidth() / 2.0f, view.getHeight() / 2.0f);
        rotation.setDuration(150);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());
        return rotation;
    }
}
