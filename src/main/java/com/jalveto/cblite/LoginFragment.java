/*
 * Signs a user in through Facebook or Google and reports the outcome to the host activity through
 * OnLoginEvent. A button click shows a progress dialog and starts the provider flow. The result
 * returns through onActivityResult, which sends request code 100 to the Google handler and every
 * other code to the Facebook callback manager. On provider success, profile JSON is built, the
 * nickname and image URL are kept in fields, and a ConnectToFbTask or ConnectUsingGoogleTask is
 * run with it. That task answers through an onTaskComplete overload: a positive return value leads
 * to setUserData and onLoginSuccess, and any other result leads to onLoginFailed.
 */
package com.jalveto.cblite;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.embarcadero.javaandroid.DSProxy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.jalveto.cblite.tasks.ConnectToFbTask;
import com.jalveto.cblite.tasks.ConnectUsingGoogleTask;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements FacebookCallback<LoginResult>, GoogleApiClient.OnConnectionFailedListener, ConnectToFbTask.onTaskCompleteListener, ConnectUsingGoogleTask.onTaskCompleteListener {

    private static final String TAG = "LoginFragment";
    /**
     * Tags the Google sign-in activity so that onActivityResult can tell its result apart from the
     * Facebook login result.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 100;

    /**
     * Stays null when the activity does not implement OnLoginEvent, so each notification below is
     * guarded by a null check.
     */
    private OnLoginEvent mCallback;

    private CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog mProgressDialog;
    /**
     * Together with mNickName, this carries profile data from the provider step to onTaskComplete,
     * which passes both to setUserData after the task has finished.
     */
    private String mImageUrl;
    private String mNickName;

    public interface OnLoginEvent {
        void onLoginFailed();
        void onLoginCanceled();
        void onLoginSuccess();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A ClassCastException only switches notifications off, so the fragment can still run
        // inside an activity that lacks the interface.
        try {
            mCallback = (OnLoginEvent) getActivity();
        } catch (ClassCastException e) {
            mCallback = null;
        }

        // Both providers are set up here, before any view exists, so the click handlers and
        // onActivityResult find mCallbackManager and mGoogleApiClient ready.
        initFacebookApiSetup();
        initGoogleApiSetup();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initFacebookApiSetup() {
        // The SDK is initialized with the application context before the CallbackManager is
        // created. This fragment is then registered as the LoginManager callback, which delivers
        // results to onSuccess, onCancel or onError.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
    }

    private void initGoogleApiSetup() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Plus.SCOPE_PLUS_LOGIN, Plus.SCOPE_PLUS_PROFILE)
                .requestProfile()
                .requestEmail()
                .build();

        // enableAutoManage ties the client connection to the host activity's lifecycle and sends
        // unresolved connection errors to onConnectionFailed. The cast throws ClassCastException
        // unless the host is an AppCompatActivity.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage((AppCompatActivity) getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).addApi(Plus.API)
                .build();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here, whereas hideProgressDialog only hides it for reuse, so the
        // dialog window goes away with the fragment.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        ButterKnife.unbind(this);
    }

    // --- FacebookCallback methods --- //
    @Override
    public void onSuccess(LoginResult loginResult) {
        // A login in which the user turned down the email permission is rejected with an alert
        // before any profile request is made.
        if (loginResult.getRecentlyDeniedPermissions().contains("email")) {
            hideProgressDialog();
            new AlertDialog.Builder(getActivity())
                    .setTitle("Email required!")
                    .setMessage("Cannot proceed without email permission.")
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            if (mCallback != null) {
                mCallback.onLoginFailed();
            }
        } else {
            GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    // The /me request finishes asynchronously and may complete after the view is
                    // destroyed; in that case the UI updates and the task start are skipped.
                    if (getView() == null)
                        return;

                    if (object == null) {
                        hideProgressDialog();
                        showErrorToast();
                        if (mCallback != null) {
                            mCallback.onLoginFailed();
                        }
                    } else {
                        CustomLog.d(TAG, "Facebook json:" + object.toString());

                        mNickName = object.optString("name");
                        // The picture URL is the facebook_image_url format filled with the last
                        // path segment of the profile link. For example, a link whose path ends in
                        // abc gives the id abc. With no link, mImageUrl keeps its previous value.
                        if (!TextUtils.isEmpty(object.optString("link"))) {
                            Uri uri = Uri.parse(object.optString("link"));
                            String id = uri.getLastPathSegment();
                            mImageUrl = String.format(getString(R.string.facebook_image_url), id);
                        }

                        // The task receives the full response JSON text, not just the fields read
                        // above.
                        new ConnectToFbTask(getActivity(), LoginFragment.this).execute(response.getJSONObject().toString());
                    }
                }
            });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,link,gender,birthday,email,first_name,last_name,hometown");
            graphRequest.setParameters(parameters);
            graphRequest.executeAsync();
        }
    }

    @Override
    public void onCancel() {
        if (getView() == null)
            return;

        hideProgressDialog();
        Log.d(TAG, "Facebook onCancel");
        if (mCallback != null) {
            mCallback.onLoginCanceled();
        }
    }

    @Override
    public void onError(FacebookException error) {
        if (getView() == null)
            return;

        hideProgressDialog();
        showErrorToast();
        Log.d(TAG, "Facebook onError");
        if (mCallback != null) {
            mCallback.onLoginFailed();
        }
    }
    // -- FacebookCallback methods ends -- //

    // --- OnClick event methods --- //
    @OnClick(R.id.btnFacebook)
    public void onFacebookLogin(View view) {
        showProgressDialog();
        Set<String> permissions = new HashSet<>();
        permissions.add("public_profile");
        permissions.add("email");
        permissions.add("user_birthday");
        permissions.add("user_hometown");
        // Starting the login from the fragment routes its activity result to this fragment's
        // onActivityResult, where mCallbackManager dispatches it to onSuccess, onCancel or
        // onError.
        LoginManager.getInstance()
                .logInWithReadPermissions(LoginFragment.this, permissions);
    }

    @OnClick(R.id.btnGoogle)
    public void onGoogleLogin(View view) {
        showProgressDialog();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }
    // -- OnClick event methods ends -- //

    // --- GoogleSignIn API helper methods --- //
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            try {
                // getCurrentPerson needs the Plus API to be connected. Throwing sends this case
                // into the catch block and its failure path.
                if (!mGoogleApiClient.hasConnectedApi(Plus.API)) {
                    throw new RuntimeException();
                }

                Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

                // A photo URL from the sign-in account, when present, overrides mImageUrl.
                Uri imageUri = result.getSignInAccount().getPhotoUrl();
                if (imageUri != null) {
                    mImageUrl = imageUri.toString();
                }
                // Expects person.toString() to yield JSON text. A parse error, like any other
                // exception in this block, ends in the catch block and reports failure.
                JSONObject jsonObject = new JSONObject(person.toString());
                jsonObject.put("image_url", mImageUrl);
                jsonObject.put("email", result.getSignInAccount().getEmail());

                mNickName = person.getDisplayName();

                new ConnectUsingGoogleTask(getActivity(), LoginFragment.this).execute(jsonObject.toString());
            } catch (Exception e) {
                hideProgressDialog();
                showErrorToast();
                if (mCallback != null) {
                    mCallback.onLoginFailed();
                }
            }
        } else {

            Log.d(TAG, "Google on Failure");
            hideProgressDialog();
            showErrorToast();
            if (mCallback != null) {
                mCallback.onLoginFailed();
            }
        }
    }
    // -- GoogleSignIn API helper methods ends -- //

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(getActivity(), "Signing in", "Please wait while we are signing you in...");
        } else {
            mProgressDialog.show();
        }
    }
    private void hideProgressDialog() {
        // The dialog is hidden rather than dismissed so that showProgressDialog can show the same
        // instance again.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
        }
    }

    private void showErrorToast() {
        Toast.makeText(getActivity(), R.string.error_login, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reached through enableAutoManage when the client cannot connect. It hides the dialog and
        // reports failure without showing a toast.
        if (getView() == null)
            return;

        hideProgressDialog();
        if (mCallback != null) {
            mCallback.onLoginFailed();
        }
    }

    @Override
    public void onTaskComplete(DSProxy.TServerMethods1.ConnectToFBVer2Returns result) {
        if(getView() == null)
            return;

        hideProgressDialog();
        // Only a positive return value counts as success; a null result, zero or a negative value
        // takes the failure path. For example, returnValue 42 is passed to setUserData.
        if(result != null && result.returnValue > 0) {
            setUserData(result.returnValue, mNickName, mImageUrl);
        } else {
            hideProgressDialog();
            showErrorToast();
            if (mCallback != null) {
                mCallback.onLoginFailed();
            }
        }
    }

    @Override
    public void onTaskComplete(DSProxy.TServerMethods1.ConnectToGoogleReturns result) {
        if(getView() == null)
            return;

        hideProgressDialog();
        if(result != null && result.returnValue > 0) {
            setUserData(result.returnValue, mNickName, mImageUrl);
        } else {
            hideProgressDialog();
            showErrorToast();
            if (mCallback != null) {
                mCallback.onLoginFailed();
            }
        }
    }

    public void setUserData(int returnValue, String name, String imageURL) {
        // Stores the return value through DelphiClient before the profile preferences are written
        // and success is signalled.
        DelphiClient.setCrammersKey(getActivity(), returnValue);

        PreferenceHandler handler = new PreferenceHandler(getActivity());
        // TextUtils.isEmpty is true for null as well as for empty text, so a missing nickname
        // falls back to a default name derived from the return value. The image URL is stored as
        // is, even when it is null.
        handler.updateStringPreference(PreferenceHandler.PREFERENCE_USERNAME, (TextUtils.isEmpty(name)) ? Utilities.getDefaultName(returnValue) : name);
        handler.updateStringPreference(PreferenceHandler.PREFERENCE_USER_IMAGE_URL, imageURL);

        if (mCallback != null) {
            mCallback.onLoginSuccess();
        }
    }
}
