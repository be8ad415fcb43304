/*
 * Shows the comments of one feed item in a list, loading them from the server page by page. For
 * feeds other than questions, it also lets the user post a new comment from an edit field in the
 * action bar. onCreate reads the feed id, type and header texts from the launching intent, builds
 * the list with a footer button for older items, and starts the first load. Every load sends the
 * feed id and the id of the last comment held, and the XML answer is parsed into question or
 * common comment models according to the feed type. The isTaskRunning flag is checked before the
 * first load, a page load or a post starts, so only one of these runs at a time, and each listener
 * clears it once it has handled its answer. When the user goes back, the number of comments posted
 * here is returned to the caller.
 */
package com.jalveto.cblite;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveto.cblite.adapters.CommentsCommonAdapter;
import com.jalveto.cblite.adapters.CommentsQuestionAdapter;
import com.jalveto.cblite.customview.CustomEditText;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.comments.AbstractComment;
import com.jalveto.cblite.models.comments.CommentCommon;
import com.jalveto.cblite.models.comments.CommentQuestion;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.tasks.NetworkTask;
import com.jalveto.cblite.tasks.ServerCallTask;
import com.jalveto.cblite.tasks.ServerCallWithXMLReturnTask;
import com.jalveto.cblite.utils.UserUtils;

import java.util.ArrayList;
import java.util.Date;

public class CommentsActivity extends AppCompatActivity {

    protected static final String TAG = "CommentsActivity";
    private Button btnRetry;
    private ListView lvComments;
    private CommentsActivity mInstance;
    /**
     * Holds CommentQuestion items for question feeds and CommentCommon items otherwise. It stays
     * null until the first successful load or the first successful post.
     */
    private ArrayList<? extends AbstractComment> mCommentList;
    /**
     * Wraps the very list in mCommentList, so adding to that list and then calling
     * notifyDataSetChanged updates the view without a new adapter.
     */
    private ArrayAdapter<? extends AbstractComment> commentsAdapter;
    private CustomEditText etComment;
    private TextView tvMessage;
    /**
     * Set before any server call starts and cleared by its listener. While it is true, taps on
     * retry, the more button or the post drawable start nothing.
     */
    private boolean isTaskRunning;
    private long feedId;
    private int feedType;
    /**
     * Counts successful posts. A value above zero makes onBackPressed return a result instead of a
     * plain back.
     */
    private int commentInserted;
    private Button olderPostButton;
    private ProgressBar loadingProgressBar;
    /**
     * Stays -1 until a load returns comments, so the first request sends -1. After that it is the
     * id of the last item in the list and is sent so the server can answer with the next page.
     */
    private long lastCommentId = -1;
    /**
     * A page shorter than this means there is nothing older left. For example, 12 returned
     * comments give 12 < 20, so the more button is hidden.
     */
    private static final int COMMENT_DEFAULT_ROW_SIZE = 20;
    private String header;
    private String subheader;
    private String imageUrl;
    /**
     * Never reset once set to true, so after a short page the more button stays hidden for the
     * rest of the activity.
     */
    private boolean hideButton;

    /**
     * Handles the first load, including a retry. On success it replaces the list and the adapter
     * completely.
     */
    ServerCallWithXMLReturnTask.OnTaskFinishedListener mListener = new ServerCallWithXMLReturnTask.OnTaskFinishedListener() {
        @Override
        public void onTaskFinished(String result) {
            if (mInstance != null) {
                hideLoadingMessage();
                // A null result or the string form of either client error code counts as a
                // failure. The list and lastCommentId are left as they were, and the retry button
                // is shown.
                if (result == null || result.equals(String.valueOf(DelphiClient.SERVER_EXCEPTION)) || result.equals(String.valueOf(DelphiClient.NOT_CONNECTED))) {
                    CustomLog.d(TAG, "RESULT NULL");
                    showErrorMessage();
                    isTaskRunning = false;

                } else {
                    CustomLog.d(TAG, "RESULT: " + result);
                    // The feed type picks both the parser and the adapter layout, so the cast on
                    // each branch matches the list that was just parsed.
                    if (feedType == Feed.TYPE_QUESTION) {
                        mCommentList = XMLParser.parseCommentQuestionXML(result, null);
                        commentsAdapter = new CommentsQuestionAdapter(mInstance.getApplicationContext(), R.layout.comment_question_item, (ArrayList<CommentQuestion>) mCommentList);
                    } else {
                        mCommentList = XMLParser.parseCommentCommonXML(result, null);
                        commentsAdapter = new CommentsCommonAdapter(mInstance.getApplicationContext(), R.layout.comment_common_item, (ArrayList<CommentCommon>) mCommentList);
                    }
                    lvComments.setAdapter(commentsAdapter);
                    if (mCommentList != null && mCommentList.size() > 0) {
                        lastCommentId = mCommentList.get(mCommentList.size() - 1).getId();
                    }
                    // An empty first page hides the list behind the no-comments text. A later post
                    // can show the list again.
                    if (mCommentList.isEmpty()) {
                        showNoCommentsMessage();
                    }
                    if (mCommentList.size() < COMMENT_DEFAULT_ROW_SIZE) {
                        hideButton = true;
                    }
                    updateMoreItemsButton();
                    isTaskRunning = false;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.activity_see_more);
        mInstance = this;
        // Missing extras default to -1 (and null for the strings). A type of -1 falls into the
        // non-question branch below.
        feedId = getIntent().getLongExtra("feed_id", -1);
        feedType = getIntent().getIntExtra("feed_type", -1);
        header = getIntent().getStringExtra("feed_header");
        subheader = getIntent().getStringExtra("feed_subheader");
        imageUrl = getIntent().getStringExtra("feed_url");

        lvComments = (ListView) findViewById(R.id.lvComments);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        // The footer holds the more button and its progress bar. It is added here, before any
        // adapter is set in the load listener.
        View footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.listfooter, null);

        olderPostButton = (Button) footerView.findViewById(R.id.olderPostsButton);
        // Kept hidden until a load finishes and updateMoreItemsButton decides from the page size.
        olderPostButton.setVisibility(View.GONE);
        olderPostButton.setOnClickListener(mButtonClickListener);
        olderPostButton.setBackgroundColor(Color.TRANSPARENT);
        loadingProgressBar = (ProgressBar) footerView.findViewById(R.id.loadingNewItemsProgress);
        lvComments.addFooterView(footerView);

        // Activate ActionBar Up Navigation //
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Question feeds show the header and subheader as the action bar title and get no comment
        // field, so etComment stays unset for them.
        if (feedType == Feed.TYPE_QUESTION) {
            // Set Title in ActionBar //
            actionBar.setTitle(header);
            actionBar.setSubtitle(subheader);
        } else {
            // 5 dp converted to pixels. It is used as the gap between items and as the padding
            // next to the post icon.
            int height = Utilities.getPXValue(5, getResources().getDisplayMetrics());

            lvComments.setBackgroundColor(getResources().getColor(R.color.greyback));
            lvComments.setDivider(new ColorDrawable(Color.TRANSPARENT));
            lvComments.setDividerHeight(height);

            // Set Comment EditText in ActionBar //
            actionBar.setDisplayShowCustomEnabled(true);

            View view = getLayoutInflater().inflate(R.layout.actionbar_edittext, null);
            etComment = (CustomEditText) view.findViewById(R.id.etComment);
            Drawable drawablePostComment = getResources().getDrawable(R.drawable.icon_post_comment);
            etComment.setCompoundDrawablesWithIntrinsicBounds(null, null, drawablePostComment, null);
            etComment.setCompoundDrawablePadding(height);
            etComment.setFuzz(Utilities.getPXValue(15, getResources().getDisplayMetrics()));
            // Tapping the post icon drawn on the right edge of the field calls
            // mPostCommentListener.
            etComment.setDrawableClickListener(mPostCommentListener);
            actionBar.setCustomView(view);

            // An empty 5 dp header puts the same gap above the first item as the dividers put
            // between items.
            View blankView = new View(getApplicationContext());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utilities.getPXValue(5, getResources().getDisplayMetrics()));
            blankView.setLayoutParams(lp);
            lvComments.addHeaderView(blankView);
        }

        // Retry repeats the first load, and the isTaskRunning check stops double taps from
        // starting two loads.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCommentsFromServer();
            }
        });
        getCommentsFromServer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is routed through onBackPressed, so the posted-comment count is returned
        // whether the user taps Up or Back.
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // Returns the feed id and the number of comments posted here with RESULT_OK. With no
        // posts, the default back sets no result.
        if (commentInserted > 0) {
            // If any new comments were inserted by the user //
            // Send comment inserted count to previous activity//
            Intent returnIntent = new Intent();
            returnIntent.putExtra("feedKey", feedId);
            returnIntent.putExtra("commentCount", commentInserted);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            // If no new comments were inserted
            super.onBackPressed();
        }
    }

    private void showLoadingMessage() {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(R.string.loading);
        lvComments.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
    }

    /**
     * The message text is switched to the error string while it is hidden, so no loading text is
     * left behind.
     */
    private void hideLoadingMessage() {
        tvMessage.setVisibility(View.GONE);
        tvMessage.setText(R.string.alert_dialog_message_error);
        lvComments.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
    }

    private void showCommentsListView() {
        tvMessage.setVisibility(View.GONE);
        lvComments.setVisibility(View.VISIBLE);
        btnRetry.setVisibility(View.GONE);
    }

    private void showErrorMessage() {
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(R.string.alert_dialog_message_error);
        lvComments.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Question feeds show the no-activities text and other feeds show the no-comments text.
     */
    private void showNoCommentsMessage() {
        tvMessage.setVisibility(View.VISIBLE);
        if(feedType == Feed.TYPE_QUESTION){
            tvMessage.setText(R.string.no_activities);
        }
        else{
            tvMessage.setText(R.string.no_comments);
        }
        lvComments.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
    }

    /**
     * This footer state, together with the one below and hideMoreItemsButton, sets only the
     * progress bar and the more button. The rest of the screen is left alone.
     */
    private void showMoreItemsLoadingMessage() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        olderPostButton.setVisibility(View.VISIBLE);
        olderPostButton.setText(R.string.loading);
    }

    private void showMoreItemsButton() {
        loadingProgressBar.setVisibility(View.GONE);
        olderPostButton.setVisibility(View.VISIBLE);
        olderPostButton.setText(R.string.more_items);
    }

    private void hideMoreItemsButton() {
        loadingProgressBar.setVisibility(View.GONE);
        olderPostButton.setVisibility(View.GONE);
    }

    /**
     * Picks between the two footer states from hideButton, which is set by the last page size.
     */
    private void updateMoreItemsButton() {
        if (hideButton) {
            hideMoreItemsButton();
        } else {
            showMoreItemsButton();
        }
    }

    /**
     * A footer tap shows the loading state first, then asks for the next page.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMoreItemsLoadingMessage();
            getMoreCommentsFromServer();
        }
    };

    /**
     * Sends the feed id and lastCommentId as strings. The list stays hidden behind the loading
     * text until mListener answers.
     */
    private void getCommentsFromServer() {
        if (!isTaskRunning) {
            isTaskRunning = true;
            showLoadingMessage();
            ServerCallWithXMLReturnTask commentsXMLTask = new ServerCallWithXMLReturnTask(ServerCallWithXMLReturnTask.FEEDS_COMMENT_XML, mInstance, mListener);
            commentsXMLTask.execute(String.valueOf(feedId), String.valueOf(lastCommentId));
        }
    }

    /**
     * Loads the next page and appends it to the list already shown instead of replacing it.
     */
    private void getMoreCommentsFromServer() {
        if (!isTaskRunning) {
            isTaskRunning = true;
            ServerCallWithXMLReturnTask.OnTaskFinishedListener mListener = new ServerCallWithXMLReturnTask.OnTaskFinishedListener() {
                @Override
                public void onTaskFinished(String result) {
                    if (mInstance != null) {
                        // Puts the more-items text back before the result is checked. After a
                        // failure the button can be tapped again, and after a success
                        // updateMoreItemsButton may hide it.
                        showMoreItemsButton();
                        if (result == null || result.equals(String.valueOf(DelphiClient.SERVER_EXCEPTION)) || result.equals(String.valueOf(DelphiClient.NOT_CONNECTED))) {
                            CustomLog.d(TAG, "RESULT NULL");
                            // On failure only a toast is shown. The list, lastCommentId and
                            // hideButton are left unchanged.
                            Toast.makeText(getApplicationContext(), R.string.error_failed_to_retrieve, Toast.LENGTH_SHORT).show();
                            isTaskRunning = false;
                        } else {
                            if (feedType == Feed.TYPE_QUESTION) {
                                ArrayList<CommentQuestion> commentList = XMLParser.parseCommentQuestionXML(result, null);
                                // The size of this page alone decides whether older items remain,
                                // not the total list size.
                                if (commentList.size() < COMMENT_DEFAULT_ROW_SIZE) {
                                    hideButton = true;
                                }
                                // Items are added to the list the adapter already wraps, so
                                // notifyDataSetChanged below is enough to show them.
                                for (CommentQuestion comment : commentList) {
                                    ((ArrayList<CommentQuestion>) mCommentList).add(comment);
                                }
                            } else {
                                ArrayList<CommentCommon> commentList = XMLParser.parseCommentCommonXML(result, null);
                                if (commentList.size() < COMMENT_DEFAULT_ROW_SIZE) {
                                    hideButton = true;
                                }
                                for (CommentCommon comment : commentList) {
                                    ((ArrayList<CommentCommon>) mCommentList).add(comment);
                                }
                            }
                            commentsAdapter.notifyDataSetChanged();
                            // lastCommentId moves to the last item of the whole list. For example,
                            // 20 held plus 20 new means the 40th item's id is sent next time.
                            if (mCommentList != null && mCommentList.size() > 0) {
                                lastCommentId = mCommentList.get(mCommentList.size() - 1).getId();
                            }
                            updateMoreItemsButton();
                            isTaskRunning = false;
                        }
                    }
                }
            };
            ServerCallWithXMLReturnTask commentsXMLTask = new ServerCallWithXMLReturnTask(ServerCallWithXMLReturnTask.FEEDS_COMMENT_XML, mInstance, mListener);
            commentsXMLTask.execute(String.valueOf(feedId), String.valueOf(lastCommentId));
        }
    }

    private CustomEditText.DrawableListener mPostCommentListener = new CustomEditText.DrawableListener() {
        @Override
        public void onClick(CustomEditText.DrawableListener.Position target) {
            // Only a tap on the right-hand drawable counts, and only while no other server call is
            // running.
            if (target == CustomEditText.DrawableListener.Position.RIGHT && !isTaskRunning) {
                if (!isValidComment(etComment.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.error_not_valid_comment, Toast.LENGTH_SHORT).show();
                } else {

                    isTaskRunning = true;
                    // The timestamp and the text are taken when the post is tapped, not when the
                    // server answers.
                    final Date date = new Date();
                    final String text = etComment.getText().toString().trim();
                    NetworkTask.OnTaskFinishedListener mInsertCommentListener = new NetworkTask.OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(final int result) {
                            if (mInstance != null) {
                                // Negative results and both client error codes are failures. Any
                                // other value is used as the new comment's id.
                                if (result < 0 || result == DelphiClient.SERVER_EXCEPTION || result == DelphiClient.NOT_CONNECTED) {
                                    Toast.makeText(getApplicationContext(), R.string.error_posting_comment, Toast.LENGTH_SHORT).show();
                                    isTaskRunning = false;

                                } else {
                                    CommentCommon comment = new CommentCommon();
                                    comment.setId(result);
                                    // The author name comes from the cb_username preference. If
                                    // that preference is absent, a default built from the client
                                    // key is used.
                                    comment.setTitle(new PreferenceHandler(getApplicationContext()).getStringPreference("cb_username", Utilities.getDefaultName(DelphiClient.getCrammersKey(getApplicationContext()))));
                                    comment.setDescription(text);
                                    comment.setTimestamp(date);
                                    comment.setImageUrl(UserUtils.getUserImage(getApplicationContext()));
                                    // After a failed first load there is no list yet, so an empty
                                    // one is made for the new comment.
                                    if (mCommentList == null) {
                                        mCommentList = new ArrayList<CommentCommon>();
                                        commentsAdapter = new CommentsCommonAdapter(mInstance.getApplicationContext(), R.layout.comment_common_item, (ArrayList<CommentCommon>) mCommentList);
                                        lvComments.setAdapter(commentsAdapter);
                                    }
                                    // When the list was empty, the no-comments or error message
                                    // covered it. The list is shown again before the first comment
                                    // is added.
                                    if (mCommentList.isEmpty()) {
                                        showCommentsListView();
                                    }
                                    // Comment posting is only available for non-question feeds, whose list holds CommentCommon items
                                    ((ArrayList<CommentCommon>) mCommentList).add(0, comment);
                                    commentsAdapter.notifyDataSetChanged();
                                    // The stored comment count for this feed is raised by one for
                                    // each successful post.
                                    new FeedsDbAdapter(getApplicationContext()).incrementCommentsCount(feedId);
                                    commentInserted++;
                                    // The field is cleared only on success, so after a failed post
                                    // the text stays in place for another try. Text edited while
                                    // the post was running is kept.
                                    if (etComment.getText().toString().trim().equals(text)) {
                                        etComment.setText("");
                                    }
                                    isTaskRunning = false;
                                }
                            }
                        }
                    };
                    ServerCallTask mInsertCommentTask = new ServerCallTask(ServerCallTask.INSERT_COMMENT, mInstance, mInsertCommentListener);
                    // Sends the feed id and the trimmed text taken when the icon was tapped.
                    mInsertCommentTask.execute(String.valueOf(feedId), text);

                }
            }
        }

    };

    /**
     * Rejects null input and text that is only whitespace. For example, three spaces trim to an
     * empty string and give false.
     */
    private boolean isValidComment(String comment) {
        return comment != null && !comment.trim().equals("");
    }
}
