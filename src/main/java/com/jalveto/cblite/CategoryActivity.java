/*
 * Lets the user pick quiz categories from a server-supplied list and saves the choice both on the
 * server and in local preferences. On create it requests the category XML; the result callback
 * parses it into a CategoriesAdapter whose checked items start from the ids stored under
 * "categories". Selection changes drive the Done action and bottom button; Done uploads the ids,
 * and only a successful upload stores them locally and finishes with RESULT_OK. One isTaskRunning
 * flag keeps the fetch and the upload from overlapping, and mInstance, cleared in onDestroy, stops
 * late callbacks from touching the UI. Menu actions and managed dialogs also handle nickname
 * upload and a first-run welcome.
 */
package com.jalveto.cblite;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalveto.cblite.adapters.CategoriesAdapter;
import com.jalveto.cblite.models.Category;
import com.jalveto.cblite.tasks.NetworkTask;
import com.jalveto.cblite.tasks.ServerCallTask;
import com.jalveto.cblite.tasks.ServerCallWithXMLReturnTask;
import com.jalveto.cblite.ui.widget.BaseActivity;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity {

    private static final String TAG = CategoryActivity.class.getSimpleName();
    /**
     * Ids passed to showDialog; onCreateDialog and onPrepareDialog switch on them, so each value
     * must stay distinct.
     */
    private static final int DIALOG_ERROR = 1;
    private static final int DIALOG_ENTER_NAME = 2;
    private static final int DIALOG_ERROR_UPLOADING_NAME = 3;
    private static final int DIALOG_ERROR_DUPLICATE_NICKNAME = 4;
    private static final int DIALOG_APP_INFO = 5;
    /**
     * Set in onCreate and cleared in onDestroy; the network callbacks test it so a result arriving
     * after the activity is destroyed changes nothing.
     */
    private CategoryActivity mInstance;

    private ListView lvCategories;
    private CategoriesAdapter categoriesAdapter;
    private Button btnDone;
    private Button btnRetry;
    private TextView tvMessage;
    private ProgressBar loadingProgressBar;
    /**
     * Read by onCreateOptionsMenu; after changing either flag the code calls
     * supportInvalidateOptionsMenu so the action bar is rebuilt with the new visibility.
     */
    private boolean showRefreshMenuBtn;
    private boolean showDoneMenuBtn;
    /**
     * True while a category fetch or category upload is in flight; both starters return early when
     * it is set, and only their finish callbacks clear it.
     */
    private boolean isTaskRunning;
    /**
     * Last name sent by uploadNickName, kept so the duplicate-name dialog can show what was tried.
     */
    private String mLastNickname;

    /**
     * Handles the category XML fetch. The result is a string, so failures are matched against the
     * string forms of the client's error codes; any other value is parsed as category XML.
     */
    private ServerCallWithXMLReturnTask.OnTaskFinishedListener mListener = new ServerCallWithXMLReturnTask.OnTaskFinishedListener() {

        @Override
        public void onTaskFinished(String result) {

            if (mInstance != null) {
                // Cleared first so Retry and Refresh can start a new fetch whichever branch runs.
                isTaskRunning = false;

                // Refresh becomes available after both success and failure.
                showRefreshMenuBtn = true;
                supportInvalidateOptionsMenu();

                if (result == null || result.equals(String.valueOf(DelphiClient.SERVER_EXCEPTION))
                        || result.equals(String.valueOf(DelphiClient.NOT_CONNECTED))) {

                    CustomLog.d(TAG, "RESULT NULL");
                    tvMessage.setText(R.string.alert_dialog_message_error);
                    btnRetry.setVisibility(View.VISIBLE);
                }
                else {

                    CustomLog.d(TAG, "RESULT: " + result);
                    // The adapter is rebuilt on every successful fetch, seeded with the ids last
                    // saved locally so earlier choices show as checked.
                    ArrayList<Category> categoryList = XMLParser.parseCategoryXML(result, null);

                    CustomLog.d(TAG, "Quiz categories size: " + categoryList.size());

                    tvMessage.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.GONE);
                    lvCategories.setVisibility(View.VISIBLE);

                    categoriesAdapter = new CategoriesAdapter(CategoryActivity.this, R.id.tvName, categoryList,
                            getSelectedCategoryIds());
                    categoriesAdapter.setOnItemSelectionChangedListener(mSelectionChangedListener);
                    lvCategories.setAdapter(categoriesAdapter);

                    // Rebuild the menu again; showDoneMenuBtn was reset by
                    // getCategoryListFromServer and is raised later only by selection changes.
                    supportInvalidateOptionsMenu();
                }
            }
        }
    };

    /**
     * Handles the category upload started by setCategoriesListOnServer.
     */
    private NetworkTask.OnTaskFinishedListener mSetIdsTaskFinishedListener = new NetworkTask.OnTaskFinishedListener() {

        @Override
        public void onTaskFinished(int result) {

            if (mInstance != null) {
                isTaskRunning = false;
                tvMessage.setVisibility(View.GONE);

                // On failure the selection stays unsaved, the error dialog offers retry or cancel,
                // and the bottom button goes from its updating state back to Done.
                if (result == DelphiClient.NOT_CONNECTED || result == DelphiClient.SERVER_EXCEPTION) {

                    showDialog(DIALOG_ERROR);
                    showDoneButton();
                }
                else {

                    ArrayList<Integer> selectedIdList = categoriesAdapter.getSelectedIds();

                    // Ids are saved as the list's toString form, for example [3, 7], which
                    // getSelectedCategoryIds reads back; an empty selection leaves the previous
                    // value in place.
                    if (selectedIdList != null && selectedIdList.size() > 0) {

                        PreferenceHandler prefernceHandler = new PreferenceHandler(CategoryActivity.this.getApplicationContext());
                        prefernceHandler.updateStringPreference("categories", selectedIdList.toString());
                    }

                    hideDoneButton();
                    // A successful upload always closes the activity with RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };

    /**
     * Each check or uncheck in the list re-evaluates whether Done should be offered.
     */
    private CategoriesAdapter.OnItemSelectionChangedListener mSelectionChangedListener = new CategoriesAdapter
            .OnItemSelectionChangedListener() {

        @Override
        public void onItemSelectionChanged(int position, boolean isSelected) {
            checkForDoneActionVisibility();
        }
    };

    private OnClickListener mDoneButtonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            setCategoriesListOnServer();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_category);

        mInstance = this;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.categories);
        actionBar.setSubtitle(R.string.select_category);
        lvCategories = (ListView) findViewById(R.id.lvCategories);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        // The Done button reuses a layout view with the id olderPostsButton; it starts hidden and
        // is restyled here.
        btnDone = (Button) findViewById(R.id.olderPostsButton);

        btnDone.setVisibility(View.GONE);
        btnDone.setText(R.string.done);
        btnDone.setTextColor(Color.WHITE);
        btnDone.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        btnDone.setOnClickListener(mDoneButtonClickListener);

        loadingProgressBar = (ProgressBar)findViewById(R.id.loadingNewItemsProgress);

        btnRetry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                getCategoryListFromServer();
            }
        });

        // On first run the welcome dialog may be shown before the category fetch starts; its Got
        // it button clears isFirstRun so later launches skip the check.
        PreferenceHandler prefernceHandler = new PreferenceHandler(getApplicationContext());
        boolean isFirstRun = prefernceHandler.getBooleanPreference("isFirstRun", true);

        if (isFirstRun) {
            checkForAppInfoDialog();
        }

        getCategoryListFromServer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing this makes pending task callbacks return without touching views.
        mInstance = null;
    }

    @Override
    public void onBackPressed() {

        // With no saved categories the activity closes explicitly as RESULT_CANCELED; otherwise
        // the default back handling runs.
        if (getSelectedCategoryIds().isEmpty()) {

            setResult(RESULT_CANCELED);
            finish();
        }
        else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category, menu);

        // Visibility comes only from the two flags, so this must run again through
        // supportInvalidateOptionsMenu whenever they change.
        MenuItem itemDone = menu.findItem(R.id.menuDone);

        if (showDoneMenuBtn) {
            itemDone.setVisible(true);
        }
        else {
            itemDone.setVisible(false);
        }

        MenuItem itemRefresh = menu.findItem(R.id.menuRefresh);

        if (showRefreshMenuBtn) {
            itemRefresh.setVisible(true);
        }
        else {
            itemRefresh.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Up closes without saving, like the cancel button of the upload error dialog.
        if (id == android.R.id.home) {

            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        else if (id == R.id.menuDone) {

            // Done needs a loaded list and at least one checked category; otherwise it does
            // nothing or shows a toast.
            if (categoriesAdapter == null) {
                return false;
            }

            if (categoriesAdapter.getSelectedIds().isEmpty()) {

                Toast.makeText(getApplicationContext(), getString(R.string.select_category_message),
                        Toast.LENGTH_LONG).show();
                return false;
            }

            setCategoriesListOnServer();
            return true;
        }
        else if (id == R.id.menuRefresh) {

            getCategoryListFromServer();
            return true;
        }
        else if (id == R.id.menuSelectAll) {

            if (categoriesAdapter == null) {
                return false;
            }

            // After a bulk change the Done action is rechecked against the new selection.
            categoriesAdapter.selectAll();
            checkForDoneActionVisibility();
            return true;
        }
        else if (id == R.id.menuClearAll) {

            if (categoriesAdapter == null) {
                return false;
            }

            categoriesAdapter.clear();
            checkForDoneActionVisibility();
            return true;
        }
        else if (id == R.id.menuChangeName) {

            // Opens the name dialog; onPrepareDialog fills in the stored name each time.
            showDialog(DIALOG_ENTER_NAME);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns the Done button into a status label with a spinner while an upload runs.
     */
    private void showUpdatingMessage() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setText(R.string.updating);
    }

    /**
     * Restores the button to its idle Done state, used when a selection exists or an upload fails.
     */
    private void showDoneButton() {
        loadingProgressBar.setVisibility(View.GONE);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setText(R.string.done);
    }

    private void hideDoneButton() {
        loadingProgressBar.setVisibility(View.GONE);
        btnDone.setVisibility(View.GONE);
    }

    /**
     * Reads the ids saved by a successful upload; when nothing has been stored the empty default
     * is passed to the parser.
     */
    private ArrayList<Integer> getSelectedCategoryIds() {

        PreferenceHandler prefernceHandler = new PreferenceHandler(getApplicationContext());
        String selectedIds = prefernceHandler.getStringPreference("categories", "");
        return Utilities.getArrayListFromString(selectedIds);
    }

    /**
     * Shows the welcome dialog unless the app_info preference is stored as false; the default true
     * covers a fresh install.
     */
    private void checkForAppInfoDialog() {
        PreferenceHandler prefernceHandler = new PreferenceHandler(getApplicationContext());
        boolean isFirstRun = prefernceHandler.getBooleanPreference("app_info", true);

        if (isFirstRun) {
            showDialog(DIALOG_APP_INFO);
        }
    }

    /**
     *  Uploads the list on server.
     */
    private void setCategoriesListOnServer() {

        // Returns without effect if a fetch or upload is already running.
        if (isTaskRunning) {
            return;
        }

        isTaskRunning = true;

        // The bottom button shows the updating state while the message and Retry views are hidden.
        showUpdatingMessage();
        tvMessage.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);

        ServerCallTask serverCallTask = new ServerCallTask(ServerCallTask.SET_CATEGORIES, mInstance,
                mSetIdsTaskFinishedListener);
        // The selected ids are sent as the list's toString form, the same text that is saved under
        // categories after success.
        serverCallTask.execute(categoriesAdapter.getSelectedIds().toString());
    }

    /**
     *  Fetches the categories from server.
     */
    private void getCategoryListFromServer() {

        if (isTaskRunning) {
            return;
        }

        isTaskRunning = true;
        // Hide Refresh and Done until the fetch ends; the finish callback turns Refresh back on.
        showRefreshMenuBtn = false;
        showDoneMenuBtn = false;
        supportInvalidateOptionsMenu();
        hideDoneButton();

        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(R.string.loading);
        // The list is hidden and a loading message shown until mListener swaps them back.
        lvCategories.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);

        ServerCallWithXMLReturnTask serverCallWithXMLReturnTask = new ServerCallWithXMLReturnTask(ServerCallWithXMLReturnTask.CATEGORIES_XML, this, mListener);
        serverCallWithXMLReturnTask.execute(String.valueOf(false));
    }

    /**
     *  Uploads the name on server.
     *
     * @param nickName  The name to upload.
     */
    private void uploadNickName(String nickName) {

        // Saved before the call so a duplicate-name result can refill the dialog with this name.
        mLastNickname = nickName;

        // Nickname uploads neither check nor set isTaskRunning, so they can run alongside a
        // category fetch or upload.
        ServerCallTask serverCallTask = new ServerCallTask(ServerCallTask.UPLOAD_NICKNAME, mInstance, new NetworkTask
                .OnTaskFinishedListener() {

            @Override
            public void onTaskFinished(int result) {

                if (mInstance != null) {

                    // Any negative result is a failure. A duplicate name gets the duplicate dialog, so
                    // the user can pick another name; other negatives get the plain error dialog.
                    if ((result < 0) || (result == DelphiClient.SERVER_EXCEPTION) || (result == DelphiClient.NOT_CONNECTED)) {

                        if (result == DelphiClient.ERROR_DUPLICATE_NICKNAME) {

                            showDialog(DIALOG_ERROR_DUPLICATE_NICKNAME);
                        }
                        else {

                            showDialog(DIALOG_ERROR_UPLOADING_NAME);
                        }
                    }
                    else {

                        // Store nick name.
                        PreferenceHandler prefernceHandler = new PreferenceHandler(CategoryActivity.this
                                .getApplicationContext());
                        // The name is stored locally only after the server accepts it.
                        prefernceHandler.updateStringPreference("cb_username", nickName);
                    }
                }
            }
        });
        serverCallTask.execute(nickName);
    }

    /**
     *  Changes visibility of Done action item in action bar.
     */
    private void checkForDoneActionVisibility() {

        // Acts only on a change: with the flag false and a non-empty selection it turns on; with
        // the flag true and an empty selection it turns off. Example: checking the first item
        // raises it and rebuilds the menu, checking a second item returns early, and clearing all
        // lowers it. Requires categoriesAdapter to be set.
        if ((showDoneMenuBtn == false) && (!categoriesAdapter.getSelectedIds().isEmpty())) {
            showDoneMenuBtn = true;
        }
        else  if ((showDoneMenuBtn) && (categoriesAdapter.getSelectedIds().isEmpty())) {
            showDoneMenuBtn = false;
        }
        else {
            return;
        }

        supportInvalidateOptionsMenu();

        // The bottom button mirrors the menu item.
        if (showDoneMenuBtn) {
            showDoneButton();
        }
        else {
            hideDoneButton();
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        // Runs before every showing of a cached dialog, so the text fields are refreshed each time
        // rather than only when the dialog is first built.
        switch (id) {
            case DIALOG_ENTER_NAME:

                EditText etMessage = (EditText) dialog.findViewById(R.id.message);
                PreferenceHandler prefernceHandler = new PreferenceHandler(getApplicationContext());
                etMessage.setText(prefernceHandler.getStringPreference("cb_username", ""));
                break;

            case DIALOG_ERROR_DUPLICATE_NICKNAME:

                // mLastNickname is null when no upload has run in this instance, so the stored
                // name is used instead.
                if (mLastNickname == null) {
                    prefernceHandler = new PreferenceHandler(getApplicationContext());
                    mLastNickname = prefernceHandler.getStringPreference("cb_username", "");
                }

                EditText etMsg = (EditText) dialog.findViewById(R.id.message);
                etMsg.setText(mLastNickname);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Stays null for an unknown id, which is returned as is.
        CustomConfigurableDialog dialog = null;
        switch (id) {

            case DIALOG_ERROR:
                // Shown after a failed category upload; back cannot dismiss it, so the user must
                // retry or leave.
                dialog = new CustomConfigurableDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_title_error)
                        .setCancelable(false)
                        .setIcon(R.drawable.icon_error)
                        .setMessage(R.string.alert_dialog_message_error)
                        .setPositiveButton(
                                R.string.retry,
                                getResources().getDrawable(R.drawable.icon_revisit),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        // Retry repeats the upload with the current selection; the
                                        // callback has already cleared isTaskRunning.
                                        setCategoriesListOnServer();
                                    }
                                })
                        .setNegativeButton(
                                R.string.cancel,
                                getResources().getDrawable(R.drawable.icon_close_white),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        setResult(RESULT_CANCELED);
                                        finish();
                                    }
                                })
                        .create();
                break;

            case DIALOG_ENTER_NAME:
                LayoutInflater li = getLayoutInflater();
                View messageBox = li.inflate(R.layout.messagebox_shout, null);

                final EditText etMessage = (EditText) messageBox
                        .findViewById(R.id.message);

                // This local shadows the activity's tvMessage field, so the error text below goes
                // to the dialog's own label.
                final TextView tvMessage = (TextView) messageBox
                        .findViewById(R.id.tvMessage);

                // Names are capped at MAX_NICKNAME_LENGTH characters as they are typed.
                etMessage.setFilters(new InputFilter[]
                        { new LengthFilter(Utilities.MAX_NICKNAME_LENGTH) });

                // There is no negative button, so the dialog is left through its Done button with
                // a name.
                dialog = new CustomConfigurableDialog.Builder(this)
                        .setCancelable(false)
                        .setIcon(R.drawable.icon_user)
                        .setTitle(R.string.enter_name)
                        .setContentView(messageBox)
                        .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Whitespace is trimmed first, so a name of only spaces counts as
                                // empty and shows the inline error instead of calling dismiss.
                                String sMessage = etMessage.getText().toString()
                                        .trim();

                                if (sMessage.equals("")) {
                                    tvMessage.setText(R.string.error_enter_name);
                                    tvMessage.setVisibility(View.VISIBLE);
                                }
                                else {

                                    dialog.dismiss();
                                    uploadNickName(sMessage);
                                }
                            }
                        }).create();
                break;

            case DIALOG_ERROR_UPLOADING_NAME:
                // Shown for any failed name upload other than a duplicate; it only informs and can
                // be dismissed.
                dialog = new CustomConfigurableDialog.Builder(this)
                        .setTitle(R.string.alert_dialog_title_error)
                        .setCancelable(true)
                        .setIcon(R.drawable.icon_error)
                        .setMessage(R.string.error_uploading_name)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        }).create();
                break;

            case DIALOG_ERROR_DUPLICATE_NICKNAME:
                LayoutInflater dbnli = getLayoutInflater();
                View vDbnMessageBox = dbnli.inflate(R.layout.messagebox_shout,
                        null);

                final EditText etMsg = (EditText) vDbnMessageBox
                        .findViewById(R.id.message);

                final TextView tvMsg = (TextView) vDbnMessageBox
                        .findViewById(R.id.tvMessage);

                etMsg.setFilters(new InputFilter[]
                        { new LengthFilter(Utilities.MAX_NICKNAME_LENGTH) });

                // The duplicate-name message shows in red as soon as the dialog opens, above the
                // prefilled name.
                tvMsg.setText(R.string.error_duplicate_name);
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setTextColor(Color.RED);

                dialog = new CustomConfigurableDialog.Builder(mInstance)
                        .setCancelable(true)
                        .setIcon(R.drawable.icon_user)
                        .setTitle(R.string.enter_name)
                        .setContentView(vDbnMessageBox)
                        .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String sMessage = etMsg.getText().toString()
                                        .trim();

                                if (sMessage.equals("")) {
                                    tvMsg.setText(R.string.error_enter_name);
                                    tvMsg.setVisibility(View.VISIBLE);
                                }
                                else {

                                    dialog.dismiss();
                                    // A new attempt goes back through uploadNickName, so another
                                    // duplicate reopens this same dialog.
                                    uploadNickName(sMessage);
                                }
                            }
                        })
                        .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Later drops the rename and leaves the stored name unchanged.
                                dialog.dismiss();
                            }
                        }).create();
                break;

            case DIALOG_APP_INFO:
                // The title is the welcome text, a space, the stored name or a generated default,
                // then an exclamation mark; with Sam stored it ends in " Sam!".
                StringBuilder messageBuilder = new StringBuilder();
                // The fallback name argument is evaluated even when a name is stored.
                messageBuilder.append(getString(R.string.welcome)).append(" ").append(new PreferenceHandler
                        (getApplicationContext()).getStringPreference("cb_username", Utilities
                        .getDefaultName(DelphiClient.getCrammersKey(getApplicationContext())))).append("!");

                dialog = new CustomConfigurableDialog.Builder(mInstance)
                    .setTitle(messageBuilder.toString())
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(R.string.message_app_info)
                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInf, int which) {

                            PreferenceHandler prefernceHandler = new PreferenceHandler(getApplicationContext());
                            // Clearing isFirstRun stops onCreate from checking for this dialog on
                            // later launches.
                            prefernceHandler.updateBooleanPreference("isFirstRun", false);

                            dialogInf.dismiss();
                        }
                    }).create();
                break;

            default:
                break;
        }

        return dialog;
    }
}
