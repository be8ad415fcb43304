package com.jalveto.cblite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalveto.cblite.adapters.FeedsAdapter;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.Feed;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.QuizServer;

/**
 * Shared plumbing of the job tests: the server stand-in on a loopback port that the app reaches
 * through the "host" preference, a clean app state, and waiting for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.ShadowManagedDialogs.class)
public abstract class AppTest {

    /**
     * Android's showDialog creates a managed dialog with onCreateDialog(int, Bundle), which
     * ShotQnActivity overrides; Robolectric's calls onCreateDialog(int) only. This host fix does
     * what Android does.
     */
    @Implements(Activity.class)
    public static class ShadowManagedDialogs extends ShadowActivity {
        private final Map<Integer, Dialog> dialogs = new HashMap<>();

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                        ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
                if (dialog == null) {
                    return false;
                }
                dialogs.put(id, dialog);
            }
            ReflectionHelpers.callInstanceMethod(realActivity, "onPrepareDialog", ClassParameter.from(int.class, id),
                    ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
            dialog.show();
            return true;
        }
    }

    protected QuizServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        startServerOn(0);
        setHost(server.getHttpPort());
        // DelphiClient keeps the key statically; -1 is "no key stored".
        DelphiClient.setCrammersKey(context, -1);
        new File(Utilities.ROOT_DIR, "config").delete();
        File[] images = new File(Utilities.IMG_DIR).listFiles();
        if (images != null) {
            for (File image : images) {
                image.delete();
            }
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void setHost(int port) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("host", "127.0.0.1:" + port).commit();
        DelphiClient.resetConnectionParams();
    }

    /** Starts a new server stand-in on the port, as when the server comes back up. */
    protected void startServerOn(int port) throws Exception {
        server = new QuizServer();
        server.start(port);
    }

    /** A port that nothing listens on. */
    protected static int deadPort() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(5);
        }
    }

    /** The text of every visible TextView in the view's tree, one per line. */
    protected static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected FeedsActivity openFeedsAs(int key) throws Exception {
        DelphiClient.setCrammersKey(context, key);
        FeedsActivity activity = start(FeedsActivity.class, new Intent(context, FeedsActivity.class));
        waitUntil(() -> adapter(activity).getCount() == 50
                && QuizServer.FTP_USER.equals(Utilities.getFTPUsername(context)));
        return activity;
    }

    protected static FeedsAdapter adapter(FeedsActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lvFeeds);
        return (FeedsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    protected static Feed feed(FeedsActivity activity, long id) {
        for (int i = 0; i < adapter(activity).getCount(); i++) {
            if (adapter(activity).getItem(i).getId() == id) {
                return adapter(activity).getItem(i);
            }
        }
        throw new AssertionError("no feed " + id);
    }

    /** The row of a feed, as the list binds it. */
    protected static View row(FeedsActivity activity, long id) {
        FeedsAdapter adapter = adapter(activity);
        int position = adapter.getPosition(feed(activity, id));
        return adapter.getView(position, null, (ListView) activity.findViewById(R.id.lvFeeds));
    }

    protected static Feed storedFeed(long id) {
        for (Feed feed : new FeedsDbAdapter(org.robolectric.RuntimeEnvironment.getApplication()).getFeedsList()) {
            if (feed.getId() == id) {
                return feed;
            }
        }
        throw new AssertionError("no stored feed " + id);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogTexts() {
        Dialog dialog = latestDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
    }
}
