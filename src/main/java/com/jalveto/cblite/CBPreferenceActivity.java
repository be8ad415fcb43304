/*
 * A settings screen for notifications and sound, built from an XML preference resource with a help
 * footer under the list. Toggling the notification checkbox registers or unregisters for GCM
 * messages. Toggling the sound checkbox swaps its icon. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, listens for GCM broadcasts. On the error action it
 * disables the notification checkbox and shows a dialog explaining the stored failure status.
 */
package com.jalveto.cblite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

public class CBPreferenceActivity extends PreferenceActivity {

	private CheckBoxPreference notificationEnablePreference;
	private CheckBoxPreference soundEnablePreference;
	private CBPreferenceActivity mInstance;
	private BroadcastReceiver receiver;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_screen);
	
		// Cleared in onDestroy, so checkGcmStatus shows no dialog once the activity is
		// destroyed.
		mInstance = this;
		TextView tvHelp = new TextView(getApplicationContext());
		tvHelp.setText(Html
				.fromHtml("<br/>For any queries or assistance , please contact <b>info@company.example</b></html>"));
		tvHelp.setGravity(Gravity.CENTER);
		tvHelp.setTextColor(getResources().getColor(R.color.darkgrey));
		// The footer goes below the preference rows inside the activity's list view.
		getListView().addFooterView(tvHelp);

		notificationEnablePreference = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("notificationenable");
		notificationEnablePreference.setIcon(getResources().getDrawable(
				R.drawable.icon_notification));
		// This value is only logged. A missing key counts as disabled.
		boolean isNotificationEnabled = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getBoolean("notificationenable", false);
		CustomLog.d("Crambuddy Settings", "isNotificationEnabled = "+isNotificationEnabled);

		if(notificationEnablePreference != null){
		notificationEnablePreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference pref,
							Object notificationEnable) {

						// The checkbox delivers its new state as a Boolean. Returning true below
						// lets the preference store that state.
						boolean flag = (Boolean) notificationEnable;
						CustomLog.d("Notification Enabled",String.valueOf(flag));
						// Unchecking unregisters and checking registers. Each case builds a fresh
						// handler on the application context.
						if (!flag){
							GCMMessageHandler gcmHandler = new GCMMessageHandler(CBPreferenceActivity.this.getApplicationContext());
							gcmHandler.unregisterId();	
						} 
						else{
							GCMMessageHandler gcmHandler = new GCMMessageHandler(CBPreferenceActivity.this.getApplicationContext());
							gcmHandler.registerId();	
						}
						return true;
					}

				});
		}
		soundEnablePreference = (CheckBoxPreference) getPreferenceScreen()
				.findPreference("soundenable");
		// A missing key counts as enabled, so the sound icon shows until the user mutes.
		boolean isSoundEnabled = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext())
				.getBoolean("soundenable", true);
		soundEnablePreference.setIcon(getResources().getDrawable(
				isSoundEnabled ? R.drawable.icon_sound : R.drawable.icon_muted));
	if(soundEnablePreference != null){
		soundEnablePreference
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference pref,
							Object soundEnable) {

						boolean flag = (Boolean) soundEnable;
						// The listener runs before the new value is saved, so the icon follows the
						// incoming flag, not the stored preference.
						soundEnablePreference
								.setIcon(getResources()
										.getDrawable(
												flag ? R.drawable.icon_sound
														: R.drawable.icon_muted));
						CustomLog.d("Sound Enabled",String.valueOf(flag));
						return true;
					}

				});
	}

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The filter also admits the registration and unregistration actions, but only the
				// error action gets any response here.
				if (intent.getAction().equals(GCMIntentService.GCM_ERROR_INTENT)) {
					CustomLog.d("Crambuddy Settings", "GCM_ERROR_INTENT_RECEIVED");
					// The checkbox stays disabled for the rest of this activity's life.
					notificationEnablePreference.setEnabled(false);
					// When no status was stored, the fallback leads to the generic "Notifications
					// disabled" message.
					int gcmStatus = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext()).getInt(
									GCMIntentService.GCM_STATUS,
									GCMIntentService.GCM_STATUS_ERROR_OTHER);
					checkGcmStatus(gcmStatus);
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(GCMIntentService.GCM_ERROR_INTENT);
		filter.addAction(GCMIntentService.GCM_REGISTRATION_INTENT);
		filter.addAction(GCMIntentService.GCM_UNREGISTRATION_INTENT);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mInstance = null;
		if(receiver != null){
		unregisterReceiver(receiver);
		}
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		// Handle item selection
		boolean result = true;
		switch (item.getItemId()) {
		// The action bar home button behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			result = super.onMenuItemSelected(featureId, item);
			break;
		}
		return result;
	}

	/**
	 * Builds a cancelable dialog with one Ok button that dismisses it. There are specific texts
	 * for a missing account and for failed authentication, and every other status gets the generic
	 * unsupported-device text. Nothing is shown once mInstance has been cleared.
	 */
	private void checkGcmStatus(final int gcmStatus) {
		if (mInstance != null) {
			CustomConfigurableDialog.Builder builder = new CustomConfigurableDialog.Builder(
					this);
			builder.setCancelable(true);
			builder.setIcon(R.drawable.icon_error);
			builder.setPositiveButton("Ok", getResources().getDrawable(
					R.drawable.icon_ok_white),
					new DialogInterface.OnClickListener() {

						public void onClick(final DialogInterface dialog,
								final int which) {
							dialog.dismiss();
						}
					});

			if (gcmStatus == GCMIntentService.GCM_STATUS_ERROR_ACCOUNT_MISSING) {
				builder
						.setMessage("Please open Account Manager and set up your Google Account in order to receive notifications. ");
				builder.setTitle("Google Account not found");
			} else if (gcmStatus == GCMIntentService.GCM_STATUS_ERROR_AUTHENTICATION_FAILED) {
				builder
						.setMessage("Please open Account Manager and verify your Google Account password in order to receive notifications. ");
				builder.setTitle("Bad Google Account Password");
			} else {
				builder
						.setMessage("You will not be able to receive notifications as device currently doesn't support it. ");
				builder.setTitle("Notifications disabled");
			}

			final CustomConfigurableDialog dialog = builder
					.create();
			dialog.show();
		}

	}

}
