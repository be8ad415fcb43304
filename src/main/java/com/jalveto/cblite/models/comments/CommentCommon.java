package com.jalveto.cblite.models.comments;

import java.util.Date;

/**
 * Plain comment: the commenter's name as title, the text as description, its time and the
 * commenter's image.
 */
public class CommentCommon extends AbstractComment {

	private String title;
	private String description;
	private Date timestamp;
	private String imageUrl;

	/**
	 * Fixed type value for every common comment; CommentQuestion returns 2.
	 */
	@Override
	public int getType() {
		return 1;
	}
	public void setTitle(String mTitle) {
		title = mTitle;
	}
	public String getTitle() {
		return title;
	}
	public void setDescription(String mDescription) {
		description = mDescription;
	}
	public String getDescription() {
		return description;
	}
	public void setTimestamp(Date mTimestamp) {
		timestamp = mTimestamp;
	}
	public Date getTimestamp() {
		return timestamp;
	}
	public void setImageUrl(String mImageUrl) {
		imageUrl = mImageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
}
