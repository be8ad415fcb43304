/*
 * Turns an XML DOM element's attributes into comment model objects, reading each attribute by its
 * position in the two name arrays. The question variant first fills the shared fields through
 * buildCommentCommon on a CommentQuestion instance, then adds the answer flag and the time taken.
 * Numeric attributes parsed without a catch throw NumberFormatException to the caller.
 */
package com.jalveto.cblite.builders;

import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.models.comments.CommentCommon;
import com.jalveto.cblite.models.comments.CommentQuestion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;

public class CommentBuilder 
{
	/**
	 * buildCommentCommon reads these by index, so order matters: 0 is the id, 1 the title, 2 the
	 * description, 3 the date and 4 the image URL.
	 */
	public static String[] commonAttrs = 
	{
		"CARD_COMMENT_KEY",
		"CRAMMERS_USER_NAME",
		"COMMENTS",
		"COMMENT_STR_DATE",
		"CRAMMERS_IMG_URL"
	};
	
	public static String[] quesAttrs = 
	{
		 "IS_ANS_CORRECT",
		 "TIME_TAKEN"
	};
	
	public static CommentCommon buildCommentCommon(CommentCommon comment, Element el)
	{
		if (comment == null)
		{
			comment = new CommentCommon();
		}
		
		comment.setId(Long.parseLong(el.getAttribute(commonAttrs[0])));
		comment.setTitle(el.getAttribute(commonAttrs[1]));
		comment.setDescription(el.getAttribute(commonAttrs[2]));
		comment.setImageUrl(el.getAttribute(commonAttrs[4]));
		
		// kk reads the hour as 1 to 24, and a string whose start doesn't match the pattern makes
		// parse throw, which the catch below handles.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH);
		Date dt = null;
		try 
		{
			dt = sdf.parse(el.getAttribute(commonAttrs[3]));
		}
		catch (ParseException e) 
		{
			// Fall back to the current time when the date can't be parsed
			dt = new Date();
		}
		
		comment.setTimestamp(Utilities.getLocalDate(dt));
		
		return comment;
	}
	
	/*
	 * 
	 * Builds a CommentQuestion from the given element
	 * 
	 * @param comment : CommentQuestion
	 * @param el : Element holding the comment attributes
	 * 
	 * @return comment <CommentQuestion>
	 * 
	 */
	public static CommentQuestion buildCommentQuestion(CommentQuestion comment, Element el)
	{
		comment = (CommentQuestion) buildCommentCommon((comment == null ? new CommentQuestion() : comment), el);
		
		int result = Integer.parseInt(el.getAttribute(quesAttrs[0]));
		
		// Only an IS_ANS_CORRECT of exactly 1 gives true, while 0 or any other integer gives
		// false.
		comment.setStatus(result == 1 ? true : false);
		comment.setTimeTaken(Long.parseLong(el.getAttribute(quesAttrs[1])));
		
		return comment;
	}
	
	
}
