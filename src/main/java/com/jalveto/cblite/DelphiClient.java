/*
 * Client for one remote server that exposes DataSnap-style REST methods; it resolves the host and
 * port, opens a DSRESTConnection, checks it with an echo, and forwards typed calls through a
 * single DSProxy.TServerMethods1 proxy. The host and port are static and shared by every instance.
 * They are resolved once, in this order: the "host" preference, then the config file under
 * Utilities.ROOT_DIR, then a copy of the bundled "config" asset, then built-in defaults. connect
 * must succeed before any server call, because every call goes through proxy; closeConnection
 * clears proxy again. The user key is cached in a static field and persisted in default
 * SharedPreferences under "userKey".
 */
package com.jalveto.cblite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONObject;
import com.jalveto.cblite.services.CBService;
import com.jalveto.cblite.tasks.GetFTPDetailsTask;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class DelphiClient {

	private static final String TAG = "DelphiClient";

	public static final int JSON_EXCEPTION = -258;
	public static final int SERVER_EXCEPTION = -257;
	public static final int NOT_CONNECTED = -256;
	public static final int ERROR_DUPLICATE_NICKNAME = -2;
	/**
	 * Both timeouts are handed to the DSRESTConnection in connect, one for opening the connection
	 * and one for each exchange.
	 */
	public static final int CONNECTION_TIMEOUT = 12000;
	public static final int DATA_TIMEOUT = 20000;
	private static DelphiClient mInstance;
	/**
	 * A null hostIP or a port of 0 means "not resolved yet"; connect checks exactly this pair
	 * before loading settings.
	 */
	private static int port;
	private static String hostIP;
	private static final int BUFFER_SIZE = 8*1024;
	/**
	 * Sent as the version argument on most server calls below.
	 */
	public static int VERSION_NO = 1;
	/**
	 * Stays at -1 until setCrammersKey runs or getCrammersKey loads it; getCrammersKey treats any
	 * value <= 0 as not loaded.
	 */
	private static int mCrammersKey = -1;
	
	private DSRESTConnection mConnection;
	private DSProxy.TServerMethods1 proxy;
	/**
	 * Holds the config file's lines in file order, filled by readConfig; the first line is the one
	 * used as the connection string.
	 */
	private ArrayList<String> hosts;

	public DelphiClient() {
		CustomLog.d(TAG, "Delphi Client initialized. "
					+ "Crammers Key : " + mCrammersKey);
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static DelphiClient getInstance() {
		if (mInstance == null) {
			mInstance = new DelphiClient();
		}
		return mInstance;
	}

	/**
	 * Last fallback, used only when neither the preference nor any config file yields a host.
	 */
	private void setDefaultConnectionParams() {
		hostIP = "1.1.1.1";
		port = 8080;
	}
	
	/**
	 * With a null context nothing changes. A parseable "host" preference wins and stops the
	 * search; otherwise the existing file is tried, then the asset copy, then the defaults.
	 */
	private void setConnectionParams(Context context) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String connString = prefs.getString("host", null);
			boolean success = false;
			if (connString != null && parseConnectionString(connString))
				success = true;
			
			if (!success) {				
				// Any exception here falls through to the asset copy: a missing file from
				// readConfig, or an IllegalArgumentException when the first line cannot be parsed.
				try {
					readConfig();
					useFirstHostAsDefault();
					CustomLog.d("Connection Paramters", "Host: " + hostIP + " Port: " + port);
					return;
				}
				catch(Exception e) {
					CustomLog.d(TAG, "Error reading existing config: " + e.getMessage());
				}
				
				// Copies the bundled asset over any existing config file, creating ROOT_DIR first
				// if needed, and then parses the fresh copy.
				try {
					InputStream is = context.getAssets().open("config");
					File rootDir = new File(Utilities.ROOT_DIR);
					if (!rootDir.exists())
						rootDir.mkdir();
					File config = new  File(rootDir, "config");
					FileOutputStream fos = new FileOutputStream(config);
					IOUtils.copy(is, fos);
					fos.flush();
					fos.close();
					is.close();
					readConfig();
					useFirstHostAsDefault();
				}
				catch(Exception e) {
						CustomLog.d(TAG, "Error reading new config: " + e.getMessage());
						// Reached when the asset cannot be read or written, or when its first line
						// fails to parse.
						setDefaultConnectionParams();
				}
				
				CustomLog.d("Connection Paramters", "Host: " + hostIP + " Port: " + port);
			}
			else
				CustomLog.d("Connection Paramters", "Host: " + hostIP + " Port: " + port);
		}
	}
	
	/**
	 * Each line becomes one entry exactly as read: no trimming, and blank lines are kept. The list
	 * is created or cleared before the file is opened, so a missing file leaves hosts empty rather
	 * than null.
	 */
	private void readConfig() throws IOException {
		if (hosts == null)
			hosts = new ArrayList<String>();
		else
			hosts.clear();
		File config = new  File(Utilities.ROOT_DIR, "config");
		BufferedReader bufReader = new BufferedReader(new FileReader(config), BUFFER_SIZE);
		String line = null;
		while ((line = bufReader.readLine()) != null)
		{
			hosts.add(line);
		}
		bufReader.close();
	}
	
	/**
	 * An empty host list passes without error and leaves hostIP and port unchanged.
	 */
	public void useFirstHostAsDefault() throws IllegalArgumentException {
		if (hosts.size() > 0 && !parseConnectionString(hosts.get(0))) {
			throw new IllegalArgumentException("Error in parsing the connection string "+hosts.get(0));
		}
	}
	
	/**
	 * Splits on ':' and uses the first two parts, so "server:8080" sets hostIP "server" and port
	 * 8080, and "a:1:2" uses "a" and 1. The host part is stored untrimmed. Input with fewer than
	 * two parts, or with a blank part, returns false and leaves both fields as they were.
	 */
	public boolean parseConnectionString(String conn) {
		boolean success = true;
		String[] serverInfo = conn.split(":");
		if (serverInfo == null || serverInfo.length < 2)
			success = false;
		else if (serverInfo[0] == null || serverInfo[0].trim().equals(""))
			success = false;
		else if (serverInfo[1] == null || serverInfo[1].trim().equals(""))
			success = false;
		else
		{
			hostIP = serverInfo[0];
			try {
				// The port is trimmed, so "host: 8080" gives 8080. A port that is not a number
				// falls back to 9001, and the method still returns true.
				port = Integer.parseInt(serverInfo[1].trim());
			}
			catch(NumberFormatException e) {
				port = 9001; // Default Port
			}
		}
		return success;
	}
	
	public String[] getHosts() {
		// If readConfig throws, hosts still exists as an empty list, so this returns an empty
		// array instead of failing.
		if (hosts == null) {
			try {
			readConfig();
			}
			catch(IOException e){
			}
		}
		String[] hostArray = new String[hosts.size()];
		return hosts.toArray(hostArray);
	}
	
	public String getConnectionString() {
		if (hostIP == null || port == 0)
			setConnectionParams(null);
		// Gives the same "host:port" form that parseConnectionString accepts, for example
		// "server:8080".
		return hostIP+":"+port;
	}
	
	/**
	 * Puts the fields back in the unresolved state, so the next connect resolves the host and port
	 * again from preferences and config.
	 */
	public static void resetConnectionParams() {
		hostIP = null;
		port = 0;
	}
	/**
	 * Builds a new connection and proxy on every call, replacing the previous ones. Returns true
	 * only when the server answers the echo check in isConnected.
	 */
	public boolean connect(Context context) {
		if (hostIP == null || port == 0)
			setConnectionParams(context);
		
		// Create the connection to the server
		CustomLog.d("Connection", "Connecting to HOST: "+hostIP+" PORT: "+port);
		mConnection = new DSRESTConnection();
		mConnection.setHost(hostIP);
		mConnection.setPort(port);
		mConnection.setConnectionTimeout(CONNECTION_TIMEOUT);
		mConnection.setCommunicationTimeout(DATA_TIMEOUT);

		// Set up the connection
		proxy = new DSProxy.TServerMethods1(mConnection);

		// Check if connection is established
		return isConnected();
	}
	/**
	 * After this, proxy is null, so connect has to run again before any server call.
	 */
	public void closeConnection() {
		mConnection.CloseSession();
		mConnection = null;
		proxy = null;
	}
	/**
	 * Runs asynchronously: the server call happens in GetFTPDetailsTask, and this method returns
	 * at once. The listener saves the result when the task finishes.
	 */
	public void getFTPDetails(final Context context) {
		FTPDetailsTaskListener taskFinishedListener = new FTPDetailsTaskListener() {
			@Override
			public void onFTPDetailsTaskCompleted(
					DSProxy.TServerMethods1.GetFTPDetailsVer2Returns FTPDetailsReturns) {
				// A null result from the task is ignored, so any FTP details saved earlier stay as
				// they are.
				if(FTPDetailsReturns != null){
					CustomLog.d(TAG, "Host: "+FTPDetailsReturns.sFTPIP+" Port: "+FTPDetailsReturns.iPort);
					Utilities.setFTPDetails(context.getApplicationContext(), FTPDetailsReturns);
				}
			}
		};
		GetFTPDetailsTask getFTPDetailsTask = new GetFTPDetailsTask(
				context.getApplicationContext(), taskFinishedListener);
		getFTPDetailsTask.execute();
	}
	
	/**
	 * Posts a notification with sound and lights that opens FeedsActivity when tapped.
	 */
	public static void showNotification(Context context, String title,
			String message) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.statusbar_logo);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(message);
		int defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		notificationBuilder.setDefaults(defaults);
		Intent notificationIntent = new Intent(context, FeedsActivity.class);
		// With CLEAR_TOP, if FeedsActivity is already on the back stack, the activities above it
		// are removed instead of a new copy being stacked on top.
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The current time, narrowed to int, serves as the request code, so calls made at
		// different times get separate PendingIntents.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				(int) System.currentTimeMillis(), notificationIntent, 0);
		notificationBuilder.setContentIntent(contentIntent);
		// The tag and ID are fixed, so each new notification replaces the one shown before.
		mNotificationManager.notify(CBService.NOTIFICATION_TAG, CBService.NOTIFICATION_ID,
				notificationBuilder.build());
	}
	
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network, as well as when the active network is not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Updates the cache and commits the key under "userKey" synchronously, so a later
	 * getCrammersKey in a new process reads the same value.
	 */
	public static void setCrammersKey(Context context, int crammersKey) {
		mCrammersKey = crammersKey;
		SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("userKey", mCrammersKey);
		editor.commit();
		CustomLog.d(TAG, "Delphi Client crammers Key set to: "+ mCrammersKey);
	}
	public static int getCrammersKey(Context context) {
		// Reads preferences only while the cached value is <= 0. For example, after
		// setCrammersKey(ctx, 42) this returns 42 without reading; with nothing stored it returns
		// -1.
		if (mCrammersKey <= 0) {
			SharedPreferences pref = PreferenceManager
	                .getDefaultSharedPreferences(context);
			mCrammersKey = pref.getInt("userKey", -1);
		}
		CustomLog.d("Delphi Client", "Returning crammerKey = "+mCrammersKey);
		return mCrammersKey;
	}
	private boolean isConnected() {
		boolean success = false;
		try {
			// The link counts as up only when the server returns exactly "cb". A DBXException
			// yields false; other exceptions are not caught here.
			String response = proxy.EchoString("cb");
			if (response != null && response.equals("cb"))
				success = true;
		} catch (DBXException e) {
			CustomLog.d("Connection error", e.toString());
		}
		return success;
	}
	public void saveToFile(String response, File file) throws IOException
	{
		// getBytes uses the platform default charset. FileOutputStream truncates any existing file
		// before the write.
		byte[] byteData = response.getBytes();
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
		bos.write(byteData);
		
		bos.flush();
		bos.close();
	}
	/*********************************************************
	 * 
	 * 				Custom Call Implementations
	 * 
	 *********************************************************/
	
	public String getCrammerNickName(int CrammerKey) throws DBXException{
		// Each call below is one synchronous round trip through proxy, so connect must have
		// succeeded first. A DBXException from the proxy passes straight to the caller.
		return proxy.GetCrammerNickNameVer2(CrammerKey,VERSION_NO);
	}
	public int registerCrammerDevice(Context context,String deviceToken, String previousDeviceToken) throws DBXException {
		// The user key comes from getCrammersKey, which reads preferences when the cache is not
		// set.
		return proxy.RegisterCrammerDeviceVer2(DelphiClient.getCrammersKey(context), deviceToken, previousDeviceToken,VERSION_NO);
	}
	public int unregisterCrammerDevice(Context context,String deviceToken) throws DBXException {
		return proxy.UnRegisterCrammerDeviceVer2(DelphiClient.getCrammersKey(context), deviceToken, VERSION_NO);
	}
	public int getLatestVersion() throws DBXException {
		return proxy.GetAppVersion();
	}
	public int shoutQuestionAnswered(Context context, int iToCrammerKey, long iCardKey, int iOption, int iIsCorrect,long iQRefKey, String sPerMsg, long millisToAnswer) throws DBXException {
		// The current user is sent as the sender and iToCrammerKey as the recipient, with the
		// current time from Utilities.getUTCDate. The card key and reference key are narrowed to
		// int.
		return proxy.ShoutQuestionAnsweredVer3(iToCrammerKey, DelphiClient.getCrammersKey(context), (int)iCardKey, iOption, iIsCorrect, Utilities.getUTCDate(new Date()), (int)iQRefKey, sPerMsg, millisToAnswer,VERSION_NO);
	}
	public int setCategories(Context context, String strCategoriesToSet) throws DBXException {
		return proxy.SetQuizCategories(DelphiClient.getCrammersKey(context),VERSION_NO, strCategoriesToSet);
	}
	public String getCategories(Context context) throws DBXException {
		return proxy.GetQuizCategoriesXML(DelphiClient.getCrammersKey(context),VERSION_NO);
	}
	public int getNewCrammersKey() throws DBXException {
		return proxy.GetCrammerKey(VERSION_NO);
	}
	public int getNewShoutsCount(Context context) throws DBXException{
		return proxy.GetNewShoutsCount(DelphiClient.getCrammersKey(context));
	}
	
	public DSProxy.TServerMethods1.CBLGetCardDetailsReturns getCardDetails(long iCardKey) throws DBXException{
		// Only the card key and VERSION_NO carry caller values; every other argument is passed as
		// 0 or an empty string.
		return proxy.CBLGetCardDetails((int)iCardKey, 0,0, "", "", "",0, 0, 0, 0,"", "", "","",0,VERSION_NO);
	}
	public int setNickName(Context context, String sNickName) throws DBXException {
		return proxy.SetCrammerName(DelphiClient.getCrammersKey(context),VERSION_NO, sNickName);
	}
	public DSProxy.TServerMethods1.GetFTPDetailsVer2Returns getFTPDetailsReturns() throws DBXException{
		return proxy.GetFTPDetailsVer2("", "", "", "", 0, 0, VERSION_NO);
	}
	public String getFeedsXML(Context context, long iCurShoutKey,
			int iDuration, boolean bShoutType, int ishoutsCount) throws DBXException {
		// The long shout key is cast to int, so only keys within int range reach the server
		// unchanged.
		return proxy.CBL_GetShoutsXML(DelphiClient.getCrammersKey(context), (int)iCurShoutKey,
				iDuration, ishoutsCount, bShoutType, VERSION_NO);
	}
	public int setLikeStatus(Context context, long iCurShoutKey,
			boolean bILiked) throws DBXException {
		return proxy.CBL_SetLikeStatus(DelphiClient.getCrammersKey(context), (int)iCurShoutKey, bILiked,VERSION_NO);		
	}
	public String getFeedCommentsXML(Context context, long iCurCardKey,
			long iCurShoutKey) throws DBXException {
		return proxy.CBL_GetShoutsCommentsXML(DelphiClient.getCrammersKey(context), (int)iCurCardKey, (int)iCurShoutKey,VERSION_NO);		
	}
	public int insertComment(Context context, long iCurShoutKey,
			String sComment) throws DBXException {
		return proxy.SetInfoCardComments(DelphiClient.getCrammersKey(context),VERSION_NO, (int)iCurShoutKey, sComment);
	}

	public DSProxy.TServerMethods1.ConnectToFBVer2Returns loginUsingFacebook(String jsonString) throws DBXException {
		// The JSON text is parsed into a TJSONObject before the call, so malformed text fails
		// here, before anything is sent.
		TJSONObject tjsonObject = TJSONObject.Parse(jsonString);
		return proxy.ConnectToFBVer2(tjsonObject, 1,VERSION_NO,0);
	}
	public DSProxy.TServerMethods1.ConnectToGoogleReturns loginUsingGoogle(String jsonString) throws DBXException {
		TJSONObject tjsonObject = TJSONObject.Parse(jsonString);
		return proxy.ConnectToGoogle(tjsonObject, 1,VERSION_NO,0);
	}
}
