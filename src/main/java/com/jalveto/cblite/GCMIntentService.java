/*
 * Handles Google Cloud Messaging callbacks for the app. Registration errors are turned into a
 * numeric status, notifications are switched off, and a broadcast is sent. Incoming messages are
 * routed by their numeric "NotifyType" extra: start CBService, show a notification, or empty the
 * image cache. Registration and unregistration pass the registration ID to the server through
 * ServerCallTask, then record the result under GCM_STATUS and send a broadcast.
 */
package com.jalveto.cblite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.jalveto.cblite.tasks.NetworkTask;
import com.jalveto.cblite.tasks.ServerCallTask;

import java.io.File;

public class GCMIntentService extends GCMBaseIntentService {

	public static String GCM_STATUS = "gcm_status";
	/**
	 * The chain gives registered 1, unregistered 2, account missing 3, authentication failed 4,
	 * invalid parameters 5, phone registration 6 and other 7.
	 */
	public static int GCM_STATUS_REGISTERED = 1;
	public static int GCM_STATUS_UNREGISTERED = GCM_STATUS_REGISTERED + 1;
	public static int GCM_STATUS_ERROR_ACCOUNT_MISSING = GCM_STATUS_UNREGISTERED + 1;
	public static int GCM_STATUS_ERROR_AUTHENTICATION_FAILED = GCM_STATUS_ERROR_ACCOUNT_MISSING + 1;
	public static int GCM_STATUS_ERROR_INVALID_PARAMETERS = GCM_STATUS_ERROR_AUTHENTICATION_FAILED + 1;
	public static int GCM_STATUS_ERROR_PHONE_REGISTRATION = GCM_STATUS_ERROR_INVALID_PARAMETERS + 1;
	public static int GCM_STATUS_ERROR_OTHER = GCM_STATUS_ERROR_PHONE_REGISTRATION + 1;
	
	public static String GCM_ERROR_INTENT = "GCMerror";
	public static String GCM_REGISTRATION_INTENT = "GCMRegistered";
	public static String GCM_UNREGISTRATION_INTENT = "GCMUnregistered";
	
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static String GCM_REGISTRATION_ID = "gcm_registration_id";
	
    public GCMIntentService() {
        super("GCMHandlerService");
    }

    /**
     * Gives sync 100, normal 200 and clear cache 1000; these are matched against the message's
     * "NotifyType" extra.
     */
    public static final int NOTIFY_TYPE_SYNC_MESSAGE = 100;
    public static final int NOTIFY_TYPE_NORMAL_MESSAGE = NOTIFY_TYPE_SYNC_MESSAGE + 100;
    public static final int NOTIFY_TYPE_CLEAR_CACHE = NOTIFY_TYPE_NORMAL_MESSAGE + 800;    
    
    @Override
    protected void onError(Context context, String errorId) {        
    	CustomLog.d("UNRECOVERABLE ERROR", "ERROR CODE: "+errorId);
    	// Any error ID not listed below stays as GCM_STATUS_ERROR_OTHER.
    	int errorStatus = GCM_STATUS_ERROR_OTHER;
    	if ("ACCOUNT_MISSING".equals(errorId)) {
    		errorStatus = GCM_STATUS_ERROR_ACCOUNT_MISSING;
    	}
    	else if ("AUTHENTICATION_FAILED".equals(errorId)) {
    		errorStatus = GCM_STATUS_ERROR_AUTHENTICATION_FAILED;
    	}
    	else if ("INVALID_PARAMETERS".equals(errorId)) {
    		errorStatus = GCM_STATUS_ERROR_INVALID_PARAMETERS;
    	}
    	else if ("PHONE_REGISTRATION_ERROR".equals(errorId)) {
    		errorStatus = GCM_STATUS_ERROR_PHONE_REGISTRATION;
    	}
    	SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
    	// Every error, whatever its kind, turns the "notificationenable" preference off.
    	editor.putBoolean("notificationenable", false);
    	editor.putInt(GCM_STATUS, errorStatus);
		editor.commit();
		
    	Intent intent = new Intent();
    	intent.setAction(GCM_ERROR_INTENT);
    	sendBroadcast(intent);
		CustomLog.d("GCM Service", "Setting to false");
    }
    @Override
    protected void onMessage(Context context, Intent intent) {
        // The extra must hold a decimal integer; a missing or non-numeric value makes parseInt
        // throw. Numbers that match no case are ignored.
        String notifyType = intent.getExtras().getString("NotifyType");
        int type = Integer.parseInt(notifyType);
        switch(type)
        {
	        case NOTIFY_TYPE_SYNC_MESSAGE:
	        {
	        	Intent serviceIntent = new Intent();
	        	serviceIntent.setAction("com.jalveto.cblite.services.CBService");
	        	// Setting the package limits the action-based intent to this app's own CBService.
	        	serviceIntent.setPackage(getPackageName());
	        	serviceIntent.putExtra("NotifyTitle", intent.getExtras().getString("NotifyTitle"));
	        	serviceIntent.putExtra("NotifyMessage", intent.getExtras().getString("NotifyMessage"));
	        	getApplicationContext().startService(serviceIntent);
	        }
	        	break;
	        case NOTIFY_TYPE_NORMAL_MESSAGE:
	        {
	        	String title = intent.getExtras().getString("NotifyTitle");
	    		String message = intent.getExtras().getString("NotifyMessage");
	        	DelphiClient.showNotification(getApplicationContext(), title, message);
	        }
	        	break;
	        case NOTIFY_TYPE_CLEAR_CACHE:
	        {
	        	CustomLog.d("GCMMessageHandler", "Clearing cache");
	        	// Deletes only the entries directly inside IMG_DIR. listFiles returns null when
	        	// the folder is missing, and that case is skipped.
	        	File[] files = new File(Utilities.IMG_DIR).listFiles();
	        	if (files != null) {
	        		for (File f:files) {
						f.delete();
					}
	        	}
	        }
	        	break;
	        default:
	        	break;
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        // Send the registration id to the server, so it can later send push notifications
    	CustomLog.d("REGISTRATION SUCCESSFUL", "REGISTRATION ID: "+registrationId);
    	// The old ID is read before the new one is saved, so the server gets both and can replace
    	// the earlier registration. It is "" when none was stored.
    	String deviceId = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).getString(GCM_REGISTRATION_ID, "");

    	SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext()).edit();
		editor.putString(GCM_REGISTRATION_ID, registrationId);
		editor.commit();
		
    	NetworkTask.OnTaskFinishedListener taskFinishedListener = new NetworkTask.OnTaskFinishedListener() {
			@Override
			public void onTaskFinished(int res) {
				// 0 means the server accepted the registration. Any other result only clears the
				// registered-on-server flag and leaves GCM_STATUS unchanged.
				switch (res) {
					case 0:
					{
						CustomLog.d("Registration on server", "DONE");
						
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(GCMIntentService.this.getApplicationContext()).edit();
						editor.putInt(GCM_STATUS, GCM_STATUS_REGISTERED);
						editor.commit();
						
						GCMRegistrar.setRegisteredOnServer(GCMIntentService.this.getApplicationContext(), true);
					}
						break;
					default:
					{
						CustomLog.d("Registration on server", "FAILED");
						GCMRegistrar.setRegisteredOnServer(GCMIntentService.this.getApplicationContext(), false);
					}
						break;

				}
				// Sent whether the server call succeeded or failed; receivers read GCM_STATUS to
				// tell which.
				Intent intent = new Intent();
				intent.setAction(GCM_REGISTRATION_INTENT);
				sendBroadcast(intent);
			}
		};
		
		ServerCallTask serverCallTask = new ServerCallTask(ServerCallTask.REGISTER_ON_SERVER, getApplicationContext(), taskFinishedListener);
		// The arguments are the new ID first and the previous stored ID second.
		serverCallTask.execute(registrationId, deviceId);
    }
    
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        // Delete the registration id from the server
    	String deviceId = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext()).getString(GCM_REGISTRATION_ID, null);

    	NetworkTask.OnTaskFinishedListener taskFinishedListener = new NetworkTask.OnTaskFinishedListener() {
			@Override
			public void onTaskFinished(int res) {
				switch (res) {
					case 0:
					{
						CustomLog.d("UnRegistration on server", "DONE");
						
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(GCMIntentService.this.getApplicationContext()).edit();
						// Status only changes to unregistered on success; a failed call leaves it
						// as it was.
						editor.putInt(GCM_STATUS, GCM_STATUS_UNREGISTERED);
						editor.commit();
						
						GCMRegistrar.setRegisteredOnServer(GCMIntentService.this.getApplicationContext(), false);
					}
						break;
					default:
					{
						CustomLog.d("UnRegistration on server", "FAILED");
					}
						break;

				}
				Intent intent = new Intent();
				intent.setAction(GCM_UNREGISTRATION_INTENT);
				sendBroadcast(intent);
			}
		};

		// With no stored ID, no server call is made, so the listener never runs and no
		// unregistration broadcast is sent.
		if (deviceId != null) {
			ServerCallTask serverCallTask = new ServerCallTask(ServerCallTask.UNREGISTER_ON_SERVER, getApplicationContext(), taskFinishedListener);
			serverCallTask.execute(deviceId);
		}
    	CustomLog.d("UNREGISTRATION SUCCESSFUL", "UNREGISTRATION: "+deviceId);
    }

}
