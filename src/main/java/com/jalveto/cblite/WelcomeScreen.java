/*
 * Acts as a splash screen that checks for a stored crammers key and either shows the login
 * fragment or opens FeedsActivity after 500 ms. With no key it sets the isFirstRun preference and
 * shows LoginFragment, and a successful login opens the feeds through onLoginSuccess. With a key,
 * a delayed runnable on the UI thread opens the feeds unless onBackPressed has set mBackPressed
 * first.
 */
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

import com.jalveto.cblite.ui.widget.BaseActivity;

/**
 * Welcomes user with some nice animation
 *
 */
public class WelcomeScreen extends BaseActivity implements LoginFragment.OnLoginEvent {
	/**
	 * DelphiClient.getCrammersKey returns this value when no key is stored, which sends the user
	 * to the login path.
	 */
	private static final int CRAMMERS_KEY_NOT_FOUND = -1;
	
	private TextView tvMessage;
	private Button btnRetry;
	private ProgressBar progressBar;
	private WelcomeScreen mInstance;
	/**
	 * Written on the UI thread by onBackPressed and read by the delayed runnable, so backing out
	 * during the 500 ms wait keeps the feeds screen from opening.
	 */
	private boolean mBackPressed;
	private View mLoginContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		mInstance = this;
		getSupportActionBar().hide();
		mLoginContainer = findViewById(R.id.login_container);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		tvMessage = (TextView)findViewById(R.id.tvMessage);
		tvMessage.setTextColor(getResources().getColor(R.color.white));
		tvMessage.setVisibility(View.GONE);

		btnRetry = (Button)findViewById(R.id.btnRetry);
		btnRetry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// No crammers key yet: ask the user to log in
		if(DelphiClient.getCrammersKey(this)==CRAMMERS_KEY_NOT_FOUND) {
			// Initialize preferences
			PreferenceHandler pHandler = new PreferenceHandler(getApplicationContext());
			pHandler.updateBooleanPreference("isFirstRun", true);

			showLoginFragment();
		} else {
			// The Handler is created on the UI thread in onCreate, so the runnable runs there
			// after 500 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!mBackPressed) {
						finish();
                        // This is the private no-argument helper below, not
                        // Activity.startActivity(Intent).
                        startActivity();
					}
				}
			}, 500);
		}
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
		// Asks for a 32-bit RGBA window surface once the window is attached.
		window.setFormat(PixelFormat.RGBA_8888);
	}

	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed, which finishes the activity, so a pending runnable sees
		// it.
		mBackPressed = true;
		super.onBackPressed();
	}

	/**
	 * start another Activity and finish the current
	 */
	private void startActivity() {
		final Intent intent = new Intent(this, FeedsActivity.class);
		// An existing FeedsActivity in the task is brought to the front rather than a second one
		// being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		// The custom transition must follow startActivity directly to apply to this launch.
		overridePendingTransition(R.anim.grow_from_top, R.anim.shrink_from_bottom);
		finish();
	}

    private void showLoginFragment() {
        mLoginContainer.setVisibility(View.VISIBLE);
        // replace removes any fragment already in the container, so repeated calls leave a single
        // LoginFragment.
        getFragmentManager().beginTransaction().replace(R.id.login_button_container,
                        new LoginFragment()).commit();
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

	@Override
	public void onLoginSuccess() {
		// LoginFragment calls this back after a successful login.
		startActivity();
	}

	@Override
	public void onLoginFailed() {

    }

	@Override
	public void onLoginCanceled() {

    }
}
