/*
 * Abstract base for card views that show a front view and a back view and flip between them with a
 * 3D rotation. Subclasses inflate their layout through init and create mFlipper with the two
 * views, then can call enableFlip so that a tap on either view runs Flipper.flip. The flipper
 * tracks the visible side in isFrontVisible, plays a scale-and-rotation set and attaches a
 * DisplayNextView listener to the rotation. A flip listener set on the card is stored so it can be
 * passed to a flipper created later.
 */
package com.jalveto.cblite.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalveto.cblite.Animations.Flip3dAnimation;
import com.jalveto.cblite.DisplayNextView;
import com.jalveto.cblite.R;

public abstract class Card extends LinearLayout 
{
	// Every card should have two views. Front and Flip. Example question and options.
	
	public final class Flipper 
	{
		public boolean isFrontVisible = true;
		
		private View mFrontView;
		private View mSecondView;
		private OnFlipListener mFlipListener;
		private Drawable mFrontDrawable;
		private Drawable mFlipDrawable;
		private DisplayNextView.OnAnimationCompleteListener onAnimationCompleteListener;
		
		/**
		 * This stays true unless the drawable constructor is used, in which case the animation
		 * always runs on the front view and DisplayNextView also receives the two drawables.
		 */
		private boolean animateSecond = true;
		
		public Flipper(View frontView, View secondView)
		{
			mFrontView = frontView;
			mSecondView = secondView;
		}
		
		public Flipper(View frontView, View secondView, Drawable front, Drawable flip) 
		{
			this(frontView, secondView);
			mFrontDrawable = front;
			mFlipDrawable = flip;
			animateSecond = false;
		}
		
		public void setOnFlipListener(OnFlipListener flipListener)
		{
			mFlipListener = flipListener;
		}
		
		/**
		 * Both views share one touch listener, so a tap on either side flips, and
		 * setFrontTouchListener or setBackTouchListener replace it for a single view.
		 */
		public void enableFlip()
		{
			mFrontView.setOnTouchListener(mTouchListener);
			mSecondView.setOnTouchListener(mTouchListener);
		}
		
		public void disableFlip()
		{
			mFrontView.setOnTouchListener(null);
			mSecondView.setOnTouchListener(null);
		}
		
		public void setFrontTouchListener(android.view.View.OnTouchListener listener)
		{
			mFrontView.setOnTouchListener(listener);
		}
		
		public void setBackTouchListener(android.view.View.OnTouchListener listener)
		{
			mSecondView.setOnTouchListener(listener);
		}
		
		public void setOnAnimationCompleteListener(DisplayNextView.OnAnimationCompleteListener onAnimationCompleteListener) 
		{
			this.onAnimationCompleteListener = onAnimationCompleteListener;
		}
		
		private OnTouchListener mTouchListener = new OnTouchListener() 
		{
			private int prevX;
			private int prevY;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// A tap is a down and an up whose X and Y both moved less than touch_slop: with a
				// slop of 10, down at (100,200) and up at (105,203) flips, but up at (100,215)
				// does not.
				int touchSlop = getResources().getInteger(R.integer.touch_slop);
				
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					prevX = (int) event.getX();
					prevY = (int) event.getY();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if ((Math.abs(prevX - event.getX()) < touchSlop) && (Math.abs(prevY - event.getY()) < touchSlop))
					{
						Flipper.this.flip();
					}
				}
				
				boolean consumed;
				
				// Returning false for a WebView or for a TextView with a movement method lets the
				// view's own touch handling run, so its scrolling still works alongside the tap
				// flip.
				if (v instanceof WebView || (v instanceof TextView && ((TextView) v).getMovementMethod() != null))
				
				{
					consumed = false;
				}
				else if (v instanceof ScrollView)
				{
					((ScrollView) v).onTouchEvent(event);
					// The ScrollView already received the event through the direct onTouchEvent
					// call above, and returning false lets normal dispatch continue.
					consumed = false;
				}
				else
				{
					// Other views consume the event, except an ImageView whose id equals the back
					// view's id, for which this returns false.
					consumed = (v.getId() != mSecondView.getId() || !(v instanceof ImageView));
				}
				
				return consumed;
			}
		};
		
		/**
		 * isFrontVisible is toggled last, so applyRotation and the flip listener both see the side
		 * that was shown before this flip.
		 */
		public void flip() 
		{
			if (isFrontVisible) 
			{
		        applyRotation(0, -90);
		        mSecondView.bringToFront();
		    }
			else
			{
		        applyRotation(0, 90);
		        mSecondView.setVisibility(View.INVISIBLE);
		    }

			if (mFlipListener != null)
			{
				mFlipListener.onFlip(isFrontVisible);
			}
		    
			isFrontVisible = !isFrontVisible;
		}
		
		private void applyRotation(float start, float end)
		{
			// create an animation set
		    AnimationSet s = new AnimationSet(false /*shareInterpolator*/);
		 
		    // scale down the background image
		    Animation scale = new ScaleAnimation( 1, 1, 1, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		    
		    scale.setDuration( 200 );
		    scale.setInterpolator(new LinearInterpolator());
		        
		    // create a 3d rotation
		    // set the center to half width and height
		    
		    final float centerX = mFrontView.getWidth() / 2.0f;
		    final float centerY = mSecondView.getHeight() / 2.0f;
		   
		    // create the animation and set it parameters
		    Flip3dAnimation a = new Flip3dAnimation(start, end, centerX, centerY);
		    a.setDuration(150);
		    a.setFillAfter(true);
		    a.setInterpolator(new AccelerateInterpolator());
		    
		    // note in the listener we need to set the next view to visible
		    // and hide the main view!
		    if (!animateSecond)
		    {
		    	a.setAnimationListener(new DisplayNextView(isFrontVisible, mFrontView, mSecondView, mFrontDrawable, mFlipDrawable, onAnimationCompleteListener));
		    }
		    else
		    {
		    	a.setAnimationListener(new DisplayNextView(isFrontVisible, mFrontView, mSecondView, onAnimationCompleteListener));
		    }
		        
		    // add this two animations to our animation set
		    s.addAnimation(scale);
		    s.addAnimation(a);
		    
		    // start the animation
		    if (animateSecond)
		    {
			    // With animateSecond set, the outgoing side animates: the front view when it is
			    // showing, and the back view otherwise.
			    if (isFrontVisible)
			    {
			    	mFrontView.startAnimation(s);
			    }
			    else
			    {
			    	mSecondView.startAnimation(s);
			    }
		    }
		    else
		    {
		    	mFrontView.startAnimation(s);
		    }
		}
	}

	public interface OnFlipListener 
	{
		public void onFlip(boolean frontVisible);
	}

	protected LayoutInflater mInflater;
	protected Context mContext;
	protected Flipper mFlipper;
	private OnFlipListener mFlipListener;

	public Card(Context context) 
	{
		super(context);
		this.mContext = context;
	}

	public Card(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Returning true makes the card claim every touch that reaches it, including taps its children
	 * don't consume.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) 
	{
		return true;
	}

	/**
	 * Inflates the layout with this card as parent and attaches it, then stacks the children
	 * vertically.
	 */
	protected void init(int layoutResource) 
	{
		mInflater = LayoutInflater.from(mContext);
		mInflater.inflate(layoutResource, this);
		setOrientation(VERTICAL);
	}

	public abstract void initADView(boolean showAd);
	public abstract void clearResources();

	public void setOnFlipListener(OnFlipListener listener) 
	{
		mFlipListener = listener;
		assignListenerToFlipper();
	}

	/**
	 * Does nothing while mFlipper is null, so a subclass that creates its flipper later must call
	 * this again to pass on the stored listener.
	 */
	protected void assignListenerToFlipper() 
	{
		if (mFlipper != null) 
		{
			mFlipper.setOnFlipListener(mFlipListener);
		}
	}

	public boolean isFlipped() 
	{
		// A card with no flipper always reports that it is not flipped.
		return mFlipper != null && !mFlipper.isFrontVisible;
	}

	public void flip() 
	{
		if (mFlipper != null) 
		{
			mFlipper.flip();
		}
	}
}
