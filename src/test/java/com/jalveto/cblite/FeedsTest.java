package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalveto.cblite.adapters.FeedsAdapter;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.Feed;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import stubserver.QuizServer;

/** The feeds screen: stored feeds, the refresh from the server, retry, older posts, the menu. */
public class FeedsTest extends AppTest {

    private FeedsActivity openFeeds() {
        DelphiClient.setCrammersKey(context, 1003);
        return start(FeedsActivity.class, new Intent(context, FeedsActivity.class));
    }

    private static ListView list(FeedsActivity activity) {
        return (ListView) activity.findViewById(R.id.lvFeeds);
    }

    private static int feedCount(FeedsActivity activity) {
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount() - 1;
    }

    @Test
    public void feedsOfEveryKindComeFromTheServerIntoTheDatabase() throws Exception {
        final FeedsActivity activity = openFeeds();
        waitUntil(() -> feedCount(activity) == FeedsDbAdapter.FEED_COUNT_50);

        assertEquals(50, new FeedsDbAdapter(context).getFeedsList().size());
        FeedsAdapter adapter = (FeedsAdapter) ((android.widget.HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
        Set<Integer> rowTypes = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rowTypes.add(adapter.getItemViewType(i));
        }
        // question, information, open opinion and opinion results (the expired poll)
        assertEquals(4, rowTypes.size());
        assertEquals(111, adapter.getItem(0).getId());
        String row103 = texts(adapter.getView(8, null, list(activity)));
        assertTrue(row103, row103.contains("Flags") && row103.contains(context.getString(R.string.status_text_answered_correctly)));
        // the FTP details that card images come from, the password kept encrypted
        waitUntil(() -> QuizServer.FTP_USER.equals(Utilities.getFTPUsername(context)));
        assertEquals(QuizServer.FTP_PASSWORD, Utilities.getFTPPassword(context));
        assertTrue(!QuizServer.FTP_PASSWORD.equals(android.preference.PreferenceManager
                .getDefaultSharedPreferences(context).getString(Utilities.FTP_PASSWORD_PREF, null)));
    }

    @Test
    public void aFailedLoadShowsRetryWhichRecoversOnceTheServerAnswers() throws Exception {
        int port = deadPort();
        setHost(port);
        final FeedsActivity activity = openFeeds();
        final View retry = activity.findViewById(R.id.btnRetry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(texts(activity).contains(context.getString(R.string.alert_dialog_message_error)));

        server.stop();
        server = new QuizServer();
        server.start(port);
        retry.performClick();
        waitUntil(() -> feedCount(activity) == 50);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void olderPostsArriveUnstoredAndTheLastPageHidesTheButton() throws Exception {
        final FeedsActivity activity = openFeeds();
        waitUntil(() -> feedCount(activity) == 50);
        View older = activity.findViewById(R.id.olderPostsButton);
        assertEquals(View.VISIBLE, older.getVisibility());

        older.performClick();
        waitUntil(() -> feedCount(activity) == 57);
        assertEquals(View.GONE, older.getVisibility());
        Feed last = (Feed) list(activity).getAdapter().getItem(56);
        assertEquals(55, last.getId());
        assertEquals(50, new FeedsDbAdapter(context).getCount());
    }

    @Test
    public void theMenuReachesCategoriesAndSettings() throws Exception {
        FeedsActivity activity = openFeeds();
        shadowOf(activity).clickMenuItem(R.id.menuCategories);
        assertEquals(CategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menuSettings);
        assertEquals(CBPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
