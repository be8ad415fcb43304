package com.jalveto.cblite.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtils {
    private static final String TAG = LogUtils.makeLogTag(FileUtils.class);
    public static final String ROOT_DIRECTORY_NAME = "chalbataa";

    private FileUtils() {
        // do nothing
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context    The context to use
     * @param uniqueName A unique directory name to append to the cache dir
     * @return The cache dir
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        File cacheDir = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ? context.getExternalCacheDir() : context.getCacheDir();

        // getExternalCacheDir can return null even when the check above passed, so the internal
        // cache is the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        // uniqueName is appended to the chosen path; the directory is not created here.
        return new File(cacheDir.getPath() + File.separator + uniqueName);

    }

}
