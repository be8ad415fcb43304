package com.jalveto.cblite;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalveto.cblite.tasks.NetworkTask;
import com.jalveto.cblite.tasks.ServerCallTask;
import com.jalveto.cblite.ui.widget.BaseActivity;

/**
 * Welcomes user with some nice animation
 * 
 *
 */
public class WelcomeScreenInternal extends BaseActivity {
	private static final int CRAMMERS_KEY_NOT_FOUND = -1;
    private static final int MY_CRAMMER_KEY = 1001;

    private TextView tvMessage;
	private Button btnRetry;
	private ProgressBar progressBar;
	private WelcomeScreenInternal mInstance;
	private boolean mBackPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		mInstance = this;
		getSupportActionBar().hide();
		progressBar = (ProgressBar) findViewById(R.id.progress);
		tvMessage = (TextView)findViewById(R.id.tvMessage);
		tvMessage.setTextColor(getResources().getColor(R.color.white));
		tvMessage.setVisibility(View.GONE);

		btnRetry = (Button)findViewById(R.id.btnRetry);
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry runs the same registration task again and shows the loading state first.
				runTask();
			}
		});

        // Display the choice buttons for remote or local
        findViewById(R.id.llServerChoice).setVisibility(View.VISIBLE);

        Button btnRemote = (Button) findViewById(R.id.btnRemote);
        btnRemote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectToRemote();
            }
        });

        Button btnLocal = (Button) findViewById(R.id.btnLocal);
        btnLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectToLocal();
            }
        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mInstance = null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onBackPressed() {
		mBackPressed = true;
		super.onBackPressed();
	}

	/**
	 * start another Activity and finish the current
	 */
	private void startActivity() {
		final Intent intent = new Intent(this, FeedsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.grow_from_top, R.anim.shrink_from_bottom);
		finish();
	}

	private void runTask() {
		showLoadingMessage();
		ServerCallTask task  = new ServerCallTask(ServerCallTask.GET_NEW_CRAMMERS_KEY, this, new NetworkTask.OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(final int returnCode) {
                // mInstance is cleared in onDestroy, so a task that finishes after this screen is
                // gone changes nothing.
                if(mInstance != null) {
					hideLoadingMessage();
					// The task's failure codes show the retry button. Any
					// other value is stored as the new crammers key.
					if(returnCode == DelphiClient.NOT_CONNECTED || returnCode == DelphiClient.SERVER_EXCEPTION) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showRetryMessage();
							}
						});
					} else {
						// The key is stored first, and the default user name is then derived from
						// the same value.
						DelphiClient.setCrammersKey(WelcomeScreenInternal.this, returnCode);
						PreferenceHandler preferenceHandler = new PreferenceHandler(getApplicationContext());
						preferenceHandler.updateStringPreference("cb_username",
								Utilities.getDefaultName(returnCode));

						startActivity();
					}
                }
            }
        });
		task.execute();
	}
	
	/**
	 * 
	 * Shows and hides the loading message
	 */
	private void showLoadingMessage(){
		tvMessage.setText(R.string.loading);
		tvMessage.setVisibility(View.VISIBLE);
		btnRetry.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void showRetryMessage() {
		tvMessage.setVisibility(View.VISIBLE);
		tvMessage.setText(R.string.alert_dialog_message_error);
		btnRetry.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	private void hideLoadingMessage() {
		tvMessage.setVisibility(View.GONE);
		btnRetry.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

    /**
     * Stores the remote host, clears the cached categories and the connection params.
     *
     * The current key is saved as the alternate key and the fixed remote key is used
     * instead, then the feeds activity is opened.
     */
    private void connectToRemote() {
        PreferenceHandler preferenceHandler = new PreferenceHandler(getApplicationContext());
        preferenceHandler.updateStringPreference("host", "feeds.example:9001");
        // Both server switches drop the stored categories and reset the connection params before
        // the key is changed.
        preferenceHandler.removePreference("categories");
        DelphiClient.resetConnectionParams();

        // Save current user id as alternate key.
        int alternateKey = preferenceHandler.getIntPreference("alternate_userkey", -1);
        // The swap is skipped when an alternate key is already saved and the current key is
        // already MY_CRAMMER_KEY. This keeps a second switch to remote from overwriting the saved
        // local key with 1001.
        if(alternateKey == -1 ||
                DelphiClient.getCrammersKey(getApplicationContext()) != MY_CRAMMER_KEY) {
            preferenceHandler.updateIntPreference("alternate_userkey",
                    DelphiClient.getCrammersKey(getApplicationContext()));
            DelphiClient.setCrammersKey(getApplicationContext(), MY_CRAMMER_KEY);
        }

        // Finish the activity and call the feeds activity.
        finish();
        startActivity();
    }

    /**
     * Clears up the remote data and runs it on local now.
     * If the alternate key is available, replaces with the current key.
     */
    private void connectToLocal() {
        PreferenceHandler preferenceHandler = new PreferenceHandler(getApplicationContext());
        preferenceHandler.removePreference("host");
        preferenceHandler.removePreference("categories");
        DelphiClient.resetConnectionParams();

        // Restore current user id from alternate key. If not found leave as is.
        int alternateKey = preferenceHandler.getIntPreference("alternate_userkey", -2);
        if(alternateKey != -2) {
            DelphiClient.setCrammersKey(getApplicationContext(), alternateKey);
            preferenceHandler.removePreference("alternate_userkey");
        }

        // Do the registration process if key is not available.
        if(DelphiClient.getCrammersKey(getApplicationContext())==CRAMMERS_KEY_NOT_FOUND) {
            // The first-run flag is set before registration starts, as in the plain welcome
            // screen.
            preferenceHandler.updateBooleanPreference("isFirstRun", true);
            runTask();
        } else {
            // With a usable key, this waits 500 ms and skips the launch if Back was pressed in the
            // meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!mBackPressed) {
                        finish();
                        startActivity();
                    }
                }
            }, 500);
        }
    }
}
