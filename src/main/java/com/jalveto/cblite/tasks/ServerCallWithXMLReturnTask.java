/*
 * Fetches an XML string from the server for one of three type codes on a background thread and
 * delivers it on the UI thread. Each constructor sets one of two listeners: one receives the
 * string, and the other is only told that the task ended. A failure is returned as the decimal
 * string of a DelphiClient status code, so a result listener must tell such a string apart from
 * XML.
 */
package com.jalveto.cblite.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.DelphiClient;
import com.jalveto.cblite.db.PopulateDatabase;

public class ServerCallWithXMLReturnTask extends AsyncTask<String, Integer, String> {

    public static final int FEEDS_XML = 4;
    public static final int CATEGORIES_XML = 5;
    public static final int FEEDS_COMMENT_XML = 6;
    private int type;
    private Context context;
    private OnTaskFinishedListener onTaskFinishedListener;
    private OnNoResultTaskFinishedListener onNoResultTaskFinishedListener;

    public ServerCallWithXMLReturnTask(int type, Context context, OnTaskFinishedListener listener) {
        this.type = type;
        this.context = context;
        onTaskFinishedListener = listener;
    }

    public ServerCallWithXMLReturnTask(int type, Context context, OnNoResultTaskFinishedListener listener) {
        this.type = type;
        this.context = context;
        onNoResultTaskFinishedListener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        String returnXML = null;
        if (DelphiClient.getInstance().connect(context.getApplicationContext())) {
            try {
                // A type outside the three constants leaves the result null.
                switch (type) {
                    case FEEDS_XML:
                        // FEEDS_XML reads five params in this order: long, int, boolean, int, and
                        // a boolean flag at index 4. When that flag is true, the fetched XML is
                        // also stored in the feeds table through PopulateDatabase before it is
                        // returned.
                        returnXML = DelphiClient.getInstance().getFeedsXML(context.getApplicationContext(), Long.parseLong(params[0]), Integer.parseInt(params[1]), Boolean.parseBoolean(params[2]), Integer.parseInt(params[3]));
                        if (Boolean.parseBoolean(params[4])) {
                            PopulateDatabase pd = new PopulateDatabase(context);
                            pd.populateFeedsTable(returnXML);
                        }
                        break;
                    case CATEGORIES_XML:
                        returnXML = DelphiClient.getInstance().getCategories(context.getApplicationContext());
                        break;
                    case FEEDS_COMMENT_XML:
                        returnXML = DelphiClient.getInstance().getFeedCommentsXML(context, Long.parseLong(params[0]), Long.parseLong(params[1]));
                        break;
                }
            } catch (Exception dbxe) {
                // This catches every Exception, so param parse errors and database errors are
                // reported as SERVER_EXCEPTION, the same as server errors.
                CustomLog.d("Server XML Task", "Exception: "+dbxe.getMessage());
                returnXML = String.valueOf(DelphiClient.SERVER_EXCEPTION);
            }
        } else {
            returnXML = String.valueOf(DelphiClient.NOT_CONNECTED);
        }
        return returnXML;
    }


    @Override
    public void onPostExecute(String result) {
        // The result listener takes precedence; if neither listener is set, nothing is called.
        if (onTaskFinishedListener != null)
            onTaskFinishedListener.onTaskFinished(result);
        else if (onNoResultTaskFinishedListener != null)
            onNoResultTaskFinishedListener.onTaskFinished();
    }

    public interface OnTaskFinishedListener {
        void onTaskFinished(String xml);
    }

    public interface OnNoResultTaskFinishedListener {
        void onTaskFinished();
    }

}
