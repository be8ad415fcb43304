/*
 * Supplies the quiz screen's images, decoding each one from resources on first request and caching
 * it in a field. A setter replaces the cached image, so later getters return the replacement. A
 * getter loads from resources only while its field is null.
 */
package com.jalveto.cblite;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class ThemeManager {

	private Context context;
	
	private Drawable answerWrong;
	private Drawable answerRight;
	private Drawable bagitSelected;
	private Drawable bagitUnselected;
	private Drawable passSelected;
	private Drawable passUnselected;
	private BitmapDrawable footerCurve;
	private BitmapDrawable background;
	private BitmapDrawable titleBar;
	
	public ThemeManager(Context context) {
		this.context = context;
	}
	
	public Drawable getAnswerRightBitmap() {
		if(answerRight == null) {
			answerRight = context.getResources().getDrawable(R.drawable.ans_right);
		}
		return answerRight;
	}
	
	public Drawable getAnswerWrongBitmap() {
		if(answerWrong == null) {
			answerWrong = context.getResources().getDrawable(R.drawable.ans_wrong);
		}
		return answerWrong;
	}
	
	/**
	 * Builds a new StateListDrawable on each call from the cached selected and unselected images,
	 * so changes made through the bagit setters show up on the next call. States are matched in
	 * the order they are added: pressed first, then the wildcard for every other state.
	 */
	public Drawable getBagitDrawable() {
		if(bagitSelected == null) {
			bagitSelected = context.getResources().getDrawable(R.drawable.bagit_selected);
		}
		if(bagitUnselected == null) {
			bagitUnselected = context.getResources().getDrawable(R.drawable.bagit_unselected);
		}
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, bagitSelected);
		drawable.addState(StateSet.WILD_CARD, bagitUnselected);
		return drawable;
	}

	public BitmapDrawable getFootercurveBitmap() {
		if(footerCurve == null) {
			// Passing Resources to BitmapDrawable sets its density from those resources, so the
			// image is scaled for the screen like other resources.
			footerCurve = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.design));
		}
		return footerCurve;
	}
	
	/**
	 * Always returns null, so callers must handle a missing icon.
	 */
	public Drawable getPassIcon() {
		return null;
	}

	public BitmapDrawable getTitlebarBitmap() {
		if(titleBar == null) {
			titleBar = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.quiz_title));
		}
		return titleBar;
	}

	public BitmapDrawable getTriviaBackground() {
		if(background == null) {
			background = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.quiz_background));
		}
		return background;
	}

	/**
	 * Setting null makes the next getter reload the resource image.
	 */
	public void setAnswerRightBitmap(Drawable bitmap) {
		answerRight = bitmap;
	}
	
	public void setAnswerWrongBitmap(Drawable bitmap) {
		answerWrong = bitmap;
	}

	public void setBagitSelectedBitmap(Drawable bitmap) {
		bagitSelected = bitmap;
	}

	public void setBagitUnselectedBitmap(Drawable bitmap) {
		bagitUnselected = bitmap;
	}
	
	public void setFootercurveBitmap(BitmapDrawable bitmap) {
		footerCurve = bitmap;
	}
	
	public void setPassIconSelected(Drawable drawable) {
		passSelected = drawable;
	}
	
	public void setPassIconUnselected(Drawable drawable) {
		passUnselected = drawable;
	}

	public void setTitlebarBitmap(BitmapDrawable bitmap) {
		titleBar = bitmap;
	}

	public void setTriviaBackground(BitmapDrawable bitmap) {
		background = bitmap;
	}
}
