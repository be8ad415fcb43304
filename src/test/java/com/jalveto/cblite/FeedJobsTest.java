/*
 * Tests what a user can do from a row of the feeds list, driven through FeedsActivity and
 * ShotQnActivity against the stub quiz and FTP server via the AppTest helpers. A status tap starts
 * ShotQnActivity for a result. openCard waits until the quiz card has loaded and flipped, and
 * chooseOption taps an option, so most tests run tap, then wait for a dialog text, then press its
 * positive button. Each test then checks the result intent, the stored feed and, once the result
 * is handed back, the feeds row. Server outages, a bad FTP password or root folder, a pause and an
 * unsupported card kind are staged by stopping the server or changing settings between these
 * steps.
 */
package com.jalveto.cblite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalveto.cblite.adapters.FeedsAdapter;
import com.jalveto.cblite.cards.QuizCard;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.models.feeds.FeedInformation;
import com.jalveto.cblite.models.feeds.FeedOpinion;
import com.jalveto.cblite.models.feeds.FeedQuestion;
import com.jalveto.cblite.ui.widget.CardLayout;
import com.jalveto.cblite.ui.widget.OptionView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.QuizServer;

/** The jobs on a feed row: like, answer a question, give an opinion, review an answer. */
public class FeedJobsTest extends AppTest {

    @Test
    public void likeAndUnlikeFollowInLabelCountAndDatabase() throws Exception {
        FeedsActivity activity = openFeedsAs(1003);
        row(activity, 102).findViewById(R.id.llLike).performClick();
        // The label change is checked only after the in-memory feed shows the like, since the
        // request is asynchronous.
        waitUntil(() -> ((FeedInformation) feed(activity, 102)).getLikeStatus());
        View liked = row(activity, 102);
        assertEquals(context.getString(R.string.unlike), ((TextView) liked.findViewById(R.id.tvLike)).getText().toString());
        // Liking raises the count from 0 to 1, shown as "1 Like".
        assertEquals("1 Like", ((TextView) liked.findViewById(R.id.tvLikesCount)).getText().toString());
        assertTrue(((FeedInformation) storedFeed(102)).getLikeStatus());

        row(activity, 102).findViewById(R.id.llLike).performClick();
        waitUntil(() -> !((FeedInformation) feed(activity, 102)).getLikeStatus());
        assertEquals(context.getString(R.string.like), ((TextView) row(activity, 102).findViewById(R.id.tvLike)).getText().toString());
        // Unliking brings the stored count back to 0.
        assertEquals(0, ((FeedInformation) storedFeed(102)).getLikesCount());
    }

    @Test
    public void aFailedLikeShowsItsToastAndChangesNothing() throws Exception {
        FeedsActivity activity = openFeedsAs(1003);
        // The host is moved to a dead port only after the feeds have loaded, so just the like
        // request fails.
        setHost(deadPort());
        row(activity, 101).findViewById(R.id.llLike).performClick();
        waitUntil(() -> context.getString(R.string.error_message_unlike_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Feed 101 starts liked, so this tap is an unlike; its failure must leave the status true
        // both in memory and in the database.
        assertTrue(((FeedQuestion) feed(activity, 101)).getLikeStatus());
        assertTrue(((FeedQuestion) storedFeed(101)).getLikeStatus());
    }

    /** Taps the row's status button and opens the question screen it asks for. */
    protected ShadowActivity.IntentForResult tapStatus(FeedsActivity activity, long id) {
        row(activity, id).findViewById(R.id.llStatus).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued as a plain started activity; popping it here keeps it from
        // being returned by a later getNextStartedActivity call.
        shadowOf(activity).getNextStartedActivity();
        return request;
    }

    protected static ShotQnActivity openCard(Intent intent) throws Exception {
        ShotQnActivity activity = Robolectric.buildActivity(ShotQnActivity.class, intent).setup().get();
        // Waits until the real QuizCard has replaced its placeholder and the card layout shows its
        // back, which happens only after a successful load.
        waitUntil(() -> activity.findViewById(R.id.quizCard) instanceof QuizCard
                && !((CardLayout) activity.findViewById(R.id.card_layout)).isFrontVisible());
        return activity;
    }

    /** Shows the options (a tap on the back of the card) and taps one of them. */
    protected static void chooseOption(ShotQnActivity activity, int index) throws Exception {
        QuizCard card = (QuizCard) activity.findViewById(R.id.quizCard);
        // The answers face is opened only when it is not already showing.
        if (!card.isAnsFlipped) {
            activity.findViewById(R.id.ivAnsAd).performClick();
        }
        OptionView options = (OptionView) activity.findViewById(R.id.optioncardview);
        // Waits until the chosen option has a height, because its centre is worked out from its
        // bounds.
        waitUntil(() -> card.isAnsFlipped && options.getChildAt(index).getHeight() > 0);
        View option = options.getChildAt(index);
        // getLeft and getTop are relative to the OptionView, so the centre is in the coordinates
        // of the view that receives the events.
        float x = option.getLeft() + option.getWidth() / 2f, y = option.getTop() + option.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at one point make a tap, unlike the drag in CardWidgetsTest that must not
        // count.
        options.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static void clickDialogButton(int id) {
        // Clicks a button in the dialog shown last.
        latestDialog().findViewById(id).performClick();
    }

    @Test
    public void answeringAQuestionFetchesItsImageUploadsAndUpdatesTheFeeds() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        // Checks that the image is absent first, so its presence after opening proves this test
        // downloaded it.
        assertFalse(new File(Utilities.IMG_DIR, "card_image.png").exists());
        ShadowActivity.IntentForResult request = tapStatus(feeds, 109);
        assertEquals(FeedsAdapter.REQUEST_QUESTION_CODE, request.requestCode);
        ShotQnActivity question = openCard(request.intent);
        // Opening the card downloads card_image.png into IMG_DIR.
        assertTrue("fetched by FTP", new File(Utilities.IMG_DIR, "card_image.png").exists());
        View card = question.findViewById(R.id.quizCard);
        assertEquals("Which planet is shown?", ((TextView) card.findViewById(R.id.text1)).getText().toString());

        chooseOption(question, 0);
        waitUntil(() -> dialogTexts().contains("Bag It"));
        ((EditText) latestDialog().findViewById(R.id.message)).setText("Red one");
        clickDialogButton(R.id.btnPositive);
        waitUntil(() -> dialogTexts().contains(context.getString(R.string.message_correct_answer)));
        assertTrue(dialogTexts().contains("You have answered the question in"));
        // Reads the private soundPool inside the activity's soundManager field to see which sound
        // was played.
        android.media.SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(question, "soundManager"), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.answer_right));

        Intent result = shadowOf(question).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        // ans_value 1 goes with the right answer in the result.
        assertEquals(1, result.getIntExtra("ans_value", 0));
        assertEquals(FeedQuestion.Status.ANSWERED_CORRECTLY, ((FeedQuestion) storedFeed(109)).getStatus());
        // A first right answer sets the stored correct count to 1.
        assertEquals(1, ((FeedQuestion) storedFeed(109)).getCorrectCount());

        // Hands the real result code and intent back to the feeds screen, which must update the
        // row without reloading.
        shadowOf(feeds).receiveResult(request.intent, shadowOf(question).getResultCode(), result);
        assertEquals(FeedQuestion.Status.ANSWERED_CORRECTLY, ((FeedQuestion) feed(feeds, 109)).getStatus());
        assertTrue(texts(row(feeds, 109)).contains(context.getString(R.string.status_text_answered_correctly)));
    }

    @Test
    public void aWrongAnswerShowsTheRightOne() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        ShotQnActivity question = openCard(tapStatus(feeds, 111).intent);
        chooseOption(question, 0);
        waitUntil(() -> dialogTexts().contains("Bag It"));
        clickDialogButton(R.id.btnPositive);
        waitUntil(() -> dialogTexts().contains(context.getString(R.string.message_incorrect_answer)));
        // Option 0 of feed 111 is wrong; the dialog names the right answer, 1945.
        assertTrue(dialogTexts().contains("1945"));
        assertEquals(FeedQuestion.Status.ANSWERED_INCORRECTLY, ((FeedQuestion) storedFeed(111)).getStatus());
    }

    @Test
    public void anAnswerTheServerAlreadyHasGivesTheAlreadyAnsweredDialog() throws Exception {
        // the stored list is older than the server: Taken has answered feed 101 elsewhere
        FeedsActivity feeds = openFeedsAs(1002);
        Intent intent = new Intent(context, ShotQnActivity.class).putExtra("requestCode", FeedsAdapter.REQUEST_QUESTION_CODE)
                .putExtra("cardKey", 11L).putExtra("feedKey", 101L);
        ShotQnActivity question = openCard(intent);
        // Option 1 is sent, but the server already holds an answer for this user.
        chooseOption(question, 1);
        waitUntil(() -> dialogTexts().contains("Bag It"));
        clickDialogButton(R.id.btnPositive);
        waitUntil(() -> dialogTexts().contains("You have already answered this question."));
        // The screen still returns RESULT_OK so the caller refreshes its stale entry.
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
    }

    @Test
    public void failedDownloadAndUploadOfferRetry() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        int port = server.getHttpPort();
        // The server is stopped before the card opens, so the first download fails and offers a
        // retry.
        server.stop();
        ShotQnActivity question = Robolectric.buildActivity(ShotQnActivity.class, tapStatus(feeds, 111).intent).setup().get();
        waitUntil(() -> dialogTexts().contains("Do you wish to try again?"));

        startServerOn(port);
        // The positive button retries the download now the server is back, and the card loads and
        // flips.
        clickDialogButton(R.id.btnPositive);
        waitUntil(() -> question.findViewById(R.id.quizCard) instanceof QuizCard
                && !((CardLayout) question.findViewById(R.id.card_layout)).isFrontVisible());

        server.stop();
        chooseOption(question, 2);
        waitUntil(() -> dialogTexts().contains("Bag It"));
        clickDialogButton(R.id.btnPositive);
        // With the server stopped again, sending option 2 fails at upload and the dialog offers to
        // try again.
        waitUntil(() -> dialogTexts().contains("error occured in uploading"));
        startServerOn(port);
        clickDialogButton(R.id.btnPositive);
        // The retried upload succeeds; option 2 is the right answer for feed 111.
        waitUntil(() -> dialogTexts().contains(context.getString(R.string.message_correct_answer)));
    }

    @Test
    public void anOpinionUploadsAtOnceAndItsResultsShow() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        ShadowActivity.IntentForResult request = tapStatus(feeds, 108);
        ShotQnActivity question = openCard(request.intent);
        chooseOption(question, 1);
        // An opinion is sent as soon as it is chosen, with no confirmation dialog, and the screen
        // closes.
        waitUntil(question::isFinishing);

        Intent result = shadowOf(question).getResultIntent();
        assertTrue(result.getBooleanExtra("isOpinion", false));
        shadowOf(feeds).receiveResult(request.intent, Activity.RESULT_OK, result);
        FeedOpinion opinion = (FeedOpinion) feed(feeds, 108);
        assertEquals(FeedOpinion.Status.OPINION_GIVEN, opinion.getOpinionStatus());
        // Option 1 now holds one vote.
        assertEquals(1, opinion.getPollCount(1));
        String row = texts(row(feeds, 108));
        // "1 (50%)" means one vote out of two cast in total.
        assertTrue(row, row.contains("Roman Empire") && row.contains("1 (50%)"));
        assertEquals(1, ((FeedOpinion) storedFeed(108)).getPollCount(1));
    }

    @Test
    public void anExpiredOpinionShowsItsResultsWithoutTheButton() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        View row = row(feeds, 104);
        // An expired opinion hides its status button but still lists its results, including
        // "Physics".
        assertEquals(View.GONE, row.findViewById(R.id.llStatus).getVisibility());
        assertTrue(texts(row).contains("Physics"));
    }

    private ShotQnActivity review(int key) throws Exception {
        FeedsActivity feeds = openFeedsAs(key);
        // Feed 101 is already answered, so the status tap starts the screen without a result
        // request.
        row(feeds, 101).findViewById(R.id.llStatus).performClick();
        Intent intent = shadowOf(feeds).getNextStartedActivity();
        // The requestCode extra marks the screen as showing an earlier answer instead of taking a
        // new one.
        assertEquals(FeedsAdapter.REQUEST_ANSWERED_CODE, intent.getIntExtra("requestCode", -1));
        return openCard(intent);
    }

    @Test
    public void reviewShowsTheEarlierAnswerGreenWhenRight() throws Exception {
        ShotQnActivity question = review(1002);
        assertEquals(View.VISIBLE, question.findViewById(R.id.panel).getVisibility());
        TextView answer = (TextView) question.findViewById(R.id.panel).findViewById(R.id.text2);
        assertEquals("Carbon dioxide", answer.getText().toString());
        // A right earlier answer is shown in cram_green.
        assertEquals(context.getResources().getColor(R.color.cram_green), answer.getCurrentTextColor());
    }

    @Test
    public void reviewShowsAWrongAnswerRedAndNoAnswerAsSurrendered() throws Exception {
        ShotQnActivity question = review(1003);
        TextView answer = (TextView) question.findViewById(R.id.panel).findViewById(R.id.text2);
        assertEquals("Oxygen", answer.getText().toString());
        // A wrong earlier answer is shown in red.
        assertEquals(android.graphics.Color.RED, answer.getCurrentTextColor());

        // selectedAns 0 means no option was picked, shown as "surrendered".
        Intent surrendered = new Intent(context, ShotQnActivity.class).putExtra("requestCode", FeedsAdapter.REQUEST_ANSWERED_CODE)
                .putExtra("cardKey", 11L).putExtra("feedKey", 101L).putExtra("selectedAns", 0);
        ShotQnActivity none = openCard(surrendered);
        assertTrue(texts(none.findViewById(R.id.panel)).contains("surrendered"));
    }

    private Intent reviewOf(long cardKey, int selectedAns) {
        // Builds the answered-question intent directly for any card, always on feed 101.
        return new Intent(context, ShotQnActivity.class).putExtra("requestCode", FeedsAdapter.REQUEST_ANSWERED_CODE)
                .putExtra("cardKey", cardKey).putExtra("feedKey", 101L).putExtra("selectedAns", selectedAns);
    }

    @Test
    public void reviewCardsShowTheEarlierAnswerSelectedAndTakeNoNewOne() throws Exception {
        openFeedsAs(2001);
        // a plain card and a popup card
        for (long cardKey : new long[] {11, 14}) {
            ShotQnActivity question = openCard(reviewOf(cardKey, 2));
            // A tap on option 0 must not replace the earlier answer.
            chooseOption(question, 0);
            OptionView options = (OptionView) question.findViewById(R.id.optioncardview);
            // selectedAns 2 maps to child index 1, so the stored answer is counted from 1.
            assertTrue(options.getChildAt(1).isSelected());
            assertEquals(2, ((QuizCard) question.findViewById(R.id.quizCard)).getSelectedAnswer());
        }
    }

    @Test
    public void reviewOfACardKindTheAppCannotShowOffersRetry() throws Exception {
        DelphiClient.setCrammersKey(context, 2001);
        // Card 19 is a kind the app cannot show, so loading it ends in the retry dialog instead of
        // a card.
        Robolectric.buildActivity(ShotQnActivity.class, reviewOf(19, 1)).setup();
        waitUntil(() -> dialogTexts().contains("Do you wish to try again?"));
    }

    @Test
    public void aTapOnAPopupCardsQuestionOpensItFullScreen() throws Exception {
        openFeedsAs(2001);
        Intent intent = new Intent(context, ShotQnActivity.class).putExtra("requestCode", FeedsAdapter.REQUEST_QUESTION_CODE)
                .putExtra("cardKey", 14L).putExtra("feedKey", 105L);
        ShotQnActivity question = Robolectric.buildActivity(ShotQnActivity.class, intent).setup().get();
        // Waits for the scroll view to be laid out so the tap at (20, 20) lands inside it.
        waitUntil(() -> question.findViewById(R.id.quizCard) instanceof QuizCard && question.findViewById(R.id.scroll).getHeight() > 0);
        View scroll = question.findViewById(R.id.scroll);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Reads the card's private popupQuestion field to check the popup opened with the full
        // question.
        PopupWindow popup = ReflectionHelpers.getField(question.findViewById(R.id.quizCard), "popupQuestion");
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("Who built the first pyramids?"));
    }

    @Test
    public void timeBeforeAPauseCountsInTheAnswerTime() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        ActivityController<ShotQnActivity> controller = Robolectric.buildActivity(ShotQnActivity.class, tapStatus(feeds, 111).intent).setup();
        ShotQnActivity question = controller.get();
        waitUntil(() -> question.findViewById(R.id.quizCard) instanceof QuizCard
                && !((CardLayout) question.findViewById(R.id.card_layout)).isFrontVisible());
        // Two seconds pass on the question before the pause.
        Thread.sleep(2000);
        // pause and then resume must keep the time already spent instead of restarting the clock.
        controller.pause().resume();
        chooseOption(question, 2);
        waitUntil(() -> dialogTexts().contains("Bag It"));
        clickDialogButton(R.id.btnPositive);
        waitUntil(() -> dialogTexts().contains(context.getString(R.string.message_correct_answer)));
        long millis = shadowOf(question).getResultIntent().getLongExtra("responseMillis", 0);
        // responseMillis must include the 2000 ms before the pause; the message shows the value if
        // the check fails.
        assertTrue(String.valueOf(millis), millis >= 2000);
    }

    @Test
    public void aRefusedFtpLoginOrAMissingFolderEndsInTheDownloadError() throws Exception {
        FeedsActivity feeds = openFeedsAs(2001);
        // A wrong FTP password makes the image download fail.
        Utilities.setFTPPassword(context, "wrong");
        ShotQnActivity question = Robolectric.buildActivity(ShotQnActivity.class, tapStatus(feeds, 109).intent).setup().get();
        waitUntil(() -> dialogTexts().contains("Do you wish to try again?"));

        Utilities.setFTPPassword(context, QuizServer.FTP_PASSWORD);
        // With the right password but a missing root folder, the retry fails again the same way.
        Utilities.setFTPRootDir(context, "/missing");
        clickDialogButton(R.id.btnPositive);
        waitUntil(() -> dialogTexts().contains("Do you wish to try again?"));
        assertFalse(question.findViewById(R.id.quizCard) instanceof QuizCard);
        // After both failures no card is shown and no image file is left behind.
        assertFalse(new File(Utilities.IMG_DIR, "card_image.png").exists());
    }

    @Test
    public void eachDialogKeepsItsOwnProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomConfigurableDialog first = new CustomConfigurableDialog.Builder(activity).setProgressDialog(true).create();
        CustomConfigurableDialog second = new CustomConfigurableDialog.Builder(activity).setProgressDialog(true).create();
        first.setProgress(40);
        assertEquals(40, ((ProgressBar) first.findViewById(R.id.progressBar)).getProgress());
        // The second dialog still reports 0, so setting progress on one dialog leaves the other
        // unchanged.
        assertEquals(0, second.getProgress());
    }
}
