/*
 * Tests CommentsActivity against the stub quiz server through the AppTest helpers. A comments
 * screen is opened either with the intent FeedsActivity starts for a result or with a hand-built
 * intent carrying "feed_id" and "feed_type". Loading is asynchronous, so each test waits on
 * commentCount, which ignores the list's header and footer rows. Posting goes through tapPost, a
 * synthetic tap on the icon inside the comment field. The tests check paging, posting, refusing
 * blank text, answer status on a question's comments, recovery from a failed load, and accented
 * text surviving a save and reload.
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalveto.cblite.customview.CustomEditText;
import com.jalveto.cblite.models.comments.AbstractComment;
import com.jalveto.cblite.models.comments.CommentCommon;
import com.jalveto.cblite.models.feeds.FeedInformation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.QuizServer;

/** The comments screen: read, load more, post, and the count back on the feeds screen. */
public class CommentsTest extends AppTest {

    private static CommentsActivity open(Intent intent) {
        // Does not wait for the comments to load; callers wait on commentCount instead.
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }

    private static ListView list(CommentsActivity activity) {
        return (ListView) activity.findViewById(R.id.lvComments);
    }

    /** The comments shown, without the list's header and footer views. */
    private static int commentCount(CommentsActivity activity) {
        ListView list = list(activity);
        // Gives -1 while there is no adapter, so a wait for any real count, even 0, cannot pass
        // before loading ends.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the post icon at the right of the action bar's comment field. */
    private static void tapPost(CommentsActivity activity) throws Exception {
        CustomEditText field = (CustomEditText) activity.findViewById(R.id.etComment);
        // The tap point is worked out from the field's width, so the field must be laid out first.
        waitUntil(() -> field.getWidth() > 0);
        // Two pixels left of where the right padding starts, at mid height; a 300 px wide field
        // with 40 px right padding gives x = 258.
        float x = field.getWidth() - field.getPaddingRight() - 2, y = field.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, read as a tap on the icon.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void commentsLoadInPagesAndAPostedOneReturnsItsCountToTheFeeds() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        row(feeds, 110).findViewById(R.id.llSeeMore).performClick();
        ShadowActivity.IntentForResult request = shadowOf(feeds).getNextStartedActivityForResult();
        CommentsActivity comments = open(request.intent);
        // The first page holds 20 comments.
        waitUntil(() -> commentCount(comments) == 20);
        View more = comments.findViewById(R.id.olderPostsButton);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitUntil(() -> commentCount(comments) == 21);
        // After one more comment the button hides, since no older ones remain.
        assertEquals(View.GONE, more.getVisibility());

        ((CustomEditText) comments.findViewById(R.id.etComment)).setText("Lovely fact");
        tapPost(comments);
        waitUntil(() -> commentCount(comments) == 22);
        // The adapter position just past the headers holds the new comment, so a posted comment
        // goes to the top.
        AbstractComment first = (AbstractComment) list(comments).getAdapter().getItem(list(comments).getHeaderViewsCount());
        assertEquals("Lovely fact", ((CommentCommon) first).getDescription());
        // The stored feed's comment count moves from 21 to 22 along with the list.
        assertEquals(22, ((FeedInformation) storedFeed(110)).getCommentsCount());

        comments.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // The comments screen's own result intent is passed back, so the row's new "22 Comments"
        // text comes from the data it carries.
        shadowOf(feeds).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
        assertTrue(texts(row(feeds, 110)).contains("22 Comments"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        CommentsActivity comments = open(new Intent(context, CommentsActivity.class)
                .putExtra("feed_id", 106L).putExtra("feed_type", 200));
        waitUntil(() -> commentCount(comments) == 3);
        ((CustomEditText) comments.findViewById(R.id.etComment)).setText("   ");
        tapPost(comments);
        assertEquals(context.getString(R.string.error_not_valid_comment), ShadowToast.getTextOfLatestToast());
        // The refused comment is not added; the count stays at the 3 loaded.
        assertEquals(3, commentCount(comments));
    }

    @Test
    public void answersOfAQuestionShowWhetherTheyWereRight() throws Exception {
        CommentsActivity comments = open(new Intent(context, CommentsActivity.class)
                .putExtra("feed_id", 101L).putExtra("feed_type", 100));
        waitUntil(() -> commentCount(comments) == 2);
        ListView list = list(comments);
        // Builds the first two rows straight from the adapter and joins their text so one check
        // can see both the right and the wrong answer.
        String answers = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
        assertTrue(answers, answers.contains("Easy one") && answers.contains(context.getString(R.string.comment_status_correct))
                && answers.contains(context.getString(R.string.comment_status_incorrect)));
        // Two answers fit on one page, so there is no load-more button.
        assertEquals(View.GONE, comments.findViewById(R.id.olderPostsButton).getVisibility());
    }

    @Test
    public void aFailedLoadShowsRetry() throws Exception {
        int port = deadPort();
        setHost(port);
        CommentsActivity comments = open(new Intent(context, CommentsActivity.class)
                .putExtra("feed_id", 106L).putExtra("feed_type", 200));
        View retry = comments.findViewById(R.id.btnRetry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);

        server.stop();
        // The server returns on the port the app already points at.
        startServerOn(port);
        // a comment posted from the error screen shows at once
        ((CustomEditText) comments.findViewById(R.id.etComment)).setText("Back again");
        tapPost(comments);
        // A comment posted while the error screen shows is listed at once, as the only entry.
        waitUntil(() -> commentCount(comments) == 1);
        retry.performClick();
        // The retry then loads the feed's 3 earlier comments plus the new one, 4 in all, with the
        // new one not shown twice.
        waitUntil(() -> commentCount(comments) == 4);
    }

    @Test
    public void aCommentWithAccentsLoadsBack() throws Exception {
        Intent intent = new Intent(context, CommentsActivity.class).putExtra("feed_id", 106L).putExtra("feed_type", 200);
        CommentsActivity comments = open(intent);
        waitUntil(() -> commentCount(comments) == 3);
        ((CustomEditText) comments.findViewById(R.id.etComment)).setText("Café crème, naïve");
        tapPost(comments);
        waitUntil(() -> commentCount(comments) == 4);

        // A second screen on the same intent reloads from the server, so the text has to survive
        // storage there as well.
        CommentsActivity again = open(intent);
        waitUntil(() -> commentCount(again) == 4);
        assertEquals("Café crème, naïve", ((CommentCommon) list(again).getAdapter().getItem(list(again).getHeaderViewsCount())).getDescription());
    }
}
