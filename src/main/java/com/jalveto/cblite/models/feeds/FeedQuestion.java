/*
 * Data holder for a question feed item: its text, images, category, answer status, timing values
 * and counts of correct and incorrect answers. The only derived values are the two percentages,
 * which split 100 between correct and incorrect answers using those counts. FeedImageQuestion and
 * FeedOpinion extend it and override getType.
 */
package com.jalveto.cblite.models.feeds;

public class FeedQuestion extends Feed {

    /**
     * The current answer status; the field stays null until setStatus is called.
     */
    public static enum Status {
	NOT_ANSWERED, 
	ANSWERED_CORRECTLY, 
	ANSWERED_INCORRECTLY
    }
    
    private int categoryId;
    private String header;
    private String headerImageURL;
    private String subHeader;
    private String subHeaderImageUrl;
    private String description;
    
    /**
     * Timing values in milliseconds, stored as given; this class does not compute any of them from
     * the others.
     */
    private long averageMillis;
    private long fastestMillis;
    private long responseMillis;
    private int correctCount;
    private int incorrectCount;
    
    private long infoValue;
    private int ansValue;
    private boolean likeStatus; 
    private int commentsCount;
    private int likesCount;
    
    private Status status;

    @Override
    public int getType() {
	return TYPE_QUESTION;
    }
    public void setLikesCount(int mLikesCount) {
    	this.likesCount = mLikesCount;
    }
    public int getLikesCount() {
    	return likesCount;
    }
    public void setStatus(Status mStatus) {
	this.status = mStatus;
    }

    public Status getStatus() {
	return status;
    }
    
    public void setCategoryId(int mCategoryId) {
        categoryId = mCategoryId;
    }
    public int getCategoryId() {
        return categoryId;
    } 
    public void setHeader(String infoHeader) {
	this.header = infoHeader;
    }
    public String getHeader() {
	return header;
    }
    public void setHeaderImageURL(String headerImageURL) {
	this.headerImageURL = headerImageURL;
    }
    public String getHeaderImageURL() {
	return headerImageURL;
    }
    public void setSubHeader(String infoSubHeader) {
	this.subHeader = infoSubHeader;
    }
    public String getSubHeader() {
	return subHeader;
    }
    public void setSubHeaderImageURL(String subHeaderImageURL) {
	this.subHeaderImageUrl = subHeaderImageURL;
    }
    public String getSubHeaderImageURL() {
	return subHeaderImageUrl;
    }
    public void setDescription(String infoDescription) {
	this.description = infoDescription;
    }
    public String getDescription() {
	return description;
    }
    
    public void setFastestMillis(long mFastestMillis) {
    	this.fastestMillis = mFastestMillis;
    }
    public long getFastestMillis() {
    	return fastestMillis;
    }
    public void setAverageMillis(long mAverageMillis) {
    	this.averageMillis = mAverageMillis;
    }
    public long getAverageMillis() {
    	return averageMillis;
    }
    public void setResponseMillis(long mResponseMillis) {
    	this.responseMillis = mResponseMillis;
    }
    public long getResponseMillis() {
    	return responseMillis;
    }
  
    public void setCorrectCount(int mCorrectCount) {
    	this.correctCount = mCorrectCount;
    }
    public int getCorrectCount() {
    	return correctCount;
    }
    public void setIncorrectCount(int mIncorrectCount) {
    	this.incorrectCount = mIncorrectCount;
    }

    public int getIncorrectCount() {
    	return incorrectCount;
    }
    
    /**
     * Rounds correct/(correct+incorrect) to a whole percent. For example, 2 correct and 1
     * incorrect gives 200/3 = 66.67, which is returned as 67. With both counts zero the float
     * division yields NaN, and Math.round turns that into 0.
     */
    public int getCorrectPercentage() {
    	float correct = (correctCount*100f)/(incorrectCount+correctCount);
    	return Math.round(correct);
    }
    
    /**
     * Computed as 100 minus the rounded correct percentage, so the two add up to 100 (for example
     * 33 beside 67). With both counts zero it returns 0 instead, so both percentages read 0.
     */
    public int getInCorrectPercentage() {
    	int i=0;
    	if((correctCount>0)||(incorrectCount>0)){
    		i=100-getCorrectPercentage();
    	}
    	return i;
    }
    
    public void setInfoValue(long mInfoValue) {
	this.infoValue = mInfoValue;
    }
    public long getInfoValue() {
	return infoValue;
    }
    public void setAnsValue(int mAnsValue) {
	this.ansValue = mAnsValue;
    }
    public int getAnsValue() {
	return ansValue;
    }
    public void setLikeStatus(boolean mLike) {
    	this.likeStatus = mLike;
    }
    public boolean getLikeStatus() {
    	return likeStatus;
    }
    public void setCommentsCount(int mCommentsCount) {
        this.commentsCount = mCommentsCount;
    }
    public int getCommentsCount() {
        return commentsCount;
    }
}
