package com.jalveto.cblite.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalveto.cblite.Animations.AnimationProvider;
import com.jalveto.cblite.AutoScalableImageView;
import com.jalveto.cblite.DisplayNextView;
import com.jalveto.cblite.PreferenceHandler;
import com.jalveto.cblite.R;
import com.jalveto.cblite.Utilities;
import com.jalveto.cblite.customview.AutoFitImageView;
import com.jalveto.cblite.ui.widget.CardLayout;
import com.jalveto.cblite.ui.widget.OptionView;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.util.Arrays;
import java.util.StringTokenizer;

public class MCPopupQuizCard extends QuizCard {

	private OptionView mOptionView; // The OptionView to handle the options
	private CardLayout mCardLayout; // This is the package's custom CardLayout
	private NetworkImageView ivQuesAd, ivAd;
	private String pathOADFile, pathQADFile;
	private View vQuestion, vAnswer;
	private ScrollView svPopup;
	private PopupWindow popupQuestion;
	private int prevX, prevY;
	private int prevPopX, prevPopY;
	private LinearLayout content;
	private ImageButton ibClose;

	public MCPopupQuizCard(Context context) {
		super(context);
		init(R.layout.card_quiz_pop);
	}

	public MCPopupQuizCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(R.layout.card_quiz_pop);
	}

	/**
	 * Basic constructor with layout ID, chosen by subclasses
	 * 
	 * @param context
	 *            The context of the application
	 * @param layoutID
	 *            The layout ID, inflated by subclasses
	 */
	public MCPopupQuizCard(Context context, int layoutID) {
		super(context);
		init(layoutID);
	}

	/**
	 * Constructor to initialize the question and options upon creation
	 * 
	 * @param context
	 *            The current context
	 * @param pathQADFile
	 *            The path to the qUESTION AD
	 * @param pathOADFile
	 *            the path to the oPTION AD
	 */
	public MCPopupQuizCard(Context context, String pathQADFile,
			String pathOADFile) {
		super(context);

		this.pathQADFile = pathQADFile;
		this.pathOADFile = pathOADFile;
		init(R.layout.card_quiz_pop);
	}

	/**
	 * Constructor to initialize the question and options upon creation
	 * 
	 * @param context
	 *            The current context
	 * @param layoutID
	 *            The layout ID, inflated by subclasses
	 * @param pathQADFile
	 *            The path to the qUESTION AD
	 * @param pathOADFile
	 *            the path to the oPTION AD
	 */
	public MCPopupQuizCard(Context context, int layoutID, String pathQADFile,
			String pathOADFile) {
		super(context);

		this.pathQADFile = pathQADFile;
		this.pathOADFile = pathOADFile;
		init(layoutID);
	}

	@Override
	public void init(int layoutID) {
		super.init(layoutID);

		ViewStub vsQuestion = (ViewStub) findViewById(R.id.vsQuestion);
		vsQuestion.setLayoutResource(R.layout.quiz_ques_text);
		vsQuestion.inflate();

		// Initialize the CardLayout, which is the custom view that handles the
		// card flipping
		mCardLayout = (CardLayout) findViewById(R.id.card_layout);
		vQuestion = findViewById(R.id.vQuestion);
		ivQuesAd = (NetworkImageView) findViewById(R.id.ivQuesAd);
		ivAd = (NetworkImageView) findViewById(R.id.ivAnsAd);
		vAnswer = findViewById(R.id.optioncardview);
		// A view's findViewById matches the view itself, so mOptionView and vAnswer are the same
		// object here.
		mOptionView = (OptionView) vAnswer.findViewById(R.id.optioncardview);

		content = (LinearLayout) vQuestion.findViewById(R.id.content);
		// From here on vQuestion is the scroll view, not the outer question view. showPopupWindow
		// and onDismiss cast it to ScrollView and move content in and out of it, so content must
		// be its direct child.
		vQuestion = vQuestion.findViewById(R.id.scroll);
		ViewCompat.setOverScrollMode(vQuestion, View.OVER_SCROLL_NEVER);
		// A tap on the question shows it in the full-screen popup.
		vQuestion.setOnTouchListener(mOnTouchListener);

		initPopupWindow();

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
	 *            question to display, parts delimited by "|"
	 * @param imagePath
	 *            directory containing the images referenced in the question
	 */
	public void setQuestion(String question, String imagePath) {
		// A null question leaves the card unchanged; an empty one adds nothing.
		if (question == null)
			return;

		// StringTokenizer drops empty tokens, so "a||b" yields two parts. The first part fills
		// text1, and each further part is appended below it in order. For "Name it|cat.png|Hint",
		// text1 gets "Name it", the file at imagePath + "/cat.png" is added if Utilities.isImage
		// accepts it, and "Hint" becomes a new TextView.
		StringTokenizer sToken = new StringTokenizer(question, "|");
		if (sToken.countTokens() > 0) {
			String currentToken = sToken.nextToken();
			TextView tvQues = (TextView) vQuestion.findViewById(R.id.text1);
			if (tvQues != null)
				tvQues.setText(Html.fromHtml(currentToken));
		}

		while (sToken.hasMoreTokens()) {
			String currentToken = sToken.nextToken();
			if (Utilities.isImage(currentToken))
				addImageView(imagePath + "/" + currentToken);
			else
				addTextView(currentToken);

		}
	}

	/* Add text view programmatically with string to content view */
	private TextView addTextView(String text) {
		TextView tv = new TextView(mContext);
		tv.setText(Html.fromHtml(text));
		tv.setTextColor(mContext.getResources().getColor(R.color.black));
		tv.setTextSize(17);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = Utilities.getPXValue(10, mContext.getResources()
				.getDisplayMetrics());
		lp.setMargins(margin, margin, margin, margin);
		lp.gravity = Gravity.LEFT;
		LinearLayout ll = (LinearLayout) vQuestion.findViewById(R.id.content);
		ll.addView(tv, lp);
		return tv;
	}

	/*
	 * Add image view programmatically with string path to content image
	 * xontent view
	 */
	private void addImageView(String path) {

		// decodeFile returns null for a missing or unreadable file, and the image is then skipped
		// without any error.
		Bitmap bmAd = BitmapFactory.decodeFile(path);
		if (bmAd != null) {
			int actualWidth = bmAd.getWidth();
			int actualHeight = bmAd.getHeight();

			LinearLayout.LayoutParams lp = null;
			int margin = Utilities.getPXValue(10, mContext.getResources()
					.getDisplayMetrics());

			// The view sizes itself from the bitmap dimensions passed to it.
			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			lp.gravity = Gravity.LEFT;

			AutoScalableImageView iv = new AutoScalableImageView(mContext,
					actualWidth, actualHeight);
			iv.setImageBitmap(bmAd);
			LinearLayout ll = (LinearLayout) vQuestion
					.findViewById(R.id.content);
			ll.addView(iv, lp);

		}

	}

	/*
	 * Add image view programmatically with string path to content image
	 * xontent view
	 */
	private void addAutoFitImageView(String path) {

		Bitmap bmAd = BitmapFactory.decodeFile(path);
		if (bmAd != null) {
			int actualWidth = bmAd.getWidth();
			int actualHeight = bmAd.getHeight();

			LinearLayout.LayoutParams lp = null;
			int maxHeight = Utilities.getPXValue(300, mContext.getResources()
					.getDisplayMetrics());

			lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			AutoFitImageView iv = new AutoFitImageView(mContext,
					bmAd.getWidth(), bmAd.getHeight());
			if (actualWidth >= actualHeight) {
				iv.setBackgroundDrawable(new BitmapDrawable(bmAd));
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				// Portrait images are limited to maxHeight, keeping the ratio
				lp.height = maxHeight;
				lp.width = (int) ((float) actualWidth / actualHeight * maxHeight);
				iv.setImageBitmap(bmAd);
			}
			int margin = Utilities.getPXValue(10, mContext.getResources()
					.getDisplayMetrics());

			lp.setMargins(margin, margin, margin, margin);
			lp.gravity = Gravity.LEFT;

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

		// Unlike setQuestion, split keeps empty middle entries and drops trailing ones, so "A||B|"
		// gives ["A", "", "B"]. options must not be null.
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
				// The flag is set as soon as the animation starts, so getSelectedAnswer reports
				// the answer from then on. Removing the click listener keeps further taps from
				// restarting the flip.
				isAnsFlipped = true;

				ivAd.setOnClickListener(null);
				vAnswer.setVisibility(View.VISIBLE);
				// Starting cubeIn here makes both halves of the cube turn run together.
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

		// The listener is told right after the animation starts, before it ends.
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
		// Runs on mHandler after the delay; nothing here cancels it.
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

	@SuppressWarnings("deprecation")
	private void initPopupWindow() {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View vPopup = inflater.inflate(R.layout.layout_popup_question, null);

		svPopup = (ScrollView) vPopup.findViewById(R.id.svPopup);
		if (svPopup != null)
			svPopup.setOnTouchListener(mPopupOnTouchListener);

		ibClose = (ImageButton) vPopup.findViewById(R.id.ibClosePopup);
		if (ibClose != null) {
			ibClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupQuestion != null && popupQuestion.isShowing())
						popupQuestion.dismiss();
				}
			});
		}

		// The popup is only built for an Activity context. Otherwise popupQuestion stays null and
		// showPopupWindow returns false.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			DisplayMetrics displaymetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
					.getMetrics(displaymetrics);
			boolean focus = true;
			int width = displaymetrics.widthPixels;
			int height = displaymetrics.heightPixels;
			// Full-screen and focusable, sized from the current display metrics in pixels.
			popupQuestion = new PopupWindow(vPopup, width, height, focus);
			popupQuestion.setBackgroundDrawable(new ColorDrawable(getResources()
					.getColor(R.color.transwhite)));
			popupQuestion.setOnDismissListener(mOnDismissListener);
		}
	}

	private boolean showPopupWindow() {
		if (popupQuestion != null) {

			if (!popupQuestion.isShowing()) {
				View view = findViewById(R.id.llQuizCard);

				if (view != null)
					popupQuestion.showAtLocation(view, Gravity.CENTER, 0, 0);

				// Move the question content from the card into the popup
				if (vQuestion != null && content != null)
					((ScrollView) vQuestion).removeView(content);

				if (svPopup != null && content != null)
					svPopup.addView(content);
			}

			// Returns true whenever a popup exists, even if it was already showing and nothing
			// moved.
			return true;
		}

		return false;
	}

	private void updateWalkthroughPreference(boolean isVisible) {
		new PreferenceHandler(mContext).updateBooleanPreference(
				"is_Quiz_PopupCard_FirstRun", isVisible);
	}

	private OnTouchListener mOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int TOUCH_MOVE_ERROR = getResources().getInteger(
					R.integer.touch_slop);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				prevX = (int) event.getX();
				prevY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (Math.abs(prevX - event.getX()) < TOUCH_MOVE_ERROR
						&& Math.abs(prevY - event.getY()) < TOUCH_MOVE_ERROR)
					return showPopupWindow();
			}
			return false;

		}

	};
	private PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onDismiss() {
			// Move the question content from the popup back into the card
			if (svPopup != null && content != null
					&& svPopup.getChildCount() > 0)
				svPopup.removeView(content);

			if (vQuestion != null && content != null)
				((ScrollView) vQuestion).addView(content);

		}
	};

	private OnTouchListener mPopupOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			int TOUCH_MOVE_ERROR = getResources().getInteger(
					R.integer.touch_slop);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				prevPopX = (int) event.getX();
				prevPopY = (int) event.getY();

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A tap (movement under touch_slop on both axes between down and up) reveals the
				// close button and consumes the up. Drags return false so the ScrollView keeps
				// scrolling.
				if (Math.abs(prevPopX - event.getX()) < TOUCH_MOVE_ERROR
						&& Math.abs(prevPopY - event.getY()) < TOUCH_MOVE_ERROR) {

					if (ibClose == null)
						result = false;
					else {
						ibClose.setVisibility(View.VISIBLE);
						result = true;
					}

				}
			}
			return result;

		}

	};

	private DisplayNextView.OnAnimationCompleteListener onFlipAnimationCompleteListener = new DisplayNextView.OnAnimationCompleteListener() {

		@Override
		public void onAnimationComplete() {
			if (!mFlipper.isFrontVisible && !isAnsFlipped)
				flipAnswer();

			new PreferenceHandler(mContext).getBooleanPreference(
					"is_Quiz_PopupCard_FirstRun", true);

		}
	};
}
