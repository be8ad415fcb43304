package com.jalveto.cblite;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers or unregisters this device for push messages. GCMRegistrar answers through
 * GCMIntentService, which tells the server.
 */
public class GCMMessageHandler {

	private Context mContext;

	public GCMMessageHandler(Context context) {
		mContext = context;
	}

	public void registerId() {
		GCMRegistrar.register(mContext, GCMIntentService.SENDER_ID);
	}

	public void unregisterId() {
		GCMRegistrar.unregister(mContext);
	}
}
