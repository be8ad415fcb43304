/*
 * Fills feed model objects from the attributes of an XML DOM element, picking each attribute by
 * its index in the three name arrays. The question and information builders share one common block
 * (category, header, id, date, card key, likes and comments), and the question builder adds answer
 * statistics. The opinion builder first runs the question builder on a FeedOpinion, then adds a
 * valid-till time, an opinion status and the option list. Each builder reuses the object passed in
 * or creates one when it is null. Optional numbers fall back to defaults, while the id, the card
 * key, the like flag and several answer counts throw NumberFormatException out of the builder.
 */
package com.jalveto.cblite.builders;

import android.util.Log;

import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.models.feeds.FeedInformation;
import com.jalveto.cblite.models.feeds.FeedOpinion;
import com.jalveto.cblite.models.feeds.FeedQuestion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Element;

public class FeedBuilder 
{
	/**
	 * The builders address these by index, so reordering or inserting names shifts which attribute
	 * fills which field.
	 */
	public final static String[] attrs =
		{
			"QUIZ_CATEGORIES_KEY",
			"QUIZ_CATEGORIES_NAME",
			"QUIZ_CATEGORIES_IMGIDX",
			
			"FEED_MASTER_KEY",
			"CARD_HEADER",
			"CARD_IMAGE_PATH",
			"CARD_NOTE",
			"POSTED_STR_DATE",
			"FEED_TYPE",
			"CARD_KEY",
			
			"COUNT_LIKE",
			"IS_LIKE",
			"COMMENT_COUNT"
		};
	
	/**
	 * Index 1 (IS_ANS_CORRECT) feeds both the question status and, for opinions, the opinion
	 * status, and index 7 is read only by the opinion builder.
	 */
	public final static String[] questionAttrs =
		{
			"ANS_VALUE",
			"IS_ANS_CORRECT",
			"COUNT_CORRECT_ANS",
			"COUNT_WRONG_ANS",
			"TIME_TAKEN",
			"FASTESTTIME",
			"AVGTIME",
			"OPINION_VALID_TILL"
		};
	
	public final static String[] optionAttrs = 
		{
			"OPINION_OPTIONS",
			"COUNT_ANS_OPTIONS"
		};


	public static Feed createFeedQuestionFromElement(FeedQuestion feedQuestion, Element el)
	{
		if (feedQuestion == null )
		{
			feedQuestion = new FeedQuestion();
		}
		
		try
		{
			// A missing or non-numeric category gives -1 instead of failing.
			int val = Integer.parseInt(el.getAttribute(attrs[0]));
			feedQuestion.setCategoryId(val);
		}
		catch (NumberFormatException e)
		{
			feedQuestion.setCategoryId(-1);			
		}
		
		feedQuestion.setHeader(el.getAttribute(attrs[1]));
		feedQuestion.setHeaderImageURL(el.getAttribute(attrs[2]));
		
		long longVal = Long.parseLong(el.getAttribute(attrs[3]));
		feedQuestion.setId(longVal);
		
		feedQuestion.setSubHeader(el.getAttribute(attrs[4]));
		
		feedQuestion.setSubHeaderImageURL(el.getAttribute(attrs[5]));
		
		feedQuestion.setDescription(el.getAttribute(attrs[6]));
	
		// Unlike CommentBuilder, an unparseable date leaves dt null rather than using the current
		// time, and that null is passed to Utilities.getLocalDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss",
				Locale.ENGLISH);
		Date dt = null;
		try {
			dt = sdf.parse(el.getAttribute(attrs[7]));
		} catch (ParseException e) {
			dt = null; 
		}
		feedQuestion.setFeedTimeStamp(Utilities.getLocalDate(dt));
		
		longVal = Long.parseLong(el.getAttribute(attrs[9]));
		feedQuestion.setInfoValue(longVal);
		
		try
		{
			int val = Integer.parseInt(el.getAttribute(attrs[10]));
			feedQuestion.setLikesCount(val);
		}
		catch (NumberFormatException e)
		{
			feedQuestion.setLikesCount(0);
		}
		
		// A value of 1 means liked and any other integer means not liked, while a non-numeric
		// value throws because this parse has no catch.
		boolean likeStatus = Integer.parseInt(el.getAttribute(attrs[11])) == 1 ? true : false;
		feedQuestion.setLikeStatus(likeStatus);
		
		try
		{
			int val = Integer.parseInt(el.getAttribute(attrs[12]));
			feedQuestion.setCommentsCount(val);
		}
		catch (NumberFormatException e)
		{
			feedQuestion.setCommentsCount(0);
		}
		
		// Question Parameters
		int val = Integer.parseInt(el.getAttribute(questionAttrs[0]));
		feedQuestion.setAnsValue(val);
		
		try
		{
			int opcase = Integer.parseInt(el.getAttribute(questionAttrs[1]));
			
			FeedQuestion.Status status;
			// For example, IS_ANS_CORRECT 1 gives ANSWERED_CORRECTLY, 0 gives
			// ANSWERED_INCORRECTLY, and -1 or 2 gives NOT_ANSWERED.
			switch (opcase)
			{
				case 1:
					status = FeedQuestion.Status.ANSWERED_CORRECTLY;
					break;
					
				case 0:
					status = FeedQuestion.Status.ANSWERED_INCORRECTLY;
					break;
					
				default:
					status = FeedQuestion.Status.NOT_ANSWERED;
			}
			
			feedQuestion.setStatus(status);
		}
		catch (NumberFormatException e)
		{
			feedQuestion.setStatus(FeedQuestion.Status.NOT_ANSWERED);
		}
	
		// COUNT_CORRECT_ANS and COUNT_WRONG_ANS have no fallback, so the element must carry both
		// as integers.
		val = Integer.parseInt(el.getAttribute(questionAttrs[2]));
		feedQuestion.setCorrectCount(val);
	
		val = Integer.parseInt(el.getAttribute(questionAttrs[3]));
		feedQuestion.setIncorrectCount(val);
		
		// Each of the three timing values defaults to 0 ms when it is absent or non-numeric.
		try
		{
			longVal = Long.parseLong(el.getAttribute(questionAttrs[4]));
			feedQuestion.setResponseMillis(longVal);
		}
		catch (NumberFormatException e)
		{	
			feedQuestion.setResponseMillis(0L);
		}
		
		try
		{
			longVal = Long.parseLong(el.getAttribute(questionAttrs[5]));
			feedQuestion.setFastestMillis(longVal);
		}
		catch (NumberFormatException e)
		{	
			feedQuestion.setFastestMillis(0L);
		}
		
		try
		{
			longVal = Long.parseLong(el.getAttribute(questionAttrs[6]));
			feedQuestion.setAverageMillis(longVal);
		}
		catch (NumberFormatException e)
		{	
			feedQuestion.setAverageMillis(0L);
		}
		
		return feedQuestion;
	}
	
	
	/**
	 * Runs the same steps as the common block of createFeedQuestionFromElement, with the same
	 * defaults and the same uncaught parses for the id, the card key and the like flag, but reads
	 * no answer fields.
	 */
	public static Feed createFeedInformationFromElement(FeedInformation feedInformation, Element el)
	{
		if (feedInformation == null )
		{
			feedInformation = new FeedInformation();
		}
		
		try
		{
			int val = Integer.parseInt(el.getAttribute(attrs[0]));
			feedInformation.setCategoryId(val);
		}
		catch (NumberFormatException e)
		{
			feedInformation.setCategoryId(-1);			
		}
		
		feedInformation.setHeader(el.getAttribute(attrs[1]));
		feedInformation.setHeaderImageURL(el.getAttribute(attrs[2]));
		
		long longVal = Long.parseLong(el.getAttribute(attrs[3]));
		feedInformation.setId(longVal);
		
		feedInformation.setSubHeader(el.getAttribute(attrs[4]));
		
		feedInformation.setSubHeaderImageURL(el.getAttribute(attrs[5]));
		
		feedInformation.setDescription(el.getAttribute(attrs[6]));
	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss",
				Locale.ENGLISH);
		Date dt = null;
		try {
			dt = sdf.parse(el.getAttribute(attrs[7]));
		} catch (ParseException e) {
			dt = null; 
		}
		feedInformation.setFeedTimeStamp(Utilities.getLocalDate(dt));
		
		longVal = Long.parseLong(el.getAttribute(attrs[9]));
		feedInformation.setInfoValue(longVal);
		
		try
		{
			int val = Integer.parseInt(el.getAttribute(attrs[10]));
			feedInformation.setLikesCount(val);
		}
		catch (NumberFormatException e)
		{
			feedInformation.setLikesCount(0);
		}
		
		boolean likeStatus = Integer.parseInt(el.getAttribute(attrs[11])) == 1 ? true : false;
		feedInformation.setLikeStatus(likeStatus);
		
		try
		{
			int val = Integer.parseInt(el.getAttribute(attrs[12]));
			feedInformation.setCommentsCount(val);
		}
		catch (NumberFormatException e)
		{
			feedInformation.setCommentsCount(0);
		}
		
		return feedInformation;
	}
	
	/**
	 * Every opinion build shares this formatter, whose pattern expects yyyyMMdd, a literal T, then
	 * hour, minutes and seconds, followed directly by milliseconds with no separator.
	 */
	private static SimpleDateFormat sdf= new SimpleDateFormat( "yyyyMMdd'T'kk:mm:ssSSS");

	
	public static FeedOpinion createFeedOpinionFromElement(FeedOpinion feedOpinion, Element el)
	{
		// Because the question builder runs first, an opinion element needs the question
		// attributes too, ANS_VALUE and both answer counts in particular, or this call throws.
		feedOpinion = (FeedOpinion) FeedBuilder.createFeedQuestionFromElement((feedOpinion == null ? new FeedOpinion() : feedOpinion), el);
		
		try
		{
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// The stored millis are the instant sdf parsed in its own time zone, because setting
			// the calendar to GMT changes only its field view and not getTimeInMillis.
			cal.setTime(sdf.parse(el.getAttribute(questionAttrs[7])));
			Log.d("FeedBuilder", "valid till: " + cal.getTime());
			feedOpinion.setValidTill(cal.getTimeInMillis());
		}
		catch (Exception e)
		{
			Log.d("FeedBuilder", "valid till exception");
			// Any failure, including an empty attribute, sets Integer.MAX_VALUE as the valid-till value.
			feedOpinion.setValidTill(Integer.MAX_VALUE);
		}
		
		try
		{
			int opCase = Integer.parseInt(el.getAttribute(questionAttrs[1]));
			
			FeedOpinion.Status status;
			// Only 1 counts as an opinion given, and this reads the same attribute the question
			// builder already mapped to a FeedQuestion status.
			switch(opCase)
			{
				case 1:
					status = FeedOpinion.Status.OPINION_GIVEN;
					break;
					
				default:
					status = FeedOpinion.Status.OPINION_NOT_GIVEN;
			}
			
			feedOpinion.setOpinionStatus(status);
		}
		catch (NumberFormatException e)
		{
			feedOpinion.setOpinionStatus(FeedOpinion.Status.OPINION_NOT_GIVEN);
		}
		
		// Options and counts are matched by position after splitting on the pipe: "Yes|No" with
		// "12|30" adds Yes=12 and No=30, while with counts "12" alone No gets 0 through the catch.
		String[] opts = el.getAttribute(optionAttrs[0]).split("\\|");
		String[] cnts = el.getAttribute(optionAttrs[1]).split("\\|");
			
		for (int i = 0; i < opts.length; i++)
		{
			try
			{
				String opt = opts[i];
				
				// An empty attribute splits to a single empty string, which this skips, so no
				// blank option is added.
				if (opt == null || opt.trim().equals(""))
				{
					continue;
				}
				
				feedOpinion.addOption(opt, Integer.parseInt(cnts[i]));
			}
			catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
			{
				// A non-numeric or missing count keeps the option with a count of 0.
				feedOpinion.addOption(opts[i], 0);
			}
		}
		
		return feedOpinion;
	}
	
}
