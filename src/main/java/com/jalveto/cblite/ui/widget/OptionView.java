/*
 * Shows HTML-formatted option strings as equally weighted TextView children and reports taps on
 * them by child index. setOptions rebuilds the children, getOption reads one back as plain text,
 * and the registered OnChildClickListener receives the tapped index. onInterceptTouchEvent also
 * feeds events to onTouchEvent, so gestures that begin over a child are still tracked. A gesture
 * counts as a tap only if the up lands within the touch slop of the down on both axes and no
 * cancel or slop-exceeding move came between.
 */
package com.jalveto.cblite.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveto.cblite.R;

import java.util.Collection;

public class OptionView extends LinearLayout {

    private static final String TAG = OptionView.class.getSimpleName();
    /**
     * Device-scaled distance in pixels that a finger may drift from the down point, on each axis
     * separately, and still count as a tap.
     */
    private int mTouchSlop;

    /**
     * Coordinates of the last down. A cancel or a slop-exceeding move resets them to 0, and the up
     * check treats 0 as no tap in progress, so a down at x or y of 0 never yields a click.
     */
    private float mPrevX;
    private float mPrevY;
    private OnChildClickListener mListener;

    public OptionView(final Context context) {
        this(context, null);
    }

    public OptionView(final Context aContext, final AttributeSet aAttributes) {
        this(aContext, aAttributes, 0);
    }


    public OptionView(final Context aContext, final AttributeSet aAttributes, final int aDefStyleAttr) {
        super(aContext, aAttributes, aDefStyleAttr);
        mTouchSlop = ViewConfiguration.get(aContext).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs the tap tracking on events headed for the children without consuming them; whether
        // to intercept is still left to LinearLayout.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent aEvent) {
        final int action = aEvent.getAction();
        boolean eventConsumed = false;
        float x1 = aEvent.getX();
        float y1 = aEvent.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = x1;
                mPrevY = y1;
                eventConsumed = true;
                break;
            // Once x or y has moved by at least the slop since the down, in either direction, the
            // move falls through to the cancel branch and the gesture can no longer become a tap.
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x1 - mPrevX) < mTouchSlop && Math.abs(y1 - mPrevY) < mTouchSlop) {
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                mPrevX = 0;
                mPrevY = 0;
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "Action up event: (x,y):(prevX,prevY) - " + "(" + x1 + "," + y1 + "):(" + mPrevX + "," + mPrevY + ")");
                // Example with slop 16: a down at (100,200) and an up at (110,190) differ by 10 on
                // each axis, so this is a tap; an up at (120,200) differs by 20 in x, so it is
                // not.
                if (mPrevX > 0 && mPrevY > 0 && Math.abs(x1 - mPrevX) < mTouchSlop && Math.abs(y1 - mPrevY) < mTouchSlop) {
                    eventConsumed = true;
                    if (null != mListener) {
                        // find the view for which the tap event occurred
                        int pos = getChildAtPosition(x1, y1);
                        mListener.onChildClicked(pos);
                    }
                }// else don't consume the event
                break;
        }

        return eventConsumed;
    }

    /**
     * Returns the index of the first child whose hit rectangle, in this view's coordinates,
     * contains the truncated point, or -1 when none does; that -1 is then passed to the listener
     * as is.
     */
    private int getChildAtPosition(float x, float y) {
        int pos = -1;

        int childCount = getChildCount();
        final Rect rect = new Rect();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.getHitRect(rect);
            Log.d(TAG, "Rect coordinates: (left,top):(bottom,right) - " + "(" + rect.left + "," + rect.top + "):(" + rect.bottom + "," + rect.right + ")");
            if (rect.contains((int) x, (int) y)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public void setOptions(final Collection<String> aOptions) {
        if (null == aOptions) {
            throw new IllegalArgumentException("Options cannot be null");
        }
        // clean up existing children
        removeAllViews();

        // add text views
        int optionIndex = 0;
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // set weight sum
        setWeightSum(aOptions.size());
        // All children share this one params object: a height of 0 with weight 1, against a weight
        // sum equal to the option count, gives each child an equal share of the height, for
        // example a third each with three options.
        final LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1.0f;

        for (String option : aOptions) {
            final TextView textView = (TextView) inflater.inflate(R.layout.simple_option_item, null);
            textView.setText(Html.fromHtml(option));
            textView.setBackgroundResource(optionIndex % 2 == 0 ?
                    R.drawable.option_selector1 : R.drawable.option_selector2);
            textView.setLayoutParams(lp);
            addView(textView);

            optionIndex++;
        }
    }

    public String getOption(int aIndex) {
        if (aIndex >= getChildCount()) {
            throw new IndexOutOfBoundsException("Index: " + aIndex + " for child count " + getChildCount() + " requested");
        }
        TextView textView = (TextView) getChildAt(aIndex);
        return textView.getText().toString();
    }

    public void registerOnChildClickedListener(OnChildClickListener aListener) {
        mListener = aListener;
    }

    public interface OnChildClickListener {
        void onChildClicked(int aIndex);
    }

}
