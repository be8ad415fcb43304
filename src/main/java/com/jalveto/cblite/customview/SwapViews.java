package com.jalveto.cblite.customview;

import android.view.View;

/**
 * Second half of a card flip on one view whose image DisplayNextView has already changed: the
 * second view is put on top when the back comes in and hidden when the front returns, and the
 * first view turns in from the edge. isFirstView is true when the front was showing.
 */
public final class SwapViews implements Runnable {
    private final boolean mIsFirstView;
    private final View mView1;
    private final View mView2;

    public SwapViews(boolean isFirstView, View view1, View view2) {
        mIsFirstView = isFirstView;
        mView1 = view1;
        mView2 = view2;
    }

    @Override
    public void run() {
        if (mIsFirstView) {
            mView2.setVisibility(View.VISIBLE);
            mView2.bringToFront();
        } else {
            mView2.setVisibility(View.INVISIBLE);
            mView1.bringToFront();
        }
        mView1.startAnimation(ReplaceViews.secondHalf(mIsFirstView ? 90 : -90, mView1));
    }
}
