/*
 * Static helpers shared across the app: number and string formatting, SHA-1 hex digests, recursive
 * file and view-tree work, date and duration arithmetic, bitmap scaling and bordering, and storage
 * of FTP connection settings in the default SharedPreferences. Each FTP getter reads one key and
 * falls back to a class constant when that key was never written. Each setter writes its key and
 * commits. setFTPDetails writes all six keys in a single commit. The password is stored as Base64
 * text of Crypt output, so getFTPPassword undoes those two steps in reverse order and yields an
 * empty string if either step throws.
 */
package com.jalveto.cblite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.embarcadero.javaandroid.Base64;
import com.embarcadero.javaandroid.DSProxy;
import com.jalveto.cblite.security.Crypt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {
    /**
     * Appended after every element by getStringWithLimiter, so joined strings always end with it.
     */
    public static final String SEPERATOR = "|";
    public static final int RESULT_FAILED = -1;
    public static final int LIMIT_POSTS = 100;
    public static final int SERVER_LIMIT_POSTS = 20;

    public static final int MAX_NICKNAME_LENGTH = 20;
    public static final String TAG = "Utils";
    /**
     * Fallbacks for the FTP getters below, used only while the matching preference key is absent.
     */
    private static final int FTP_PORT = 8001;
    private static final String FTP_HOST = "203.0.113.10";
    private static final String FTP_USERNAME = "FTP_USERNAME_PLACEHOLDER";
    private static final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";
    private static final String FTP_ROOT_DIR = "";

    /**
     * Keys into the default SharedPreferences. The individual setters and setFTPDetails write the
     * same keys, so whichever runs last wins.
     */
    public static final String FTP_HOST_PREF = "FTPHost";
    public static final String FTP_PORT_PREF = "FTPPort";
    public static final String FTP_USERNAME_PREF = "FTPUsername";
    public static final String FTP_PASSWORD_PREF = "FTPPassword";
    public static final String FTP_ROOTDIR_PREF = "FTPRootDir";
    public static final String FTP_CONNECTION_TIMEOUT_PREF = "FTPConnectionTimeOut";
    /**
     * Default returned by getFTPConntectionTimeout until FTP_CONNECTION_TIMEOUT_PREF has been
     * stored.
     */
    public static final int FTP_CONNECT_TIMEOUT = 10000;
    public static final int FTP_DATA_TIMEOUT = 20000;

    public static final String FTP_CATEGORIES_DIR = "category/";
    public static final String LINK_CB_LOGO = "http://www.app.example/images/cb_logo.png";
    public static final String LINK_GOOGLE_PLAY = "http://goo.gl/GRHtQ";
    /**
     * Built once at class load from the data directory and this class's package name.
     * CACHE_DIR_NAME gets no storage root here, so callers must prefix one.
     */
    public static final String ROOT_DIR = Environment.getDataDirectory() + "/data/" + Utilities.class.getPackage().getName();
    public static final String CACHE_DIR_NAME = "/Android/data/" + Utilities.class.getPackage().getName() +  "/cache";
    public static final String IMG_DIR = ROOT_DIR + "/images";
    public static final String CACHE_IMAGES_DIR_NAME = CACHE_DIR_NAME + "/images";
    public static final String DATETIME_FORMAT1 = "dd:MM:yy kk:mm:ss";
    public static final String DATETIME_FORMAT2 = "yyyy-MM-dd kk:mm:ss";
    public static final String DATETIME_FORMAT3 = "dd-MM-yyyy kk:mm:ss";

    /**
     * Shared instance used by getFormattedDateString. Output starts with a space, puts the literal
     * words On and at around the date, uses a 12-hour clock with an AM/PM marker, and always uses
     * English month abbreviations whatever the device locale.
     */
    public static SimpleDateFormat CB_DATETIME_FORMAT = new SimpleDateFormat(" 'On' MMM dd 'at' hh:mm a", Locale.ENGLISH);
    public static final int BUFFER_SIZE = 8192;
    public static final int DELAY_IN_SCROLL = 3000;

    /**
     * A new Random is made on every call. The result lies in 0 to bound-1, and a bound of zero or
     * less throws IllegalArgumentException.
     */
    public static int getRandomInt(int bound) {
        Random ran = new Random();
        return ran.nextInt(bound);
    }

    /**
     * n must be an integral boxed number or String.format throws IllegalFormatConversionException.
     * For example, 42 becomes "000042". Longer values are not truncated, so 1234567 stays seven
     * digits.
     */
    public static String padLeft(Object n) {
        return String.format(Locale.ENGLISH, "%06d",  n);
    }

    /**
     * Same padding idea with eight digits and a CB_ prefix, e.g. 7 gives "CB_00000007". Unlike
     * padLeft, this uses the default locale.
     */
    public static String getDefaultName(Object n) {
        return "CB_" + String.format("%08d", n);
    }

    // SHA-1 hash of the string as lowercase hex
    public static String encrypt(String text){
        // getBytes uses the platform default charset, so the digest of non-ASCII text follows that
        // charset.
        byte[] plainText = text.getBytes();

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.reset();
            md.update(plainText);
            byte[] encodedPassword = md.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < encodedPassword.length; i++){
                // Long.toString in base 16 drops leading zeros, so a byte 0x0a would become "a".
                // The extra "0" keeps every byte at two characters, which makes 40 hex digits for
                // the 20-byte digest.
                if ((encodedPassword[i] & 0xff) < 0x10){
                    sb.append("0");
                }
                sb.append(Long.toString(encodedPassword[i] & 0xff, 16));
            }
            text = sb.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        // If SHA-1 is unavailable, the input text comes back unchanged rather than a digest.
        return text;
    }

    public static boolean isNumeric(String str)
    {
        boolean ret = true;
        try
        {
            // Accepts an optional sign and anything in long range. Null, "", "1.5" and values past
            // long's range all throw NumberFormatException and give false.
            Long.parseLong(str);
        }
        catch(NumberFormatException e)
        {
            ret = false;
        }
        return ret;
    }

    // Deletes all files and subdirectories under dir.
    // Returns true if all deletions were successful.
    // If a deletion fails, the method stops attempting to delete and returns false.
    public static boolean deleteDir(File dir) {
        // Depth-first: children are removed before their parent. A plain file skips straight to
        // delete. The first failure stops the walk, and deletions already done stay done.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * EditText is tested first and also toggles focusableInTouchMode. A Spinner matches the second
     * branch before the ViewGroup test, so it is toggled itself and its children are not visited.
     * Other ViewGroups are not toggled themselves; only their descendants are. Views that match no
     * branch are left as they are.
     */
    public static void setViewState(View v, boolean state) {
        if (v instanceof EditText) {
            v.setEnabled(state);
            v.setFocusable(state);
            v.setFocusableInTouchMode(state);
            v.setClickable(state);
        } else if (v instanceof Button || v instanceof Spinner || v instanceof RadioButton) {
            v.setEnabled(state);
            v.setFocusable(state);
            v.setClickable(state);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setViewState(((ViewGroup) v).getChildAt(i), state);
            }
        }
    }

    /**
     * A null or non-Activity context skips measuring and returns "hdpi". Otherwise densityDpi up
     * to 120 gives ldpi, up to 160 gives mdpi, and anything denser, including extra-high
     * densities, gives hdpi.
     */
    public static String getDensity(Context context) {
        String dir = "hdpi";
        DisplayMetrics metrics = new DisplayMetrics();
        if (context != null && context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (metrics.densityDpi <= DisplayMetrics.DENSITY_LOW) {
                    dir = "ldpi";
            }
            else if (metrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
                    dir = "mdpi";
            } else {
                dir = "hdpi";
            }
        }
        return dir;
    }

    public static String getFTPDpiDir(Context context) {
        // For example, a medium-density Activity gives "/device/mdpi".
        return "/device/" + getDensity(context);
    }

    public static String getFTPHOST(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String ftpHost = pref.getString(FTP_HOST_PREF, FTP_HOST);
        CustomLog.d(TAG, "returning host: " + ftpHost);
        return ftpHost;
    }

    public static void setFTPHOST(Context context, String host) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(FTP_HOST_PREF, host);
        // commit writes to storage synchronously before returning, so a read right after sees the
        // new value.
        prefsEditor.commit();
    }

    public static int getFTPPort(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // getInt throws ClassCastException if this key was ever stored with a non-int type.
        return pref.getInt(FTP_PORT_PREF, FTP_PORT);
    }

    public static void setFTPPort(Context context, int port) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putInt(FTP_PORT_PREF, port);
        prefsEditor.commit();
    }

    public static String getFTPUsername(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_USERNAME_PREF, FTP_USERNAME);
    }

    public static void setFTPUsername(Context context, String username) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(FTP_USERNAME_PREF, username);
        prefsEditor.commit();
    }

    public static String getFTPPassword(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored value is Base64 text of Crypt output, so it is Base64-decoded before
        // decryption. Any exception on the way, such as a value not in that form, leaves the
        // result as "". The decrypted bytes become a String in the platform default charset.
        String encryptedPassword = pref.getString(FTP_PASSWORD_PREF, FTP_PASSWORD);
        String decryptedPassword = "";
        try {
            decryptedPassword = new String(Crypt.decrypt(Base64.decode(encryptedPassword)));
        } catch (Exception e) {
            //do nothing
        }
        return decryptedPassword;
    }

    public static void setFTPPassword(Context context, String password) {
        String encryptedPassword;
        try {
            // If encoding or encryption throws, or password is null, the method returns before
            // touching preferences, so the previous password stays stored.
            encryptedPassword = new String(Base64.encode(Crypt.encrypt(password.getBytes("UTF-8"))));
        } catch (Exception e) {
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(FTP_PASSWORD_PREF, encryptedPassword);
        prefsEditor.commit();
    }

    public static String getFTPRootDir(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(FTP_ROOTDIR_PREF, FTP_ROOT_DIR);
    }

    public static void setFTPRootDir(Context context, String rootDir) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(FTP_ROOTDIR_PREF, rootDir);
        prefsEditor.commit();
    }

    public static int getFTPConntectionTimeout(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(FTP_CONNECTION_TIMEOUT_PREF, FTP_CONNECT_TIMEOUT);
    }

    public static void setFTPConnectionTimeout(Context context, int connectionTimeout) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putInt(FTP_CONNECTION_TIMEOUT_PREF, connectionTimeout);
        prefsEditor.commit();
    }

    /**
     * The password is encrypted first. If that throws, or sPassword is null, none of the six
     * fields is written. Otherwise all six are stored in a single commit.
     */
    public static void setFTPDetails(Context context, DSProxy.TServerMethods1.GetFTPDetailsVer2Returns FTPDetailsReturns) {
        String encryptedPassword;
        try {
            encryptedPassword = new String(Base64.encode(Crypt.encrypt(FTPDetailsReturns.sPassword.getBytes("UTF-8"))));
        } catch (Exception e) {
            return;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = pref.edit();
        prefsEditor.putString(FTP_HOST_PREF, FTPDetailsReturns.sFTPIP);
        prefsEditor.putInt(FTP_PORT_PREF, FTPDetailsReturns.iPort);
        prefsEditor.putString(FTP_USERNAME_PREF, FTPDetailsReturns.sUserName);
        prefsEditor.putString(FTP_PASSWORD_PREF, encryptedPassword);
        prefsEditor.putString(FTP_ROOTDIR_PREF, FTPDetailsReturns.sRootDir);
        prefsEditor.putInt(FTP_CONNECTION_TIMEOUT_PREF, FTPDetailsReturns.iConnectionTimeOut);
        prefsEditor.commit();
    }

    public static int getRandom(int max) {
        // For a positive max, returns 0 to max-1 from the shared Math.random generator. Unlike
        // getRandomInt it does not throw: a max of 0 always gives 0.
        return (int)Math.floor(Math.random() * max);
    }

    /**
     * Sort {@link org.json.JSONArray} of JSON Objects based on a numeric
     * attribute. Entries that are not JSON Objects are left out of the
     * result; a missing attribute sorts as 0. Arrays with fewer than two
     * entries are returned unchanged.
     * 
     * @param jsonValues
     *            Array of JSON Objects.
     * @param sortByKey
     *            Attribute of {@link org.json.JSONObject} from
     *            {@link org.json.JSONArray} passed to sort values by.
     * @return Sorted JSONObject array.
     * @throws org.json.JSONException
     */
    public static JSONArray sortJSONArray(JSONArray jsonValues,
            final String sortByKey) throws JSONException {

        // Starts as an alias of the input. The input itself is returned when either argument is
        // null or there are fewer than two entries.
        JSONArray jsonArray = jsonValues;

        // make internal jsonArray for sort, to not meddle with original
        // jsonArray
        if (jsonArray != null && sortByKey != null) {
            List<int[]> values = new ArrayList<int[]>();
            JSONObject jsonObject;

            // fill jsonArray values into internal one
            if (jsonArray.length() >= 2) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        // Each pair holds the original index and the sort key. optInt yields 0 for
                        // a missing or non-numeric key. Entries that are not objects are skipped,
                        // so the result can be shorter than the input.
                        values.add(new int[] { i, jsonObject.optInt(sortByKey)});
                    }
                }

                // sort values based on sortByKey attribute
                Collections.sort(values, new Comparator<int[]>() {

                    @Override
                    public int compare(int[] lhs, int[] rhs) {
                        int entry1 = lhs[1];
                        int entry2 = rhs[1];
                        return Integer.valueOf(entry1).compareTo(entry2);
                    }
                });

                // create sorted jsonArray based on internal sorted values
                jsonArray = new JSONArray();
                for (int i = 0; i < values.size(); i++) {
                    // Objects are taken back from the input by their saved index into a fresh
                    // array, so the input array's own order is untouched.
                    jsonArray.put(i, jsonValues.optJSONObject(values.get(i)[0]));
                }
            }
        }
        return jsonArray;
    }

    public static int getPXValue(int dp, DisplayMetrics metrics) {
        // Scales by the display density, and the cast truncates. For example, 3dp at density 1.5
        // is 4.5px, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int getPXValueFromSp(int sp, DisplayMetrics metrics) {
        // SP scales by scaledDensity, which also includes the user's font-size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here.
     * An exception ends the loop without being reported to the caller.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
         final int buffer_size=1024;
         try
         {
                 byte[] bytes=new byte[buffer_size];
                 for(;;)
                 {
                   int count=is.read(bytes, 0, buffer_size);
                   if(count==-1)
                           break;
                   os.write(bytes, 0, count);
                 }
         }
         catch(Exception ex){}
    }

    /**
     * Expects the bracketed form that List.toString produces, e.g. "[1, 2, 3]". The first and last
     * characters are dropped without checking, so "[]" gives an empty list. A one-character string
     * throws StringIndexOutOfBoundsException. A token such as "x" throws NumberFormatException.
     */
    public static ArrayList<Integer> getArrayListFromString(String str) {
        ArrayList<Integer> iList = new ArrayList<Integer>();
        if (str != null && !str.trim().equals("")) {
            CustomLog.d(TAG, "ArrayList string: " + str);
            // strip the enclosing brackets
            str = str.substring(1, str.length() - 1);
            CustomLog.d(TAG, "ArrayList new string: " + str);
            StringTokenizer sTokenizer = new StringTokenizer(str,",");
            if ( sTokenizer.countTokens() == 0 ) {
            } else {
                while(sTokenizer.hasMoreElements()){
                    int value = Integer.parseInt(sTokenizer.nextElement().toString().trim());
                    iList.add(value);
                }
            }
        }
        return iList;
    }

    /**
     * The second difference plus the offset is split into days, hours, minutes and seconds, and
     * zero units are omitted. Each unit keeps a trailing space: 3725 s gives "1 hr 2 mins 5 secs
     * ". A zero or negative total gives "".
     */
    public static String getTimeDiff(Date startTime, Date endTime, long timeOffsetInSecs) {
        long secondsDiff = getTimeDiffInSeconds(startTime, endTime) + timeOffsetInSecs;
        long[] timeUnits = {00,00,00,00}; //{Days, Hours, Mins, Secs}
        timeUnits[3] = (secondsDiff >= 60 ? secondsDiff % 60 : secondsDiff);
        secondsDiff = secondsDiff / 60;
        timeUnits[2] = (secondsDiff >= 60 ? secondsDiff % 60 : secondsDiff);
        secondsDiff = secondsDiff / 60;
        timeUnits[1] = (secondsDiff >= 24 ? secondsDiff % 24 : secondsDiff);
        secondsDiff = secondsDiff / 24;
        timeUnits[0] = secondsDiff;

        StringBuilder ret = new StringBuilder();
        ret.append(timeUnits[0] > 0 ? timeUnits[0] + " day" + (timeUnits[0] > 1 ? "s " : " ") : "");
        ret.append(timeUnits[1] > 0 ? timeUnits[1] + " hr"  + (timeUnits[1] > 1 ? "s " : " ") : "");
        ret.append(timeUnits[2] > 0 ? timeUnits[2] + " min" + (timeUnits[2] > 1 ? "s " : " ") : "");
        ret.append(timeUnits[3] > 0 ? timeUnits[3] + " sec" + (timeUnits[3] > 1 ? "s " : " ") : "");
        return  ret.toString();
    }

    public static long getTimeDiffInSeconds(Date startTime, Date endTime) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(startTime);
        calendar2.setTime(endTime);
        long milliseconds1 = calendar1.getTimeInMillis();
        long milliseconds2 = calendar2.getTimeInMillis();
        long diff = milliseconds2 - milliseconds1;
        // Integer division truncates toward zero: 1999 ms gives 1 and -1500 ms gives -1.
        long secondsDiff = diff / 1000;
        return secondsDiff;
    }

    /**
     * Same breakdown as getTimeDiff, but from milliseconds. For example, 90061000 ms is 90061 s,
     * which gives "1 day 1 hr 1 min 1 sec ". Anything under 1000 ms, including small negatives,
     * makes every unit zero and gives the fixed message.
     */
    public static String convertMillisToDuration(long millis) {
        long timeUnits[] = {00, 00, 00, 00};  //{Days, Hours, Mins, Secs}
        long secondsDiff = millis / 1000;
        timeUnits[3] = (secondsDiff >= 60 ? secondsDiff % 60 : secondsDiff);
        secondsDiff = secondsDiff / 60;
        timeUnits[2] = (secondsDiff >= 60 ? secondsDiff % 60 : secondsDiff);
        secondsDiff = secondsDiff / 60;
        timeUnits[1] = (secondsDiff >= 24 ? secondsDiff % 24 : secondsDiff);
        secondsDiff = secondsDiff / 24;
        timeUnits[0] = secondsDiff;

        long days = timeUnits[0];
        long hour = timeUnits[1];
        long minutes = timeUnits[2];
        long sec = timeUnits[3];

        StringBuilder duration = new StringBuilder();
        if (days > 0) {
            if ( days > 1) {
                duration = duration.append(days).append(" days ");
            } else {
                duration = duration.append(days).append(" day ");
            }
        }
        if (hour > 0) {
            if ( hour > 1) {
                duration = duration.append(hour).append(" hrs ");
            } else {
                duration = duration.append(hour).append(" hr ");
            }
        }
        if (minutes > 0) {
            if (minutes > 1) {
                duration = duration.append(minutes).append(" mins ");
            } else {
                duration = duration.append(minutes).append(" min ");
            }
        }
        if (sec > 0) {
            if (sec > 1) {
                duration = duration.append(sec).append(" secs ");
            } else {
                duration = duration.append(sec).append(" sec ");
            }
        }
        if (days == 0 && hour == 0 && minutes == 0 && sec == 0 ) {
            duration.append("Less then a second");
        }
        return duration.toString();
    }

    /**
     * Copies the file to a sibling ".tmp" file, dropping every line whose trimmed text equals
     * lineToRemove. lineToRemove itself is not trimmed. Kept lines are written unchanged but end
     * with the platform line separator. The copy then replaces the original.
     */
    public static void removeLineFromFile(String file, String lineToRemove) {
        try {

            File inFile = new File(file);

            if (!inFile.isFile()) {
                CustomLog.e(TAG, "Parameter is not an existing file");
                return;
            }

            //Construct the new file that will later be renamed to the original filename.
            File tempFile = new File(inFile.getAbsolutePath() + ".tmp");

            BufferedReader br = new BufferedReader(new FileReader(file));
            PrintWriter pw = new PrintWriter(new FileWriter(tempFile));

            String line = null;

            //Read from the original file and write to the new
            //unless content matches data to be removed.
            while ((line = br.readLine()) != null) {
                if (!line.trim().equals(lineToRemove)) {
                    pw.println(line);
                    pw.flush();
                }
            }
            pw.close();
            br.close();

            //Delete the original file
            if (!inFile.delete()) {
                CustomLog.e(TAG, "Could not delete file");
                return;
            }

            //Rename the new file to the filename the original file had.
            if (!tempFile.renameTo(inFile))
                CustomLog.e(TAG, "Could not rename file");

        } catch (IOException ex) {
            CustomLog.e(TAG, "Error in deleting line from file:" + ex.getMessage());
        }
    }

    /**
     * Each child's listeners and drawables are cleared before the walk descends into it, and the
     * group is emptied last. removeAllViews is guarded because some groups, such as AdapterView,
     * throw on it.
     */
    public static void unbindViewGroupReferences(ViewGroup viewGroup) {

        int nrOfChildren = viewGroup.getChildCount();
        for (int i = 0; i < nrOfChildren; i++) {
            View view = viewGroup.getChildAt(i);
            unbindViewReferences(view);
            if (view instanceof ViewGroup)
                unbindViewGroupReferences((ViewGroup) view);
        }
        try{
            viewGroup.removeAllViews();
        } catch (Throwable ex) {
        }
    }

    public static String getStringWithLimiter(List<String> list) {
        StringBuilder strBuilder = new StringBuilder();
        // Every element, including the last, is followed by SEPERATOR: ["a", "b"] gives "a|b|", an
        // empty list gives "", and null elements appear as "null".
        for (Iterator<String> iterator = list.listIterator(); iterator.hasNext();) {
            strBuilder.append(iterator.next()).append(SEPERATOR);
        }
        return strBuilder.toString();
    }

    public static String getStringWithLimiter(String[] list) {
        StringBuilder strBuilder = new StringBuilder();
        // Array form of the same join, with identical output.
        for (int i = 0; i < list.length; i++) {
            strBuilder.append(list[i]).append(SEPERATOR);
        }
        return strBuilder.toString();
    }


    /**
     * Each setter has its own try so that one failure does not skip the rest. AdapterView, for
     * example, throws on setOnClickListener.
     */
    public static void unbindViewReferences(View view) {
        try{
            view.setOnClickListener(null);
        } catch(Throwable ex) {}
        try{
            view.setOnCreateContextMenuListener(null);
        } catch(Throwable ex) {}
        try{
            view.setOnFocusChangeListener(null);
        } catch(Throwable ex) {}
        try{
            view.setOnKeyListener(null);
        } catch(Throwable ex) {}
        try{
            view.setOnLongClickListener(null);
        } catch(Throwable ex) {}
        try{
            view.setOnClickListener(null);
        } catch(Throwable ex) {}

        // Clearing the drawable callback stops the background drawable from keeping a reference to
        // this view.
        Drawable d = view.getBackground();
        if (d != null) {
            d.setCallback(null);
        }

        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            d = imageView.getDrawable();
            if (d != null) {
                d.setCallback(null);
            }
            // Both the image and the background are detached after their callbacks are cleared.
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
        }

        // destroy makes the WebView unusable, so it must already be out of use when this runs.
        if (view instanceof WebView) {
            ((WebView) view).destroyDrawingCache();
            ((WebView) view).destroy();
        }
    }

    /**
     * A case-sensitive substring test anywhere in the text: "a.png?x=1" matches and "photo.JPG"
     * does not. A null url throws NullPointerException.
     */
    public static boolean isImage(String url) {
        url = url.trim();
        if (url.contains(".jpeg") || url.contains(".jpg") || url.contains(".png") || url.contains(".gif")) {
            return true;
        } else {
            return false;
        }
    }


    public static String getUTCDateTimeString(Date fromDate) {
        // kk is the 1-24 hour field, so midnight prints as 24. The two-digit year and seconds
        // precision drop the century and milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(Utilities.DATETIME_FORMAT1, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(fromDate);
    }

    /**
     * The UTC wall-clock string is parsed in the device's default zone, so the result is shifted
     * by that zone's offset. At UTC+2, 12:00 UTC becomes 12:00 local, which is 10:00 UTC. A parse
     * failure yields the current time.
     */
    public static Date getUTCDate(Date fromDate) {
        Date utcDate = null;
        try {
            String sUTCDateTime = getUTCDateTimeString(fromDate);
            SimpleDateFormat sdf = new SimpleDateFormat(Utilities.DATETIME_FORMAT1, Locale.ENGLISH);
            utcDate = sdf.parse(sUTCDateTime);
        } catch (ParseException e) {
            utcDate = new Date();
        }
        return  utcDate;
    }

    public static long getUTCOffset() {
        TimeZone tz = TimeZone.getDefault();
        // Milliseconds from UTC, including daylight saving, measured at the current moment rather
        // than at any date being converted.
        long offset = tz.getOffset(new Date().getTime());
        return offset;
    }

    public static String addOffset(String sDate, long offset) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utilities.DATETIME_FORMAT2, Locale.ENGLISH);
        String sNewDate = null;
        try {
            // Parsing and formatting share one default-zone formatter. An offset of 3600000 moves
            // 10:00:00 to 11:00:00 in the same pattern, and unparsable input yields the current
            // time.
            Date shoutDate = simpleDateFormat.parse(sDate);
            Date newDate = new Date(shoutDate.getTime() + offset);
            sNewDate = simpleDateFormat.format(newDate);
        } catch (NumberFormatException e) {
            sNewDate = simpleDateFormat.format(new Date());
        } catch (ParseException e) {
            sNewDate = simpleDateFormat.format(new Date());
        }
        return sNewDate;
    }

    public static Date getLocalDate(Date fromDate) {
        // Uses the present offset, so UTC+5:30 always adds 19800000 ms, even for dates on the
        // other side of a daylight-saving change.
        return new Date(fromDate.getTime()+getUTCOffset());

    }

    public static String getFormattedDateString(String sDate) {
        String formattedDate = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(Utilities.DATETIME_FORMAT2, Locale.ENGLISH);
            Date shoutDate = simpleDateFormat.parse(sDate);
            // Unparsable input leaves the result as "".
            formattedDate = CB_DATETIME_FORMAT.format(shoutDate);
        } catch (ParseException e) {
        }
        return formattedDate;
    }

    public static Bitmap resizeBitmapWithAspectRatio(Bitmap originalBitmap, int desiredWidth, int desiredHeight) {
        // Only one target dimension is honored, and the other follows the aspect ratio. A 400x300
        // bitmap with a 200x100 target is fitted to height 100, giving 133x100.
        if (desiredWidth > desiredHeight)
            return scaleToFitHeight(originalBitmap, desiredHeight);
        else
            return  scaleToFitWidth(originalBitmap, desiredWidth);
    }

    public static Bitmap scaleToFitWidth(Bitmap b, int width)
    {
        // Float division keeps the fraction. Fitting 400x300 to width 100 gives factor 0.25 and
        // height 75, and the cast truncates.
        float factor = width / (float) b.getWidth();
        return Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * factor), true);
    }

    public static Bitmap scaleToFitHeight(Bitmap b, int height)
    {
        float factor = height / (float) b.getHeight();
        return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * factor), height, true);
    }


    public static String padLeftMillis(Object n) {
        // Two-digit zero padding: 7 gives "07", while 123 stays "123".
        return String.format(Locale.ENGLISH, "%02d",  n);
    }

    public static Bitmap setBorder(Bitmap bmp, int borderSize) {
        if(bmp !=null){
            int desiredWidth = bmp.getWidth();
            int desiredHeight = bmp.getHeight();
            // The canvas grows by borderSize on every side, so a 100x100 bitmap with border 5
            // becomes 110x110.
            Bitmap bmpWithBorder = Bitmap.createBitmap(desiredWidth + borderSize * 2, desiredHeight + borderSize * 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmpWithBorder);
            // The translucent stroke and the fill both span an inset of borderSize-2. With border
            // 5 that is 3 to 107, so a thin frame shows around the image, which is drawn last at
            // offset borderSize and covers the center.
            int newBorderSize =borderSize-2;

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#77ffffff"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(newBorderSize);
            canvas.drawRect(newBorderSize, newBorderSize, bmpWithBorder.getWidth() - newBorderSize, bmpWithBorder.getHeight() - newBorderSize, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#ddffffff"));
            canvas.drawRect(newBorderSize, newBorderSize, bmpWithBorder.getWidth() - newBorderSize, bmpWithBorder.getHeight() - newBorderSize, paint);

            canvas.drawBitmap(bmp, borderSize, borderSize, null);
            return bmpWithBorder;
        }else{
            // A null bitmap is returned as null, without a new bitmap being created.
            return bmp;
        }
    }

}
