/*
 * Stores feed items in two SQLite tables and rebuilds them. Every feed gets a row in feeds, and
 * each question or opinion also gets a row in question_info keyed by the same id. insertFeeds
 * replaces both tables inside one transaction. getFeedsList joins the tables back together, and
 * getFeedsArrayList turns each joined row into a FeedQuestion, FeedInformation or FeedOpinion
 * according to its type column. The remaining methods read or change single columns of one feed by
 * id, and every method that queries or writes mDb takes the inherited read or write lock, opens
 * the database, and in a finally block closes it before releasing the lock.
 */
package com.jalveto.cblite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.models.feeds.FeedInformation;
import com.jalveto.cblite.models.feeds.FeedOpinion;
import com.jalveto.cblite.models.feeds.FeedQuestion;

import java.util.ArrayList;
import java.util.Date;

/**
 * Relies on the base class for mDb, open, openReadable, close and the read/write lock pair. Every
 * method here takes the lock before opening and releases it only after closing.
 */
public class FeedsDbAdapter extends AbstractDbAdapter {

	/**
	 * Log tag passed to CustomLog by the update methods.
	 */
	private static final String TAG = FeedsDbAdapter.class.getSimpleName();
	
	// feed_table
	public static final int FEED_COUNT_50 = 50;
	public static final int FEED_COUNT_20 = 20;
	
	/**
	 * Table and column names of the feeds table; FEED_ID is also the join key that question_info's
	 * feed_id refers to.
	 */
	public static final String FEEDS_TABLE = "feeds";
	public static final String FEED_ID = "_id";
	public static final String FEED_CATEGORY_ID = "category_id";
	public static final String FEED_HEADER = "header";
	public static final String FEED_HEADER_URL = "header_url";
	public static final String FEED_SUBHEADER = "subheader";
	public static final String FEED_SUBHEADER_URL = "subheader_url";
	public static final String FEED_DESCRIPTION = "description";
	public static final String FEED_TYPE = "type";
	public static final String FEED_TIMESTAMP = "feed_timestamp";
	public static final String FEED_LIKES_COUNT = "likes_count";
	public static final String FEED_COMMENTS_COUNT = "comments_count";
	/**
	 * Held as text: String.valueOf of a boolean on write and Boolean.parseBoolean on read, so
	 * anything other than "true" reads back as false.
	 */
	public static final String FEED_LIKE_STATUS = "like_status";
	public static final String FEED_INFO_VALUE = "info_value";
	
	/**
	 * Extra columns for question and opinion feeds, one row per feed, linked through
	 * QUESTION_FEED_ID to FEED_ID in the feeds table.
	 */
	public static final String QUESTION_INFO_TABLE = "question_info";
	public static final String QUESTION_FEED_ID = "feed_id";
	public static final String QUESTION_ANS_VALUE = "ans_value";
	public static final String QUESTION_CORRECT_COUNT = "correct_count";
	public static final String QUESTION_INCORRECT_COUNT = "incorrect_count";
	/**
	 * Holds an enum ordinal: FeedQuestion.Status for plain questions and FeedOpinion.Status for
	 * opinions, both read back with values()[ordinal].
	 */
	public static final String QUESTION_STATUS = "question_status";
	public static final String QUESTION_OPTIONS = "options";
	/**
	 * Pipe-separated poll counts in option order, for example "3|5|" for two options.
	 */
	public static final String QUESTION_OPTIONS_COUNT = "options_count";
	public static final String QUESTION_VALID_TILL = "valid_till_millis";
	public static final String QUESTION_RESPONSE_MILLIS = "response_millis";
	public static final String QUESTION_AVERAGAGE_MILLIS = "avg_millis";	
	public static final String QUESTION_FASTEST_MILLIS = "fst_millis";
	
	public FeedsDbAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Replaces all stored feeds with the given list. A null or empty list returns before locking
	 * and leaves both tables untouched.
	 */
	public void insertFeeds(ArrayList<Feed> feedsList) {		
		
		if (feedsList == null || feedsList.isEmpty())
			return;
		
		beginWriteLock();
		try {
			open();
		
			mDb.beginTransaction();
			try	{
				// Clearing both tables first makes the list the complete new content, so ids that
				// drop out of the list leave no leftover question_info rows.
				mDb.execSQL("DELETE FROM " + FEEDS_TABLE);
				mDb.execSQL("DELETE FROM " + QUESTION_INFO_TABLE);
			
				ContentValues initialValues = null;
				for (Feed feed: feedsList) {
					// A FeedOpinion is handled as a FeedQuestion here (it is passed as one to
					// getFeedQuestion), so opinions take this branch too. A feed that is neither
					// class is not stored.
					if (feed instanceof FeedQuestion) {
										
						initialValues = getQuestionInfoContentValues((FeedQuestion)feed);
						mDb.insert(QUESTION_INFO_TABLE, null, initialValues);
					
						initialValues = getFeedQuestionContentValues((FeedQuestion)feed);
						mDb.insert(FEEDS_TABLE, null, initialValues);	
					
					} else if (feed instanceof FeedInformation) {

						initialValues = getFeedInformationContentValues((FeedInformation) feed);
						mDb.insert(FEEDS_TABLE, null, initialValues);
					}
				}					
						
				mDb.setTransactionSuccessful();
			} catch (Exception ex) {}
		
			// An exception inside the loop skips setTransactionSuccessful, so endTransaction rolls
			// everything back, deletes included, and the previous feeds remain. The exception
			// itself is not passed on to the caller.
			mDb.endTransaction();
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Builds the feeds row for a question, with the same columns as
	 * getFeedInformationContentValues. The timestamp is stored as epoch milliseconds and the like
	 * status as text.
	 */
	private ContentValues getFeedQuestionContentValues(FeedQuestion question) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(FEED_ID, question.getId());
		initialValues.put(FEED_CATEGORY_ID, question.getCategoryId());
		initialValues.put(FEED_HEADER, question.getHeader());
		initialValues.put(FEED_HEADER_URL, question.getHeaderImageURL());
		initialValues.put(FEED_SUBHEADER, question.getSubHeader());
		initialValues.put(FEED_SUBHEADER_URL, question.getSubHeaderImageURL());
		initialValues.put(FEED_DESCRIPTION, question.getDescription());
		initialValues.put(FEED_TYPE, question.getType());
		initialValues.put(FEED_TIMESTAMP, question.getFeedTimeStamp().getTime());
		initialValues.put(FEED_LIKES_COUNT, question.getLikesCount());
		initialValues.put(FEED_COMMENTS_COUNT, question.getCommentsCount());
		initialValues.put(FEED_LIKE_STATUS, String.valueOf(question.getLikeStatus()));
		initialValues.put(FEED_INFO_VALUE, question.getInfoValue());
		return initialValues;
	}
	
	/**
	 * Builds the question_info row. Opinions store their own status ordinal, the options string,
	 * the validity time and the poll counts. Plain questions store only their status ordinal and
	 * leave those other columns unset.
	 */
	private ContentValues getQuestionInfoContentValues(FeedQuestion question) {
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(QUESTION_FEED_ID, question.getId());
		initialValues.put(QUESTION_ANS_VALUE, question.getAnsValue());
		initialValues.put(QUESTION_CORRECT_COUNT, question.getCorrectCount());
		initialValues.put(QUESTION_INCORRECT_COUNT, question.getIncorrectCount());
		
		initialValues.put(QUESTION_AVERAGAGE_MILLIS, question.getAverageMillis());
		initialValues.put(QUESTION_FASTEST_MILLIS, question.getFastestMillis());
		initialValues.put(QUESTION_RESPONSE_MILLIS, question.getResponseMillis());
		
		if (question instanceof FeedOpinion) {
			
			FeedOpinion opinion = (FeedOpinion)question;
			initialValues.put(QUESTION_STATUS, opinion.getOpinionStatus().ordinal());
			initialValues.put(QUESTION_OPTIONS, Utilities.getStringWithLimiter(opinion.getOptionsList()));
			initialValues.put(QUESTION_VALID_TILL, opinion.getValidTillMillis());		
						
			// Each count gets a trailing pipe: counts 3 and 5 give "3|5|", which String.split
			// later reads back as ["3", "5"].
			StringBuilder strBuilder = new StringBuilder();
			for (Integer pollCount: opinion.getPollCountsList())					
				strBuilder.append(pollCount).append("|");
			initialValues.put(QUESTION_OPTIONS_COUNT, strBuilder.toString());
		} else
			initialValues.put(QUESTION_STATUS, question.getStatus().ordinal());
		
		return initialValues;
	}
	
	private ContentValues getFeedInformationContentValues(FeedInformation information) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(FEED_ID, information.getId());
		initialValues.put(FEED_CATEGORY_ID, information.getCategoryId());
		initialValues.put(FEED_HEADER, information.getHeader());
		initialValues.put(FEED_HEADER_URL, information.getHeaderImageURL());
		initialValues.put(FEED_SUBHEADER, information.getSubHeader());
		initialValues.put(FEED_SUBHEADER_URL, information.getSubHeaderImageURL());
		initialValues.put(FEED_DESCRIPTION, information.getDescription());
		initialValues.put(FEED_TYPE, information.getType());
		initialValues.put(FEED_TIMESTAMP, information.getFeedTimeStamp().getTime());
		initialValues.put(FEED_LIKES_COUNT, information.getLikesCount());
		initialValues.put(FEED_COMMENTS_COUNT, information.getCommentsCount());
		initialValues.put(FEED_LIKE_STATUS, String.valueOf(information.getLikeStatus()));
		initialValues.put(FEED_INFO_VALUE, information.getInfoValue());
		return initialValues;
	}
	
	/**
	 * Empties both tables without a transaction, so each DELETE takes effect on its own.
	 */
	public void deleteFeeds() throws SQLException {
		beginWriteLock();
		try {
			open();
			mDb.execSQL("DELETE FROM " + FEEDS_TABLE);
			mDb.execSQL("DELETE FROM " + QUESTION_INFO_TABLE);
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Removes one feed and its question_info row, if any; an id with no rows changes nothing.
	 */
	public void deleteFeed(long id) throws SQLException {
		beginWriteLock();
		try {
			open();
			mDb.execSQL("DELETE FROM " + FEEDS_TABLE + " WHERE " + FEED_ID + "= " + id);
			mDb.execSQL("DELETE FROM " + QUESTION_INFO_TABLE + " WHERE " + QUESTION_FEED_ID + "= " + id);
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Counts feeds rows by loading them all into a cursor. Returns 0 if the query yields no
	 * cursor.
	 */
	public int getCount() {
		
		int rows = 0;
		
		beginReadLock();
		try {
			openReadable();
			Cursor rawCursor = mDb.rawQuery("Select * from " + FEEDS_TABLE, null);
			if (rawCursor != null) {
				rows = rawCursor.getCount();
				rawCursor.close();
			}
		} finally {
			close();
			endReadLock();
		}
		
		return rows;
	}
	
	/**
	 * Reads every feed with its question data, highest id first. The left outer join keeps
	 * information feeds, whose question_info columns come back null.
	 */
	public ArrayList<Feed> getFeedsList() {
		Cursor rawCursor = null;
		ArrayList<Feed> feedsList = null;
		beginReadLock();
		try {
			openReadable();
			StringBuilder builder = new StringBuilder();
			builder.append("Select * from ").append(FEEDS_TABLE)
					.append(" left outer join ").append(QUESTION_INFO_TABLE).append(" on ")
					.append(FEEDS_TABLE).append(".").append(FEED_ID).append(" = ")
					.append(QUESTION_INFO_TABLE).append(".").append(QUESTION_FEED_ID)
					.append(" ORDER BY ").append(FEEDS_TABLE).append(".")
					.append(FEED_ID).append(" DESC");
			rawCursor = mDb.rawQuery(builder.toString(), null);
			if (rawCursor != null)
				feedsList = getFeedsArrayList(rawCursor);
			else 
				feedsList = new ArrayList<Feed>();
		} finally {
			// The cursor is closed here, after getFeedsArrayList has read it, because that method
			// leaves it open.
			if (rawCursor != null)
				rawCursor.close();
			close();
			endReadLock();
		}
		return feedsList;
	}
	
	/**
	 * True when a feeds row has this id.
	 */
	public boolean isExisting(long feedId) {
		
		boolean exists = false;

		beginReadLock();
		try {
			open();
			final String[] columns = new String[] { FEED_ID };
			final String criterion = FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(FEEDS_TABLE, columns, criterion, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0)
				exists = true;
			if (cursor != null)
				cursor.close();
		} finally {
			close();
			endReadLock();
		}
		
		return exists;
	}
	
	// Update likes and comments counts.
	public void incrementLikesCount(long feedId) {

		beginWriteLock();
		try {
			open();
		
			// -1 marks "no row found". The update runs only when the select found the feed, so a
			// missing id does nothing. The read and the write happen under one write lock, so no
			// other locked call can change the count in between.
			int likesCount = -1;
			final String[] columns = new String[] { FEED_LIKES_COUNT };
			final String criterion = FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(FEEDS_TABLE, columns, criterion, null, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				likesCount = cursor.getInt(cursor.getColumnIndex(FEED_LIKES_COUNT));
			}
			if (cursor != null)
				cursor.close();

			if (likesCount != -1) {
				ContentValues contentValues = new ContentValues();
				likesCount = likesCount + 1;
				contentValues.put(FEED_LIKES_COUNT, likesCount);
				mDb.update(FEEDS_TABLE, contentValues, FEED_ID + " = " + feedId, null);
			}
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Same read-then-write steps as incrementLikesCount, but the count never goes below 0.
	 */
	public void decrementLikesCount(long feedId) {

		beginWriteLock();
		try {
			open();
		
			int likesCount = -1;
			final String[] columns = new String[] { FEED_LIKES_COUNT };
			final String criterion = FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(FEEDS_TABLE, columns, criterion, null, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				likesCount = cursor.getInt(cursor.getColumnIndex(FEED_LIKES_COUNT));
			}
			if (cursor != null)
				cursor.close();

			// A count of 0 stays 0, so it never reaches the -1 sentinel.
			if (likesCount > 0) {
				ContentValues contentValues = new ContentValues();
				likesCount = likesCount - 1;
				contentValues.put(FEED_LIKES_COUNT, likesCount);
				mDb.update(FEEDS_TABLE, contentValues, FEED_ID + " = " + feedId, null);
			}
		} finally {
			close();
			endWriteLock();
		}
	}

	
	/**
	 * Same steps as incrementLikesCount, applied to the comments count.
	 */
	public void incrementCommentsCount(long feedId) {

		beginWriteLock();
		try {
			open();
		
			int commentsCount = -1;
			final String[] columns = new String[] { FEED_COMMENTS_COUNT };
			final String criterion = FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(FEEDS_TABLE, columns, criterion, null, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				commentsCount = cursor.getInt(cursor.getColumnIndex(FEED_COMMENTS_COUNT));
			}
			if (cursor != null)
				cursor.close();

			if (commentsCount != -1) {
				ContentValues contentValues = new ContentValues();
				commentsCount = commentsCount + 1;
				contentValues.put(FEED_COMMENTS_COUNT, commentsCount);
				mDb.update(FEEDS_TABLE, contentValues, FEED_ID + " = " + feedId, null);
			}
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Adds one to correct_count in question_info. A feed without a question_info row is left
	 * alone.
	 */
	public void incrementCorrectCount(long feedId) {

		beginWriteLock();
		try {
			open();
		
			int correctCount = -1;
			final String[] columns = new String[] { QUESTION_CORRECT_COUNT };
			final String criterion = QUESTION_FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(QUESTION_INFO_TABLE, columns, criterion, null, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				correctCount = cursor.getInt(cursor.getColumnIndex(QUESTION_CORRECT_COUNT));
			}
			if (cursor != null)
				cursor.close();

			if (correctCount != -1) {
				ContentValues contentValues = new ContentValues();
				correctCount = correctCount + 1;
				contentValues.put(QUESTION_CORRECT_COUNT, correctCount);
				mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			}
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Adds one to incorrect_count in question_info, with the same -1 "not found" guard as
	 * incrementCorrectCount.
	 */
	public void incrementIncorrectCount(long feedId) {

		beginWriteLock();
		try {
			open();
		
			int incorrectCount = -1;
			final String[] columns = new String[] { QUESTION_INCORRECT_COUNT };
			final String criterion = QUESTION_FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(QUESTION_INFO_TABLE, columns, criterion, null, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				incorrectCount = cursor.getInt(cursor.getColumnIndex(QUESTION_INCORRECT_COUNT));
			}
			if (cursor != null)
				cursor.close();

			if (incorrectCount != -1) {
				ContentValues contentValues = new ContentValues();
				incorrectCount = incorrectCount + 1;
				contentValues.put(QUESTION_INCORRECT_COUNT, incorrectCount);
				mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			}
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Adds one to the poll count at position index among an opinion's option counts.
	 */
	public void incrementPollCount(long feedId, int index) {

		beginWriteLock();
		try {
			open();
		
			String counts = null;
			final String[] columns = new String[] { QUESTION_OPTIONS_COUNT };
			final String criterion = QUESTION_FEED_ID + " =" + feedId;
			Cursor cursor = mDb.query(QUESTION_INFO_TABLE, columns, criterion, null, null, null, null);

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				counts = cursor.getString(cursor.getColumnIndex(QUESTION_OPTIONS_COUNT));
			}
			if (cursor != null)
				cursor.close();

			// A null value (no row, or a question stored without poll counts) skips the update.
			if (counts != null) {
				// Example: stored "3|5|" splits to ["3", "5"], index 1 becomes "6", and the array
				// is joined again with Utilities.getStringWithLimiter. index must fall inside the
				// split array.
				String[] countArray = counts.split("\\|");
				countArray[index] = String.valueOf(Integer.parseInt(countArray[index]) + 1);
			
				ContentValues contentValues = new ContentValues();
				contentValues.put(QUESTION_OPTIONS_COUNT, Utilities.getStringWithLimiter(countArray));
				mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			
			}
		} finally {
			close();
			endWriteLock();
		}
	}
	

	/**
	 * Stores the like flag as the text "true" or "false", which getFeedQuestion and
	 * getFeedInformation parse back. The log shows how many rows changed, 0 for an unknown id.
	 */
	public void updateFeedLikeStatus(long feedId, boolean value) {
		beginWriteLock();
		try {
			open();
			ContentValues contentValues = new ContentValues();
			contentValues.put(FEED_LIKE_STATUS, String.valueOf(value));
			int rowsAffected = mDb.update(FEEDS_TABLE, contentValues, FEED_ID + " = " + feedId, null);
			CustomLog.d(TAG, "Rows Affected: " + rowsAffected + ", Rows with feedID: " + feedId + " like value set to: " + value);
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * value is written as is and later used as an index into FeedQuestion.Status or
	 * FeedOpinion.Status values, so it has to be a valid ordinal of the feed's status enum.
	 */
	public void updateFeedQuestionStatus(long feedId, int value) {
		beginWriteLock();
		try {
			open();
			ContentValues contentValues = new ContentValues();
			contentValues.put(QUESTION_STATUS, value);
			int rowsAffected = mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			CustomLog.d(TAG, "Rows Affected: " + rowsAffected + ", Rows with feedID: " + feedId + " value set to: " + value);
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Overwrites the answer value in question_info; no row changes if the feed has no
	 * question_info row.
	 */
	public void updateFeedAnsValue(long feedId, int value) {
		beginWriteLock();
		try {
			open();
			ContentValues contentValues = new ContentValues();
			contentValues.put(QUESTION_ANS_VALUE, value);
			int rowsAffected = mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			CustomLog.d(TAG, "Rows Affected: " + rowsAffected + ", Rows with feedID: " + feedId + " value set to: " + value);
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Overwrites the fastest response time in question_info without comparing it to the stored
	 * value.
	 */
	public void updateFastestMillis(long feedId, long value) {
		beginWriteLock();
		try {
			open();
			ContentValues contentValues = new ContentValues();
			contentValues.put(QUESTION_FASTEST_MILLIS, value);
			int rowsAffected = mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			CustomLog.d(TAG, "Rows Affected: " + rowsAffected + ", Rows with feedID: " + feedId + " value set to: " + value);
		} finally {
			close();
			endWriteLock();
		}
	}
	
	/**
	 * Overwrites the response time in question_info for this feed.
	 */
	public void updateResponseMillis(long feedId, long value) {	
		
		beginWriteLock();
		try {
			open();
			ContentValues contentValues = new ContentValues();
			contentValues.put(QUESTION_RESPONSE_MILLIS, value);
			int rowsAffected = mDb.update(QUESTION_INFO_TABLE, contentValues, QUESTION_FEED_ID + " = " + feedId, null);
			CustomLog.d(TAG, "Rows Affected: " + rowsAffected + ", Rows with feedID: " + feedId + " value set to: " + value);
		} finally {
			close();
			endWriteLock();
		}
	}

	/**
	 * Returns the smallest feed id, read from column 0 of a MIN aggregate. Returns -1 only when no
	 * row comes back.
	 */
	public int getMinKey() {
		int key = -1;
		beginReadLock();
		try {
			openReadable();
			Cursor cursor = mDb.query(FEEDS_TABLE, new String[] { "MIN(" + FEED_ID + ")" }, null, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				key = cursor.getInt(0);
				cursor.close();
			}
		} finally {
			close();
			endReadLock();
		}
		return key;
	}
	
	/**
	 * Turns each row of the feeds/question_info join into the Feed subclass named by its type
	 * column. It first rewinds to before the first row, so all rows are read wherever the cursor
	 * stood. The cursor is left open for the caller to close.
	 */
	public ArrayList<Feed> getFeedsArrayList(Cursor cursor) {
		
		ArrayList<Feed> feedList = new ArrayList<Feed>();
		if (cursor == null)
			return feedList;
		
		Feed feed = null;
		cursor.moveToPosition(-1);
		
		while (cursor.moveToNext()) {
						
			feed = null;
			int feedType = 0;
			int columnIndex = cursor.getColumnIndex(FEED_TYPE);
			feedType = cursor.getInt(columnIndex);
			
			switch (feedType) {
			case Feed.TYPE_QUESTION:
				feed = getFeedQuestion(null, cursor);
				break;
				
			case Feed.TYPE_INFORMATION:
				feed = getFeedInformation(null, cursor);
				break;
				
			case Feed.TYPE_OPINION:
				feed = getFeedOpinion(null, cursor);
				break;
			}
			
			// A type value matching none of the cases leaves feed null, and that null is still
			// added to the list.
			feedList.add(feed);			
		}
		
		return feedList;		
	}
	
	/**
	 * Fills a FeedQuestion from the current row, creating one if none is passed. getFeedOpinion
	 * passes its own instance so the shared fields are filled in one place. The question_info
	 * columns must be present in the cursor, as they are in getFeedsList's join.
	 */
	private FeedQuestion getFeedQuestion(FeedQuestion feedQuestion, Cursor cursor) {
		
		if (feedQuestion == null)
			feedQuestion = new FeedQuestion();
		
		int columnIndex = 0;
		columnIndex = cursor.getColumnIndex(FEED_ID);
		feedQuestion.setId(cursor.getLong(columnIndex));
		
		columnIndex = cursor.getColumnIndex(FEED_CATEGORY_ID);
		feedQuestion.setCategoryId(cursor.getInt(columnIndex));
		
		columnIndex = cursor.getColumnIndex(FEED_HEADER);
		feedQuestion.setHeader(cursor.getString(columnIndex));
		
		columnIndex = cursor.getColumnIndex(FEED_HEADER_URL);
		feedQuestion.setHeaderImageURL(cursor.getString(columnIndex));		
	
		columnIndex = cursor.getColumnIndex(FEED_SUBHEADER);
		feedQuestion.setSubHeader(cursor.getString(columnIndex));	

		columnIndex = cursor.getColumnIndex(FEED_SUBHEADER_URL);
		feedQuestion.setSubHeaderImageURL(cursor.getString(columnIndex));		
		
		columnIndex = cursor.getColumnIndex(FEED_DESCRIPTION);
		feedQuestion.setDescription(cursor.getString(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(FEED_TIMESTAMP);
		feedQuestion.setFeedTimeStamp(new Date(cursor.getLong(columnIndex)));	
		
		columnIndex = cursor.getColumnIndex(FEED_LIKES_COUNT);
		feedQuestion.setLikesCount(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(FEED_COMMENTS_COUNT);
		feedQuestion.setCommentsCount(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(FEED_LIKE_STATUS);
		feedQuestion.setLikeStatus(Boolean.parseBoolean(cursor.getString(columnIndex)));	
		
		columnIndex = cursor.getColumnIndex(FEED_INFO_VALUE);
		feedQuestion.setInfoValue(cursor.getLong(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_ANS_VALUE);
		feedQuestion.setAnsValue(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_CORRECT_COUNT);
		feedQuestion.setCorrectCount(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_INCORRECT_COUNT);
		feedQuestion.setIncorrectCount(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_FASTEST_MILLIS);
		feedQuestion.setFastestMillis(cursor.getLong(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_AVERAGAGE_MILLIS);
		feedQuestion.setAverageMillis(cursor.getLong(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_RESPONSE_MILLIS);
		feedQuestion.setResponseMillis(cursor.getLong(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(QUESTION_STATUS);
		// The column holds an ordinal, so a stored 1 maps back to the second Status constant.
		feedQuestion.setStatus(FeedQuestion.Status.values()[cursor.getInt(columnIndex)]);
		
		return feedQuestion;
	}
	
	/**
	 * Reads only feeds-table columns, so the null question_info columns from the join are never
	 * touched.
	 */
	private FeedInformation getFeedInformation(FeedInformation feedInformation, Cursor cursor) {
		
		if (feedInformation == null)
			feedInformation = new FeedInformation();
		
		int columnIndex = 0;
		columnIndex = cursor.getColumnIndex(FEED_ID);
		feedInformation.setId(cursor.getLong(columnIndex));
		
		columnIndex = cursor.getColumnIndex(FEED_CATEGORY_ID);
		feedInformation.setCategoryId(cursor.getInt(columnIndex));
		
		columnIndex = cursor.getColumnIndex(FEED_HEADER);
		feedInformation.setHeader(cursor.getString(columnIndex));
		
		columnIndex = cursor.getColumnIndex(FEED_HEADER_URL);
		feedInformation.setHeaderImageURL(cursor.getString(columnIndex));		
	
		columnIndex = cursor.getColumnIndex(FEED_SUBHEADER);
		feedInformation.setSubHeader(cursor.getString(columnIndex));	

		columnIndex = cursor.getColumnIndex(FEED_SUBHEADER_URL);
		feedInformation.setSubHeaderImageURL(cursor.getString(columnIndex));		
		
		columnIndex = cursor.getColumnIndex(FEED_DESCRIPTION);
		feedInformation.setDescription(cursor.getString(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(FEED_TIMESTAMP);
		feedInformation.setFeedTimeStamp(new Date(cursor.getLong(columnIndex)));	
		
		columnIndex = cursor.getColumnIndex(FEED_LIKES_COUNT);
		feedInformation.setLikesCount(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(FEED_COMMENTS_COUNT);
		feedInformation.setCommentsCount(cursor.getInt(columnIndex));	
		
		columnIndex = cursor.getColumnIndex(FEED_LIKE_STATUS);
		feedInformation.setLikeStatus(Boolean.parseBoolean(cursor.getString(columnIndex)));	
		
		columnIndex = cursor.getColumnIndex(FEED_INFO_VALUE);
		feedInformation.setInfoValue(cursor.getLong(columnIndex));			
		
		return feedInformation;
	}
	
		
	/**
	 * Fills the shared and question fields through getFeedQuestion on the same instance, then adds
	 * the opinion fields. QUESTION_STATUS is read twice: first as a FeedQuestion.Status, then as a
	 * FeedOpinion.Status.
	 */
	private FeedOpinion getFeedOpinion(FeedOpinion feedOpinion, Cursor cursor) {
		
		if (feedOpinion == null)
			feedOpinion = new FeedOpinion();
		
		feedOpinion = (FeedOpinion)getFeedQuestion(feedOpinion, cursor);
				
		int columnIndex = 0;
		
		columnIndex = cursor.getColumnIndex(QUESTION_VALID_TILL);
		feedOpinion.setValidTill(cursor.getLong(columnIndex));
		
		columnIndex = cursor.getColumnIndex(QUESTION_STATUS);
		feedOpinion.setOpinionStatus(FeedOpinion.Status.values()[cursor.getInt(columnIndex)]);
				
		// Options and counts pair up by position after splitting on the pipe. split drops trailing
		// empty strings, so "3|5|" gives exactly two counts.
		columnIndex = cursor.getColumnIndex(QUESTION_OPTIONS);
		String[] options = cursor.getString(columnIndex).split("\\|");
		
		columnIndex = cursor.getColumnIndex(QUESTION_OPTIONS_COUNT);
		String[] counts = cursor.getString(columnIndex).split("\\|");
		
		// Example: options ["Yes", "No"] with counts ["3", "x"] adds Yes with 3, and No with 0
		// because "x" fails to parse. Blank options are skipped.
		for (int i=0; i < options.length; i++) {
			try {
				if (options[i] != null && !options[i].trim().equals(""))				
					feedOpinion.addOption(options[i], Integer.parseInt(counts[i]));
			} catch (NumberFormatException e) {
			  	feedOpinion.addOption(options[i], 0);
			}
		}		
		return feedOpinion;
	}
}
