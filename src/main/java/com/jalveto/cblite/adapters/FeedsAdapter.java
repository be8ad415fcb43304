/*
 * Shows a mixed list of feed items (questions, information posts and opinion polls) in an Android
 * list, binds each to its own row layout, and sends the user's like and unlike taps to the server.
 * The adapter keeps two lists side by side: the Feed objects it hands out and a list of Row
 * wrappers that pick a layout and bind its views. Each row reuses a recycled view through a holder
 * kept in the view's tag. The like, see-more and status buttons get fresh click listeners on every
 * bind; these start other screens or a background server call whose result updates the feed, the
 * local database and the list.
 */
package com.jalveto.cblite.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.jalveto.cblite.CommentsActivity;
import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.DelphiClient;
import com.jalveto.cblite.R;
import com.jalveto.cblite.ShotQnActivity;
import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.customview.PollResultView;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.models.feeds.FeedInformation;
import com.jalveto.cblite.models.feeds.FeedOpinion;
import com.jalveto.cblite.models.feeds.FeedQuestion;
import com.jalveto.cblite.tasks.NetworkTask;
import com.jalveto.cblite.tasks.ServerCallTask;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every public method that changes the data updates mFeedsList and rowList together, so that index
 * i in one always matches index i in the other.
 */
public class FeedsAdapter extends ArrayAdapter<Feed>
{
	/**
	 * Request codes 2 and 4 are passed to startActivityForResult, so the hosting activity gets
	 * them back in its result callback. Code 3 goes only into an intent extra and is started with
	 * plain startActivity.
	 */
	public static final int REQUEST_QUESTION_CODE = 2;
	public static final int REQUEST_ANSWERED_CODE = 3;
	public static final int REQUEST_COMMENT_ACTIVITY_CODE = 4;

	private static final String TAG = FeedsAdapter.class.getSimpleName();
	/**
	 * Holds one Row per displayable feed, in the same order as mFeedsList. getView and
	 * getItemViewType index into this list, while getCount and getItem use mFeedsList.
	 */
	private List<Row> rowList;
	private ArrayList<Feed> mFeedsList;
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * A single flag for the whole adapter, not one per row. While one like request is in flight,
	 * like taps on every other row are ignored too.
	 */
	private boolean isLikeTaskRunning;

	/**
	 * The same list object is handed to ArrayAdapter and kept in mFeedsList, so changes made
	 * through add and remove are seen by both.
	 */
	public FeedsAdapter(Activity activity, int textViewResourceId, ArrayList<Feed> feedList)
	{
		super(activity, textViewResourceId, feedList);
		this.mActivity = activity;
		this.mFeedsList = feedList;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are built only for a non-null list. If the list is null, rowList stays null and
		// getCount reports 0.
		if(feedList != null)
		{
			rowList = new ArrayList<FeedsAdapter.Row>();
			for (Feed feed : feedList)
			{
				addRow(feed);
			}
		}
	}

	/**
	 * Appends a row wrapper for the feed at the end of rowList, matching an append to mFeedsList.
	 */
	private void addRow(Feed feed)
	{
		// Any other type adds no row.
		switch (feed.getType())
		{
			case Feed.TYPE_QUESTION:
			case Feed.TYPE_IMAGE_QUESTION:
				rowList.add(new QuestionRow((FeedQuestion) feed));
				break;
			case Feed.TYPE_INFORMATION:
				rowList.add(new InformationRow((FeedInformation) feed));
				break;
			case Feed.TYPE_OPINION:
				FeedOpinion opinion = (FeedOpinion) feed;
				// A poll becomes an answerable OpinionRow only when it has no opinion yet and is
				// still within its validity window. If it already has an opinion, or it has
				// expired, it becomes an OpinionResultRow that shows the tallies instead.
				if (opinion.getOpinionStatus() == FeedOpinion.Status.OPINION_NOT_GIVEN && isOpinionValid(opinion))
					rowList.add(new OpinionRow(opinion));
				else 
					rowList.add(new OpinionResultRow(opinion));
				break;
			default:
				// Do nothing;
				break;
		}
	}

	/**
	 * Uses the same type-to-row mapping as the single-argument addRow, but inserts at the given
	 * index so that rowList stays aligned with an insert into mFeedsList.
	 */
	private void addRow(int position, Feed feed)
	{
		switch (feed.getType())
		{
			case Feed.TYPE_QUESTION:
			case Feed.TYPE_IMAGE_QUESTION:
				rowList.add(position, new QuestionRow((FeedQuestion) feed));
				break;
			case Feed.TYPE_INFORMATION:
				rowList.add(position, new InformationRow((FeedInformation) feed));
				break;
			case Feed.TYPE_OPINION:
				FeedOpinion opinion = (FeedOpinion) feed;
				if (opinion.getOpinionStatus() == FeedOpinion.Status.OPINION_NOT_GIVEN && isOpinionValid(opinion))
					rowList.add(position, new OpinionRow(opinion));
				else 
					rowList.add(position, new OpinionResultRow(opinion));
				break;
			default:
				// Do nothing;
				break;
		}
	}

	/**
	 * Hands the recycled view to the row for this position. The row inflates its own layout or
	 * reuses the one it is given.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Row r = rowList.get(position);
		return r.getView(convertView);
	}

	/**
	 * Reports the enum ordinal of the row's kind. The list view then passes back, as convertView,
	 * only views that were inflated by the same kind of row, which is why each row can cast getTag
	 * to its own holder type.
	 */
	@Override
	public int getItemViewType(int position)
	{
		Row r = rowList.get(position);
		return r.getRowType();
	}

	@Override
	public int getCount()
	{
		// The count comes from the feed list, not from the row list.
		return mFeedsList != null ? mFeedsList.size() : 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// One view type per Type constant, five in all. Each value from getItemViewType must lie
		// in 0 to 4.
		return Type.values().length;
	}

	@Override
	public Feed getItem(int position)
	{
		return mFeedsList.get(position);
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the index, so an item's id changes whenever something is inserted or
		// removed before it.
		return position;
	}

	/**
	 * The feed is appended first and then given its row, keeping both lists the same length for
	 * feeds of a known type.
	 */
	@Override
	public void add(Feed object)
	{
		mFeedsList.add(object);
		addRow(object);
	}

	/**
	 * Inserts at the same index in both lists. The position must be within 0 to size, or the list
	 * insert throws.
	 */
	public void add(int position, Feed object)
	{
		mFeedsList.add(position, object);
		addRow(position, object);
	}

	/**
	 * Removes by index from both lists so that later positions still line up. The index must be
	 * valid for both lists.
	 */
	public void remove(int position)
	{
		rowList.remove(position);
		mFeedsList.remove(position);
	}

	/**
	 * Generic interface for a row
	 */
	private interface Row
	{
		public int getRowType();

		public View getView(View v);
	}

	/**
	 * Only the ordinals are used, as view type ids for the list's view recycling. Changing their
	 * order or count changes getViewTypeCount and which recycled views go to which rows.
	 */
	private static enum Type
	{
		ROW_QUESTION, ROW_INFORMATION, ROW_IMAGE_QUESTION, ROW_OPINION, ROW_OPINION_RESULT
	}

	/**
	 * Caches the child views found in an inflated row, so that a recycled row is bound without
	 * repeated findViewById lookups. It is stored with setTag on the row's root view.
	 */
	private static class CommonHolder
	{
		TextView tvHeader;
		TextView tvSubHeader;
		TextView tvDescription;
		TextView tvLikesCount;
		TextView tvCommentsCount;
		TextView tvTimestamp;
		NetworkImageView ivHeader;
		NetworkImageView ivSubHeader;
		TextView tvLike;
		View llLike;
		View llSeeMore;
	}

	/**
	 * Adds the answer-percentage, status button and quickest-answer views of the question layout
	 * to the common fields.
	 */
	private static class QuestionHolder extends CommonHolder
	{
		TextView tvStatus;
		TextView tvRightCount;
		TextView tvWrongCount;
		ImageView ivStatus;
		LinearLayout llStatus;
		View questionResponseContainer;
		TextView tvFastestDuration;
	}

	/**
	 * Adds the status button views that both opinion layouts use.
	 */
	private static class OpinionHolder extends CommonHolder
	{
		TextView tvStatus;
		ImageView ivStatus;
		LinearLayout llStatus;
	}

	/**
	 * Binds both plain and image questions. Both report ROW_QUESTION and share the
	 * feeds_question_row layout.
	 */
	class QuestionRow implements Row
	{
		private FeedQuestion feed;

		QuestionRow(FeedQuestion feed)
		{
			this.feed = feed;
		}

		@Override
		public int getRowType()
		{
			return Type.ROW_QUESTION.ordinal();
		}

		@Override
		public View getView(View v)
		{
			View row = v;
			QuestionHolder holder = null;
			// A null view means nothing can be recycled: the layout is inflated and its holder is
			// built once and attached as the tag. Otherwise the holder stored earlier is reused.
			if (row == null)
			{
				row = mInflater.inflate(R.layout.feeds_question_row, null);

				holder = new QuestionHolder();
				holder.tvRightCount = (TextView) row.findViewById(R.id.tvRightCount);
				holder.tvWrongCount = (TextView) row.findViewById(R.id.tvWrongCount);
				holder.tvHeader = (TextView) row.findViewById(R.id.tvHeader);
				holder.tvTimestamp = (TextView) row.findViewById(R.id.tvTimestamp);
				holder.tvSubHeader = (TextView) row.findViewById(R.id.tvSubHeader);
				holder.tvDescription = (TextView) row.findViewById(R.id.tvDescription);
				holder.tvLikesCount = (TextView) row.findViewById(R.id.tvLikesCount);
				holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
				holder.tvLike = (TextView) row.findViewById(R.id.tvLike);
				holder.tvFastestDuration = (TextView) row.findViewById(R.id.tvFastestDuration);
				holder.questionResponseContainer = row.findViewById(R.id.question_response_container);
				holder.ivHeader = (NetworkImageView) row.findViewById(R.id.ivHeader);
				holder.ivSubHeader = (NetworkImageView) row.findViewById(R.id.ivSubHeader);
				holder.ivStatus = (ImageView) row.findViewById(R.id.ivStatus);
				holder.llStatus = (LinearLayout) row.findViewById(R.id.llStatus);
				holder.llLike = row.findViewById(R.id.llLike);
				holder.llSeeMore = row.findViewById(R.id.llSeeMore);

				// Lets links inside the HTML description respond to taps instead of being shown as
				// plain styled text.
				holder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
				row.setTag(holder);
			}
			else
			{
				holder = (QuestionHolder) row.getTag();
			}

			// Each percentage is shown with a "%" suffix, for example 75 becomes "75%".
			holder.tvRightCount.setText(feed.getCorrectPercentage() + "%");
			holder.tvWrongCount.setText(feed.getInCorrectPercentage() + "%");
			holder.tvHeader.setText(feed.getHeader());
			holder.tvTimestamp.setText(Utilities.CB_DATETIME_FORMAT.format(feed.getFeedTimeStamp()));
			holder.tvSubHeader.setText(feed.getSubHeader());
			holder.tvDescription.setText(Html.fromHtml(feed.getDescription()));
			// Set explicitly because a recycled row may carry visibility left over from an earlier
			// bind.
			holder.questionResponseContainer.setVisibility(View.VISIBLE);
			
			updateLikeView(holder, feed.getLikeStatus());

			// A count of 1 shows "1 Like", 3 shows "3 Likes", and 0 or less hides the label, so a
			// stale count from a recycled row is never left on screen.
			if (feed.getLikesCount() > 0)
			{
				holder.tvLikesCount.setVisibility(View.VISIBLE);
				holder.tvLikesCount.setText(String.valueOf(feed.getLikesCount())
						+ (feed.getLikesCount() > 1 ? " Likes" : " Like"));
			}
			else
				holder.tvLikesCount.setVisibility(View.GONE);
			// Shows the fastest answer time in bold only when it is positive. Otherwise the line
			// is hidden.
			if (feed.getFastestMillis() > 0)
			{
				holder.tvFastestDuration.setVisibility(View.VISIBLE);
				holder.tvFastestDuration.setText(Html.fromHtml("Quickest answer: <b>" + Utilities.convertMillisToDuration(feed.getFastestMillis()) + "</b>"));
			}
			else
				holder.tvFastestDuration.setVisibility(View.GONE);

			// The defaults are set before the image URLs so that NetworkImageView has a
			// placeholder to show while loading and when the URL gives nothing.
			holder.ivHeader.setDefaultImageResId(R.drawable.icon_category_default);
			holder.ivSubHeader.setDefaultImageResId(R.drawable.feeds_placeholder);

			holder.ivHeader.setImageUrl(feed.getHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			holder.ivSubHeader.setImageUrl(feed.getSubHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			
			setQuestionStatus(holder);
			
			// The listeners are attached again on every bind because a recycled row may still hold
			// listeners that point at the feed it showed before.
			holder.llLike.setOnClickListener(getLikeBtnOnClickListener(holder, feed));
			holder.llSeeMore.setOnClickListener(getSeeMoreOnClickListener(feed));
			holder.llStatus.setOnClickListener(getOnClickListener(feed));


			return row;
		}
		
		/**
		 * Sets the text, colour, icon and background of the status button from the answer state. A
		 * state not listed in the switch leaves whatever a recycled row last showed.
		 */
		private void setQuestionStatus(QuestionHolder holder)
		{
			switch (feed.getStatus())
			{
				case NOT_ANSWERED:
					holder.tvStatus.setText(R.string.status_text_unanswered);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_unanswered_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_unanswered);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_unanswered_normal);
					break;
				case ANSWERED_CORRECTLY:
					holder.tvStatus.setText(R.string.status_text_answered_correctly);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_answered_correctly_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_answered_correctly);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_answered_correctly_normal);
					break;
				case ANSWERED_INCORRECTLY:
					holder.tvStatus.setText(R.string.status_text_answered_incorrectly);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_answered_incorrectly_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_answered_incorrectly);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_answered_incorrectly_normal);
					break;
			}
		}
	}

	/**
	 * Shows an information post. It has no status button, so it adds a comment count and reuses
	 * the base CommonHolder.
	 */
	class InformationRow implements Row
	{
		private FeedInformation feed;

		public InformationRow(FeedInformation feed)
		{
			this.feed = feed;
		}

		@Override
		public int getRowType()
		{
			return Type.ROW_INFORMATION.ordinal();
		}

		@Override
		public View getView(View v)
		{
			View row = v;
			CommonHolder holder = null;
			if (row == null)
			{
				row = mInflater.inflate(R.layout.feeds_information_row, null);

				holder = new CommonHolder();
				holder.tvHeader = (TextView) row.findViewById(R.id.tvHeader);
				holder.tvTimestamp = (TextView) row.findViewById(R.id.tvTimestamp);
				holder.tvSubHeader = (TextView) row.findViewById(R.id.tvSubHeader);
				holder.tvDescription = (TextView) row.findViewById(R.id.tvDescription);
				holder.tvLikesCount = (TextView) row.findViewById(R.id.tvLikesCount);
				holder.tvLike = (TextView) row.findViewById(R.id.tvLike);
				holder.tvCommentsCount = (TextView) row.findViewById(R.id.tvCommentsCount);
				holder.ivHeader = (NetworkImageView) row.findViewById(R.id.ivHeader);
				holder.ivSubHeader = (NetworkImageView) row.findViewById(R.id.ivSubHeader);
				holder.llLike = row.findViewById(R.id.llLike);
				holder.llSeeMore = row.findViewById(R.id.llSeeMore);

				holder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
				row.setTag(holder);
			}
			else
			{
				holder = (CommonHolder) row.getTag();
			}

			holder.tvHeader.setText(feed.getHeader());
			holder.tvTimestamp.setText(Utilities.CB_DATETIME_FORMAT.format(feed.getFeedTimeStamp()));
			holder.tvSubHeader.setText(feed.getSubHeader());
			holder.tvDescription.setText(Html.fromHtml(feed.getDescription()));
			
			updateLikeView(holder, feed.getLikeStatus());

			if (feed.getLikesCount() > 0)
			{
				holder.tvLikesCount.setVisibility(View.VISIBLE);				
				holder.tvLikesCount.setText(String.valueOf(feed.getLikesCount()) 
									+ (feed.getLikesCount() > 1 ? " Likes" : " Like")
						);
			}
			else
				holder.tvLikesCount.setVisibility(View.GONE);
			// The comment label works like the like label: 1 gives "1 Comment", 2 gives "2
			// Comments", and 0 hides it.
			if (feed.getCommentsCount() > 0)
			{
				holder.tvCommentsCount.setVisibility(View.VISIBLE);
				holder.tvCommentsCount.setText(String.valueOf(feed.getCommentsCount())
						+ (feed.getCommentsCount() > 1 ? " Comments" : " Comment"));
			}
			else
				holder.tvCommentsCount.setVisibility(View.GONE);

			holder.ivHeader.setDefaultImageResId(R.drawable.icon_category_default);
			holder.ivSubHeader.setDefaultImageResId(R.drawable.feeds_placeholder);

			holder.ivHeader.setImageUrl(feed.getHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			holder.ivSubHeader.setImageUrl(feed.getSubHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());

			holder.llLike.setOnClickListener(getLikeBtnOnClickListener(holder, feed));
			holder.llSeeMore.setOnClickListener(getSeeMoreOnClickListener(feed));
			
			return row;
		}

	}

	/**
	 * Shows the unlike text in the selected colour when the feed is already liked, and the like
	 * text in the normal colour otherwise. The button always offers the opposite of the current
	 * state.
	 */
	private void updateLikeView(CommonHolder holder, boolean isLike) {
		if(isLike)
		{
			holder.tvLike.setText(R.string.unlike);
			holder.tvLike.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.feeds_footer_text_color_selected));
		}
		else
		{
			holder.tvLike.setText(R.string.like);
			holder.tvLike.setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.feeds_footer_text_color));
		}
		
	}

	/**
	 * Opens CommentsActivity for the feed and expects a result under
	 * REQUEST_COMMENT_ACTIVITY_CODE. The header, sub-header and image URL extras are added only
	 * for question and information feeds, and an opinion gets them through the FeedQuestion
	 * branch.
	 */
	private View.OnClickListener getSeeMoreOnClickListener(final Feed feed) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, CommentsActivity.class);
				intent.putExtra("feed_id", feed.getId());
				intent.putExtra("feed_type", feed.getType());
				if(feed instanceof FeedQuestion)
				{
					FeedQuestion question = (FeedQuestion) feed;
					intent.putExtra("feed_url", question.getHeaderImageURL());
					intent.putExtra("feed_header", question.getHeader());
					intent.putExtra("feed_subheader", question.getSubHeader());
				}
				else if(feed instanceof FeedInformation)
				{
					FeedInformation information = (FeedInformation) feed;
					intent.putExtra("feed_url", information.getHeaderImageURL());
					intent.putExtra("feed_header", information.getHeader());
					intent.putExtra("feed_subheader", information.getSubHeader());
				}
				mActivity.startActivityForResult(intent, REQUEST_COMMENT_ACTIVITY_CODE);
			}
		};
		return onClickListener;
	}

	/**
	 * Handles taps on the status button. Opinion rows also pass their feed here, which compiles
	 * only because FeedOpinion is a FeedQuestion.
	 */
	private View.OnClickListener getOnClickListener(final FeedQuestion feed)
	{
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only question and opinion feeds open ShotQnActivity; a tap on any
				// other type does nothing.
				if ((feed.getType() == Feed.TYPE_QUESTION) || (feed.getType() == Feed.TYPE_OPINION))
				{
					try
					{
						Intent i = new Intent(mActivity, ShotQnActivity.class);
						i.putExtra("cardKey", feed.getInfoValue());
						i.putExtra("feedKey", feed.getId());
						i.putExtra("categoryImageUrl", feed.getHeaderImageURL());
						i.putExtra("fastest_millis", feed.getFastestMillis());
						i.putExtra("header", feed.getHeader());
						i.putExtra("subHeader", feed.getSubHeader());
						//Check if the question is attempted already
						if (!(feed instanceof FeedOpinion) && (feed.getStatus() != FeedQuestion.Status.NOT_ANSWERED))
						{
							// An answered question is reopened for review only. It is started
							// without a result, with the chosen answer and whether that answer was
							// right.
							i.putExtra("requestCode", REQUEST_ANSWERED_CODE);
							i.putExtra("selectedAns", feed.getAnsValue());
							if (feed.getStatus() == FeedQuestion.Status.ANSWERED_CORRECTLY)
								i.putExtra("isCorrect", true);
							else
								i.putExtra("isCorrect", false);
							mActivity.startActivity(i);
						}
						else if (feed instanceof FeedOpinion && ((FeedOpinion)feed).getOpinionStatus() == FeedOpinion.Status.OPINION_GIVEN)
						{
							// An opinion that is already given is also shown read-only, with its
							// chosen answer but no correctness flag.
							i.putExtra("requestCode", REQUEST_ANSWERED_CODE);
							i.putExtra("selectedAns", feed.getAnsValue());
							mActivity.startActivity(i);
						}
						else
						{
							// Anything not yet answered is started for a result, so the caller
							// learns when the user submits an answer.
							i.putExtra("requestCode", REQUEST_QUESTION_CODE);
							mActivity.startActivityForResult(i,REQUEST_QUESTION_CODE);
						}
					}
					catch (NumberFormatException nfe)
					{
						// A parse failure or any other exception while building or starting the
						// intent is only logged, and the tap then does nothing.
						CustomLog.d("Shouts Array Adapter:", "Integer Parse Exception");
					}
					catch (Exception e)
					{
						CustomLog.d("Shouts Array Adapter:", " Exception: " + e.getMessage());
					}
				}
			}
		};
		
		return onClickListener;
	}
	
	/**
	 * Toggles the like state on the server for the given feed. It changes the local state only
	 * after the request reports success.
	 */
	private View.OnClickListener getLikeBtnOnClickListener(final CommonHolder holder, final Feed feed)
	{
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drops the tap while any like request from this adapter is still running.
				if(isLikeTaskRunning)
					return;
				
				boolean likeStatus = false;
				// Any feed that is not a FeedQuestion is assumed to be a FeedInformation here.
				// Opinions take the FeedQuestion branch.
				if(feed instanceof FeedQuestion)
				{
					likeStatus = ((FeedQuestion)feed).getLikeStatus();
				}
				else
				{
					likeStatus = ((FeedInformation)feed).getLikeStatus();
				}
				// The state before the tap is captured, because the callback runs later and must
				// flip from this value rather than from whatever the feed holds by then.
				final boolean wasLiked = likeStatus;
				
				// Searches for the spinner inside the tapped view. If the layout has none, it
				// simply isn't shown.
				final ProgressBar pbLike = (ProgressBar) v.findViewById(R.id.pbLike);
				if(pbLike != null)				
					pbLike.setVisibility(View.VISIBLE);
				
				isLikeTaskRunning = true;
				
				NetworkTask.OnTaskFinishedListener onTaskFinishedListener = new NetworkTask.OnTaskFinishedListener() {
					
					@Override
					public void onTaskFinished(int result) {
						// The callback may run after the adapter's activity reference is gone. In
						// that case nothing is touched.
						if(mActivity == null)
							return;
						
						if(pbLike != null)				
							pbLike.setVisibility(View.GONE);
						isLikeTaskRunning = false;
						
						// Any result other than these two failure codes counts as success.
						if(result != DelphiClient.NOT_CONNECTED && result != DelphiClient.SERVER_EXCEPTION)
						{
							if(feed instanceof FeedQuestion)
							{
								FeedQuestion question = (FeedQuestion)feed;
								// Flips the state and moves the count by one. For example, a liked
								// feed with 5 likes becomes unliked with 4, and an unliked feed
								// with 0 becomes liked with 1.
								question.setLikeStatus(!wasLiked);
								if(question.getLikeStatus())
								{
									question.setLikesCount(question.getLikesCount()+1);
								}
								else
								{
									question.setLikesCount(question.getLikesCount()-1);
								}
							}
							else if(feed instanceof FeedInformation)
							{
								FeedInformation information = (FeedInformation)feed;
								information.setLikeStatus(!wasLiked);
								if(information.getLikeStatus())
								{
									information.setLikesCount(information.getLikesCount()+1);
								}
								else
								{
									information.setLikesCount(information.getLikesCount()-1);
								}
							}
							
							// The same change is written to the local feed database, so a reload
							// from storage shows the new state and count.
							FeedsDbAdapter adapter = new FeedsDbAdapter(mActivity.getApplicationContext());
							adapter.updateFeedLikeStatus(feed.getId(), wasLiked ? false : true);
							if(!wasLiked)
							{								
								adapter.incrementLikesCount(feed.getId());
							}
							else
							{
								adapter.decrementLikesCount(feed.getId());
							}
							
							// Redraws the visible rows so that the label and count reflect the
							// feed object that was just changed.
							notifyDataSetChanged();
						}
						else
						{
							// On failure nothing is changed, and the message says whether the like
							// or the unlike failed.
							if(!wasLiked)
								Toast.makeText(mActivity.getApplicationContext(), R.string.error_message_like_failed, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(mActivity.getApplicationContext(), R.string.error_message_unlike_failed, Toast.LENGTH_SHORT).show();
						}
					}
				};
				
				ServerCallTask task = new ServerCallTask(ServerCallTask.SET_LIKE_STATUS, mActivity.getApplicationContext(), onTaskFinishedListener);
				// Sends the feed id and the requested new state as strings, for example "42" and
				// "true" when liking a feed that was not liked.
				task.execute(new String[]{String.valueOf(feed.getId()), String.valueOf(!wasLiked)});
			}
		};
		
		return onClickListener;
	}

	/**
	 * Shows a poll the user can still answer. Its status button leads to the answer screen through
	 * getOnClickListener.
	 */
	class OpinionRow implements Row
	{
		private FeedOpinion feed;

		OpinionRow(FeedOpinion feed)
		{
			this.feed = feed;
		}

		@Override
		public int getRowType()
		{
			return Type.ROW_OPINION.ordinal();
		}

		@Override
		public View getView(View v)
		{
			View row = v;
			OpinionHolder holder = null;
			if (row == null)
			{
				row = mInflater.inflate(R.layout.feeds_opinion_row, null);

				holder = new OpinionHolder();
				holder.tvHeader = (TextView) row.findViewById(R.id.tvHeader);
				holder.tvTimestamp = (TextView) row.findViewById(R.id.tvTimestamp);
				holder.tvSubHeader = (TextView) row.findViewById(R.id.tvSubHeader);
				holder.tvDescription = (TextView) row.findViewById(R.id.tvDescription);
				holder.tvLikesCount = (TextView) row.findViewById(R.id.tvLikesCount);
				holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
				holder.tvLike = (TextView) row.findViewById(R.id.tvLike);
				holder.tvCommentsCount = (TextView) row.findViewById(R.id.tvCommentsCount);
				holder.ivHeader = (NetworkImageView) row.findViewById(R.id.ivHeader);
				holder.ivSubHeader = (NetworkImageView) row.findViewById(R.id.ivSubHeader);
				holder.ivStatus = (ImageView) row.findViewById(R.id.ivStatus);
				holder.llStatus = (LinearLayout) row.findViewById(R.id.llStatus);
				holder.llLike = row.findViewById(R.id.llLike);
				holder.llSeeMore = row.findViewById(R.id.llSeeMore);

				holder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
				row.setTag(holder);
			}
			else
			{
				holder = (OpinionHolder) row.getTag();
			}

			holder.tvHeader.setText(feed.getHeader());
			holder.tvTimestamp.setText(Utilities.CB_DATETIME_FORMAT.format(feed.getFeedTimeStamp()));
			holder.tvSubHeader.setText(feed.getSubHeader());
			holder.tvDescription.setText(Html.fromHtml(feed.getDescription()));
			
			updateLikeView(holder, feed.getLikeStatus());

			if (feed.getLikesCount() > 0)
			{
				holder.tvLikesCount.setVisibility(View.VISIBLE);				
				holder.tvLikesCount.setText(String.valueOf(feed.getLikesCount()) 
									+ (feed.getLikesCount() > 1 ? " Likes" : " Like")
						);
			}
			else
				holder.tvLikesCount.setVisibility(View.GONE);
			if (feed.getCommentsCount() > 0)
			{
				holder.tvCommentsCount.setVisibility(View.VISIBLE);
				holder.tvCommentsCount.setText(String.valueOf(feed.getCommentsCount())
						+ (feed.getCommentsCount() > 1 ? " Comments" : " Comment"));
			}
			else
				holder.tvCommentsCount.setVisibility(View.GONE);

			holder.ivHeader.setDefaultImageResId(R.drawable.icon_category_default);
			holder.ivSubHeader.setDefaultImageResId(R.drawable.feeds_placeholder);

			holder.ivHeader.setImageUrl(feed.getHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			holder.ivSubHeader.setImageUrl(feed.getSubHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			
			setOpinionStatus(holder);
			
			holder.llLike.setOnClickListener(getLikeBtnOnClickListener(holder, feed));
			holder.llSeeMore.setOnClickListener(getSeeMoreOnClickListener(feed));
			holder.llStatus.setOnClickListener(getOnClickListener(feed));

			return row;
		}
		
		/**
		 * Sets up the status button for the two opinion states. It uses the same mapping as
		 * OpinionResultRow.
		 */
		private void setOpinionStatus(OpinionHolder holder)
		{
			switch (feed.getOpinionStatus())
			{
				case OPINION_NOT_GIVEN:
					holder.tvStatus.setText(R.string.status_text_give_opinion);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_give_opinion_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_give_opinion);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_give_opinion);
					break;
				case OPINION_GIVEN:
					holder.tvStatus.setText(R.string.status_text_opinion_given);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_opinion_given_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_opinion_given);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_opinion_given);
					break;
			}
		}
	}
	
	/**
	 * Adds the poll-results view to the opinion holder fields.
	 */
	private static class OpinionResultHolder extends OpinionHolder
	{
		PollResultView pollView;
	}
	
	/**
	 * Shows a poll's result tallies, used for opinions that are already given or past their
	 * validity time.
	 */
	private class OpinionResultRow implements Row
	{
		private FeedOpinion feed;

		OpinionResultRow(FeedOpinion feed)
		{
			this.feed = feed;
		}

		@Override
		public int getRowType()
		{
			return Type.ROW_OPINION_RESULT.ordinal();
		}

		@Override
		public View getView(View v)
		{
			View row = v;
			OpinionResultHolder holder = null;
			if (row == null)
			{
				row = mInflater.inflate(R.layout.feeds_opinion_results_row, null);

				holder = new OpinionResultHolder();
				holder.tvHeader = (TextView) row.findViewById(R.id.tvHeader);
				holder.tvTimestamp = (TextView) row.findViewById(R.id.tvTimestamp);
				holder.tvSubHeader = (TextView) row.findViewById(R.id.tvSubHeader);
				holder.tvDescription = (TextView) row.findViewById(R.id.tvDescription);
				holder.tvLikesCount = (TextView) row.findViewById(R.id.tvLikesCount);
				holder.tvStatus = (TextView) row.findViewById(R.id.tvStatus);
				holder.tvLike = (TextView) row.findViewById(R.id.tvLike);
				holder.tvCommentsCount = (TextView) row.findViewById(R.id.tvCommentsCount);
				holder.ivHeader = (NetworkImageView) row.findViewById(R.id.ivHeader);
				holder.ivSubHeader = (NetworkImageView) row.findViewById(R.id.ivSubHeader);
				holder.ivStatus = (ImageView) row.findViewById(R.id.ivStatus);
				holder.llStatus = (LinearLayout) row.findViewById(R.id.llStatus);
				holder.llLike = row.findViewById(R.id.llLike);
				holder.llSeeMore = row.findViewById(R.id.llSeeMore);
				holder.pollView = (PollResultView) row.findViewById(R.id.pollView);

				holder.tvDescription.setMovementMethod(LinkMovementMethod.getInstance());
				row.setTag(holder);
			}
			else
			{
				holder = (OpinionResultHolder) row.getTag();
			}

			holder.tvHeader.setText(feed.getHeader());
			holder.tvTimestamp.setText(Utilities.CB_DATETIME_FORMAT.format(feed.getFeedTimeStamp()));
			holder.tvSubHeader.setText(feed.getSubHeader());
			holder.tvDescription.setText(Html.fromHtml(feed.getDescription()));
			
			updateLikeView(holder, feed.getLikeStatus());

			if (feed.getLikesCount() > 0)
			{
				holder.tvLikesCount.setVisibility(View.VISIBLE);				
				holder.tvLikesCount.setText(String.valueOf(feed.getLikesCount()) 
									+ (feed.getLikesCount() > 1 ? " Likes" : " Like")
						);
			}
			else
				holder.tvLikesCount.setVisibility(View.GONE);
			if (feed.getCommentsCount() > 0)
			{
				holder.tvCommentsCount.setVisibility(View.VISIBLE);
				holder.tvCommentsCount.setText(String.valueOf(feed.getCommentsCount())
						+ (feed.getCommentsCount() > 1 ? " Comments" : " Comment"));
			}
			else
				holder.tvCommentsCount.setVisibility(View.GONE);

			holder.ivHeader.setDefaultImageResId(R.drawable.icon_category_default);
			holder.ivSubHeader.setDefaultImageResId(R.drawable.feeds_placeholder);

			holder.ivHeader.setImageUrl(feed.getHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			holder.ivSubHeader.setImageUrl(feed.getSubHeaderImageURL(), VolleyManager.getInstance(FeedsAdapter.this.getContext()).getImageLoader());
			
			setOpinionStatus(holder);
			
			// Hide the opinion status view if the opinion is not valid
			holder.llStatus.setVisibility(isOpinionValid(feed) ? View.VISIBLE : View.GONE);
			
			holder.llLike.setOnClickListener(getLikeBtnOnClickListener(holder, feed));
			holder.llSeeMore.setOnClickListener(getSeeMoreOnClickListener(feed));
			// The listener is attached even when the button is hidden, where it cannot receive
			// taps.
			holder.llStatus.setOnClickListener(getOnClickListener(feed));
			
			// Hands the poll's options and their counts to the custom view to draw the results.
			holder.pollView.setList(feed.getOptionsList(), feed.getPollCountsList());

			return row;
		}
		
		private void setOpinionStatus(OpinionHolder holder)
		{
			switch (feed.getOpinionStatus())
			{
				case OPINION_NOT_GIVEN:
					holder.tvStatus.setText(R.string.status_text_give_opinion);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_give_opinion_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_give_opinion);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_give_opinion);
					break;
				case OPINION_GIVEN:
					holder.tvStatus.setText(R.string.status_text_opinion_given);
					holder.tvStatus.setTextColor(mActivity.getResources().getColor(R.color.feeds_status_button_opinion_given_text_color));
					holder.ivStatus.setImageResource(R.drawable.icon_status_opinion_given);
					holder.llStatus.setBackgroundResource(R.drawable.btn_status_opinion_given);
					break;
			}
		}
	}
	
	/**
	 * Compares the current time, less the value from getUTCOffset, with the poll's end time. For
	 * example, with a current time of 1000, an offset of 200 and a valid-till time of 900, the
	 * result is 800 < 900, so the poll is valid; at a current time of 1100 it is not.
	 */
	private static boolean isOpinionValid(FeedOpinion opinion)
	{
		return (System.currentTimeMillis() - Utilities.getUTCOffset()) < opinion.getValidTillMillis();
	}
}
