/*
 * Wraps the app's default SharedPreferences in typed read and write helpers, keyed by the
 * constants declared here. Each call fetches the preferences again from the stored context, and
 * each write is committed synchronously before the call returns.
 */
package com.jalveto.cblite;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHandler {
	public static final String PREFERENCE_ENABLE_NOTIFICATION = "notificationenable";
	public static final String PREFERENCE_ENABLE_SOUND = "soundenable";
	public static final String PREFERENCE_CATEGORIES = "categories";
	public static final String PREFERENCE_INFO = "app_info";
	public static final String PREFERENCE_HOST = "host";
    public static final String PREFERENCE_FIRST_RUN = "isFirstRun";
    public static final String PREFERENCE_WALKTHROUGH_QUIZ_POPUPCARD = "is_Quiz_PopupCard_FirstRun";
    public static final String PREFERENCE_USERNAME = "cb_username";
    public static final String PREFERENCE_USER_IMAGE_URL = "cb_user_image_url";

	/**
	 * May be null; in that case every helper skips storage and returns a fixed fallback.
	 */
	private Context mContext;

	public PreferenceHandler(Context context) {
		mContext = context;
	}

	/**
	 * Returns false only when there is no context; otherwise it returns true, whatever commit
	 * reports.
	 */
	public boolean updateBooleanPreference(String key, boolean value) {
		if (mContext == null) {
			return false;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
		return true;
	}

	/**
	 * The second argument is the default for a missing key. Without a context, the result is false
	 * regardless of that default.
	 */
	public boolean getBooleanPreference(String key, boolean value) {
		if (mContext == null) {
			return false;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		value = preferences.getBoolean(key, value);
		return value;
	}

	public boolean updateStringPreference(String key, String value) {
		if (mContext == null) {
			return false;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
		return true;
	}

	/**
	 * Without a context this returns null, not defaultValue.
	 */
	public String getStringPreference(String key, String defaultValue) {
		if (mContext == null) {
			return null;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		String value = preferences.getString(key, defaultValue);
		return value;
	}

	public boolean updateIntPreference(String key, int value) {
		if (mContext == null) {
			return false;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
		return true;
	}

	/**
	 * Without a context this returns -1, not defaultValue.
	 */
	public int getIntPreference(String key, int defaultValue) {
		if (mContext == null) {
			return -1;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		int value = preferences.getInt(key, defaultValue);
		return value;
	}
	
	/**
	 * Removing an absent key leaves the preferences unchanged. With no context, the call is
	 * skipped silently.
	 */
	public void removePreference(String key) {
		if (mContext == null) {
			return;
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

}
