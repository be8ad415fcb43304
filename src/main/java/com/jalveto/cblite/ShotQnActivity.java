/*
 * Loads one quiz card from the server, shows it, and in answer mode uploads the user's choice and
 * records it locally. getCardDetails fetches the card and passes it to getCardImages, which
 * downloads the question image by FTP only when the question names one not yet in IMG_DIR.
 * setCurrentCard then builds the card through getCard and swaps it into the cardpack_quiz layout.
 * Picking an option closes the timing segment and either opens the message dialog or, for
 * opinions, calls uploadAnswer straight away; uploadAnswer sets the result intent, updates
 * FeedsDbAdapter through changeFeedStatus and shows a result dialog. startTime and elapsedMillis
 * are shared by the lifecycle methods, the dialog dismiss listener and the option listener to
 * count only visible answering time.
 */
package com.jalveto.cblite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.embarcadero.javaandroid.DSProxy;
import com.jalveto.cblite.adapters.FeedsAdapter;
import com.jalveto.cblite.cards.MCPopupQuizCard;
import com.jalveto.cblite.cards.MCQuizCard;
import com.jalveto.cblite.cards.QuizCard;
import com.jalveto.cblite.customview.timerview.AbstractTimerView;
import com.jalveto.cblite.customview.timerview.LinearTimerView;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.FeedOpinion;
import com.jalveto.cblite.models.feeds.FeedQuestion;
import com.jalveto.cblite.tasks.FTPDownloadTask;
import com.jalveto.cblite.tasks.GetCardDetailsTask;
import com.jalveto.cblite.tasks.NetworkTask;
import com.jalveto.cblite.tasks.ServerCallTask;
import com.jalveto.cblite.ui.widget.BaseActivity;
import com.jalveto.cblite.ui.widget.CardLayout;
import com.jalveto.cblite.ui.widget.OptionView;
import com.jalveto.cblite.utils.volley.VolleyManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one quiz card fetched by cardKey. In answer mode (REQUEST_QUESTION_CODE) the user answers
 * it and the answer is uploaded; in review mode (REQUEST_ANSWERED_CODE) the earlier answer is
 * shown read-only.
 */
public class ShotQnActivity extends BaseActivity {

	private static final String TAG = ShotQnActivity.class.getSimpleName();
	
	public static String SHOT_QUESTION_ANSWERED = "com.crambuddyservice.shouts";

	/**
	 * These ids go to showDialog and onCreateDialog. Every load failure in onError uses
	 * ERROR_DOWNLOAD, and the numeric error code passed to onError is only logged.
	 */
	private static final int DIALOG_ON_ANSWER = 1;
	private static final int DIALOG_ANSWER_RESULT = 2;
	private static final int ERROR_DOWNLOAD = -1;
	private static final int ALREADY_ANSWERED = -2;
	private static final int ERROR_UPLOAD = -3;

	private ThemeManager themeManager;
	private boolean isSoundEnabled;
	/**
	 * Set in onCreate and cleared in onDestroy, so an upload result that arrives after destruction
	 * is ignored by the callback in uploadAnswer.
	 */
	private ShotQnActivity mInstance;
	private SoundManager soundManager;
	private LinearTimerView timerView;
	/**
	 * A value of -1 means no sound stream exists yet. The timer's start listener resumes an
	 * existing stream or else starts a new looping one.
	 */
	private int timerSoundIndex = -1;
	private int finishingSoundIndex = -1;
	
	private int requestCode;
	private long feedKey;
	private long cardKey;
	/**
	 * One-based option number, where 0 means the user passed. It comes from the intent in review
	 * mode and from the card when an answer is chosen.
	 */
	private int selectedAns;
	private long startTime;
	private boolean isOpinion;
	private boolean isCorrect;
	private String categoryImageUrl;
	private String adQuesImageUrl;
	private String adOptionImageUrl;
	private String sMessage = "";
	private QuizCard quizCard;
	private long elapsedMillis;
	/**
	 * Previous fastest time from the intent, where 0 is treated as no record when uploadAnswer
	 * decides isFastest.
	 */
	private long fastestMillis;
	private String currentImgName;
	private boolean exitDisabled;
	private boolean isPaused;
	private Bitmap bmpQuizCard;
	private Dialog dialogAction;
	
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// This runs when the answer dialog closes without submitting. Timing restarts from
			// now, so time spent in the dialog is not counted, and a paused timer resumes.
			startTime = System.currentTimeMillis();
			if (timerView!=null && timerView.getState() == AbstractTimerView.STATE_PAUSED) {
				timerView.start();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the mode, the keys and the earlier answer from the intent. A missing cardKey stays
		// -1, which makes getCardDetails report an error instead of fetching. Sounds load only
		// when the "soundenable" preference is on, which is the default. Loading starts at the end
		// of this method.
		super.onCreate(savedInstanceState);
		mInstance = this;
		soundManager = new SoundManager(this);
		themeManager = new ThemeManager(getApplicationContext());
		Intent data = getIntent();
		requestCode = data.getIntExtra("requestCode", -1);
		feedKey = data.getLongExtra("feedKey", -1);
		cardKey = data.getLongExtra("cardKey", -1);
		selectedAns = data.getIntExtra("selectedAns", 0);
		isCorrect = data.getBooleanExtra("isCorrect", false);
		categoryImageUrl = data.getStringExtra("categoryImageUrl");
		fastestMillis = data.getLongExtra("fastest_millis", 0);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(data.getStringExtra("header"));
		actionBar.setSubtitle(data.getStringExtra("subHeader"));
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		isSoundEnabled = sharedPreferences.getBoolean("soundenable", true);
		if (isSoundEnabled) {
			soundManager.loadSound();
		}
		getCardDetails();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		isPaused = true;
		if (timerView!=null && timerView.getState() == AbstractTimerView.STATE_RUNNING) {
			timerView.pause();
		}
		// elapsedMillis is a sum of visible segments, each measured from startTime. For
		// example, 4 s before a pause plus 3 s after resuming gives 7000. A startTime of 0 means
		// no segment is running: the card is not shown yet, or an answer was chosen.
		if (startTime > 0) {
			elapsedMillis +=  System.currentTimeMillis() - startTime;
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		isPaused = false;
		// The timer resumes only if no dialog is showing, so an open answer dialog keeps it
		// paused. The dismiss listener resumes it when that dialog closes.
		if (timerView!=null && 
				timerView.getState() == AbstractTimerView.STATE_PAUSED && 
				(dialogAction == null || !dialogAction.isShowing())) {
			timerView.start();
		}
		// A new segment starts only when one was running before the pause, so time spent in the
		// background is never added to elapsedMillis.
		if (startTime > 0) {
			startTime = System.currentTimeMillis();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The question bitmap decoded in getCard is owned by this activity and is released here.
		if (bmpQuizCard !=null) {
			bmpQuizCard.recycle();
		}
		soundManager.unloadSound();
		View view = findViewById(R.id.parent);
		if (view!=null) {
			Utilities.unbindViewGroupReferences((ViewGroup)view);
		}
		// Clearing mInstance makes a pending upload callback skip all of its work.
		mInstance = null;
	}
	
	@Override
	public void onBackPressed() {
		// In answer mode, back returns RESULT_OK unless exitDisabled is set.
		if (requestCode == FeedsAdapter.REQUEST_QUESTION_CODE) {
			if (!exitDisabled) {
				setResult(RESULT_OK);
				super.onBackPressed();
			} else {
				Toast.makeText(this, "Please answer the question to exit", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	private void getCardDetails(){
		// Shows the small progress layout. The retry button of the ERROR_DOWNLOAD dialog also
		// calls this method, so each retry resets the screen to the loading state.
		setContentView(R.layout.progress_view_small);
		findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.white));
		((TextView)findViewById(R.id.message)).setText(R.string.loading);
		if (cardKey!=-1) {
			/**
			 * Get card details from server.
			 * After getting details, get the card image if the question has one.
			 */
			GetCardDetailsTask getCardsTask = new GetCardDetailsTask(getApplicationContext(), 
					new GetCardDetailsTask.OnCardsFetchedListener() {
						
						@Override
						public void onCardsFetched(DSProxy.TServerMethods1.CBLGetCardDetailsReturns[] cardDetails) {
							// Only the first returned record is used. A null result becomes error
							// 1.
							if (cardDetails!=null) {
								getCardImages(cardDetails[0]);
							} else {
								onError(1);
							}
						}
					});
			getCardsTask.execute(new Long[]{cardKey});
		} else {
			onError(0);
		}
	}
	
	protected void getCardImages(final DSProxy.TServerMethods1.CBLGetCardDetailsReturns cardDetails) {
		// A card with a non-positive type or pack key cannot be shown and becomes error 4.
		if (cardDetails!=null && cardDetails.iCardType > 0 && cardDetails.iPackKey > 0) {
			ArrayList<String> filesToDownload = new ArrayList<String>();
			/**
			 * get card image name
			 */
			String imgFileName;
			String ques = cardDetails.sQuizQuestion;
			// Questions may carry an image as "text|image". For example, "Name this bird|bird.png"
			// splits into "Name this bird" and "bird.png". For type 4, part 0 is the image name,
			// which is the whole string when there is no pipe.
			String[] quesParts = ques.split("\\|");
			// A card that is not type 4 and has no pipe has no image, so it is shown directly.
			if (cardDetails.iCardType != 4 && quesParts.length <= 1) {
				setCurrentCard(cardDetails);
			} else {
				if (cardDetails.iCardType == 4) {
					imgFileName = quesParts[0];
				} else {
					imgFileName = quesParts[1];
				}
				// The existence check uses the trimmed name inside IMG_DIR. A file that is already
				// there skips the download.
				File imgFile = new File(Utilities.IMG_DIR, imgFileName.trim());
				CustomLog.d(TAG, "Image name: "+ imgFileName);
				if (!imgFile.exists()) {
					/**
					 * get the card image
					 */
					filesToDownload.add(imgFileName);
					FTPDownloadTask imgDownloadTask = new FTPDownloadTask(ShotQnActivity.this,
						new NetworkTask.OnTaskFinishedListener() {
							
							@Override
							public void onTaskFinished(int result) {
								// A result of 0 means the download succeeded and the card is
								// shown. Any other result becomes error 5.
								if (result == 0) {
									setCurrentCard(cardDetails);
								} else {
									onError(5);
								}
							}
						},false);
					imgDownloadTask.setFilesToDownload(filesToDownload);
					imgDownloadTask.execute(new String[]{"category/", new File(Utilities.IMG_DIR).getAbsolutePath()});
				} else {
					setCurrentCard(cardDetails);
				}
			}
		} else {
			onError(4);
		}
	}
	
	protected void setCurrentCard(final DSProxy.TServerMethods1.CBLGetCardDetailsReturns cardDetails){
		// inflate with a root attaches the layout to rlRoot and returns rlRoot, so quizPackView is
		// the wrapper holding the whole layout.
		RelativeLayout rlRoot = new RelativeLayout(this);
		View quizPackView = getLayoutInflater().inflate(R.layout.cardpack_quiz, rlRoot);
		timerView = (LinearTimerView) quizPackView.findViewById(R.id.timerView);
		final View answerInfoPanel = quizPackView.findViewById(R.id.panel);
		answerInfoPanel.setVisibility(View.GONE);
		LinearLayout rlContent = (LinearLayout) quizPackView.findViewById(R.id.rlContent);
		
		adQuesImageUrl = cardDetails.sADQuesImagePath;
		adOptionImageUrl = cardDetails.sADAnsImagePath;
		isOpinion = (cardDetails.iIsOpinion == 1)? true : false;
		
		final QuizCard quizCard = getCard(cardDetails.iCardType, 
				cardDetails.sQuizQuestion, 
				cardDetails.sQuizOptions,
				cardDetails.iAnsOption
				);
		
		// The placeholder view is replaced by the real card at the same child index, and the card
		// takes over its id and LayoutParams. Because the same LayoutParams object is reused, the
		// review-mode margin changes further down also apply to the card.
		View vCard = quizPackView.findViewById(R.id.quizCard);
		int index = rlContent.indexOfChild(vCard);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vCard.getLayoutParams();
		if (quizCard!=null) {
			rlContent.removeView(vCard);
			quizCard.setId(R.id.quizCard);
			quizCard.setLayoutParams(layoutParams);
			rlContent.addView(quizCard, index);
			quizCard.setOnCardFlipListener(new CardLayout.OnCardFlipListener() {
				
				@Override
				public void onCardFlipStart(boolean face, int xRollAngle,
						boolean yAxisRolled) {
					// When a non-opinion card starts flipping away from its face in answer mode,
					// back navigation is blocked until an answer is uploaded.
					if (!face) {
						if (!isOpinion && requestCode == FeedsAdapter.REQUEST_QUESTION_CODE) {
							exitDisabled = true;
						}
					}
				}
				
				@Override
				public void onCardFlipEnd(boolean face, int xRollAngle,
						boolean yAxisRolled) {
					// Only timed cards start the timer here. The STATE_STOP check starts it just
					// once from the stopped state. If the activity is already paused, the timer is
					// paused again at once, and the answer side is flipped if it has not been.
					if (cardDetails.iTimeToAns > 0) {
						if (timerView!=null && 
								timerView.getState() == AbstractTimerView.STATE_STOP &&
								timerView.getState() != AbstractTimerView.STATE_FINISHED) {
							timerView.start();
						}
						if (isPaused) {
							timerView.pause();
						}
						if (!quizCard.isAnsFlipped) {
							quizCard.flipAnswer();
						}
					}
				}
			});
			// The first visible timing segment starts as soon as the card is in place.
			startTime = System.currentTimeMillis();
			if (quizCard instanceof MCQuizCard) {
				((MCQuizCard)quizCard).postDelayedAnswerFlip(1200);
			} else if (quizCard instanceof MCPopupQuizCard) {
				((MCPopupQuizCard)quizCard).postDelayedAnswerFlip(1200);
			}
		} else {
			// getCard returns null for an unsupported card type. The method returns before
			// setContentView, so the progress layout stays in place for the error dialog.
			onError(7);
			return;
		}
		// Only in answer mode do options take clicks and the timer get set up; review mode shows
		// the earlier answer instead.
		if (requestCode == FeedsAdapter.REQUEST_QUESTION_CODE) {
			if (quizCard!=null) {
				quizCard.setOnOptionSelectListener(new OptionView.OnChildClickListener() {
					
					@Override
					public void onChildClicked(int which) {
						// Closes the running segment. Setting startTime to 0 stops onPause and
						// onResume from counting time after the answer.
						elapsedMillis += System.currentTimeMillis() - startTime;
						startTime = 0;
						if (timerView!=null && timerView.getState()==AbstractTimerView.STATE_RUNNING) {
							timerView.pause();
						}
						selectedAns = quizCard.getSelectedAnswer();
						isCorrect = quizCard.checkAnswer();
						Bundle args = new Bundle();
						// hasAnswered is false when no option was selected, which labels the
						// positive button "Pass" instead of "Bag It".
						args.putBoolean("hasAnswered", selectedAns != 0);
						/*
						 * if question is not an opinion, show dialog and allow user to add a message before uploading.
						 */
						dialogAction = onCreateDialog(DIALOG_ON_ANSWER, args);
						// Closing the dialog without submitting restarts timing through
						// onDismissListener. The submit handler removes this listener first.
						dialogAction.setOnDismissListener(onDismissListener);
						if (!isOpinion) {
							dialogAction.show();
						} else {
							uploadAnswer();
						}
					}
				});
			}
			/**
			 * set up the answer timer.
			 */
			if (cardDetails.iTimeToAns != 0) {
				timerView.setVisibility(View.VISIBLE);
				timerView.setProgressHeadVisibility(true);
				timerView.setProgressHeadColor(getResources().getColor(R.color.dullblack));
				timerView.setGravity(LinearTimerView.Gravity.BOTTOM);
				timerView.setDirection(LinearTimerView.Direction.ANTI_CLOCKWISE);
				timerView.setStrokeWidth(7);
				timerView.setStrokeBackgroundColor(getResources().getColor(R.color.transwhite));
				// iTimeToAns is in seconds, so a value of 10 gives a 10000 ms countdown.
				timerView.setInterval(cardDetails.iTimeToAns*1000);
				timerView.setOnStartListener(new AbstractTimerView.OnStartListener() {
					
					@Override
					public void onStart() {
						if (ShotQnActivity.this.isSoundEnabled) {
							CustomLog.d("Shot Question Activity", "Timer started");
							if (timerSoundIndex > -1) {
								soundManager.resumeSound(timerSoundIndex);
							} else {
								// The slow timer sound is started with looping on, and its stream
								// index is kept so that pause and resume act on that stream.
								timerSoundIndex = soundManager.playSound(SoundManager.SOUND_TIMER_SLOW, true);
							}
							if (finishingSoundIndex > -1) {
								soundManager.resumeSound(finishingSoundIndex);
							}
						}
					}
				});
				timerView.setOnFinishedListener(new AbstractTimerView.OnFinishedListener() {

					@Override
					public void onFinish() {
						// Expiry stops the ticking sound and shows a toast but does not submit an
						// answer. The user still has to pick an option or pass.
						if (timerSoundIndex > -1) {
							soundManager.stopSound(timerSoundIndex);
						}
						Toast.makeText(getApplicationContext(), "Time Expired", Toast.LENGTH_SHORT).show();
					}
				});
				timerView.setOnPauseListener(new AbstractTimerView.OnPauseListener() {

					@Override
					public void onPause(long elapsedMillis) {
						if (timerSoundIndex > -1) {
							soundManager.pauseSound(timerSoundIndex);
						}
						if (finishingSoundIndex > -1) {
							soundManager.pauseSound(finishingSoundIndex);
						}
					}
				});
				// The finishing sound is set to play at one second less than the full time, so 10
				// seconds gives 9000 ms.
				timerView.setRepeatingInterval((cardDetails.iTimeToAns -1)*1000, new AbstractTimerView.RepeatingIntervalListener() {
					
					@Override
					public void onInterval(int count) {
						if (ShotQnActivity.this.isSoundEnabled) {
							finishingSoundIndex = soundManager.playSound(SoundManager.SOUND_TIMER_FINISHING, false);
						}
						CustomLog.d("Shot Question Activity", " Interval elapsed, interval count: "+count);
					}
				});
			}
		} else if (requestCode == FeedsAdapter.REQUEST_ANSWERED_CODE) {
			//show answer info panel, in which user can see his answer.
			answerInfoPanel.setVisibility(View.VISIBLE);
			/*Load category image*/
			NetworkImageView ivAvatar = (NetworkImageView) answerInfoPanel.findViewById(R.id.avatar);
			// The category image loads through Volley's image loader, with a default icon shown
			// until it arrives or if none is given.
			ivAvatar.setDefaultImageResId(R.drawable.icon_category_default);
			ivAvatar.setImageUrl(categoryImageUrl, VolleyManager.getInstance(this).getImageLoader());
			
			// Three cases are handled: a quiz answer colored green or red by comparing it with the
			// correct option, an opinion shown without a color, and 0 shown as a surrender.
			if (selectedAns > 0 && !isOpinion) {
				((TextView)answerInfoPanel.findViewById(R.id.text1)).setText("You said the answer is:");
				TextView tvAnswer = ((TextView)answerInfoPanel.findViewById(R.id.text2));
				tvAnswer.setText(Html.fromHtml("<b>"+quizCard.getOptionText(selectedAns)+"</b>"));
				if (quizCard.getCorrectAnswer() == selectedAns) {
					tvAnswer.setTextColor(getResources().getColor(R.color.cram_green));
				} else {
					tvAnswer.setTextColor(Color.RED);
				}
			} else if (selectedAns > 0 && isOpinion) {
				((TextView)answerInfoPanel.findViewById(R.id.text1)).setText("Your opinion was: ");
				TextView tvAnswer = ((TextView)answerInfoPanel.findViewById(R.id.text2));
				tvAnswer.setText(Html.fromHtml("<b>"+quizCard.getOptionText(selectedAns)+"</b>"));
			}
			else {
				((TextView)answerInfoPanel.findViewById(R.id.text1)).setText("You has surrendered to this question.");
			}
			/*Adjust layout margins*/
			int marginSize = getResources().getDimensionPixelSize(R.dimen.padding_medium);
			// The card is made shorter and given side margins so it leaves room for the answer
			// panel.
			layoutParams.height = getResources().getDimensionPixelSize(R.dimen.gang_desc_panel_height);
			layoutParams.leftMargin = marginSize;
			layoutParams.rightMargin = marginSize;
			layoutParams.bottomMargin = marginSize/2;
		}
		// Replaces the progress layout with the finished card screen.
		setContentView(quizPackView);
	}

	private QuizCard getCard(int iCardType, String sQuestion,
			String sOptions, int iAnswer) {
		QuizCard quizCard = null;
		// The ad-enabled constructors are used when either ad image URL is non-blank.
		boolean displayAdImg = ((adQuesImageUrl !=null && !adQuesImageUrl.trim().equals(""))
				|| (adOptionImageUrl !=null && !adOptionImageUrl.trim().equals(""))) ?
				true : false;
		// Types 1 to 4 use MCQuizCard and type 6 uses MCPopupQuizCard. Any other type returns
		// null, which setCurrentCard reports as error 7. Options are selectable except in review
		// mode, and selectedAns-1 is the zero-based preselected option, or -1 for none.
		switch(iCardType) {
			case 1:
			case 2:
			case 3:
				String[] quesParts = sQuestion.split("\\|");
				
				if (displayAdImg) {
					quizCard = new MCQuizCard(this, false, adQuesImageUrl, adOptionImageUrl);
				} else {
					quizCard = new MCQuizCard(this, false);
				}
				if (quesParts.length == 1) {
					((MCQuizCard)quizCard).setQuestion(sQuestion);
				} else {
					// The decoded bitmap is kept in bmpQuizCard so that onDestroy can recycle it.
					// The image name is also returned to the caller in the result intent.
					bmpQuizCard = BitmapFactory.decodeFile(Utilities.IMG_DIR+"/"+quesParts[1]);
					((MCQuizCard)quizCard).setQuestion(quesParts[0], bmpQuizCard);
					currentImgName =  quesParts[1];
				}
				((MCQuizCard)quizCard).
					setOptions(sOptions,requestCode == FeedsAdapter.REQUEST_ANSWERED_CODE ? false:true, selectedAns-1);
				((MCQuizCard)quizCard).setCorrectAnswer(iAnswer);
				// The local variable shadows the field. Storing it in the field here is what lets
				// the result dialog read the correct option later.
				this.quizCard = quizCard;
				break;
				
			case 4:
				if (displayAdImg) {
					quizCard = new MCQuizCard(this, true, adQuesImageUrl, adOptionImageUrl);
				} else {
					quizCard = new MCQuizCard(this, true);
				}
				// For type 4 the whole question string is the image file name, and the card
				// receives its full path inside IMG_DIR.
				currentImgName = sQuestion;				
				((MCQuizCard)quizCard).setQuestion(Utilities.IMG_DIR+"/"+sQuestion);
				((MCQuizCard)quizCard).
					setOptions(sOptions,requestCode == FeedsAdapter.REQUEST_ANSWERED_CODE ? false:true, selectedAns-1);
				((MCQuizCard)quizCard).setCorrectAnswer(iAnswer);
				this.quizCard = quizCard;
				break;
				
			case 6:
				if (displayAdImg) {
					quizCard = new MCPopupQuizCard(this, adQuesImageUrl, adOptionImageUrl);
				} else {
					quizCard = new MCPopupQuizCard(this);
				}
				// The type 6 card takes the raw question string and the image directory. The image
				// name after the pipe is only recorded for the result intent.
				String[] popupQuesParts = sQuestion.split("\\|");
				if (popupQuesParts.length > 1) {
					currentImgName =  popupQuesParts[1];
				}
				((MCPopupQuizCard)quizCard).setQuestion(sQuestion, Utilities.IMG_DIR);
				((MCPopupQuizCard)quizCard).
					setOptions(sOptions,requestCode == FeedsAdapter.REQUEST_ANSWERED_CODE ? false:true, selectedAns-1);
				((MCPopupQuizCard)quizCard).setCorrectAnswer(iAnswer);
				this.quizCard = quizCard;
				break;
		}
		return quizCard;
	}

	private void onError(int error) {
		CustomLog.d("Utils", "Error Code: "+error); 
		// The dialog is skipped when the activity is already finishing. RESULT_OK is set so that
		// leaving through Cancel still reports an ordinary return.
		if (!this.isFinishing()){
			this.setResult(RESULT_OK);
			setProgressVisibility(false);
			showDialog(ERROR_DOWNLOAD);
		}
	}
	
	private void setProgressVisibility(boolean visible) {
		// INVISIBLE hides the spinner and message but keeps their space, so the layout does not
		// shift behind the error dialog.
		findViewById(R.id.progress).setVisibility(visible? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.message).setVisibility(visible? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch(id) {
		case DIALOG_ON_ANSWER:
			((EditText)dialog.findViewById(R.id.message)).setText("");
			Boolean hasAnswered = args.getBoolean("hasAnswered", false);
			((Button)dialog.findViewById(R.id.btnPositive)).
				setText(hasAnswered ? "Bag It" : "Pass");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, final Bundle args) {
		
		// An id not listed below returns null.
		Dialog dialog = null;
		switch (id) {
		
		case DIALOG_ON_ANSWER:
			Boolean hasAnswered = args.getBoolean("hasAnswered", false);
			View messageBox = getLayoutInflater().inflate(R.layout.messagebox_shout, null);			
			final EditText etMessage = (EditText) messageBox.findViewById(R.id.message);
			etMessage.setHint("Want to add a message with your answer??");
			dialog = new CustomConfigurableDialog.Builder(this, CustomConfigurableDialog.THEME_DEFAULT).
					setTitle("Say anything?").
					setContentView(messageBox).
					setPositiveButton(hasAnswered ? "Bag It" : "Pass", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dismiss listener is removed before dismissing, so a submit does
							// not restart timing or resume the timer the way a cancel does.
							if (dialogAction!=null) {
								dialogAction.setOnDismissListener(null);
							}
							sMessage = etMessage.getText().toString().trim();
							dialog.dismiss();
							uploadAnswer();
						}
					}). create();
			break;
			
		case DIALOG_ANSWER_RESULT:
			// The dialog cannot be cancelled, so the only way out is OK, which finishes the
			// activity. The message shows elapsedMillis as a duration.
			dialog = new CustomConfigurableDialog.Builder(this).setCancelable(false).
				setIcon(isCorrect? themeManager.getAnswerRightBitmap() : 
					themeManager.getAnswerWrongBitmap()).
				setTitle(isCorrect? R.string.message_correct_answer : R.string.message_incorrect_answer).
				setMessage("You have answered the question in "+Utilities.convertMillisToDuration(elapsedMillis)+".").
				setPositiveButton(R.string.ok, getResources().getDrawable(R.drawable.icon_ok_white), 
						new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).create();
			if (!isOpinion) {
				// For a wrong quiz answer, the body also shows the text of the correct option in
				// green.
				if (!isCorrect) {
					View view = getLayoutInflater().inflate(R.layout.fragment_dialog_bodyview_text_and_text, null);
					TextView tvTitle = ((TextView)view.findViewById(R.id.tvText1));
					tvTitle.setText(R.string.correct_answer);
					tvTitle.setTextColor(getResources().getColor(R.color.darker_grey));
					TextView tvCorrectAnswer = ((TextView)view.findViewById(R.id.tvText2));
					tvCorrectAnswer.setText(quizCard.getOptionText(quizCard.getCorrectAnswer()));
					tvCorrectAnswer.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Medium);
					tvCorrectAnswer.setTextColor(getResources().getColor(R.color.cram_green));
					((CustomConfigurableDialog)dialog).setBodyView(view, 10);
				}
			}
			break;
		case ALREADY_ANSWERED:
			dialog = new CustomConfigurableDialog.Builder(this).setCancelable(false).
					setIcon(R.drawable.error).
					setTitle("Error").
					setMessage("You have already answered this question.").
					setNegativeButton("Dismiss", getResources().getDrawable(R.drawable.icon_close_white), 
							new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).create();
			break;
		case ERROR_DOWNLOAD:
			dialog = new CustomConfigurableDialog.Builder(this).setCancelable(false).
				setIcon(R.drawable.error).
				setTitle("Error").
				setMessage("An unexpected error occured in downloading this question. Do you wish to try again?").
				setPositiveButton(R.string.retry, getResources().getDrawable(R.drawable.icon_revisit), 
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setProgressVisibility(true);
									// Retrying repeats the whole load from the card details
									// request onward.
									getCardDetails();
								}
							}).
				setNegativeButton("Cancel", getResources().getDrawable(R.drawable.icon_close_white), 
							new DialogInterface.OnClickListener() {
					
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).
							create();
			break;
		case ERROR_UPLOAD:
			dialog = new CustomConfigurableDialog.Builder(this).setCancelable(false).
				setIcon(R.drawable.error).
				setTitle("Error").
				setMessage("An unexpected error occured in uploading your answer. Do you wish to try again?").
				setPositiveButton(R.string.retry, getResources().getDrawable(R.drawable.icon_revisit), 
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// A retry uploads again with the same answer, message and
									// elapsed time.
									uploadAnswer();
								}
							}).
				setNegativeButton("Cancel", getResources().getDrawable(R.drawable.icon_close_white), 
							new DialogInterface.OnClickListener() {
					
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).
							create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Upload user's answer to the server.
	 */
	protected void uploadAnswer() {

		ServerCallTask task = new ServerCallTask(ServerCallTask.QUESTION_ANSWERED, this, 0, null, 
					"Uploading your answer ..", new NetworkTask.OnTaskFinishedListener() {
					
					@Override
					public void onTaskFinished(int result) {
						CustomLog.v("Utils", "Result of Shout answered: "+result);
						// The result is ignored once onDestroy has cleared mInstance.
						if (mInstance!=null) {
							if (timerView!=null) {
								// The listeners are removed before stopping, so stopping the timer
								// shows no "Time Expired" toast.
								timerView.setOnFinishedListener(null);
								timerView.setOnStopListener(null);
								timerView.stop();
							}
							final Intent resultIntent = new Intent();
							resultIntent.putExtra("feedKey", feedKey);
							resultIntent.putExtra("imgName", currentImgName);
							resultIntent.putExtra("isCorrect", isCorrect);
							resultIntent.putExtra("ans_value", selectedAns);
							resultIntent.putExtra("isOpinion", isOpinion);
							resultIntent.putExtra("responseMillis", elapsedMillis);
							// isFastest is set only for a correct answer that beats the previous
							// record or sets the first one. For example, a fastest of 5000 and an
							// elapsed time of 3200 gives true, and a fastest of 0 with an elapsed
							// time of 2100 also gives true.
							if (elapsedMillis < fastestMillis || 
									(elapsedMillis > 0 && fastestMillis == 0)) {
								if (isCorrect) {
									resultIntent.putExtra("isFastest", true);
								}
							}
							// A result of 0 is success, and -2 means the question was already
							// answered. Both store the answer locally and return RESULT_OK. Any
							// other result returns RESULT_CANCELED and offers a retry.
							if (result == 0) {
								setResult(RESULT_OK, resultIntent);
								changeFeedStatus(feedKey);
								// The right-or-wrong dialog and its sound appear only for a chosen
								// quiz answer. Passes and opinions finish at once.
								if (selectedAns > 0 && !isOpinion) {
									showDialog(DIALOG_ANSWER_RESULT);
									playSound();
								} else {
									finish();
								}
							} else if (result == -2) {
								setResult(RESULT_OK, resultIntent);
								changeFeedStatus(feedKey);
								showDialog(ALREADY_ANSWERED);
							} else {
								setResult(RESULT_CANCELED, resultIntent);
								showDialog(ERROR_UPLOAD);
							}
						}
					}
				});
		// The arguments are the fixed "1", the card key, the option number, a correctness flag,
		// the feed key, the message and the elapsed milliseconds. The flag is "0" only for a wrong
		// answer that is not an opinion, so opinions always send "1".
		task.execute(new String[]{Integer.toString(1), 
				Long.toString(cardKey),
				Integer.toString(selectedAns),
				(!isCorrect && !isOpinion)? "0" : "1",
				Long.toString(feedKey),
				sMessage,
				Long.toString(elapsedMillis)
				});
	}

	protected void playSound() {
		// The correct or incorrect sound is chosen from isCorrect and plays only when sound is
		// enabled.
		if (isSoundEnabled) {
			if (isCorrect) {
				soundManager.playSound(SoundManager.SOUND_CORRECT, false);
			} else {
				soundManager.playSound(SoundManager.SOUND_INCORRECT, false);
			}
		}
	}

	protected void changeFeedStatus(long feedKey) {
		FeedsDbAdapter feedsDbAdapter = new FeedsDbAdapter(getApplicationContext());
		// Nothing is written unless the feed already has a local row.
		if (feedsDbAdapter.isExisting(feedKey)) {
			feedsDbAdapter.updateFeedAnsValue(feedKey, selectedAns);
			feedsDbAdapter.updateResponseMillis(feedKey, elapsedMillis);
			// When fastestMillis is 0 this test is false, so no stored fastest value is written.
			if (elapsedMillis < fastestMillis) {
				feedsDbAdapter.updateFastestMillis(feedKey, elapsedMillis);
			}
			if (!isOpinion) {
				feedsDbAdapter.updateFeedQuestionStatus(feedKey, isCorrect ? 
						FeedQuestion.Status.ANSWERED_CORRECTLY.ordinal() :
						FeedQuestion.Status.ANSWERED_INCORRECTLY.ordinal());
				if (isCorrect) {
					feedsDbAdapter.incrementCorrectCount(feedKey);
				} else {
					feedsDbAdapter.incrementIncorrectCount(feedKey);
				}
			}
			if (isOpinion) {
				feedsDbAdapter.updateFeedQuestionStatus(feedKey, FeedOpinion.Status.OPINION_GIVEN.ordinal());
				if (selectedAns > 0) {
					// Poll counts are indexed from zero, so option 3 increments index 2. A pass
					// (0) counts in no poll.
					feedsDbAdapter.incrementPollCount(feedKey, selectedAns-1);
				}
			}
		}
	}
}
