package com.jalveto.cblite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.QuizServer;

/**
 * The start command (README), not a test: starts the server stand-in, opens the manifest's launcher
 * activity as Android's launcher would (or the one named by -Dactivity), lets it settle, prints the
 * text on the screen and writes a PNG of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        QuizServer server = new QuizServer();
        server.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("host", "127.0.0.1:" + server.getHttpPort()).commit();
            // -Dactivity=<name> opens that activity of the manifest instead of the launcher's.
            String name = System.getProperty("activity", "");
            Activity activity = open(name.isEmpty() ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    : new Intent().setClassName(context, context.getPackageName() + "." + name));
            // Android shows the screens the launcher activity opens.
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
                activity = open(next);
            }
            View window = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName() + "\n" + AppTest.texts(window));
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream("target/start.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Window: target/start.png");
        } finally {
            server.stop();
        }
    }
}
