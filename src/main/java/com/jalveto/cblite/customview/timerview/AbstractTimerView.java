/*
 * Base for timer views: holds the shared clock values (elapsed, start and interval, in
 * milliseconds) and a run state taken from the STATE_ constants, and declares the callback
 * interfaces a timer can fire. Subclasses supply start, pause and stop, and move the state through
 * the protected setState. Outside code reads the state and sets the interval and elapsed time.
 */
package com.jalveto.cblite.customview.timerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AbstractTimerView extends View {

  public static final int STATE_RUNNING = 1;
  public static final int STATE_PAUSED = 2;
  public static final int STATE_STOP = 3;
  public static final int STATE_FINISHED = 4;

  private long mElapsedMillis;
  private long mStartMillis;
  /**
   * Total run length; CircularTimer measures both progress and remaining time against it.
   */
  private long mIntervalMillis;
  /**
   * Starts at STATE_STOP; only this class and its subclasses can change it, because setState is
   * protected.
   */
  private int state = STATE_STOP;

  public interface OnFinishedListener {
    void onFinish();
  }

  public interface OnPauseListener {
    void onPause(long elapsedMillis);
  }

  public interface OnStopListener {
    public void onStop();
  }

  public interface OnStartListener {
    public void onStart();
  }

  public interface RepeatingIntervalListener {
    public void onInterval(int count);
  }

  public interface NonRepeatingIntervalListener {
    public void onInterval();
  }

  public AbstractTimerView(Context context) {
    super(context);
  }

  public AbstractTimerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public abstract void start();

  public abstract void pause();

  public abstract void stop();

  public void setInterval(long timerMilis){
    mIntervalMillis = timerMilis;
  }

  public long getInterval() {
    return mIntervalMillis;
  }

  public void setElapsedMillis(long mElapsedMillis) {
    this.mElapsedMillis = mElapsedMillis;
  }

  public long getElapsedMillis(){
    return mElapsedMillis;
  }

 protected void setStartMillis(long mStartMillis) {
	this.mStartMillis = mStartMillis;
}

protected long getStartMillis(){
  return mStartMillis;
  }

  public int getState() {
    return state;
  }

  protected void setState(int timerState){
    this.state = timerState;
  }
}
