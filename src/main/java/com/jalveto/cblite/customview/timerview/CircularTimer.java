/*
 * Draws a circular timer as a custom View, and its clock runs through the redraw loop. start
 * stamps the wall-clock start time, pause folds the span since then into mAccumulatedTime, and
 * stop clears every counter and the colour fade. While running, each onDraw recomputes elapsed
 * time as now minus start plus the accumulated total. It then paints the dials, a progress arc
 * from twelve o'clock, an optional head and the time text, fires the interval listeners, and calls
 * invalidate so another frame follows. Finishing, pausing or stopping ends that loop, and all
 * listener callbacks are made from within these methods.
 */
package com.jalveto.cblite.customview.timerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.jalveto.cblite.R;
import com.jalveto.cblite.Utilities;

import java.util.Calendar;

public class CircularTimer extends AbstractTimerView {

  public static final int STYLE_ELAPSED_SECONDS = 1;
  public static final int STYLE_REMAINING_SECONDS = 2;

  public static final int DEFAULT_PROGRESS_STROKE_WIDTH = 10;
  public static final int DEFAULT_PROGRESS_HEAD_RADIUS = 5;
  public static final int DEFAULT_OUTER_DIAL_WIDTH = 20;

  public static final int DEFAULT_PRIMARY_TEXT_SIZE = 30;
  public static final int DEFAULT_SECONDARY_TEXT_SIZE = 10;

  private Context mContext;

//    Colour attributes for circular timer
  private int mInnerDialColor;
  private int mOuterDialColor;
  private int mProgressBgColor;
  private int mProgressStrokeColor;
  private int mProgressHeadColor;
  private int mProgressStrokeWidth;
  private int mProgressHeadStrokeRadius;
  private int mOuterDialWidth;
  private int mTextColor;
    private Bitmap mInnerDialbmp;
    private Bitmap mOuterDialBmp;

  private boolean isProgressHeadVisible = true;
  private boolean isColourFading = true;
  private boolean showText = true;
  private boolean showSecondaryText = true;
  private int mTextSize;
  private int mSecTextSize;
  private int mTextStyle = STYLE_REMAINING_SECONDS;
    /**
     * Total of the running spans closed by pause(); onDraw adds the open span to it, and only
     * stop() clears it.
     */
    private long mAccumulatedTime;
    //Listener related variables
	private OnStartListener mStartListener;
	private OnStopListener mStopListener;
	private OnFinishedListener mFinishedListener;
	private OnPauseListener mPauseListener;
	private RepeatingIntervalListener mRepeatingIntervalListener;
	private Matrix matrix = new Matrix();

    //change the color form green to red
    private static final int VALUE_GREEN_MIN = 50;
    private static final int VALUE_RED_MIN = 50;
    private static final int VALUE_GREEN_MAX = 200;
    private static final int VALUE_RED_MAX = 200;
    private static final int VALUE_BLUE_DEFAULT = 0;

    /**
     * Running colour of the fade. It starts green (red 50, green 200), is moved by onDraw, is kept
     * across a pause, and is reset only by resetColorValues from stop().
     */
    private int valueGreen = VALUE_GREEN_MAX;
    private int valueRed = VALUE_RED_MIN;
    private int valueBlue = VALUE_BLUE_DEFAULT;

    private final Paint mFill = new Paint();
    private final Paint mPaint = new Paint();
    private final RectF mArcRect = new RectF();
    /**
     * Set once the non-repeating listener has fired, so it fires once per run; stop() clears it.
     */
    private boolean hasNotified = false;
    /**
     * Highest repeating-interval index already reported. It starts at 0, so the first callback
     * comes when elapsed time reaches one full repeatingInterval.
     */
    private int lastCheckedIndex;
    private long nonRepeatingInterval;
    /**
     * Zero or less means no repeating interval; onDraw then skips the check, which also keeps it
     * from dividing by zero.
     */
    private long repeatingInterval;

    /**
     * The listener fires once per run, on the first running frame whose elapsed time is strictly
     * greater than the given millis.
     */
    public void setNonRepeatingIntervalListener(long nonRepeatingInterval, NonRepeatingIntervalListener nonRepeatingIntervalListener) {
        this.nonRepeatingInterval = nonRepeatingInterval;
        this.mNonRepeatingIntervalListener = nonRepeatingIntervalListener;
    }

    private NonRepeatingIntervalListener mNonRepeatingIntervalListener;

    public CircularTimer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);

  }

  public CircularTimer(Context context) {
    super(context);
    init(context);
  }

  /**
   * Fills in default colours and converts the default dp sizes to pixels with the display metrics.
   * Both constructors call it, and mContext is kept because the later size setters need the
   * metrics too.
   */
  protected void init(Context context){
    mContext = context;

    mOuterDialColor = context.getResources().getColor(android.R.color.transparent);
    mInnerDialColor = context.getResources().getColor(R.color.transblack);
    mProgressBgColor = context.getResources().getColor(android.R.color.transparent);
    mProgressStrokeColor = context.getResources().getColor(R.color.cram_blue);
    mProgressHeadColor = context.getResources().getColor(R.color.lightblacktrans);
    mTextColor = context.getResources().getColor(R.color.white);

    mProgressStrokeWidth = Utilities.getPXValue(DEFAULT_PROGRESS_STROKE_WIDTH, context.getResources().getDisplayMetrics());
    mProgressHeadStrokeRadius = Utilities.getPXValue(DEFAULT_PROGRESS_HEAD_RADIUS, context.getResources().getDisplayMetrics());
    mOuterDialWidth = Utilities.getPXValue(DEFAULT_OUTER_DIAL_WIDTH,context.getResources().getDisplayMetrics());
    mTextSize = Utilities.getPXValue(DEFAULT_PRIMARY_TEXT_SIZE,context.getResources().getDisplayMetrics());
    mSecTextSize = Utilities.getPXValue(DEFAULT_SECONDARY_TEXT_SIZE,context.getResources().getDisplayMetrics());

    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setAntiAlias(true);

    mFill.setStyle(Paint.Style.FILL);
    mFill.setAntiAlias(true);
  }

  public void setStrokeColor(int mProgressStrokeColor) {
    this.mProgressStrokeColor = mProgressStrokeColor;
  }

  public int getStrokeColor() {
    return mProgressStrokeColor;
  }

  /**
   * Sets Color of unmoving stroke
   *
   * @param mProgressBgColor
   */
  public void setStrokeBackgroundColor(int mProgressBgColor) {
    this.mProgressBgColor = mProgressBgColor;
  }

  public int getStrokeBackgroundColor() {
    return mProgressBgColor;
  }

    /**
     * While non-null, a bitmap set here is drawn instead of the outer colour circle.
     */
    public void setOuterDial(Bitmap bitmap) {
        mOuterDialBmp = bitmap;
    }

  /**
   * Sets Color of outer dial
   *
   * @param mOuterDialColor
   */
  public void setOuterDial(int mOuterDialColor) {
    this.mOuterDialColor = mOuterDialColor;
  }
    public Bitmap getOuterDialBitmap() {
        return mOuterDialBmp;
    }

  public int getOuterDialColor() {
    return mOuterDialColor;
  }

  /**
   * Sets the inner dial bitmap
   *
   * @param bitmap
   */
  public void setInnerDial(Bitmap bitmap) {
    // While non-null, this bitmap takes precedence over the inner colour; onDraw rescales it and
    // centres it on every frame.
    mInnerDialbmp= bitmap;
  }

  /**
   * Sets the background color of inner dial
   *
   * @param mInnerDialColor
   */
  public void setInnerDial(int mInnerDialColor) {
    this.mInnerDialColor = mInnerDialColor;
  }

  public Bitmap getInnerDialBitmap() {
    return mInnerDialbmp;
  }

  public int getInnerDialColor() { return mInnerDialColor; }

  /**
   * Sets the width of unmoving stroke
   *
   * @param dpValue
   */
  public void setStrokeWidth(int dpValue) {
    // None of these setters call invalidate, so a stopped or paused timer shows the change only on
    // its next redraw.
    this.mProgressStrokeWidth = Utilities.getPXValue(dpValue, mContext.getResources().getDisplayMetrics());
  }

  public void setOuterDialWidth(int dpValue) {
    this.mOuterDialWidth = Utilities.getPXValue(dpValue,mContext.getResources().getDisplayMetrics());
  }

  /**
   * Sets the color of primary text
   *
   * @param color
   */
  public void setTextColor(int color) {
    this.mTextColor = color;
  }

  public int getTextColor() {
    return this.mTextColor;
  }

  /**
   * Sets tje size of primary text
   *
   * @param dpValue
   */
  public void setTextSize(int dpValue) {
    this.mTextSize =Utilities.getPXValue(dpValue,mContext.getResources().getDisplayMetrics());
  }

  /**
   * Sets the size of secondary text
   *
   * @param dpValue
   */
  public void setSecondaryTextSize(int dpValue){
    this.mSecTextSize =Utilities.getPXValue(dpValue,mContext.getResources().getDisplayMetrics());

  }

  /**
   * Sets style of Primary text
   *
   * @param textStyleType STYLE_ELAPSED_SECONDS or STYLE_REMAINING_SECONDS
   */
  public void setTextStyle(int textStyleType) {
    // Any value other than STYLE_REMAINING_SECONDS makes drawText show elapsed time.
    mTextStyle = textStyleType;
  }

  public int getTextStyle() {
    return mTextStyle;
  }

  /**
   * Sets the radius of progress head
   *
   * @param dpValue
   */
  public void setProgressHeadRadius(int dpValue) {
    this.mProgressHeadStrokeRadius =Utilities.getPXValue(dpValue,mContext.getResources().getDisplayMetrics());
  }

  public void setProgressHeadVisibility(boolean isVisible) {
    this.isProgressHeadVisible = isVisible;
  }

  public boolean isProgressHeadVisible() {
    return this.isProgressHeadVisible;
  }

  public void setColourFading(boolean value) {
    this.isColourFading = value;
  }

  public boolean isColourFading() {
    return isColourFading;
  }

  /**
   * Method used to set the listener for OnStart method of the timer
   * @param listener
   */
  public void setOnStartListener(OnStartListener listener){
	  mStartListener = listener;
  }


  /**
   * Method used to set the listener for the OnStop event of the timer
   * @param listener
   */
  public void setOnStopListener(OnStopListener listener){
	  mStopListener = listener;
  }

  /**
   * Method used to set the listener for the OnPause event of the timer
   * @param listener
   */
  public void setOnPauseListener(OnPauseListener listener){
	  mPauseListener =listener;
  }

  /**
   * Method used to set the listener for the OnFinishedListener event of the timer
   * @param listener
   */
  public void setOnFinishedListener(OnFinishedListener listener){
	  mFinishedListener =listener;
  }

    public void setRepeatingInterval(long millis, RepeatingIntervalListener listener) {
        repeatingInterval = millis;
        mRepeatingIntervalListener = listener;
    }

  public void showSecondaryText(boolean value){
    showSecondaryText = value;
  }

  /**
   * Accumulated time is kept, so starting after a pause resumes from the paused total. Starting a
   * finished timer begins a new run.
   */
  public void start(){
    // From a finished run, stop() first clears elapsed and accumulated time and the listener
    // bookkeeping, and fires onStop, so the new run starts at zero.
    if (getState() == STATE_FINISHED) {
      stop();
    }
    // Only the start of the current span is stored; onDraw measures from it and adds
    // mAccumulatedTime.
    setStartMillis(Calendar.getInstance().getTimeInMillis());
    setState(STATE_RUNNING);
    // Starts the redraw loop that advances the clock.
    invalidate();
	if(mStartListener!=null){
		mStartListener.onStart();
	}
  }

  public void stop(){
    // Clears elapsed, start and accumulated time, the colour fade and both interval trackers, so
    // the next start() behaves like a first run. onStop fires even if the timer was already
    // stopped.
    setElapsedMillis(0);
    setStartMillis(0);
    mAccumulatedTime=0;
    resetColorValues();
    lastCheckedIndex = 0;
    hasNotified = false;
    setState(STATE_STOP);
    invalidate();
	if(mStopListener!=null){
		mStopListener.onStop();
	}
  }

  public void pause(){
    if(getState() == STATE_RUNNING) {
      // Adds only the span since the last start(). A second pause, or one while stopped or
      // finished, is ignored by the state check, so nothing is added twice or without a start.
      mAccumulatedTime = mAccumulatedTime + (Calendar.getInstance().getTimeInMillis() - getStartMillis()) ;
      setState(STATE_PAUSED);
      invalidate();
	  if(mPauseListener!=null){
		  // Passes the elapsed value last computed in onDraw, which leaves out any time since that
		  // frame.
		  mPauseListener.onPause(getElapsedMillis());
	  }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int xAbsCenter;
    int yAbsCenter;
    int offsetFromRight = 1;
    int offsetDrawFromTop= 0;

    // This reads the elapsed time stored by the previous frame, before this frame updates it, so
    // finishing is seen one frame after elapsed time reaches the interval; the stored value is
    // then clamped to the interval. The check runs in every state, so the interval must be set
    // before the first draw: with the default of zero, a stopped timer is marked finished on its
    // first draw.
    if (getElapsedMillis() >= getInterval() && getState() != STATE_FINISHED) {
      setState(STATE_FINISHED);
        setElapsedMillis(getInterval());
		if(mFinishedListener!=null){
			mFinishedListener.onFinish();

		}
    }

    // The x centre is shifted one pixel right, and the radius is the smaller centre coordinate.
    // For example, a 200 by 200 view gives centre (101, 100) and radius 100.
    xAbsCenter = (getWidth()/2)+offsetFromRight;
    yAbsCenter = (getHeight()/2)+offsetDrawFromTop;

    float radius=0;
    radius = Math.min(xAbsCenter,yAbsCenter);

    // The outer bitmap goes through Utilities.resizeBitmapWithAspectRatio on every frame and is
    // drawn at the view origin through an identity matrix.
    if(mOuterDialBmp !=null){
        canvas.drawBitmap(Utilities.resizeBitmapWithAspectRatio(mOuterDialBmp,getWidth(),getHeight()),matrix, null);
    }else {
        mFill.setColor(mOuterDialColor);
		canvas.drawCircle(xAbsCenter, yAbsCenter, radius, mFill);
    }

    if (mInnerDialbmp != null) {
      // Centred in the dial.
      Bitmap innerDial = Utilities.resizeBitmapWithAspectRatio(mInnerDialbmp,(getWidth()-mOuterDialWidth-mProgressStrokeWidth),(getHeight()-mOuterDialWidth-mProgressStrokeWidth));
      canvas.drawBitmap(innerDial, xAbsCenter - innerDial.getWidth() / 2, yAbsCenter - innerDial.getHeight() / 2, null);
    } else {
      mFill.setColor(mInnerDialColor);
      // The inner disc lies inside the arc band. With a 100 px radius, a 20 px outer dial and a 10
      // px stroke, it has radius 70.
      canvas.drawCircle(xAbsCenter, yAbsCenter, radius - mOuterDialWidth - mProgressStrokeWidth, mFill);
    }

    if(getState() == STATE_RUNNING){
      // Elapsed time is refreshed only while running, so a paused timer keeps showing the value
      // frozen at its last running frame.
      setElapsedMillis((Calendar.getInstance().getTimeInMillis() - getStartMillis())+mAccumulatedTime);
    }

    // The arc path follows this radius and the stroke straddles it by half its width. For the
    // example above the path is at 80 px, giving a band from 75 to 85 px.
    radius = radius - mOuterDialWidth;

    mArcRect.top = yAbsCenter - radius;
    mArcRect.bottom = yAbsCenter + radius;
    mArcRect.left = xAbsCenter - radius;
    mArcRect.right = xAbsCenter + radius;

    // Fraction of the interval used; it can go past 1 on the last running frame before onDraw
    // marks the timer finished.
    float scaleStart = (float)(getElapsedMillis()) / getInterval();
    float scaleRemaining = (1.0f) - (scaleStart);

    mPaint.setStrokeWidth(mProgressStrokeWidth);

    // Two-phase fade kept across frames. Red rises as 50 + 300 × fraction until it reaches at
    // least 200, which happens at fraction 0.5. Green then falls as 50 + 300 × remaining, so at
    // 0.75 the colour is red 200 or more, green 125, blue 0, and at the end green is 50. Neither
    // phase runs again until stop() resets the values.
    int value;
    if (valueRed < VALUE_RED_MAX) {
      value = (int)(300.0f * scaleStart);
      valueRed = value + VALUE_RED_MIN;
    }
    else if(valueGreen > VALUE_GREEN_MIN){
      value = (int)(300.0f * scaleRemaining);
      valueGreen = value + VALUE_GREEN_MIN;
    }

    if(isColourFading != true) {
      mPaint.setColor(mProgressStrokeColor);
    }else{
      mPaint.setColor(Color.rgb(valueRed, valueGreen, valueBlue));
    }

    // Angles run clockwise from three o'clock, so 270 is twelve o'clock. At fraction 0.25 the
    // progress arc sweeps 90 degrees to three o'clock, and the background arc covers the remaining
    // 270 degrees from there.
    canvas.drawArc(mArcRect, 270, (360 * scaleStart), false, mPaint);
    mPaint.setColor(mProgressBgColor);
    canvas.drawArc(mArcRect, 270 + (360 * (1 - scaleRemaining)), (360 * scaleRemaining), false, mPaint);

    if(isProgressHeadVisible  && (getState() == STATE_RUNNING)) {
      drawHead(canvas, scaleStart, xAbsCenter, yAbsCenter, radius);
    }

    if (showText)
      drawText(canvas, xAbsCenter, yAbsCenter);

      // Interval listeners are checked only while running, so no callbacks fire while paused,
      // stopped or finished.
      if (getState() == STATE_RUNNING) {
          // Repeating interval is only checked once one has been set
          if (repeatingInterval > 0) {
              // Index of the last whole interval passed; for example, 2500 ms elapsed with a 1000
              // ms interval gives 2. When several indices pass between frames, only the latest is
              // reported.
              int intervalCounter = (int) (getElapsedMillis() / repeatingInterval);
              if (intervalCounter > lastCheckedIndex) {
                  lastCheckedIndex = intervalCounter;
                  if (mRepeatingIntervalListener != null) {
                      mRepeatingIntervalListener.onInterval(intervalCounter);
                  }
              }
          }
          if (mNonRepeatingIntervalListener != null) {
              if (hasNotified == false && getElapsedMillis() > nonRepeatingInterval) {
                  mNonRepeatingIntervalListener.onInterval();
                  hasNotified = true;
              }

          }
      }
      // Requesting another frame while running keeps the clock advancing; once the state changes,
      // this loop ends.
      if(getState() == STATE_RUNNING) {
          invalidate();
      }
  }

  protected void drawText(Canvas canvas,int xAbsCenter,int yAbsCenter) {
    mFill.setTextAlign(Paint.Align.CENTER);
    mFill.setColor(mTextColor);
    mFill.setTextSize(mTextSize);

    // Ascent is negative and descent positive, so subtracting their mean puts the vertical middle
    // of the primary text on the centre.
    int textY = (int) (yAbsCenter - ((mFill.descent() + mFill.ascent()) / 2));
    String displayString;
    String secondaryString;

    // Whole seconds, then hundredths: 47655 ms remaining gives 47 and 65 before padding.
    if (mTextStyle == STYLE_REMAINING_SECONDS){
      displayString = Utilities.padLeftMillis((getInterval()-getElapsedMillis()) / 1000);
      secondaryString = Utilities.padLeftMillis(((getInterval()-getElapsedMillis()) % 1000) / 10);
    }else{
      displayString = Utilities.padLeftMillis(getElapsedMillis() / 1000);
      secondaryString = Utilities.padLeftMillis((getElapsedMillis() % 1000) / 10);
    }

    canvas.drawText(displayString, xAbsCenter, textY, mFill);

    if(showSecondaryText){
      // The secondary line sits half the primary text size plus 10 dp below the centre, drawn in
      // the smaller secondary size.
      textY = yAbsCenter + (mTextSize / 2) + Utilities.getPXValue(10, mContext.getResources().getDisplayMetrics());
      mFill.setTextSize(mSecTextSize);
      canvas.drawText(secondaryString, xAbsCenter, textY , mFill);
    }
  }

  protected void drawHead(Canvas canvas,float scaleStart,int xAbsCenter,int yAbsCenter,float radius){
    mPaint.setColor(mProgressHeadColor);
    // Uses the same angle as the end of the progress arc. On screen coordinates, where y grows
    // downward, cos and sin trace the same clockwise path: fraction 0 gives (cx, cy − r) at the
    // top, and 0.25 gives (cx + r, cy).
    float drawAngle = 270 + (360 * scaleStart);

    // save and restore keep this translate and rotate from affecting drawText, which draws
    // afterwards.
    canvas.save();

    // Move the origin to the point on the arc matching the current angle
    double drawAngleRadians = Math.toRadians(drawAngle);

    float translateX = xAbsCenter + (float)(radius * Math.cos(drawAngleRadians));
    float translateY = yAbsCenter + (float)(radius * Math.sin(drawAngleRadians));


    canvas.translate(translateX , translateY);
    canvas.rotate(drawAngle + 45);

    mFill.setColor(mProgressHeadColor);
    canvas.drawCircle(0,0,mProgressHeadStrokeRadius,mFill);

    canvas.restore();
  }

    /**
     * Returns to the starting green (red 50, green 200, blue 0), which stop() needs for the next
     * run's fade.
     */
    private void resetColorValues(){
        valueGreen = VALUE_GREEN_MAX;
        valueRed = VALUE_RED_MIN;
        valueBlue = VALUE_BLUE_DEFAULT;
    }

}
