/*
 * Tests CardLayout, OptionView and the two AbstractTimerView subclasses under Robolectric with
 * native graphics, with no activity around them. Views are built on the application context and
 * measured and laid out by hand wherever a test needs real bounds. They are then driven with
 * synthetic MotionEvents or drawn onto bitmaps. The timer tests run each scenario on a
 * CircularTimer and then a LinearTimerView in one loop, and read a timer's state only after a
 * draw, because they expect drawing to move the timer on.
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import com.jalveto.cblite.customview.timerview.AbstractTimerView;
import com.jalveto.cblite.customview.timerview.CircularTimer;
import com.jalveto.cblite.customview.timerview.LinearTimerView;
import com.jalveto.cblite.ui.widget.CardLayout;
import com.jalveto.cblite.ui.widget.OptionView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The question card's widgets: the flip, the options' taps and the answer timers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardWidgetsTest {

    /**
     * Robolectric's application context, shared by every view built in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Scratch target for the draw helper; its pixels are never read, only the drawing's effect on
     * timer state matters.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

    @Test
    public void aCardFlipsBeforeItIsLaidOut() {
        // flip is called with no measure or layout pass at all, so the front must switch off
        // without depending on view sizes.
        CardLayout card = new CardLayout(context);
        card.addView(new View(context));
        card.addView(new View(context));
        card.flip(CardLayout.AXIS_HORIZONTAL, false);
        assertFalse(card.isFrontVisible());
    }

    @Test
    public void aDragAcrossTheOptionsIsNoTap() {
        OptionView options = new OptionView(context);
        options.setOrientation(OptionView.VERTICAL);
        options.setOptions(Arrays.asList("A", "B", "C"));
        // Exact 300 by 300 specs give the vertical list real child bounds, without which the touch
        // points below would hit no option.
        options.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        options.layout(0, 0, 300, 300);
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] taps = {0};
        options.registerOnChildClickedListener(index -> taps[0]++);
        long now = SystemClock.uptimeMillis();
        // from the last option up and left to the first
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 250, 0));
        // All three events share one down time; the pointer moves 100 px on each axis per step,
        // ending 200 px from where it started.
        options.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 50, 0));
        // A press that starts on one option and lifts over another must report no tap at all.
        assertEquals(0, taps[0]);
    }

    /**
     * Sleeps a few milliseconds before each draw so that time has passed since the last call when
     * the timer works out its progress.
     */
    private void draw(AbstractTimerView timer) throws InterruptedException {
        Thread.sleep(5);
        timer.draw(canvas);
    }

    @Test
    public void theOnceARunListenerFiresOnEveryRun() throws Exception {
        int[] fired = {0};
        CircularTimer circular = new CircularTimer(context);
        // Registered at interval offset 0 on both timers, so each fires as soon as a run is drawn.
        circular.setNonRepeatingIntervalListener(0, () -> fired[0]++);
        LinearTimerView linear = new LinearTimerView(context);
        linear.setNonRepeatingIntervalListener(0, () -> fired[0]++);
        for (AbstractTimerView timer : new AbstractTimerView[] {circular, linear}) {
            // A 60 second interval keeps each run from finishing during the test, so only starts
            // matter.
            timer.setInterval(60000);
            timer.start();
            draw(timer);
            // Stopping and starting again must re-arm the once-a-run listener.
            timer.stop();
            timer.start();
            draw(timer);
        }
        // Two timers times two runs each gives 4 firings; 2 would mean the listener stayed spent
        // after the first run.
        assertEquals(4, fired[0]);
    }

    @Test
    public void aPauseWhileStoppedOrAStartWhenFinishedBeginsAFreshRun() throws Exception {
        int[] finished = {0};
        CircularTimer circular = new CircularTimer(context);
        circular.setOnFinishedListener(() -> finished[0]++);
        LinearTimerView linear = new LinearTimerView(context);
        linear.setOnFinishedListener(() -> finished[0]++);
        for (AbstractTimerView timer : new AbstractTimerView[] {circular, linear}) {
            timer.setInterval(60000);
            // pause on a timer that was never started must not leave it stuck; the start below
            // still has to begin a run.
            timer.pause();
            timer.start();
            draw(timer);
            draw(timer);
            assertEquals(AbstractTimerView.STATE_RUNNING, timer.getState());
            timer.stop();

            // A 300 ms interval with the 350 ms sleep below lets the run's time fully pass before
            // the next draws.
            timer.setInterval(300);
            timer.start();
            Thread.sleep(350);
            draw(timer);
            draw(timer);
            assertEquals(AbstractTimerView.STATE_FINISHED, timer.getState());
            // start on a finished timer begins a new run rather than staying finished.
            timer.start();
            draw(timer);
            assertEquals(AbstractTimerView.STATE_RUNNING, timer.getState());
        }
        // Each timer finishes once, in its 300 ms run, so the two timers give 2; the second runs
        // never end within the test.
        assertEquals(2, finished[0]);
    }

    @Test
    public void timersDrawInsideThemselves() throws Exception {
        Bitmap pixels = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        LinearTimerView linear = new LinearTimerView(context);
        // Bottom gravity puts the bar at the foot of the view, and blue is its background, which
        // is all an unstarted timer shows.
        linear.setGravity(LinearTimerView.Gravity.BOTTOM);
        linear.setStrokeBackgroundColor(Color.BLUE);
        linear.setInterval(60000);
        // a bar along the bottom of a view that lies below the top of its parent
        linear.layout(0, 60, 100, 80);
        linear.draw(new Canvas(pixels));
        // y 15 lies in the lower part of the 20 px view; a bar drawn with the parent offset would
        // leave this pixel transparent.
        assertEquals(Color.BLUE, pixels.getPixel(50, 15));

        CircularTimer circular = new CircularTimer(context);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A 10 by 10 red bitmap as the inner dial.
        circular.setInnerDial(red);
        circular.setInterval(60000);
        circular.layout(0, 0, 100, 100);
        pixels.eraseColor(Color.TRANSPARENT);
        circular.draw(new Canvas(pixels));
        // the inner dial in the middle of the dial, not in its top left corner
        assertEquals(Color.RED, pixels.getPixel(80, 80));
        assertNotEquals(Color.RED, pixels.getPixel(5, 5));
    }
}
