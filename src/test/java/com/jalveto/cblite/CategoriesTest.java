/*
 * Tests CategoryActivity on top of the AppTest base, against the stub quiz server. Screens are
 * opened either plainly or with the intent FeedsActivity starts for a result. open waits until the
 * category list has loaded or the retry button shows, so every test begins on a settled screen.
 * Choices are checked in three places: the adapter's selected ids, the result code, and the
 * "categories" string in default shared preferences, which the feeds screen then uses to filter
 * its list. Other tests cover a failed load and upload, the first-run greeting keyed on
 * "isFirstRun", and the nickname dialog that writes "cb_username".
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalveto.cblite.adapters.CategoriesAdapter;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.models.feeds.FeedInformation;
import com.jalveto.cblite.models.feeds.FeedQuestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.QuizServer;

/** Choosing categories, the first-run greeting and the nickname, in CategoryActivity. */
public class CategoriesTest extends AppTest {

    /**
     * The default shared preferences, where the tests set and read "isFirstRun", "categories" and
     * "cb_username".
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static CategoryActivity open(Intent intent) throws Exception {
        // setup runs the activity through its start-up callbacks; the list is loaded after that,
        // so the wait below is still needed.
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // Stops waiting on either outcome, a loaded adapter or a visible retry button, so tests of
        // a failed load can use this too.
        waitUntil(() -> adapter(activity) != null || activity.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);
        return activity;
    }

    private CategoryActivity open() throws Exception {
        // Sets key 2001 and stores isFirstRun as false so no greeting dialog covers the screen.
        DelphiClient.setCrammersKey(context, 2001);
        prefs().edit().putBoolean("isFirstRun", false).commit();
        return open(new Intent(context, CategoryActivity.class));
    }

    private static CategoriesAdapter adapter(CategoryActivity activity) {
        // Null until the categories have loaded.
        return (CategoriesAdapter) ((ListView) activity.findViewById(R.id.lvCategories)).getAdapter();
    }

    private static void select(CategoryActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lvCategories);
        // Builds a fresh row with no recycled view and clicks its select button, so the test does
        // not depend on which rows the ListView has laid out.
        adapter(activity).getView(position, null, list).findViewById(R.id.btnSelect).performClick();
    }

    private static int categoryOf(Feed feed) {
        // Any feed that is not a FeedQuestion is cast to FeedInformation, so a feed of another
        // type here would make the cast throw.
        return feed instanceof FeedQuestion ? ((FeedQuestion) feed).getCategoryId() : ((FeedInformation) feed).getCategoryId();
    }

    @Test
    public void chosenCategoriesAreUploadedSavedAndFilterTheFeeds() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        shadowOf(feeds).clickMenuItem(R.id.menuCategories);
        ShadowActivity.IntentForResult request = shadowOf(feeds).getNextStartedActivityForResult();
        CategoryActivity categories = open(request.intent);
        // The stub server offers three categories.
        assertEquals(3, adapter(categories).getCount());
        select(categories, 0);
        select(categories, 2);
        // A visible olderPostsButton is the check that choosing categories showed this button.
        assertEquals(View.VISIBLE, categories.findViewById(R.id.olderPostsButton).getVisibility());

        shadowOf(categories).clickMenuItem(R.id.menuDone);
        waitUntil(categories::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        // Positions 0 and 2 carry ids 3 and 7; position 1, left out, is id 5 (the retry test below
        // saves "[5]" for it), which the feeds must now exclude.
        assertEquals("[3, 7]", prefs().getString("categories", null));

        shadowOf(feeds).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Delivering the result makes the feeds reload; 38 is the size of the list once category 5
        // is filtered out.
        waitUntil(() -> adapter(feeds).getCount() == 38);
        for (int i = 0; i < adapter(feeds).getCount(); i++) {
            assertTrue(categoryOf(adapter(feeds).getItem(i)) != 5);
        }

        // the saved choice comes back ticked
        CategoryActivity again = open(new Intent(context, CategoryActivity.class));
        // A fresh screen reads the saved string back, so ids 3 and 7 are ticked with no user
        // input.
        assertEquals("[3, 7]", adapter(again).getSelectedIds().toString());
    }

    @Test
    public void selectAllClearAllAndDoneWithNothingChosen() throws Exception {
        CategoryActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menuSelectAll);
        // Select all ticks all three categories.
        assertEquals(3, adapter(activity).getSelectedIds().size());
        shadowOf(activity).clickMenuItem(R.id.menuClearAll);
        assertTrue(adapter(activity).getSelectedIds().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.menuDone);
        // Done with nothing chosen shows the toast and keeps the screen open instead of returning
        // an empty choice.
        assertEquals(context.getString(R.string.select_category_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Backing out after that returns RESULT_CANCELED, so the caller keeps its old filter.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void failuresShowRetry() throws Exception {
        int port = deadPort();
        // Points the app at a port with nothing listening, so the first load fails and open
        // returns on the retry button.
        setHost(port);
        CategoryActivity failed = open();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.btnRetry).getVisibility());

        server.stop();
        // The stub server is moved to the port the app is already using, so the same screen can
        // retry without a new host.
        startServerOn(port);
        failed.findViewById(R.id.btnRetry).performClick();
        waitUntil(() -> adapter(failed) != null);
        select(failed, 1);

        server.stop();
        // With the server down again, submitting the choice of id 5 fails and brings up the error
        // dialog.
        failed.findViewById(R.id.olderPostsButton).performClick();
        waitUntil(() -> dialogTexts().contains(context.getString(R.string.alert_dialog_title_error)));
        startServerOn(port);
        // Once the server is back, the dialog's positive button must send the choice again, finish
        // the screen and save "[5]".
        latestDialog().findViewById(R.id.btnPositive).performClick();
        waitUntil(failed::isFinishing);
        assertEquals("[5]", prefs().getString("categories", null));
    }

    @Test
    public void onFirstRunTheAppInfoGreetsTheUserAndGotItClearsTheFlag() throws Exception {
        prefs().edit().putBoolean("isFirstRun", true).putString("cb_username", "Ann").commit();
        DelphiClient.setCrammersKey(context, 2001);
        // With isFirstRun true, the feeds screen must open CategoryActivity for a result on its
        // own.
        FeedsActivity feeds = start(FeedsActivity.class, new Intent(context, FeedsActivity.class));
        Intent request = shadowOf(feeds).getNextStartedActivityForResult().intent;
        assertEquals(CategoryActivity.class.getName(), request.getComponent().getClassName());

        open(request);
        // The greeting is the welcome string, a space, the stored username and "!", here "Welcome
        // Ann!" if that string reads "Welcome".
        assertTrue(dialogTexts().contains(context.getString(R.string.welcome) + " Ann!"));
        latestDialog().findViewById(R.id.btnPositive).performClick();
        // getBoolean defaults to true, so this passes only if "Got it" stored false explicitly.
        assertFalse(prefs().getBoolean("isFirstRun", true));
    }

    @Test
    public void aNicknameTakenByAnotherUserIsRefusedAndAnotherAccepted() throws Exception {
        CategoryActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menuChangeName);
        assertTrue(dialogTexts().contains(context.getString(R.string.enter_name)));
        // Confirming with an empty name must show the enter-name error rather than call the
        // server.
        latestDialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(dialogTexts().contains(context.getString(R.string.error_enter_name)));

        ((EditText) latestDialog().findViewById(R.id.message)).setText("taken");
        latestDialog().findViewById(R.id.btnPositive).performClick();
        // "taken" is a name the stub server already holds for another user, so the duplicate-name
        // error must come back.
        waitUntil(() -> dialogTexts().contains(context.getString(R.string.error_duplicate_name)));
        EditText name = (EditText) latestDialog().findViewById(R.id.message);
        // The dialog keeps the rejected text so the user can edit it.
        assertEquals("taken", name.getText().toString());

        name.setText("Ann Lee");
        latestDialog().findViewById(R.id.btnPositive).performClick();
        // An unused name is accepted and stored under cb_username.
        waitUntil(() -> "Ann Lee".equals(prefs().getString("cb_username", null)));
    }
}
