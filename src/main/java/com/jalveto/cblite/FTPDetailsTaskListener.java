package com.jalveto.cblite;

import com.embarcadero.javaandroid.DSProxy;

/**
 * Task callback interface..
 */
public interface FTPDetailsTaskListener {
	/**
	 * When the task will be finished, this method will be called to return the requested FTP details
	 * 
	 * @param FTPDetailsReturns
	 */
	public void onFTPDetailsTaskCompleted(DSProxy.TServerMethods1.GetFTPDetailsVer2Returns FTPDetailsReturns);
}
