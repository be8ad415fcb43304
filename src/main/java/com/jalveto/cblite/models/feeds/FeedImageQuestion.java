/*
 * Question feed item that also carries an image URL and reports TYPE_IMAGE_QUESTION instead of
 * TYPE_QUESTION, with all other state taken from FeedQuestion.
 */
package com.jalveto.cblite.models.feeds;

public class FeedImageQuestion extends FeedQuestion {

	private String imageUrl;
	@Override
	public int getType() {
		return TYPE_IMAGE_QUESTION;
	}
	
	public void setQuestionImageUrl(String mUrl) {
		imageUrl = mUrl;
	}
	
	public String getQuestionImageUrl() {
		return imageUrl;
	}
	
}
