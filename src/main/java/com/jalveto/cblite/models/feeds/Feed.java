/*
 * Abstract base for feed items that holds an id and a timestamp, while each subclass reports its
 * kind through getType using the codes declared here.
 */
package com.jalveto.cblite.models.feeds;

import java.util.Date;

public abstract class Feed {
	   /**
	    * At -1 this sits outside the item codes, so callers can pass it to select every type, as
	    * CBService does.
	    */
	   public static final int TYPE_ALL = -1;
	   public static final int TYPE_QUESTION = 100;
	    public static final int TYPE_IMAGE_QUESTION = 110;
	    public static final int TYPE_INFORMATION = 200;
	    public static final int TYPE_OPINION = 300;
	    public static final int TYPE_OPINION_RESULTS = 310;
	     
	    private long id;
	    private Date feedTimestamp;
	     
	    public void setId(long mId) {
		id = mId;
	    }
	    public long getId() {
		return id;
	    }
	    public void setFeedTimeStamp(Date mFeedTimestamp) {
	    	this.feedTimestamp = mFeedTimestamp;
		}
	    public Date getFeedTimeStamp() {
	    	return feedTimestamp;
		}    	 
	    
	    /**
	     * Subclasses return one of the constants above; FeedImageQuestion and FeedOpinion override
	     * the value inherited from FeedQuestion.
	     */
	    public abstract int getType();
	}
