/*
 * Listens to a flip animation and, when it ends, queues a view swap on view1's message queue and
 * then tells an optional listener. The first constructor queues a ReplaceViews. The second also
 * sets view1's image, choosing flippedImage or frontImage by the current side, and queues a
 * SwapViews instead. The listener is called directly inside onAnimationEnd, so it runs before the
 * queued swap.
 */
package com.jalveto.cblite;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jalveto.cblite.customview.ReplaceViews;
import com.jalveto.cblite.customview.SwapViews;

public final class DisplayNextView implements Animation.AnimationListener {
	public interface OnAnimationCompleteListener {
		public void onAnimationComplete();
	}

	/**
	 * The side being shown, handed on unchanged to SwapViews or ReplaceViews.
	 */
	private boolean mCurrentView;
	private boolean animateSecond = true;
	private View view1;
	private View view2;
	private Drawable frontImage, flippedImage;
	private OnAnimationCompleteListener onAnimationCompleteListener;

	public DisplayNextView(boolean currentView, View v1, View v2, OnAnimationCompleteListener onAnimationCompleteListener) {
		mCurrentView = currentView;
		view1 = v1;
		view2 = v2;
		this.onAnimationCompleteListener = onAnimationCompleteListener;
	}
	
	public DisplayNextView(boolean currentView, View v1, View v2, Drawable frontImage, Drawable flippedImage, OnAnimationCompleteListener onAnimationCompleteListener) {
		this(currentView, v1, v2, onAnimationCompleteListener);
		this.frontImage = frontImage;
		this.flippedImage = flippedImage;
		// Switches onAnimationEnd to the path that sets the image and queues a SwapViews.
		animateSecond = false;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!animateSecond) {
			try {
				// If view1 is not an ImageView, the cast throws and is ignored; the swap is still
				// queued.
				if (mCurrentView) {
					((ImageView) view1).setImageDrawable(flippedImage);
				} else {
					((ImageView) view1).setImageDrawable(frontImage);
				}
			} catch (ClassCastException e) {
			}
			// post defers the swap until after this animation callback returns, rather than
			// running it in the middle of the callback.
			view1.post(new SwapViews(mCurrentView, view1, view2));
		} else {
			view1.post(new ReplaceViews(mCurrentView, view1, view2));
		}
		if (onAnimationCompleteListener != null) {
			onAnimationCompleteListener.onAnimationComplete();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
