/*
 * Base AsyncTask that passes its Integer result to an optional finish listener and its
 * cancellation to an optional cancel listener. Subclasses supply the work by overriding
 * doInBackground; this base version returns null.
 */
package com.jalveto.cblite.tasks;

import android.os.AsyncTask;

public class NetworkTask extends AsyncTask<String, Integer, Integer> {
	private OnTaskFinishedListener mListener;
	private OnTaskCancelledListener mCancelListener;

	public void setTaskFinishedListener(OnTaskFinishedListener listener) {
		this.mListener = listener;
	}
	
	public OnTaskFinishedListener getTaskFinishedListener() {
		return mListener;
	}
	
	public void setTaskCancelledListener(OnTaskCancelledListener listener) {
		this.mCancelListener = listener;
	}
	
	public OnTaskCancelledListener getTaskCancelledListener() {
		return mCancelListener;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if(mListener != null)
			mListener.onTaskFinished(result);
		super.onPostExecute(result);
	}
	
	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute when the task was cancelled, so a run
		// reports through only one of the two listeners.
		if(mCancelListener != null)
			mCancelListener.onTaskCancelled();
		super.onCancelled();
	}

	public interface OnTaskFinishedListener {
		void onTaskFinished(int result);
	}
	
	public interface OnTaskCancelledListener {
		void onTaskCancelled();
	}
}
