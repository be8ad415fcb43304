/*
 * Plain data holder for an information feed item: header and sub-header text with their image
 * URLs, a description, a category, a numeric value, and like and comment counters. It repeats
 * several FeedQuestion fields but shares only Feed as a parent. Code that handles both kinds
 * therefore reads them through separate getters after checking getType. Setters only store values,
 * and nothing is validated or derived.
 */
package com.jalveto.cblite.models.feeds;

public class FeedInformation extends Feed {

    private int categoryId;
    private String header;
    private String headerImageURL;
    private String subHeader;
    private String subHeaderImageUrl;
    private String description;
    private long infoValue;
    /**
     * The like flag and likesCount are stored independently, so setting one leaves the other
     * unchanged.
     */
    private boolean likeStatus;
    private int commentsCount;
    private int likesCount;

    @Override
    public int getType() {
	return TYPE_INFORMATION;
    }
    public void setLikesCount(int mLikesCount) {
    	this.likesCount = mLikesCount;
    }
    public int getLikesCount() {
    	return likesCount;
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
    /**
     * The method names spell URL in capitals while the field spells it Url; callers go by the
     * method names.
     */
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
    public void setLikeStatus(boolean mLike) {
    	this.likeStatus = mLike;
    }
    public boolean getLikeStatus() {
    	return likeStatus;
    }
    public void setInfoValue(long mInfoValue) {
	this.infoValue = mInfoValue;
    }
    public long getInfoValue() {
	return infoValue;
    }
    public void setCommentsCount(int mCommentsCount) {
        this.commentsCount = mCommentsCount;
    }
    public int getCommentsCount() {
        return commentsCount;
    }
}
