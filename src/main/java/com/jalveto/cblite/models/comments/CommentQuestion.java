/*
 * Data holder for a comment tied to a question, keeping an answer status flag and the time taken
 * in milliseconds; getType always reports the fixed code 2.
 */
package com.jalveto.cblite.models.comments;

public class CommentQuestion extends CommentCommon {

	private boolean status; 
	private long timeTakenMillis;
	
	@Override
	public int getType() {
		return 2;
	}
	public void setStatus(boolean mAnsStatus) {
		status = mAnsStatus;
	}
	public boolean getStatus() {
		return status;
	}	
	public void setTimeTaken(long mTimeTaken) {
		timeTakenMillis = mTimeTaken;
	}	
	public long getTimeTaken() {
		return timeTakenMillis;
	}
}
