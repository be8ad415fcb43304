/*
 * Downloads files from an FTP server into a local directory, skipping any that already exist
 * there, and can show a cancellable progress dialog. Callers may pick names with
 * setFilesToDownload, then execute the task with a server subdirectory and a local target path.
 * doInBackground logs in, sizes the missing files, streams them and logs out, and onProgressUpdate
 * shows the progress on the bar made in onPreExecute. currentFile is shared with cleanup so that a
 * partly written file is deleted on cancellation or error.
 */
package com.jalveto.cblite.tasks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.jalveto.cblite.CustomConfigurableDialog;
import com.jalveto.cblite.CustomLog;
import com.jalveto.cblite.R;
import com.jalveto.cblite.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FTPDownloadTask extends NetworkTask {
    /**
     * Null means every file in the server directory is downloaded; only setFilesToDownload changes
     * it.
     */
    private ArrayList<String> fileNames;

    private FTPClient ftpClient;
    private CustomConfigurableDialog mProgressDialog;
    private static final String TAG = FTPDownloadTask.class.getSimpleName();
    private String currentFile;
    private File targetDir;
    private ProgressBar mProgressBar;

    private String dialogTitle;
    private String dialogMessage;
    private Context mContext;
    private static final int BUFFER_SIZE = 8192;
    private boolean isDensityDependant;

    public FTPDownloadTask(Context context, OnTaskFinishedListener listener, boolean isDensityDependant) {
        super();
        this.mContext = context;
        this.isDensityDependant = isDensityDependant;
        this.setTaskFinishedListener(listener);
    }

    /**
     * Supplying a title or a message is what makes onPreExecute show the progress dialog.
     */
    public FTPDownloadTask(Context context, OnTaskFinishedListener listener, boolean isDensityDependant, String title, String message) {
        this(context, listener, isDensityDependant);
        this.dialogTitle = title;
        this.dialogMessage = message;
    }

    /**
     * A refused login is raised as an IOException so doInBackground treats it like a connection
     * error. Binary type keeps file bytes from being altered by text-mode line-ending conversion.
     */
    private void loginToFTP() throws SocketException, IOException {
        ftpClient = new FTPClient();
        ftpClient.setConnectTimeout(Utilities.getFTPConntectionTimeout(mContext));
        ftpClient.setDataTimeout(Utilities.FTP_DATA_TIMEOUT); // Set the Data Transfer timeout in milliseconds.
        ftpClient.connect(Utilities.getFTPHOST(mContext), Utilities.getFTPPort(mContext));
        if (!ftpClient.login(Utilities.getFTPUsername(mContext), Utilities.getFTPPassword(mContext))) {
            throw new IOException("FTP login refused");
        }
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
    }

    private void logoutFromFTP() throws SocketException, IOException {
        ftpClient.logout();
        ftpClient.disconnect();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        /*
         * Show the progress dialog only if a title or message is specified
         */
        if ((dialogTitle != null) || (dialogMessage != null)) {
        	CustomConfigurableDialog.Builder builder = new CustomConfigurableDialog.Builder(mContext);

            if (dialogTitle != null)
            	builder.setTitle(dialogTitle);

            if (dialogMessage != null)
            	builder.setMessage(dialogMessage);

            builder.setProgressDialog(true);
            builder.setPositiveButton(R.string.cancel, mContext.getResources().getDrawable(R.drawable.icon_close_white), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mProgressDialog = builder.create();
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Both the Cancel button and dismissing the dialog end up here. cancel(true)
                    // interrupts the worker and sets isCancelled, and onCancelled then deletes any
                    // partial file.
                    FTPDownloadTask.this.cancel(true);
                }
            });
            mProgressDialog.show();
            // mProgressBar stays null when no dialog is shown, which is why the progress code
            // checks it.
            mProgressBar = mProgressDialog.getProgressBar();
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Return codes are 0 on success, -256 when login fails, -257 on any later error, and -1 when
     * cancelled between files. params[0] is the server subdirectory under the chosen base, and
     * params[1] is the local target directory.
     */
    @Override
    protected Integer doInBackground(String... params) {
        /*
         * Returns one of FTP Error, NO Error or User cancellation.
         */
        Integer returnValue = 0;
        FTPFile[] filesToDownload;
        /*
         * Total expected download size
         */
        int totalSize = 0;
        /*
         * Downloaded size till the current time
         */
        int downloadedSize = 0;
        try {
            loginToFTP();

        } catch (Exception e) {            
        	/* Give up, not able to login to the FTP server*/           
        	try {
        		// The client may be connected but not logged in, so the connection is closed
        		// before giving up, and any error from closing is ignored.
        		ftpClient.disconnect();
        	} catch (Exception ex) {
        	}
        	return -256;
        }

        /*
         * Try creating target Dir if not already present since downloaded files are stored here.
         */
        targetDir = new File(params[1]);
        // If the directory cannot be created, opening an output file later throws and the task
        // returns -257.
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        try {
            /*
             * Enumerate all files and get total payload size. Only files that are not present locally are
             * downloaded.
             */
            if (isDensityDependant) {
                // Density-dependent files come from the dpi directory, others from the root
                // directory. A missing directory is an error like any other below.
                if (!ftpClient.changeWorkingDirectory(Utilities.getFTPDpiDir(mContext) + "/" + params[0])) {
                    throw new IOException("No such FTP directory");
                }
            } else {
                if (!ftpClient.changeWorkingDirectory(Utilities.getFTPRootDir(mContext) + "/" + params[0])) {
                    throw new IOException("No such FTP directory");
                }
            }

            // This listing only feeds the debug log; the listing used for downloading is fetched
            // again below.
            CustomLog.d(TAG, "FTP Working Drectory: " + ftpClient.printWorkingDirectory());
            for (FTPFile ftpFile : ftpClient.listFiles()) {
                CustomLog.d("Meta content Handler", "FTP DIR: " + ftpFile.getName());
            }
            /*
             * If file names array is not null, download the requested files from the server. Else assume all files
             * need to be downloaded
             */
            if (fileNames == null) {
                filesToDownload = ftpClient.listFiles();
            } else {
                // One slot per requested name; a name with no match on the server leaves a null
                // slot that both loops skip. For example, requesting a.png and b.png when only
                // a.png exists gives [a.png, null].
                filesToDownload = new FTPFile[fileNames.size()];
                for (int i = 0; i < fileNames.size(); i++) { // File names are looked up on the server in lower case.
                    FTPFile[] matchingFiles = ftpClient.listFiles(fileNames.get(i).toLowerCase(Locale.ENGLISH));
                    if ((matchingFiles != null) && (matchingFiles.length > 0)) {
                        filesToDownload[i] = matchingFiles[0];
                    }
                }
            }
            for (FTPFile ftpFile : filesToDownload) {
                if (ftpFile != null) {
                    File targetFile = new File(targetDir, ftpFile.getName());

                    /*
                     * Download file only if it is absent.
                     */
                    if (!targetFile.exists()) {
                        // Only files missing locally are counted, so totalSize measures what will
                        // really be transferred. For example, missing files of 3000 and 5000 bytes
                        // give 8000.
                        totalSize = (int) (totalSize + ftpFile.getSize());
                    }
                }
            }

            if (totalSize != 0) {
                /*
                 * Download all files
                 */
                byte[] buffer = new byte[BUFFER_SIZE];
                for (FTPFile ftpFile : filesToDownload) {
                    // Cancellation is checked only between files, so a file already being read is
                    // finished first. As the task is cancelled, onCancelled runs instead of
                    // onPostExecute.
                    if (isCancelled()) {
                        cleanup();
                        return -1;
                    }
                    if (ftpFile != null) {
                        File targetFile = new File(targetDir, ftpFile.getName());
                        /*
                         * Download file only if it is absent.
                         */
                        if (!targetFile.exists()) {
                            // Recorded before writing so cleanup() can delete this file if the
                            // download stops part way, and cleared once it is complete.
                            currentFile = ftpFile.getName();
                            int len = 0;
                            // Null means the server did not start the transfer; the file is
                            // skipped without an error and no local file is created.
                            InputStream inputStream = ftpClient.retrieveFileStream(currentFile);
                            if (inputStream != null) {
                                FileOutputStream fos = new FileOutputStream(targetFile);
                                // read returns -1 at the end of the stream, which ends the loop.
                                // downloadedSize keeps counting across files, so progress covers
                                // the whole batch.
                                do {
                                    len = inputStream.read(buffer);
                                    if (len > 0) {
                                        fos.write(buffer, 0, len);
                                        downloadedSize = downloadedSize + len;
                                        publishProgress(downloadedSize, totalSize);
                                    }
                                } while (len > 0);

                                /*
                                 * Flush and close the file stream and continue to the next file
                                 */
                                fos.flush();
                                fos.close();
                                ftpClient.completePendingCommand(); // Finishes the transfer started by retrieveFileStream.
                                inputStream.close();
                            }
                            // Cleared only after a complete write, so an exception part way
                            // through still leaves the name for cleanup to delete.
                            currentFile = null;
                        }
                    }
                }
            } else { // All requested files already exist locally
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
            }

        } catch (Exception e) {
            // Errors from changing directory, listing or transferring all map to -257, and
            // onPostExecute then runs cleanup.
            returnValue = -257;
        } finally {
            try {
                logoutFromFTP();
            } catch (Exception e) {
                
            }
        }
        return returnValue;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (mProgressBar != null) {
            // Shows the share downloaded as a percent; for example, 4096 of 16384 bytes gives 0.25
            // × 100 = 25. totalSize is nonzero here, because transfers only run when it is.
            mProgressBar.setProgress((int) (((float) values[0] / values[1]) * 100));
        }
    }

    @Override
    protected void onCancelled() {

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        cleanup();
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
    	CustomLog.d("Utils", "FTP Task: "+errorCode);
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Any nonzero code means failure, so a partial file still named by currentFile is
            // removed; after a success currentFile is already null.
            if (errorCode != 0) {
                cleanup();
            }
        } catch (Exception e) {
        	
        }

        super.onPostExecute(errorCode);
    }

    /**
     * Null or empty lists are ignored, which leaves the earlier choice in place (null, meaning all
     * files, by default).
     */
    public void setFilesToDownload(ArrayList<String> pSrcArray) {
        if (pSrcArray != null && pSrcArray.size() > 0) {
            fileNames = pSrcArray;
        }
    }

    /**
     * Deletes only the one file named by currentFile, and never files completed earlier in the
     * batch.
     */
    private void cleanup() {
        if (currentFile != null) {
            File incompleteFile = new File(targetDir, currentFile);
            if (incompleteFile.exists()) {
                incompleteFile.delete();
            }
        }
    }
}
