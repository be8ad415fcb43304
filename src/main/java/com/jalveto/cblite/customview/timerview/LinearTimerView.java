package com.jalveto.cblite.customview.timerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalveto.cblite.R;
import com.jalveto.cblite.Utilities;

import java.util.Calendar;

/**
 * A custom {@link android.view.View} that draws linear progress that starts empty and goes
 * to full progress.
 *
 * Has an additional feature of notifying when certain time intervals are completed.
 *
 */

public class LinearTimerView extends AbstractTimerView {

    /**
     * Sizes are in dp and are converted to pixels for the current display in init() and in the
     * setters.
     */
    public static final int DEFAULT_PROGRESS_STROKE_WIDTH = 10;
    public static final int DEFAULT_PROGRESS_HEAD_RADIUS = 5;

    private int mProgressBgColor;
    private int mProgressStrokeColor;
    private int mProgressHeadColor;

    private int mProgressStrokeWidth;
    private int mProgressHeadStrokeRadius;

    /**
     * When true, the head circle is drawn at the moving end of the progress line, but only while
     * the timer is running.
     */
    private boolean isProgressHeadVisible = true; // by default head is visible
    /**
     * When true, the fading red/green colour replaces mProgressStrokeColor for the progress line.
     */
    private boolean isColourFading = true; // by default colour is fading

    //used to change the color from red to green
    private int valueRed = VALUE_RED_MIN;
    private int valueGreen = VALUE_GREEN_MAX;
    private int valueBlue = VALUE_BLUE_DEFAULT;

    // constant variables to change colour
    private static final int VALUE_RED_MIN = 50;
    private static final int VALUE_RED_MAX = 200;
    private static final int VALUE_GREEN_MIN = 50;
    private static final int VALUE_GREEN_MAX = 200;
    private final static int VALUE_BLUE_DEFAULT = 0;

    private Gravity mGravity = Gravity.RIGHT;
    private Direction mDirection = Direction.CLOCKWISE;

    private OnStartListener mStartListener;
    private OnStopListener mStopListener;
    private OnPauseListener mPauseListener;
    private OnFinishedListener mFinishedListener;
    private RepeatingIntervalListener mRepeatingIntervalListener;
    private NonRepeatingIntervalListener mNonRepeatingIntervalListener;

    /*
     * Paint objects that are re-used for each line and the head when drawing.
     */
    private final Paint mPaint = new Paint();
    private final Paint mFill = new Paint();
    private final RectF mRectF = new RectF();

    private long repeatingInterval;
    private long nonRepeatingInterval;

    /**
     * Highest repeating-interval index already reported; reset to 0 by stop() so the count starts
     * over.
     */
    private int lastCheckedIndex;

    private Context mContext;

    /**
     * pause() adds the span since getStartMillis() here, and onDraw adds it back while running, so
     * elapsed time survives a pause.
     */
    private long mAccumulatedTime; // running time collected before the last pause

    /**
     * Set once the non-repeating listener has fired and cleared by stop(), so that listener fires
     * at most once per run.
     */
    private boolean hasNotified;

    public enum Direction {
        CLOCKWISE, ANTI_CLOCKWISE
    }

    public enum Gravity {
        LEFT, TOP, BOTTOM, RIGHT
    }

    public LinearTimerView(Context context) {
        super(context);
        init(context);
    }

    public LinearTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;

        mProgressBgColor = context.getResources().getColor(android.R.color.transparent);
        mProgressStrokeColor = context.getResources().getColor(R.color.cram_blue);
        mProgressHeadColor = context.getResources().getColor(R.color.lightblacktrans);

        mProgressStrokeWidth = Utilities.getPXValue(DEFAULT_PROGRESS_STROKE_WIDTH,
                context.getResources().getDisplayMetrics());
        mProgressHeadStrokeRadius = Utilities.getPXValue(DEFAULT_PROGRESS_HEAD_RADIUS,
                context.getResources().getDisplayMetrics());

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        mFill.setStyle(Paint.Style.FILL);
        mFill.setAntiAlias(true);
    }

    public void setStrokeColor(int color) {
        mProgressStrokeColor = color;
    }

    public int getStrokeColor() {
        return mProgressStrokeColor;
    }

    public void setStrokeBackgroundColor(int color) {
        mProgressBgColor = color;
    }

    public int getStrokeBackgroundColor() {
        return mProgressBgColor;
    }

    public void setStrokeWidth(int strokeWidthInDp) {
        mProgressStrokeWidth = Utilities.getPXValue(strokeWidthInDp,
                mContext.getResources().getDisplayMetrics());
    }

    public void setProgressHeadRadius(int progressHeadRadiusInDp) {
        mProgressHeadStrokeRadius = Utilities.getPXValue(progressHeadRadiusInDp,
                mContext.getResources().getDisplayMetrics());
    }

    public void setProgressHeadColor(int color) {
        mProgressHeadColor = color;
    }

    public int getProgressHeadColor() {
        return mProgressHeadColor;
    }

    public void setProgressHeadVisibility(boolean visibility) {
        isProgressHeadVisible = visibility;
    }

    public boolean isProgressHeadVisible() {
        return isProgressHeadVisible;
    }

    public void setColourFading(boolean fade) {
        isColourFading = fade;
    }

    public boolean isColourFading() {
        return isColourFading;
    }

    public void setGravity(Gravity gravity) {
        mGravity = gravity;
    }

    public Gravity getGravity() {
        return mGravity;
    }

    public void setDirection(Direction direction) {
        mDirection = direction;
    }

    public Direction getDirection() {
        return mDirection;
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.mStartListener = onStartListener;
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.mStopListener = onStopListener;
    }

    public void setOnPauseListener(OnPauseListener onPauseListener) {
        this.mPauseListener = onPauseListener;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.mFinishedListener = onFinishedListener;
    }

    public void setRepeatingInterval(long time, RepeatingIntervalListener intervalListener) {
        repeatingInterval = time;
        mRepeatingIntervalListener = intervalListener;

    }

    public void setNonRepeatingIntervalListener(long time, NonRepeatingIntervalListener intervalListener) {
        nonRepeatingInterval = time;
        mNonRepeatingIntervalListener = intervalListener;
    }


    /**
     * Starts the timer, or resumes it after a pause. A finished timer begins a new run.
     */
    @Override
    public void start() {
        if (getState() == STATE_FINISHED) {
            stop();
        }
        setStartMillis(Calendar.getInstance().getTimeInMillis());
        setState(STATE_RUNNING);

        // The first draw starts the redraw loop in onDraw, which keeps invalidating while the
        // state stays STATE_RUNNING.
        invalidate();

        if (null != mStartListener) {
            mStartListener.onStart();
        }
    }

    /**
     * Stops the timer.
     */
    @Override
    public void stop() {
        setElapsedMillis(0);
        setStartMillis(0);
        mAccumulatedTime = 0;
        resetColorValues();
        lastCheckedIndex = 0;
        hasNotified = false;
        setState(STATE_STOP);

        invalidate();

        if (null != mStopListener) {
            mStopListener.onStop();
        }
    }

    /**
     * Pauses the timer.
     */
    @Override
    public void pause() {
        // Only a running timer pauses, so a repeated pause() never adds the same span to
        // mAccumulatedTime twice, and a stopped or finished one adds nothing.
        if (getState() == STATE_RUNNING) {
            mAccumulatedTime += Calendar.getInstance().getTimeInMillis()
                    - getStartMillis();
            setState(STATE_PAUSED);
            invalidate();

            if (null != mPauseListener) {
                mPauseListener.onPause(getElapsedMillis());
            }
        }
    }


    /**
     * Updates the elapsed time, draws the progress line and notifies the
     * finish and interval listeners. Keeps redrawing while the timer runs.
     *
     * @param canvas the canvas on which the shape will be drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // This check uses the elapsed time stored by the previous frame. Finishing clamps elapsed
        // to the interval and leaves STATE_RUNNING, so the update, the interval callbacks and the
        // invalidate below all stop.
        if (getElapsedMillis() >= getInterval() && getState() != STATE_FINISHED) {
            setState(STATE_FINISHED);
            setElapsedMillis(getInterval());
            if (null != mFinishedListener) {
                mFinishedListener.onFinish();
            }
        }

        if (getState() == STATE_RUNNING) {
            setElapsedMillis(Calendar.getInstance().getTimeInMillis()
                    - getStartMillis()
                    + mAccumulatedTime);
        }

        drawProgressIndicator(canvas);

        if (getState() == STATE_RUNNING) {
            if (repeatingInterval > 0) {
                // Number of whole intervals completed, e.g. repeatingInterval 1000 and elapsed
                // 3500 give 3. If frames skip past several boundaries, only the latest index is
                // reported.
                int intervalCounter = (int) (getElapsedMillis() / repeatingInterval);

                if (intervalCounter > lastCheckedIndex) {
                    lastCheckedIndex = intervalCounter;
                    if (null != mRepeatingIntervalListener) {
                        mRepeatingIntervalListener.onInterval(intervalCounter);
                    }
                }
            }
            if (null != mNonRepeatingIntervalListener && !hasNotified) {
                // The comparison is strictly greater, so the listener fires on the first frame
                // after the interval has passed.
                if (getElapsedMillis() > nonRepeatingInterval) {
                    mNonRepeatingIntervalListener.onInterval();
                    hasNotified = true;
                }
            }
        }

        // Requesting another draw only while running drives the animation. Paused, stopped and
        // finished states leave the last frame on screen.
        if (getState() == STATE_RUNNING) {
            invalidate();
        }
    }

    private void drawProgressIndicator(Canvas canvas) {
        // The canvas is the view's own, so the edges are measured from 0.
        float progressTop = this.getPaddingTop();
        float progressBottom = this.getHeight() - this.getPaddingBottom();
        float progressLeft = this.getPaddingLeft();
        float progressRight = this.getWidth() - this.getPaddingRight();


        // Fraction of the interval elapsed, e.g. 1500 of 6000 ms gives 0.25. getInterval() must be
        // non-zero, or percent becomes infinite or NaN.
        float percent = (float) getElapsedMillis() / getInterval();
        float inversePercent = 1 - percent;

        mPaint.setStrokeWidth(mProgressStrokeWidth);
        mPaint.setColor(mProgressBgColor);

        float startX = 0.0f;
        float startY = 0.0f;
        float stopX = 0.0f;
        float stopY = 0.0f;

        switch (mGravity) {
            case LEFT:
                startY = progressTop;
                stopY = progressBottom;

                // A stroke is centred on its line, so the line is inset by half the stroke width
                // to keep it inside the padding. Integer division: a width of 11 gives an inset of
                // 5.
                startX = progressLeft + mProgressStrokeWidth / 2;
                stopX = startX;
                break;
            case RIGHT:
                startY = progressTop;
                stopY = progressBottom;

                startX = progressRight - mProgressStrokeWidth / 2;
                stopX = startX;
                break;
            case TOP:
                startX = progressLeft;
                stopX = progressRight;

                startY = progressTop + mProgressStrokeWidth / 2;
                stopY = startY;

                break;
            case BOTTOM:
                startX = progressLeft;
                stopX = progressRight;

                startY = progressBottom - mProgressStrokeWidth / 2;
                stopY = startY;

                break;
        }
        canvas.drawLine(startX, startY, stopX, stopY, mPaint); // Background.

        // Gradually change the line colour from red towards green
        if (valueRed < VALUE_RED_MAX) {
            // Red rises with progress, e.g. percent 0.25 gives 125. Once red reaches 200 or more
            // it stops changing and green starts falling instead: percent 0.75 gives green 125,
            // and percent 1 gives 50.
            valueRed = (int) (300 * percent) + VALUE_RED_MIN;
        } else if (valueGreen > VALUE_GREEN_MIN) {
            valueGreen = (int) (300 * inversePercent) + VALUE_GREEN_MIN;
        }

        /*enable or disable the fading of progress bar colour using the flag*/
        if (!isColourFading) {
            mPaint.setColor(mProgressStrokeColor);
        } else {
            mPaint.setColor(Color.rgb(valueRed, valueGreen, valueBlue));
        }

        // Draw the progress over the background line.

        switch (mGravity) {
            // CLOCKWISE follows the edges in clockwise order: left grows upward, top grows
            // rightward, right grows downward and bottom grows leftward. ANTI_CLOCKWISE reverses
            // each.
            case LEFT:
                startX = progressLeft + mProgressStrokeWidth / 2;
                stopX = startX;

                startY = (mDirection == Direction.CLOCKWISE) ?
                        progressBottom :
                        progressTop;
                stopY = (mDirection == Direction.CLOCKWISE) ?
                        (progressBottom - (progressBottom - progressTop) * percent) :
                        (progressTop + (progressBottom - progressTop) * percent);
                break;
            case RIGHT:
                startX = progressRight - mProgressStrokeWidth / 2;
                stopX = startX;

                startY = (mDirection == Direction.CLOCKWISE) ?
                        progressTop :
                        progressBottom;
                stopY = (mDirection == Direction.CLOCKWISE) ?
                        (progressTop + (progressBottom - progressTop) * percent) :
                        (progressBottom - (progressBottom - progressTop) * percent);
                break;
            case TOP:
                startY = progressTop + mProgressStrokeWidth / 2;
                stopY = startY;

                startX = (mDirection == Direction.CLOCKWISE) ?
                        progressLeft :
                        progressRight;
                stopX = (mDirection == Direction.CLOCKWISE) ?
                        (progressLeft + (progressRight - progressLeft) * percent) :
                        (progressRight - (progressRight - progressLeft) * percent);
                break;
            case BOTTOM:
                startY = progressBottom - mProgressStrokeWidth / 2;
                stopY = startY;

                startX = (mDirection == Direction.CLOCKWISE) ?
                        progressRight :
                        progressLeft;
                stopX = (mDirection == Direction.CLOCKWISE) ?
                        (progressRight - (progressRight - progressLeft) * percent) :
                        (progressLeft + (progressRight - progressLeft) * percent);
                break;
        }

        canvas.drawLine(startX, startY, stopX, stopY, mPaint); // Progress

        if (isProgressHeadVisible) {
            // need to draw only if timer is in running state
            if (getState() == STATE_RUNNING) {
                // The head is centred on the end point of the progress line just drawn.
                drawHead(canvas, percent, stopX, stopY); // Head of progress
            }
        }
    }

    /**
     * method to draw the indicator at the head of progress
     * Override this method to change the look and feel of the view
     */
    protected void drawHead(Canvas canvas, float percent, float xPos, float yPos) {

        mFill.setColor(mProgressHeadColor);
        canvas.drawCircle(xPos, yPos, mProgressHeadStrokeRadius, mFill);

    }

    private void resetColorValues() {

        // Restores the starting colour (red 50, green 200) so the next run fades from the
        // beginning again.
        valueGreen = VALUE_GREEN_MAX;
        valueRed = VALUE_RED_MIN;
        valueBlue = VALUE_BLUE_DEFAULT;
    }
}
