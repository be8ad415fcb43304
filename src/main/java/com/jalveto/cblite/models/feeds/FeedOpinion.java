/*
 * Opinion poll feed item that keeps options and their vote counts in two parallel lists, where
 * index i of one matches index i of the other. addOption and clear change both lists together to
 * keep them aligned. getIndexOf turns an option's text into the index used by getPollCount and
 * setPollCount. Its Status enum and opinion status are separate from FeedQuestion's answer status.
 */
package com.jalveto.cblite.models.feeds;

import java.util.ArrayList;

/**Opinion question with a list of options and their poll counts.*/
public class FeedOpinion extends FeedQuestion {

    public static enum Status {
	OPINION_NOT_GIVEN, 
	OPINION_GIVEN
    }
   
    private Status status;
    private long validTillMillis;
    private ArrayList<String> mListOptions;
    private ArrayList<Integer> mListPollCount;
    
    /**
     * The given lists are stored as they are, so they must be the same length, and later changes
     * by the caller show through.
     */
    public FeedOpinion(ArrayList<String> listOptions, ArrayList<Integer> listOptionsCount) {
    	mListOptions = listOptions;
    	mListPollCount = listOptionsCount;
    }
    
    public FeedOpinion() {
    	mListOptions = new ArrayList<String>();
    	mListPollCount = new ArrayList<Integer>();
    }

    @Override
    public int getType() {
	return TYPE_OPINION;
    }

    public void setOpinionStatus(Status mStatus) {
	this.status = mStatus;
    }

    public Status getOpinionStatus() {
	return status;
    }

    public void addOption(String option, int pollCount) {
    	mListOptions.add(option);
    	mListPollCount.add(pollCount);
    }
    
    public void clear() {
    	mListOptions.clear();
    	mListPollCount.clear();
    }
    
    /**
     * Returns the live list rather than a copy, so edits through it bypass the alignment that
     * addOption keeps.
     */
    public ArrayList<String> getOptionsList() {
    	return mListOptions;
    }
    
    public ArrayList<Integer> getPollCountsList() {
    	return mListPollCount;
    }
    
    public void setPollCount(int index, int count) {
    	mListPollCount.set(index, count);
    }
    
    public int getPollCount(int index) {
    	return mListPollCount.get(index);
    }
    
    /**
     * Returns -1 for an unknown option, and passing that to getPollCount or setPollCount throws
     * IndexOutOfBoundsException.
     */
    public int getIndexOf(String option) {
    	return mListOptions.indexOf(option);
    }
    
    public void setValidTill(long mValidUpto) {
	validTillMillis = mValidUpto;
    }

    public long getValidTillMillis() {
	return validTillMillis;
    }
}
