/*
 * Runs one server operation on a background thread, chosen by the type code given at construction,
 * and reports its Integer status through the finish listener inherited from NetworkTask. The
 * six-argument constructor also sets up an indeterminate, non-cancelable progress dialog, which
 * onPreExecute shows and onPostExecute dismisses before the listener runs. doInBackground connects
 * through the DelphiClient singleton and parses the string params for the chosen operation. It
 * turns a failed connection and a DBXException into DelphiClient status codes.
 */
package com.jalveto.cblite.tasks;

import android.content.Context;

import com.embarcadero.javaandroid.DBXException;
import com.jalveto.cblite.CustomConfigurableDialog;
import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.DelphiClient;

public class ServerCallTask extends NetworkTask {

    /**
     * Operation code, matched against the public constants below in the doInBackground switch.
     */
    private int type;
    private Context mContext;
    public static final int REGISTER_ON_SERVER = 20;
    public static final int UNREGISTER_ON_SERVER = 21;
    public static final int QUESTION_ANSWERED = 9;
    public static final int GET_LATEST_VERSION = 23;
    public static final int UPLOAD_NICKNAME = 72;
    public static final int GET_NEW_CRAMMERS_KEY = 71;
    public static final int SET_CATEGORIES = 70;
    public static final int SET_LIKE_STATUS = 73;
    public static final int INSERT_COMMENT = 74;
    /**
     * Zero means no icon. The six-argument constructor is the only one that sets this field, the
     * title and the message.
     */
    private int dialogIcon;
    private String dialogTitle;
    private String dialogMessage;
    private CustomConfigurableDialog mDialog;
    public ServerCallTask(int type, Context context, OnTaskFinishedListener listener) {
        this.type = type;
        this.mContext = context;
        setTaskFinishedListener(listener);
    }

    public ServerCallTask(int type, Context context, int iconResId, String title, String message, OnTaskFinishedListener listener) {
        this.type = type;
        this.mContext = context;
        this.dialogIcon = iconResId;
        this.dialogTitle = title;
        this.dialogMessage = message;
        setTaskFinishedListener(listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A dialog is built only when there is a context and at least one of title or message is
        // set, so the three-argument constructor never shows one.
        if (mContext != null && (dialogTitle != null || dialogMessage != null)) {
            CustomConfigurableDialog.Builder builder = new CustomConfigurableDialog.Builder(mContext);
            builder.setCancelable(false);
            if (dialogTitle != null)
                builder.setTitle(dialogTitle);
            if (dialogIcon != 0)
                builder.setIcon(dialogIcon);
            // Called even when the message is null, which happens when only a title was given.
            builder.setMessage(dialogMessage);
            builder.setProgressDialog(true);
            mDialog = builder.create();
            if (mDialog.getProgressBar() != null)
                mDialog.getProgressBar().setIndeterminate(true);
            mDialog.show();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        Integer returnValue;
        if (DelphiClient.getInstance().connect(mContext)) {
            try {
                switch (type) {
                    case REGISTER_ON_SERVER:
                        // Callers must pass at least as many params as the chosen case reads: two
                        // here, one for most other cases, and none for GET_LATEST_VERSION and
                        // GET_NEW_CRAMMERS_KEY.
                        returnValue = DelphiClient.getInstance().registerCrammerDevice(mContext.getApplicationContext(), params[0], params[1]);
                        break;
                    case UNREGISTER_ON_SERVER:
                        returnValue = DelphiClient.getInstance().unregisterCrammerDevice(mContext.getApplicationContext(), params[0]);
                        break;
                    case QUESTION_ANSWERED:
                        // Reads seven params: indexes 0, 2 and 3 are parsed as int, 1, 4 and 6 as
                        // long, and 5 is passed as a string. A NumberFormatException is not a
                        // DBXException, so the catch below does not handle it.
                        returnValue = DelphiClient.getInstance().shoutQuestionAnswered(mContext.getApplicationContext(), Integer.parseInt(params[0]), Long.parseLong(params[1]), Integer.parseInt(params[2]), Integer.parseInt(params[3]), Long.parseLong(params[4]), params[5], Long.parseLong(params[6]));
                        break;
                    case GET_LATEST_VERSION:
                        returnValue = DelphiClient.getInstance().getLatestVersion();
                        break;
                    case UPLOAD_NICKNAME:
                        returnValue = DelphiClient.getInstance().setNickName(mContext.getApplicationContext(), params[0]);
                        break;
                    case GET_NEW_CRAMMERS_KEY:
                        returnValue = DelphiClient.getInstance().getNewCrammersKey();
                        break;
                    case SET_CATEGORIES:
                        returnValue = DelphiClient.getInstance().setCategories(mContext.getApplicationContext(), params[0]);
                        break;
                    case INSERT_COMMENT:
                        returnValue = DelphiClient.getInstance().insertComment(mContext.getApplicationContext(), Long.parseLong(params[0]), params[1]);
                        break;
                    case SET_LIKE_STATUS:
                        // Unlike the other cases, this passes the context itself, not the
                        // application context. Boolean.parseBoolean returns true only for "true",
                        // ignoring case.
                        returnValue = DelphiClient.getInstance().setLikeStatus(mContext, Long.parseLong(params[0]), Boolean.parseBoolean(params[1]));
                        break;
                    default:
                        // The connection is already open here, but an unknown type makes no server
                        // call and reports -6.
                        returnValue = -6;
                        break;
                }
                return returnValue;
            } catch (DBXException dbxe) {
                // A server-side failure becomes a status code instead of an exception, so the
                // listener still gets a value.
                return DelphiClient.SERVER_EXCEPTION;
            }
        } else {
            return DelphiClient.NOT_CONNECTED;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // If dismiss throws, super.onPostExecute is skipped and the finish listener is not called;
        // the exception is only logged.
        try {
            if (mDialog != null)
                mDialog.dismiss();
            super.onPostExecute(result);
        } catch (Exception ex) {
            CustomLog.d("ServerCallTask", "onPost Exception: " + ex.getMessage());
        }
    }

}
