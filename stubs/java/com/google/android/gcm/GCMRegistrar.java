package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stands in for the GCM client library's GCMRegistrar: it keeps the registration in preferences of
 * its own and answers register and unregister by sending the app's GCMIntentService the
 * registration intent.
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	public static void register(Context context, String... senderIds) {
		String registrationId = "gcm-" + UUID.randomUUID();
		setRegistrationId(context, registrationId);
		sendRegistration(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
	}

	/** Does nothing when there is no registration. */
	public static void unregister(Context context) {
		String registrationId = preferences(context).getString(PROPERTY_REG_ID, null);
		if (registrationId != null) {
			setRegistrationId(context, null);
			sendRegistration(context, GCMBaseIntentService.EXTRA_UNREGISTERED, registrationId);
		}
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static void sendRegistration(Context context, String extra, String value) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setComponent(new ComponentName(context, context.getPackageName() + ".GCMIntentService"));
		intent.putExtra(extra, value);
		context.startService(intent);
	}
}
