/*
 * Logs in through the Google route off the main thread. The shared DelphiClient is connected
 * first, and only then is the first string parameter handed to loginUsingGoogle. onPostExecute
 * passes whatever came back to the listener.
 */
package com.jalveto.cblite.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.jalveto.cblite.DelphiClient;

public class ConnectUsingGoogleTask extends AsyncTask<String, Integer, DSProxy.TServerMethods1.ConnectToGoogleReturns> {

    private Context mContext;
    private onTaskCompleteListener mTaskCompleteListener;

    public ConnectUsingGoogleTask(Context context, onTaskCompleteListener listener) {
        this.mContext = context;
        this.mTaskCompleteListener = listener;
    }

    @Override
    protected DSProxy.TServerMethods1.ConnectToGoogleReturns doInBackground(String... params) {
        // Returned as null if there are no parameters, if connect reports failure, or if
        // loginUsingGoogle throws DBXException, which is swallowed, so callers see null as the
        // failure signal.
        DSProxy.TServerMethods1.ConnectToGoogleReturns result = null;
        boolean isConnected = false;
        if (params.length > 0) {
            isConnected = DelphiClient.getInstance().connect(mContext);
            if (isConnected) {
                try {
                    result = DelphiClient.getInstance().loginUsingGoogle(params[0]);
                } catch (DBXException dbxException) {
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(DSProxy.TServerMethods1.ConnectToGoogleReturns result) {
        super.onPostExecute(result);
        // Without a listener the result is simply discarded.
        if (mTaskCompleteListener != null) {
            mTaskCompleteListener.onTaskComplete(result);
        }
    }

    public static interface onTaskCompleteListener {
        public void onTaskComplete(DSProxy.TServerMethods1.ConnectToGoogleReturns result);
    }
}
