/*
 * Fetches card details for a set of ids in the background and delivers them to a listener on the
 * main thread. doInBackground connects the shared DelphiClient once, then calls getCardDetails for
 * each id in order.
 */
package com.jalveto.cblite.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.DelphiClient;

public class GetCardDetailsTask extends AsyncTask<Long, Void, DSProxy.TServerMethods1.CBLGetCardDetailsReturns[]> {

    private OnCardsFetchedListener listener;
    private Context context;
	
    public GetCardDetailsTask(Context context, OnCardsFetchedListener listener) {
        this.listener = listener;
        this.context = context;
    }
    
    @Override
    protected DSProxy.TServerMethods1.CBLGetCardDetailsReturns[] doInBackground(Long... params) {
        // Stays null when no ids are given or when the connection fails.
        DSProxy.TServerMethods1.CBLGetCardDetailsReturns[] cardDetailsReturns = null;
        if (params.length > 0 && DelphiClient.getInstance().connect(context)) {
            // Holds one slot per id in parameter order; for example, ids {5, 9} give results at
            // indexes 0 and 1.
            cardDetailsReturns = new DSProxy.TServerMethods1.CBLGetCardDetailsReturns[params.length];
            // A DBXException ends the loop, yet the array is still returned, with the failed slot
            // and every later slot left null.
            try {
				for (int i = 0; i < params.length; i++) {
					cardDetailsReturns[i] = DelphiClient.getInstance().getCardDetails(params[i]);
				}
			} catch (DBXException e) {
				
			}
        }
        return cardDetailsReturns;
    }

    @Override
    protected void onPostExecute(DSProxy.TServerMethods1.CBLGetCardDetailsReturns[] cards) {
    	super.onPostExecute(cards);
    	CustomLog.d("Test", "onPost Card Details");
        if (listener != null) {
            listener.onCardsFetched(cards);
        }
    }

    public static interface OnCardsFetchedListener {

        public void onCardsFetched(DSProxy.TServerMethods1.CBLGetCardDetailsReturns[] cards);
    }
}
