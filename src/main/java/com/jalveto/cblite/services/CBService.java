/*
 * Background service that refreshes feeds from the server and then posts a notification.
 * onStartCommand saves the title and message from the intent extras and starts a
 * ServerCallWithXMLReturnTask. When that task finishes, its listener shows the notification with
 * the saved text and stops the service. The title and message fields are shared between the two,
 * so a second start before the first call ends replaces the text that will be shown.
 */
package com.jalveto.cblite.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.DelphiClient;
import com.jalveto.cblite.db.FeedsDbAdapter;
import com.jalveto.cblite.models.feeds.Feed;
import com.jalveto.cblite.tasks.ServerCallWithXMLReturnTask;

public class CBService extends Service {
    private static final String TAG = CBService.class.getSimpleName();
    
    public static String SHOUT_SERVICE = "com.cbservice.shouts";
    /**
     * Written by onStartCommand and read later by the finish listener.
     */
    private String sTitle;
    private String sMessage;
    
    public static final String NOTIFICATION_TAG = "CB";

    public static final int NOTIFICATION_ID = 325187639;
    
    // Shows the notification once the server call has finished
    private ServerCallWithXMLReturnTask.OnTaskFinishedListener mRefreshFeedsListener = new ServerCallWithXMLReturnTask.OnTaskFinishedListener() {
        @Override
        public void onTaskFinished(String result) {
        	CustomLog.d(TAG, "RESULT: "+result);
        	DelphiClient.showNotification(getApplicationContext(), sTitle, sMessage);	
        	// The service stops once the call has finished and the notification is shown.
        	stopSelf();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onCreate() {
        CustomLog.d("shoutService", "created");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent must carry extras, because getExtras is dereferenced without a check.
        sTitle = intent.getExtras().getString("NotifyTitle");
        sMessage = intent.getExtras().getString("NotifyMessage");
        // Run the server call in the background; the listener shows the notification
        ServerCallWithXMLReturnTask refreshFeedsTask = new ServerCallWithXMLReturnTask(ServerCallWithXMLReturnTask.FEEDS_XML, getApplicationContext(), mRefreshFeedsListener);
        // Numeric and boolean arguments are turned into strings with String.valueOf so they can be
        // passed as the task's string parameters.
        refreshFeedsTask.execute(String.valueOf(-1), String.valueOf(Feed.TYPE_ALL), String.valueOf(false), String.valueOf(FeedsDbAdapter.FEED_COUNT_50), String.valueOf(true));        
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        CustomLog.d("shoutService", "destroyed");
        super.onDestroy();
    }
}
