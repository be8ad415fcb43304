/*
 * Tests the start screens. WelcomeScreen either forwards a stored user key straight to the feeds
 * or shows the login fragment. Facebook and Google sign-in are played by answering the intent that
 * the login button starts for a result, with a crafted profile or account extra. Success is
 * checked through the stored userKey, name and image URL and through the next started activity;
 * failure through a dialog or toast, with the key left unset at -1. WelcomeScreenInternal reads
 * host and port from a config file under ROOT_DIR and switches between local and remote hosts,
 * keeping the current key aside in alternate_userkey.
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;

import java.io.FileWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.QuizServer;

/** The start screen, sign-in with Facebook and Google, and the internal start screen. */
public class StartAndSignInTest extends AppTest {

    /**
     * A Facebook profile for a user the stub server does not know, so signing in registers it; the
     * tests expect key 1004. Its id fb-77 feeds the expected image URL.
     */
    private static final String PROFILE = "{\"id\":\"fb-77\",\"name\":\"Ann Lee\",\"first_name\":\"Ann\","
            + "\"last_name\":\"Lee\",\"link\":\"https://www.facebook.com/app_scoped_user_id/fb-77\","
            + "\"email\":\"ann@example.com\",\"picture\":\"http://127.0.0.1/ann.png\"}";

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private WelcomeScreen openLogin() throws Exception {
        WelcomeScreen activity = start(WelcomeScreen.class, new Intent(context, WelcomeScreen.class));
        // The login views show only once the screen finds no stored key, so the test waits for the
        // Facebook button.
        waitUntil(() -> activity.findViewById(R.id.btnFacebook) != null);
        return activity;
    }

    /** Plays the sign-in screen: answers the intent the login button started for a result. */
    private static void answerSignIn(Activity activity, String action, int resultCode, Intent data) {
        // The for-result request is checked for the expected sign-in action. The same intent is
        // also drained from the plain started queue, so startedActivity later sees only what the
        // app starts after the result is delivered.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, request.intent.getAction());
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    private static String startedActivity(Activity activity) {
        // peek leaves the intent queued, so repeated calls inside waitUntil and the asserts that
        // follow all see the same one; null means nothing has been started.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutAStoredKeyTheLoginScreenShows() throws Exception {
        WelcomeScreen activity = openLogin();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_container).getVisibility());
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.login_button_container);
        assertTrue(fragment instanceof LoginFragment);
        // The login path records isFirstRun as true.
        assertTrue(prefs().getBoolean("isFirstRun", false));
        assertNull(startedActivity(activity));
    }

    @Test
    public void withAStoredKeyTheFeedsOpen() throws Exception {
        DelphiClient.setCrammersKey(context, 1003);
        WelcomeScreen activity = start(WelcomeScreen.class, new Intent(context, WelcomeScreen.class));
        // With a key stored, the screen finishes itself after starting the feeds, and the login
        // container stays hidden.
        waitUntil(activity::isFinishing);
        assertEquals(FeedsActivity.class.getName(), startedActivity(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.login_container).getVisibility());
    }

    @Test
    public void facebookSignInStoresTheUserAndOpensTheFeeds() throws Exception {
        WelcomeScreen activity = openLogin();
        activity.findViewById(R.id.btnFacebook).performClick();
        answerSignIn(activity, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_PROFILE, PROFILE));
        waitUntil(() -> startedActivity(activity) != null);

        assertEquals(FeedsActivity.class.getName(), startedActivity(activity));
        // The new Facebook user is stored under key 1004. The image URL is the facebook_image_url
        // pattern filled with the profile id.
        assertEquals(1004, prefs().getInt("userKey", -1));
        assertEquals("Ann Lee", prefs().getString(PreferenceHandler.PREFERENCE_USERNAME, null));
        assertEquals(String.format(context.getString(R.string.facebook_image_url), "fb-77"),
                prefs().getString(PreferenceHandler.PREFERENCE_USER_IMAGE_URL, null));
    }

    @Test
    public void facebookWithoutEmailPermissionIsRefused() throws Exception {
        WelcomeScreen activity = openLogin();
        activity.findViewById(R.id.btnFacebook).performClick();
        // A denied-permissions list containing email must produce the "Email required!" dialog,
        // with no key stored and no navigation.
        answerSignIn(activity, LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_PROFILE, PROFILE)
                .putExtra(LoginManager.EXTRA_DENIED_PERMISSIONS, new String[]{"email"}));
        waitUntil(() -> dialogTexts().contains("Email required!"));
        assertEquals(-1, prefs().getInt("userKey", -1));
        assertNull(startedActivity(activity));
    }

    @Test
    public void facebookCancelLeavesTheLoginScreenUsable() throws Exception {
        WelcomeScreen activity = openLogin();
        activity.findViewById(R.id.btnFacebook).performClick();
        answerSignIn(activity, LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in must close the progress dialog and leave the screen able to try
        // again.
        waitUntil(() -> !latestDialog().isShowing());
        assertNull(startedActivity(activity));

        // the button debounces clicks for a moment
        waitUntil(() -> true);
        activity.findViewById(R.id.btnFacebook).performClick();
        answerSignIn(activity, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_PROFILE, PROFILE));
        waitUntil(() -> startedActivity(activity) != null);
        assertEquals(FeedsActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void aServerFailureEndsInTheErrorToast() throws Exception {
        WelcomeScreen activity = openLogin();
        // The host is pointed at a dead port only after the screen opens, so only the sign-in's
        // server call fails.
        setHost(deadPort());
        activity.findViewById(R.id.btnFacebook).performClick();
        answerSignIn(activity, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_PROFILE, PROFILE));
        waitUntil(() -> context.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, prefs().getInt("userKey", -1));
        assertNull(startedActivity(activity));
    }

    @Test
    public void googleSignInFindsAUserByEmailAndKeepsANewOnesName() throws Exception {
        WelcomeScreen activity = openLogin();
        activity.findViewById(R.id.btnGoogle).performClick();
        // This account's email matches a user the stub already holds, so the user is found under
        // key 1002 instead of a new key being made.
        answerSignIn(activity, Auth.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_ACCOUNT,
                "{\"id\":\"g-9\",\"name\":\"Tina Ken\",\"email\":\"taken@example.com\",\"picture\":\"http://127.0.0.1/t.png\"}"));
        waitUntil(() -> startedActivity(activity) != null);

        assertEquals(FeedsActivity.class.getName(), startedActivity(activity));
        assertEquals(1002, prefs().getInt("userKey", -1));
        assertEquals("Tina Ken", prefs().getString(PreferenceHandler.PREFERENCE_USERNAME, null));
        // The picture URL is kept exactly as the Google account gives it, unlike the Facebook
        // path, which builds one from the id.
        assertEquals("http://127.0.0.1/t.png", prefs().getString(PreferenceHandler.PREFERENCE_USER_IMAGE_URL, null));

        // a new Google user: the server keeps the display name, which others see on comments
        shadowOf(activity).getNextStartedActivity();
        // Setting the key to -1 makes the next WelcomeScreen show the login again.
        DelphiClient.setCrammersKey(context, -1);
        WelcomeScreen second = openLogin();
        second.findViewById(R.id.btnGoogle).performClick();
        answerSignIn(second, Auth.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra(Auth.EXTRA_ACCOUNT,
                "{\"id\":\"g-10\",\"name\":\"Mei Takahashi\",\"first_name\":\"Mei\",\"last_name\":\"Takahashi\",\"email\":\"mei@example.com\"}"));
        waitUntil(() -> startedActivity(second) != null);
        assertEquals(1004, prefs().getInt("userKey", -1));
        // The new user posts a comment on feed 102, and the comments XML must carry the display
        // name in quotes, showing the server stored the name at sign-in.
        assertTrue(DelphiClient.getInstance().connect(context));
        DelphiClient.getInstance().insertComment(context, 102, "Hello");
        assertTrue(DelphiClient.getInstance().getFeedCommentsXML(context, 102, -1).contains("\"Mei Takahashi\""));
    }

    @Test
    public void aFailedGoogleSignInShowsTheErrorToast() throws Exception {
        WelcomeScreen activity = openLogin();
        activity.findViewById(R.id.btnGoogle).performClick();
        answerSignIn(activity, Auth.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        waitUntil(() -> context.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(startedActivity(activity));
    }

    private void writeConfig(int port) throws Exception {
        // The directory is created first, because FileWriter cannot open a file in a missing
        // directory.
        new java.io.File(Utilities.ROOT_DIR).mkdirs();
        FileWriter writer = new FileWriter(new java.io.File(Utilities.ROOT_DIR, "config"));
        // The config holds a single host:port line, which the internal screen uses for its local
        // server.
        writer.write("127.0.0.1:" + port + "\n");
        writer.close();
    }

    @Test
    public void internalLocalRegistersANewKeyAndOpensTheFeeds() throws Exception {
        writeConfig(server.getHttpPort());
        WelcomeScreenInternal activity = start(WelcomeScreenInternal.class, new Intent(context, WelcomeScreenInternal.class));
        activity.findViewById(R.id.btnLocal).performClick();
        waitUntil(() -> startedActivity(activity) != null);

        assertEquals(FeedsActivity.class.getName(), startedActivity(activity));
        assertEquals(1004, prefs().getInt("userKey", -1));
        // The generated username is CB_ followed by the new key padded to eight digits: 1004 gives
        // CB_00001004.
        assertEquals("CB_00001004", prefs().getString("cb_username", null));
        // The local path leaves the host preference unset; the address comes from the config file
        // instead.
        assertNull(prefs().getString("host", null));
    }

    @Test
    public void internalLocalRetriesOnceTheServerIsUp() throws Exception {
        // As in the feeds retry test, the config points at a dead port that is later brought up,
        // so the retry reaches a live server on the same address.
        int port = deadPort();
        writeConfig(port);
        WelcomeScreenInternal activity = start(WelcomeScreenInternal.class, new Intent(context, WelcomeScreenInternal.class));
        activity.findViewById(R.id.btnLocal).performClick();
        View retry = activity.findViewById(R.id.btnRetry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(texts(activity).contains(context.getString(R.string.alert_dialog_message_error)));

        server.stop();
        startServerOn(port);
        retry.performClick();
        waitUntil(() -> startedActivity(activity) != null);
        assertEquals(1004, prefs().getInt("userKey", -1));
    }

    @Test
    public void internalRemoteSwitchesHostAndKey() throws Exception {
        DelphiClient.setCrammersKey(context, 1003);
        WelcomeScreenInternal activity = start(WelcomeScreenInternal.class, new Intent(context, WelcomeScreenInternal.class));
        // The remote switch completes without waiting: the host is set, the former key 1003 moves
        // to alternate_userkey, and userKey becomes 1001.
        activity.findViewById(R.id.btnRemote).performClick();

        assertEquals(FeedsActivity.class.getName(), startedActivity(activity));
        assertEquals("feeds.example:9001", prefs().getString("host", null));
        assertEquals(1003, prefs().getInt("alternate_userkey", -1));
        assertEquals(1001, prefs().getInt("userKey", -1));

        // back to local: the saved key returns
        WelcomeScreenInternal again = start(WelcomeScreenInternal.class, new Intent(context, WelcomeScreenInternal.class));
        // Going back to local restores key 1003 and removes alternate_userkey. Reading it with
        // default -2 tells a removed entry apart from a stored -1.
        again.findViewById(R.id.btnLocal).performClick();
        assertEquals(1003, prefs().getInt("userKey", -1));
        assertEquals(-2, prefs().getInt("alternate_userkey", -2));
    }
}
