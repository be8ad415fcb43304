package com.jalveto.cblite.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalveto.cblite.Animations.AnimationProvider;
import com.jalveto.cblite.R;
import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.customview.AutoFitImageView;
import com.jalveto.cblite.ui.widget.CardLayout;
import com.jalveto.cblite.ui.widget.OptionView;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.util.Arrays;

public class MCQuizCard extends QuizCard {

	private OptionView mOptionView; // The OptionView to handle the
									// options
	private CardLayout mCardLayout; // This is the package's custom CardLayout
	private NetworkImageView ivQuesAd, ivAd;
	private String pathOADFile, pathQADFile;

	private boolean isImageCard;
	private View vQuestion, vAnswer;

	public MCQuizCard(Context context) {
		super(context);
		init(R.layout.card_quiz_m);
	}

	public MCQuizCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(R.layout.card_quiz_m);
	}

	/**
	 * Constructor to initialize the question and options upon creation
	 * 
	 * @param context
	 *            The current context
	 */
	public MCQuizCard(Context context, boolean isImageCard) {
		super(context);
		this.isImageCard = isImageCard;
		init(R.layout.card_quiz_m);
	}

	/**
	 * Constructor to initialize the question and options upon creation
	 * 
	 * @param context
	 *            The current context
	 * @param isImageCard
	 *            to determine whether this card is an image card
	 * @param pathQADFile
	 *            The path to the qUESTION AD
	 * @param pathOADFile
	 *            the path to the oPTION AD
	 */
	public MCQuizCard(Context context, boolean isImageCard, String pathQADFile,
			String pathOADFile) {
		super(context);
		this.isImageCard = isImageCard;
		this.pathQADFile = pathQADFile;
		this.pathOADFile = pathOADFile;
		init(R.layout.card_quiz_m);
	}

	/**
	 * This must be used by extending classes to inflate a specific layout and
	 * call setup methods
	 * 
	 * @param layout
	 *            The layout to inflate
	 */
	@Override
	protected void init(int layout) {
		super.init(layout);

		ViewStub vsQuestion = (ViewStub) findViewById(R.id.vsQuestion);
		// isImageCard must already be set when init runs, because it picks the stub layout.
		// Constructors without it leave it false and get the text layout.
		if (isImageCard) {
			vsQuestion.setLayoutResource(R.layout.quiz_ques_image);
		} else {
			vsQuestion.setLayoutResource(R.layout.quiz_ques_text);
		}
		vsQuestion.inflate();

		// Initialize the CardLayout, which is the custom view that handles the
		// card flipping
		mCardLayout = (CardLayout) findViewById(R.id.card_layout);
		vQuestion = findViewById(R.id.vQuestion);

		ivQuesAd = (NetworkImageView) findViewById(R.id.ivQuesAd);

		ivAd = (NetworkImageView) findViewById(R.id.ivAnsAd);

		vAnswer = findViewById(R.id.optioncardview);
		mOptionView = (OptionView) findViewById(R.id.optioncardview);
		// On image cards vQuestion itself is the question view (setQuestion casts it to
		// ImageView). On text cards it is replaced by the inner scroll view.
		if (isImageCard) {
			vQuestion.setLayoutParams(new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			vQuestion = vQuestion.findViewById(R.id.scroll);
			ViewCompat.setOverScrollMode(vQuestion,
					View.OVER_SCROLL_NEVER);
		}

		// The default image is set before the URL, so it is shown while loading and when the path
		// is null.
		ivQuesAd.setDefaultImageResId(R.drawable.ad_ques);
		ivQuesAd.setImageUrl(pathQADFile, VolleyManager.getInstance(
				getContext()).getImageLoader());

		ivAd.setDefaultImageResId(R.drawable.ad_ans);
		ivAd.setImageUrl(pathOADFile, VolleyManager.getInstance(getContext())
				.getImageLoader());

		ivAd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipAnswer();

			}
		});

		setListeners();
	}

	protected void setListeners() {

		ivAd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipAnswer();

			}
		});
		mOptionView.registerOnChildClickedListener(new OptionView.OnChildClickListener() {

			public void onChildClicked(int index) {
				// TODO Add a check to see if the user already answered
				givenAns = index + 1;
				if (mOptionListener != null)
					mOptionListener.onChildClicked(index);
			}
		});

	}

	/**
	 * This method is used to setQuestion by passing string
	 * 
	 * @param question
	 *            question to display, or the image path for image cards
	 */
	public void setQuestion(String question) {
		// Text cards treat question as HTML. Image cards treat it as a file path to decode and
		// frame with a 14 border.
		if (!isImageCard) {
			TextView tvQues = (TextView) vQuestion.findViewById(R.id.text1);
			tvQues.setText(Html.fromHtml(question));
		} else {
			ImageView ivQues = (ImageView) vQuestion;
			ivQues.setImageBitmap(Utilities.setBorder(
					BitmapFactory.decodeFile(question), 14));
		}
	}

	/**
	 * Only for text cards: text1 and content are looked up under vQuestion. A null question leaves
	 * the card unchanged, and a null bitmap adds text only.
	 */
	public void setQuestion(String question, Bitmap imgBitmap) {
		if (question == null)
			return;

		TextView tvQues = (TextView) vQuestion.findViewById(R.id.text1);
		tvQues.setText(Html.fromHtml(question));

		if (imgBitmap != null) {
			int actualWidth = imgBitmap.getWidth();
			int actualHeight = imgBitmap.getHeight();

			LinearLayout.LayoutParams lp = null;
			int maxHeight = Utilities.getPXValue(300, mContext.getResources()
					.getDisplayMetrics());

			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			AutoFitImageView iv = new AutoFitImageView(mContext,
					imgBitmap.getWidth(), imgBitmap.getHeight());
			// Landscape or square images (width >= height) fill the width and are drawn as the
			// background. This replaces the wrap-content params made above.
			if (actualWidth >= actualHeight) {
				iv.setBackgroundDrawable(new BitmapDrawable(imgBitmap));
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				// Portrait images are limited to maxHeight, keeping the ratio
				lp.height = maxHeight;
				// Float division keeps the ratio; int division would make 400 / 800 zero. For a
				// 400x800 bitmap and maxHeight 600 px, width becomes 0.5 * 600 = 300.
				lp.width = (int) ((float) actualWidth / actualHeight * maxHeight);
				iv.setImageBitmap(imgBitmap);
			}
			int margin = Utilities.getPXValue(10, mContext.getResources()
					.getDisplayMetrics());

			lp.setMargins(margin, margin, margin, margin);
			lp.gravity = Gravity.CENTER_HORIZONTAL;

			LinearLayout ll = (LinearLayout) vQuestion
					.findViewById(R.id.content);
			ll.addView(iv, lp);
		}

	}

	/**
	 * Sets the options of this card
	 * 
	 * @param options
	 *            A String containing all ptions, delimited by "|"
	 * @param isSelectionEnabled
	 *            This boolean determines whether options are clickable
	 * @param defaultSelection
	 *            This int is the index, which should be selected, if options
	 *            are not clickable, set to -1 for no selection
	 */
	public void setOptions(String options, boolean isSelectionEnabled,
			int defaultSelection) {

		String[] itemArray = options.split("\\|");
		mOptionView.setOptions(Arrays.asList(itemArray));
		if (!isSelectionEnabled) {
			mOptionView.registerOnChildClickedListener(null);
		}
		if (defaultSelection >= 0) {
			givenAns = defaultSelection + 1;
			mOptionView.getChildAt(defaultSelection).setSelected(true);
		}
	}

	@Override
	public int getSelectedAnswer() {
		// The chosen answer counts only once the answer side has started flipping; before that it
		// is 0.
		return (isAnsFlipped) ? givenAns : 0;
	}

	@Override
	public String getOptionText(int which) {
		return mOptionView.getOption(which - 1);
	}

	/**
	 * This is just a convenience method for setting the onFlipListener
	 * 
	 * @param listener
	 *            The OnCardFlipListener that should be set
	 */
	@Override
	public void setOnCardFlipListener(CardLayout.OnCardFlipListener listener) {
		mCardLayout.setOnFlipListener(listener);
	}

	@Override
	public void flipAnswer() {
		Animation cubeOut = AnimationProvider.getInstance().getCubeOutAnimation(
				ivAd.getWidth() / 2f, 400);
		final Animation cubeIn = AnimationProvider.getInstance()
				.getCubeInAnimation(vAnswer.getWidth() / 2f, 400);
		cubeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Set at animation start so the answer is reported immediately. Clearing the click
				// listener stops repeated taps from restarting the flip.
				isAnsFlipped = true;

				ivAd.setOnClickListener(null);
				vAnswer.setVisibility(View.VISIBLE);
				vAnswer.startAnimation(cubeIn);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ivAd.setVisibility(View.GONE);
				vAnswer.bringToFront();
			}
		});
		ivAd.startAnimation(cubeOut);

		// Notified right after the animation starts, not when it ends.
		if (mAnsFlipListener != null)
			mAnsFlipListener.onFlip(true);

	}

	/**
	 * This one can be called to programmatically postpone the answer flip
	 * 
	 * @param millis
	 *            The delay before the answer is flipped back
	 */
	public void postDelayedAnswerFlip(long millis) {
		mHandler.postDelayed(new Runnable() {

			public void run() {
				mCardLayout.flip(0, false);
			}

		}, millis);
	}

	@Override
	public void clearResources() {

	}

	@Override
	public void initADView(boolean isFirstCard) {

	}
	
}
