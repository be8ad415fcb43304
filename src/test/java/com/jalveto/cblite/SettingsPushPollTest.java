/*
 * Checks the settings screen, push message handling and the poll screen under Robolectric.
 * Preferences are toggled by clicking their list rows, so the screen's own click handling runs.
 * GCM is played by taking the service intent the app queued and handing it to a freshly created
 * GCMIntentService through onHandleIntent, in the way the system would. Results are read from the
 * default shared preferences, the notification manager shadow, the started-service queue and the
 * image directory.
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gcm.GCMBaseIntentService;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.services.CBService;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Settings (push on/off, sound), push messages and the poll screen. */
public class SettingsPushPollTest extends AppTest {

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static CBPreferenceActivity openSettings() {
        // setup runs create, start and resume, so the preference list view is built before any row
        // is tapped.
        return Robolectric.buildActivity(CBPreferenceActivity.class).setup().get();
    }

    /** Taps a preference's row, as the user does. */
    @SuppressWarnings("deprecation")
    private static CheckBoxPreference tap(CBPreferenceActivity activity, String key) {
        // The cast assumes the key names a CheckBoxPreference; any other preference type throws
        // ClassCastException.
        CheckBoxPreference preference = (CheckBoxPreference) activity.findPreference(key);
        ListView list = activity.getListView();
        // The scan finds the row whose item is this same preference object and clicks the view
        // built for it, so the toggle goes through the list's click path and the preference's
        // listeners. If no row matches, nothing is clicked and the unchanged preference is
        // returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return preference;
    }

    /** Runs the GCMIntentService intent that GCMRegistrar sent, as Android would start it. */
    private void runStartedGcmService() {
        // Takes the oldest queued started service; the action check fails if the app started any
        // other service first.
        Intent intent = shadowOf((Application) context).getNextStartedService();
        assertEquals(GCMBaseIntentService.ACTION_REGISTRATION, intent.getAction());
        deliver(intent);
    }

    private static void deliver(Intent intent) {
        // The service is created, then onHandleIntent is called directly, so the intent is handled
        // synchronously on the test thread.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    @Test
    public void notificationsOnRegistersForPushAndOffUnregisters() throws Exception {
        DelphiClient.setCrammersKey(context, 2001);
        CBPreferenceActivity activity = openSettings();
        // The first tap turns notifications on, which must queue a GCM registration request.
        assertTrue(tap(activity, "notificationenable").isChecked());
        runStartedGcmService();
        waitUntil(() -> prefs().getInt(GCMIntentService.GCM_STATUS, 0) == GCMIntentService.GCM_STATUS_REGISTERED);
        // The registration id the stub hands out starts with "gcm-".
        assertTrue(prefs().getString(GCMIntentService.GCM_REGISTRATION_ID, "").startsWith("gcm-"));

        // The second tap turns notifications off; the unregister request also arrives under
        // ACTION_REGISTRATION, so the same helper runs it.
        assertFalse(tap(activity, "notificationenable").isChecked());
        runStartedGcmService();
        waitUntil(() -> prefs().getInt(GCMIntentService.GCM_STATUS, 0) == GCMIntentService.GCM_STATUS_UNREGISTERED);
    }

    @Test
    public void theSoundSwitchChangesItsIconAndTheQuestionScreenFollows() throws Exception {
        CBPreferenceActivity activity = openSettings();
        // Sound starts enabled, so one tap mutes it.
        CheckBoxPreference sound = tap(activity, "soundenable");
        assertFalse(sound.isChecked());
        // getCreatedFromResId tells which drawable the icon was built from: muted after one tap,
        // sound after the second.
        assertEquals(R.drawable.icon_muted, shadowOf(sound.getIcon()).getCreatedFromResId());

        ShotQnActivity question = Robolectric.buildActivity(ShotQnActivity.class,
                new Intent(context, ShotQnActivity.class).putExtra("cardKey", 11L)).setup().get();
        // A question screen opened while muted leaves its sound manager's soundPool field null.
        assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(question, "soundManager"), "soundPool"));
        tap(activity, "soundenable");
        assertEquals(R.drawable.icon_sound, shadowOf(sound.getIcon()).getCreatedFromResId());
    }

    @Test
    public void aGcmErrorTurnsNotificationsOffAndTheSettingsSayWhy() throws Exception {
        // Each pair is a GCM error code and text that must appear in the resulting dialog.
        String[][] cases = {{"ACCOUNT_MISSING", "Google Account not found"},
                {"AUTHENTICATION_FAILED", "Bad Google Account Password"}, {"SERVICE_NOT_AVAILABLE", "Notifications disabled"}};
        CBPreferenceActivity activity = openSettings();
        for (String[] error : cases) {
            // notificationenable is set to true before each error, so every case shows on its own
            // that the error turns it off.
            prefs().edit().putBoolean("notificationenable", true).commit();
            // The error is delivered straight as a registration intent carrying EXTRA_ERROR; no
            // started service is involved.
            deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra(GCMBaseIntentService.EXTRA_ERROR, error[0]));
            waitUntil(() -> dialogTexts().contains(error[1]));
            assertFalse(prefs().getBoolean("notificationenable", true));
            latestDialog().dismiss();
        }
        // After the errors, the preference row itself is disabled, not just unchecked.
        assertFalse(activity.findPreference("notificationenable").isEnabled());
    }

    private static Intent push(String type) {
        // NotifyType selects the handling the tests below expect: 100 syncs the feeds and then
        // notifies, 200 notifies at once, and 1000 clears the image cache.
        return new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("NotifyType", type)
                .putExtra("NotifyTitle", "New quiz").putExtra("NotifyMessage", "A question awaits");
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag "CB" and CBService.NOTIFICATION_ID, and is null
        // until posted.
        return shadowOf(manager).getNotification("CB", CBService.NOTIFICATION_ID);
    }

    @Test
    public void aSyncMessageRefreshesTheFeedsThenNotifies() throws Exception {
        DelphiClient.setCrammersKey(context, 2001);
        // A sync message must start CBService instead of posting a notification itself.
        deliver(push("100"));
        Intent serviceIntent = shadowOf((Application) context).getNextStartedService();
        assertEquals("com.jalveto.cblite.services.CBService", serviceIntent.getAction());
        assertNull(notification());

        // The service is started by hand with start id 1; it must store the 50 feeds before the
        // notification appears.
        Robolectric.buildService(CBService.class, serviceIntent).create().startCommand(0, 1);
        waitUntil(() -> notification() != null);
        assertEquals(50, new FeedsDbAdapter(context).getCount());
        assertEquals("New quiz", shadowOf(notification()).getContentTitle().toString());
        // The saved intent behind the notification's content intent must open FeedsActivity.
        Intent opens = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(FeedsActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aNormalMessageNotifiesAtOnceAndClearCacheEmptiesTheImages() throws Exception {
        deliver(push("200"));
        // Type 200 posts right away, with NotifyMessage as the content text.
        assertEquals("A question awaits", shadowOf(notification()).getContentText().toString());

        // A file placed in IMG_DIR beforehand must be gone once the type 1000 message is handled.
        File image = new File(Utilities.IMG_DIR, "old.png");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        deliver(push("1000"));
        assertFalse(image.exists());
    }

    @Test
    public void thePollScreenShowsItsThreeResultsAsBars() {
        PollActivity activity = Robolectric.buildActivity(PollActivity.class).setup().get();
        String poll = texts(activity.findViewById(R.id.pollView));
        // The poll screen, opened without extras, shows three results. The percentages are rounded
        // shares of 100 + 300 + 200 = 600: 100/600 = 16.7 becomes 17%, 300/600 is 50%, and 200/600
        // = 33.3 becomes 33%.
        assertTrue(poll, poll.contains("Option 1") && poll.contains("100 (17%)") && poll.contains("300 (50%)")
                && poll.contains("200 (33%)") && poll.contains("Its raining prizes"));
    }
}
