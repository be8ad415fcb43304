package com.jalveto.cblite.utils;

import com.jalveto.cblite.CustomLog;

/**
 * Log tags and debug logging for the utility classes, handed on to the app's CustomLog.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void LOGD(String tag, String message) {
        CustomLog.d(tag, message);
    }
}
