/*
 * Fetches FTP details from the server on a background thread and hands them to a listener on the
 * UI thread. doInBackground connects through the DelphiClient singleton and asks it for the
 * GetFTPDetailsVer2Returns object. A failed connect or a DBXException both leave the result null,
 * so the listener must handle null.
 */
package com.jalveto.cblite.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.jalveto.cblite.DelphiClient;
import com.jalveto.cblite.FTPDetailsTaskListener;

public class GetFTPDetailsTask extends AsyncTask<String, Integer, DSProxy.TServerMethods1.GetFTPDetailsVer2Returns> {
	
	private Context context;
	private FTPDetailsTaskListener listener;

	public GetFTPDetailsTask(Context context, FTPDetailsTaskListener listener) {
		
		this.context = context;
		this.listener = listener;
	}
	@Override
	protected DSProxy.TServerMethods1.GetFTPDetailsVer2Returns doInBackground(String... params) {
		DSProxy.TServerMethods1.GetFTPDetailsVer2Returns returns = null;
		
		if(DelphiClient.getInstance().connect(context)) {
			try {
				returns = DelphiClient.getInstance().getFTPDetailsReturns();
			} catch (DBXException e) {
				
			}
		}
		return returns;
	}
	
	@Override
	protected void onPostExecute(DSProxy.TServerMethods1.GetFTPDetailsVer2Returns result) {
		super.onPostExecute(result);
		// The listener is optional; if none was given, the result is dropped.
		if(listener != null) listener.onFTPDetailsTaskCompleted(result);
	}

}
