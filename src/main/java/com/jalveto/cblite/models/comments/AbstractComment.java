package com.jalveto.cblite.models.comments;

/**
 * Base of all comments on a feed. Subclasses report their kind through getType().
 */
public abstract class AbstractComment {

	private long id;

	public void setId(long mId) {
		id = mId;
	}
	public long getId() {
		return id;
	}

	public abstract int getType();
}
