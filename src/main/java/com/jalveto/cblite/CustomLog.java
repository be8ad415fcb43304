package com.jalveto.cblite;

/**
 * Logging concepts
 *
 * By default print log messages should not be shown to generate build
 */

public class CustomLog {

    public static final boolean SHOW_LOG = false;

    /**
     * Every method has an empty body, so nothing is logged whatever SHOW_LOG holds. Callers still
     * evaluate their arguments.
     */
    public static void i(String Tag, String string) {
    }

    public static void e(String Tag, String string) {
    }

    public static void d(String Tag, String string) {
    }

    public static void v(String Tag, String string) {
    }

    public static void w(String Tag, String string) {
    }

}
