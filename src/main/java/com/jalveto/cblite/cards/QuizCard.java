package com.jalveto.cblite.cards;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.jalveto.cblite.ui.widget.CardLayout;
import com.jalveto.cblite.ui.widget.OptionView;

/**
 * Base of the multiple choice quiz cards. Answers are 1-based; 0 means no answer.
 */
public abstract class QuizCard extends Card 
{
	/** The option the user tapped, 1-based, 0 while none. */
	protected int givenAns;
	/** Set once the answer side has started flipping in. */
	public boolean isAnsFlipped;
	protected OptionView.OnChildClickListener mOptionListener;
	protected OnFlipListener mAnsFlipListener;
	protected Handler mHandler = new Handler();
	private int correctAnswer;

	public QuizCard(Context context) 
	{
		super(context);
	}

	public QuizCard(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public abstract int getSelectedAnswer();
	public abstract String getOptionText(int which);
	public abstract void setOnCardFlipListener(CardLayout.OnCardFlipListener listener);
	public abstract void flipAnswer();

	public void setOnOptionSelectListener(OptionView.OnChildClickListener listener) 
	{
		mOptionListener = listener;
	}

	/**
	 * False while no option is chosen, so a pass is never correct.
	 */
	public boolean checkAnswer() 
	{
		int selected = getSelectedAnswer();
		return selected > 0 && selected == correctAnswer;
	}

	public int getCorrectAnswer() 
	{
		return correctAnswer;
	}

	public void setCorrectAnswer(int answer) 
	{
		correctAnswer = answer;
	}
}
