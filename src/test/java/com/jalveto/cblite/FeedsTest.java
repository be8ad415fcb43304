/*
 * Drives the feeds screen against a stub quiz server using helpers inherited from AppTest. Most
 * tests store a user key, open the screen and wait for the asynchronous load. They then check the
 * list adapter, the feeds database and the stored preferences. The last two tests build a
 * FeedsAdapter or call XMLParser directly, so one row type or one poll without counts can be
 * checked without the server or the screen.
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalveto.cblite.adapters.FeedsAdapter;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.models.feeds.FeedImageQuestion;
import com.jalveto.cblite.models.feeds.FeedInformation;
import com.jalveto.cblite.models.feeds.FeedOpinion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.QuizServer;

/** The feeds screen: the refresh from the server into the database, retry, older posts, the menu. */
public class FeedsTest extends AppTest {

    @Test
    public void feedsOfEveryKindComeFromTheServerIntoTheDatabase() throws Exception {
        FeedsActivity activity = openFeedsAs(1003);
        // The first load stores FEED_COUNT_50 feeds, one full page; the older-posts test relies on
        // the database still holding exactly these 50 afterwards.
        assertEquals(FeedsDbAdapter.FEED_COUNT_50, new FeedsDbAdapter(context).getFeedsList().size());
        FeedsAdapter adapter = adapter(activity);
        // A set of view types counts distinct row layouts, not rows, so repeats of one kind add
        // nothing to the total of 4 checked below.
        Set<Integer> rowTypes = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rowTypes.add(adapter.getItemViewType(i));
        }
        // question, information, open opinion and opinion results (the expired poll)
        assertEquals(4, rowTypes.size());
        // The stub's feed with key 111 must head the list.
        assertEquals(111, adapter.getItem(0).getId());
        String row103 = texts(row(activity, 103));
        // Row 103 is found by feed key. Its text must hold both the card title and the
        // answered-correctly status, and on failure the message argument prints the whole row
        // text.
        assertTrue(row103, row103.contains("Flags") && row103.contains(context.getString(R.string.status_text_answered_correctly)));
        // the FTP details that card images come from, the password kept encrypted
        assertEquals(QuizServer.FTP_PASSWORD, Utilities.getFTPPassword(context));
        // The raw preference must differ from the plain password while Utilities.getFTPPassword
        // returns it, so the value is stored transformed and turned back when read.
        assertNotEquals(QuizServer.FTP_PASSWORD, PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Utilities.FTP_PASSWORD_PREF, null));
    }

    @Test
    public void aFailedLoadShowsRetryWhichRecoversOnceTheServerAnswers() throws Exception {
        // deadPort gives a port with nothing listening, so the first load fails. The port is
        // reused below, so the retry reaches the restarted server with no host change.
        int port = deadPort();
        setHost(port);
        // The key is stored before the screen starts, so the load is made for user 1003.
        DelphiClient.setCrammersKey(context, 1003);
        FeedsActivity activity = start(FeedsActivity.class, new Intent(context, FeedsActivity.class));
        View retry = activity.findViewById(R.id.btnRetry);
        // Loading runs off the test thread, so the test polls for the retry button instead of
        // checking straight after start.
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(texts(activity).contains(context.getString(R.string.alert_dialog_message_error)));

        // Restarting the stub server on the port that failed turns the earlier dead endpoint into
        // a working one.
        server.stop();
        startServerOn(port);
        retry.performClick();
        // 50 rows means the retry did a complete first-page load, not a partial one.
        waitUntil(() -> adapter(activity).getCount() == 50);
        assertEquals(View.GONE, retry.getVisibility());
        // the FTP details come with the feeds, not only when the screen opens
        assertEquals(QuizServer.FTP_USER, Utilities.getFTPUsername(context));
        assertEquals("127.0.0.1", Utilities.getFTPHOST(context));
    }

    @Test
    public void olderPostsArriveUnstoredAndTheLastPageHidesTheButton() throws Exception {
        FeedsActivity activity = openFeedsAs(1003);
        View older = activity.findViewById(R.id.olderPostsButton);
        assertEquals(View.VISIBLE, older.getVisibility());

        older.performClick();
        // The stub's next page holds seven feeds and is its last: 50 + 7 = 57 rows, after which
        // the button hides.
        waitUntil(() -> adapter(activity).getCount() == 57);
        assertEquals(View.GONE, older.getVisibility());
        // The final appended row, index 56, is feed 55.
        assertEquals(55, adapter(activity).getItem(56).getId());
        // The database count stays at 50, so older pages are shown but never stored.
        assertEquals(50, new FeedsDbAdapter(context).getCount());
    }

    @Test
    public void theMenuReachesCategoriesAndSettings() throws Exception {
        FeedsActivity activity = openFeedsAs(1003);
        // Categories is started for a result and settings with a plain start, so each is read from
        // its matching shadow queue.
        shadowOf(activity).clickMenuItem(R.id.menuCategories);
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menuSettings);
        assertEquals(CBPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anImageQuestionKeepsTheRowsInLineWithTheFeeds() {
        FeedInformation information = new FeedInformation();
        // The image question comes first so the information feed sits at index 1. Its view type
        // must equal that of an adapter holding the information feed alone, so the image question
        // must not shift the rows after it.
        ArrayList<Feed> feeds = new ArrayList<>(Arrays.asList(new FeedImageQuestion(), information));
        FeedsAdapter adapter = new FeedsAdapter(Robolectric.buildActivity(Activity.class).get(), R.id.tvHeader, feeds);
        FeedsAdapter plain = new FeedsAdapter(Robolectric.buildActivity(Activity.class).get(), R.id.tvHeader,
                new ArrayList<Feed>(Arrays.asList(information)));
        assertEquals(plain.getItemViewType(0), adapter.getItemViewType(1));
    }

    @Test
    public void anOpinionWithoutCountsKeepsItsOptionsAndTheRowsAfterIt() {
        // The opinion row carries an empty COUNT_ANS_OPTIONS. The parser must still return both
        // rows and split the pipe-separated options.
        ArrayList<Feed> feeds = XMLParser.parseFeedsXML("<ROWDATA>"
                + "<ROW FEED_MASTER_KEY=\"120\" FEED_TYPE=\"300\" POSTED_STR_DATE=\"2024-05-12 09:00:00\" CARD_KEY=\"18\" IS_LIKE=\"0\" ANS_VALUE=\"0\" IS_ANS_CORRECT=\"-1\""
                + " COUNT_CORRECT_ANS=\"0\" COUNT_WRONG_ANS=\"0\" OPINION_OPTIONS=\"Ancient Egypt|Roman Empire\" COUNT_ANS_OPTIONS=\"\"/>"
                + "<ROW FEED_MASTER_KEY=\"121\" FEED_TYPE=\"200\" POSTED_STR_DATE=\"2024-05-12 10:00:00\" CARD_KEY=\"0\" IS_LIKE=\"0\"/></ROWDATA>", null);
        assertEquals(2, feeds.size());
        FeedOpinion opinion = (FeedOpinion) feeds.get(0);
        assertEquals(Arrays.asList("Ancient Egypt", "Roman Empire"), opinion.getOptionsList());
        // With no counts given, option 1 reads a poll count of 0.
        assertEquals(0, opinion.getPollCount(1));
    }
}
