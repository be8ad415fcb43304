package com.jalveto.cblite.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * A Card Layout that can be flipped either vertically by pivoting around X axis
 * or horizontally by pivot around Y axis.
 * <p/>
 * The layout must have exactly two children, and the second child is always
 * treated as front and the first child as back. Outside of a flip only one
 * child is visible at a time.
 * 
 */
public class CardLayout extends FrameLayout {
	
	private static final String TAG = CardLayout.class.getSimpleName();

	public static final int AXIS_VERTICAL = 1;
	public static final int AXIS_HORIZONTAL = 0;

	private static final int VIEW_COUNT = 2;
	private static final int FULL_DURATION = 500;
	private static final int HALF_DURATION = 250;

	/**
	 * OnFlipListener for CardLayout
     */
	public interface OnCardFlipListener {
		/**
		 * Invoked when the flip animation is about to begin
		 * 
		 * @param showingFront true if front is being shown after the flip, false otherwise
		 * @param axis either {@value CardLayout#AXIS_HORIZONTAL} or {@value CardLayout#AXIS_VERTICAL}
		 * @param rotateClockwise true if the view is rotated clockwise, and false otherwise
		 */
		void onCardFlipStart(boolean showingFront, int axis, boolean rotateClockwise);

		/**
		 * Invoked when the flip animation ends.
		 * 
         * @param showingFront true if front is being shown after the flip, false otherwise
         * @param axis either {@value CardLayout#AXIS_HORIZONTAL} or {@value CardLayout#AXIS_VERTICAL}
         * @param rotateClockwise true if the view is rotated clockwise, and false otherwise
		 */
		void onCardFlipEnd(boolean showingFront, int axis, boolean rotateClockwise);
	}

	/**
	 * GestureController is a simple interface which will control the gestures.
	 */
	public interface GestureController {

		/**
		 * Flag accepted to consume the event and not take any action
		 */
		int FLAG_NO_FLIP = 1 << 0;

		/**
		 * Flag accepted to consume the event and flip CardLayout vertically
		 */
		int FLAG_FLIP_VERTICALLY = 1 << 1;

		/**
		 * Flag accepted to consume the event and flip CardLayout horizontally
		 */
		int FLAG_FLIP_HORIZONTALLY = 1 << 2;

		/**
		 * Flag accepted to flip anti-clockwise and must be used along with
		 * FLAG_FLIP_HORIZONTALLY or FLAG_FLIP_VERTICALLY
		 */
		int FLAG_FLIP_ANTI_CLOCKWISE = 1 << 3;

		/**
		 * No flag.
		 */
		int FLAG_NONE = 0;

		/**
		 * Invoked every time from within the onTouchEvent(MotionEvent event)
		 * when front is visible @return one of {@value FLAG_NO_FLIP},
		 * {@value FLAG_FLIP_HORIZONTALLY}, {@value FLAG_FLIP_VERTICALLY}
		 * 
		 * @see {@link GestureController#FLAG_FLIP_HORIZONTALLY}
		 * @see {@link GestureController#FLAG_FLIP_VERTICALLY}
		 * @see {@link GestureController#FLAG_NONE}
		 * @see {@link GestureController#FLAG_NO_FLIP}
		 */
		int onFrontToBackMotionEvent(MotionEvent event);

		/**
		 * Invoked every time from within the onTouchEvent(MotionEvent event)
		 * when back is visible @return one of {@value FLAG_NO_FLIP},
		 * {@value FLAG_FLIP_HORIZONTALLY}, {@value FLAG_FLIP_VERTICALLY}
		 * 
		 * @see {@link GestureController#FLAG_FLIP_HORIZONTALLY}
		 * @see {@link GestureController#FLAG_FLIP_VERTICALLY}
		 * @see {@link GestureController#FLAG_NONE}
		 * @see {@link GestureController#FLAG_NO_FLIP}
		 */
		int onBackToFrontMotionEvent(MotionEvent event);
	}

	protected View mFrontView;
	protected View mBackView;
	protected boolean mShowingFront = true;
	protected boolean isFlippable = true;
	protected boolean isFlipping;

	private OnCardFlipListener mListener;
	private GestureController mGestureController;

	public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

        mGestureController = new ClickGestureController(this);
	}

	// True if the view or any descendant is a WebView whose last hit was a link.
	private static boolean hasClickableLink(View view) {
		if (view instanceof WebView) {
			WebView webview = (WebView) view;
			WebView.HitTestResult result = webview.getHitTestResult();
			int type = result.getType();
			if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE
					|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
				return true;
		}

		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int x = 0; x < group.getChildCount(); x++) {
				View child = group.getChildAt(x);
				if (hasClickableLink(child))
					return true;
			}
		}
		return false;
	}

	public CardLayout(Context context) {
		this(context, null);
	}

	public CardLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ensureLayout();
		if (mShowingFront) {
			mFrontView.setVisibility(VISIBLE);
			mBackView.setVisibility(INVISIBLE);
		} else {
			mFrontView.setVisibility(INVISIBLE);
			mBackView.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ensureLayout();
		onTouchEvent(ev);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandled = true;
		if (mGestureController == null) {
            isHandled = super.onTouchEvent(event);
		} else {
			int result;
			if (mShowingFront) {
				result = mGestureController.onFrontToBackMotionEvent(event);
			} else {
				result = mGestureController.onBackToFrontMotionEvent(event);
			}

			if ((result & GestureController.FLAG_FLIP_HORIZONTALLY) == GestureController.FLAG_FLIP_HORIZONTALLY) {
				if ((result & GestureController.FLAG_FLIP_ANTI_CLOCKWISE) == GestureController.FLAG_FLIP_ANTI_CLOCKWISE)
					flip(AXIS_HORIZONTAL, false);
				else
					flip(AXIS_HORIZONTAL, true);
			} else if ((result & GestureController.FLAG_FLIP_VERTICALLY) == GestureController.FLAG_FLIP_VERTICALLY) {
				if ((result & GestureController.FLAG_FLIP_ANTI_CLOCKWISE) == GestureController.FLAG_FLIP_ANTI_CLOCKWISE)
					flip(AXIS_VERTICAL, false);
				else
					flip(AXIS_VERTICAL, true);
			} else if ((result & GestureController.FLAG_NO_FLIP) != GestureController.FLAG_NO_FLIP) {
				isHandled = super.onTouchEvent(event);
			}
		}
		return isHandled;

	}

	private void ensureLayout() {
		if (getChildCount() != VIEW_COUNT) {
			throw new IllegalStateException(
					"Card Layout must have exactly 2 children");
		}

		if (mFrontView == null) {
			mFrontView = getChildAt(1);
		}
		if (mBackView == null) {
			mBackView = getChildAt(0);
		}
	}

	/**
	 * Flip the layout according to the axis provided
	 * 
	 * @param axis either {@value CardLayout#AXIS_HORIZONTAL} or {@value CardLayout#AXIS_VERTICAL}
	 */
	public void flip(int axis, boolean isClockwise) {
		if (axis == AXIS_VERTICAL) {
			flipVertically(isClockwise);
		} else {
			flipHorizontally(isClockwise);
		}
	}

	/**
	 * Invoke horizontal flip.
	 */
	protected void flipHorizontally(boolean isClockwise) {
		if (mShowingFront) {
			flipFront(true, isClockwise);
		} else {
			flipBack(true, isClockwise);
		}
	}

	/**
	 * Invoke vertical flip.
	 */
	protected void flipVertically(boolean isClockwise) {
		if(isFlippable){
			if (mShowingFront) {
				flipFront(false, isClockwise);
			} else {
				flipBack(false, isClockwise);
			}
		}
	}

	private void flipFront(final boolean isHorizontal,
			final boolean isClockwise) {
		ensurePivot();

		if (!isFlipping && isFlippable) {
			isFlipping = true;
			mShowingFront = false;
			mFrontView.setVisibility(VISIBLE);
			mBackView.setVisibility(VISIBLE);

			ObjectAnimator flipAnimFront = ObjectAnimator.ofFloat(mFrontView,
					isHorizontal ? "rotationY" : "rotationX", 0f,
					isClockwise ? 180.0f : -180.0f);
			flipAnimFront.setDuration(FULL_DURATION);
			flipAnimFront.setInterpolator(new AccelerateDecelerateInterpolator());
			flipAnimFront.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mFrontView.setVisibility(INVISIBLE);
					if (isHorizontal) {
						mFrontView.setRotationY(0.0f);
					} else {
						mFrontView.setRotationX(0.0f);
					}
					mBackView.setVisibility(VISIBLE);
					mBackView.bringToFront();
					isFlipping = false;
					if (mListener != null) {
						mListener.onCardFlipEnd(mShowingFront,
								isHorizontal ? AXIS_HORIZONTAL : AXIS_VERTICAL,
								isClockwise);
					}
				}
			});

			ObjectAnimator flipAnimAlphaFront = ObjectAnimator.ofFloat(
					mFrontView, "alpha", 1.0f, 0.0f);
			flipAnimAlphaFront.setDuration(0);
			flipAnimAlphaFront.setStartDelay(HALF_DURATION);
			flipAnimFront.start();
			flipAnimAlphaFront.start();

			ObjectAnimator flipAnimAlphaBack1 = ObjectAnimator.ofFloat(
					mBackView, "alpha", 1.0f, 0.0f);
			flipAnimAlphaBack1.setDuration(0);

			ObjectAnimator flipAnimBack = ObjectAnimator.ofFloat(mBackView,
					isHorizontal ? "rotationY" : "rotationX",
					isClockwise ? -180.0f : 180.0f, 0.0f);
			flipAnimBack.setDuration(FULL_DURATION);
			flipAnimBack.setInterpolator(new AccelerateDecelerateInterpolator());

			ObjectAnimator flipAnimAlphaBack = ObjectAnimator.ofFloat(mBackView,
					"alpha", 0.0f, 1.0f);
			flipAnimAlphaBack.setDuration(0);
			flipAnimAlphaBack.setStartDelay(HALF_DURATION);
			flipAnimAlphaBack1.start();
			flipAnimAlphaBack.start();
			flipAnimBack.start();

			if (mListener != null) {
				mListener.onCardFlipStart(mShowingFront,
						isHorizontal ? AXIS_HORIZONTAL : AXIS_VERTICAL,
						isClockwise);
			}
		}
	}

	private void flipBack(final boolean isHorizontal, final boolean isClockwise) {
		ensurePivot();
		if (!isFlipping && isFlippable) {
			isFlipping = true;
			mShowingFront = true;
			mFrontView.setVisibility(VISIBLE);
			mBackView.setVisibility(VISIBLE);

			ObjectAnimator flipAnimBack = ObjectAnimator.ofFloat(mBackView,
					isHorizontal ? "rotationY" : "rotationX", 0f,
					isClockwise ? 180.0f : -180.0f);
			flipAnimBack.setDuration(FULL_DURATION);
			flipAnimBack.setInterpolator(new AccelerateDecelerateInterpolator());
			flipAnimBack.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mFrontView.setVisibility(VISIBLE);
					mFrontView.bringToFront();
					mBackView.setVisibility(INVISIBLE);
					if (isHorizontal) {
						mBackView.setRotationY(0.0f);
					} else {
						mBackView.setRotationX(0.0f);
					}
					isFlipping = false;
					if (mListener != null) {
						mListener.onCardFlipEnd(mShowingFront,
								isHorizontal ? AXIS_HORIZONTAL : AXIS_VERTICAL,
								isClockwise);
					}
				}
			});

			ObjectAnimator flipAnimAlphaFront = ObjectAnimator.ofFloat(
					mBackView, "alpha", 1.0f, 0.0f);
			flipAnimAlphaFront.setDuration(0);
			flipAnimAlphaFront.setStartDelay(HALF_DURATION);
			flipAnimBack.start();
			flipAnimAlphaFront.start();

			ObjectAnimator flipAnimAlphaBack1 = ObjectAnimator.ofFloat(
					mFrontView, "alpha", 1.0f, 0.0f);
			flipAnimAlphaBack1.setDuration(0);

			ObjectAnimator flipAnimFront = ObjectAnimator.ofFloat(mFrontView,
					isHorizontal ? "rotationY" : "rotationX",
					isClockwise ? -180.0f : 180.0f, 0.0f);
			flipAnimFront.setDuration(FULL_DURATION);
			flipAnimFront.setInterpolator(new AccelerateDecelerateInterpolator());

			ObjectAnimator flipAnimAlphaBack = ObjectAnimator.ofFloat(
					mFrontView, "alpha", 0.0f, 1.0f);
			flipAnimAlphaBack.setDuration(0);
			flipAnimAlphaBack.setStartDelay(HALF_DURATION);
			flipAnimAlphaBack1.start();
			flipAnimAlphaBack.start();
			flipAnimFront.start();

			if (mListener != null) {
				mListener.onCardFlipStart(mShowingFront,
						isHorizontal ? AXIS_HORIZONTAL : AXIS_VERTICAL,
						isClockwise);
			}
		}
	}

	private void ensurePivot() {
		// A flip may come before the first measure, which is where the children are taken.
		ensureLayout();
		mFrontView.setPivotX(mFrontView.getWidth() / 2);
		mFrontView.setPivotY(mFrontView.getHeight() / 2);
		mBackView.setPivotX(mBackView.getWidth() / 2);
		mBackView.setPivotY(mBackView.getHeight() / 2);
	}

	/**
	 * Get the currently visible view i.e. View at position 0 or 1.
	 * 
	 * @return child of the layout that is currently visible
	 */
	public View getCurrentView() {
		return mShowingFront ? mFrontView : mBackView;
	}

	/**
	 * Get the currently visible state of the CardLayout. i.e. isFront view
	 * visible or {@code false} for otherwise
	 * 
	 * @return true if front is visible, false otherwise
	 */
	public boolean isFrontVisible() {
		return mShowingFront;
	}

	/**
	 * Set the current state of the Flippable. If not flippable, flip requests are ignored.
	 * @param isFlippable
	 */
	public void setFlippable(boolean isFlippable){
		this.isFlippable = isFlippable;
	}
	
	/**
	 * Get the current value of the flippable state. If flippable is enabled by the call to {@link #setFlippable(boolean)}, then subsequent call to this method will return true or else false.
	 * @return current state of flippable attribute
	 * @see #setFlippable(boolean)
	 */
	public boolean isFlippable(){
		return isFlippable;
	}
	
	/**
	 * Set Flip listeners to the card layout which are notified before and after
	 * flip.
	 * 
	 * @param listener
	 *            the listener to be registered
	 * @see OnCardFlipListener
	 */
	public void setOnFlipListener(OnCardFlipListener listener) {
		mListener = listener;
	}

	/**
	 * Return the current {@link OnCardFlipListener} registered to the view
	 * 
	 * @return currently registered {@link OnCardFlipListener}
	 */
	public OnCardFlipListener getOnFlipListener() {
		return mListener;
	}

	/**
	 * Set the custom gesture controller for the layout
	 * 
	 * @param gestureController
	 *            the gesture controller
	 * @see GestureController
	 * @see {@link GestureController#FLAG_FLIP_HORIZONTALLY},
	 *      {@link GestureController#FLAG_FLIP_VERTICALLY},
	 *      {@link GestureController#FLAG_NO_FLIP}
	 */
	public void setGestureController(GestureController gestureController) {
		mGestureController = gestureController;
	}

    public static class ClickGestureController implements GestureController {

        protected CardLayout mCardLayout;

        private float mPrevX;
        private float mPrevY;

        private boolean mShouldFlip;
        private int mTouchSlop;

        public ClickGestureController(CardLayout cardLayout) {
            mCardLayout = cardLayout;
            mTouchSlop = ViewConfiguration.get(cardLayout.getContext()).getScaledTouchSlop();
        }

        @Override
        public int onFrontToBackMotionEvent(MotionEvent event) {
            boolean handled = onTouchEvent(event);
            return !handled ? GestureController.FLAG_NONE : (!mShouldFlip ? GestureController.FLAG_NO_FLIP : (GestureController.FLAG_FLIP_HORIZONTALLY | GestureController.FLAG_FLIP_ANTI_CLOCKWISE));
        }

        @Override
        public int onBackToFrontMotionEvent(MotionEvent event) {
            boolean handled = onTouchEvent(event);
            return !handled ? GestureController.FLAG_NONE : (!mShouldFlip ? GestureController.FLAG_NO_FLIP : GestureController.FLAG_FLIP_HORIZONTALLY);
        }

        private boolean onTouchEvent(MotionEvent event) {
            boolean consumed = false;

            final int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mPrevX = x;
                    mPrevY = y;

                    consumed = true;
                    mShouldFlip = false;

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (mPrevX > 0 && mPrevY > 0 && Math.abs(x - mPrevX) < mTouchSlop && Math.abs(y - mPrevY) < mTouchSlop) {
                        mShouldFlip = true;
                        consumed = hasClickableLink(mCardLayout.getCurrentView()) ? false : true;
						Log.d(TAG, "Handled: "+consumed);
                        break;
                    }
                }

                case MotionEvent.ACTION_MOVE: {
                    if (Math.abs(x - mPrevX) < mTouchSlop && Math.abs(y - mPrevY) < mTouchSlop) {
                        break;
                    }
                }
                case MotionEvent.ACTION_CANCEL:
                    mPrevX = mPrevY = 0;
                    mShouldFlip = false;
                    break;
            }

            return consumed;
        }
    }
}
