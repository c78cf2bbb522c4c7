/*
 * Stand-in for the maker's library class com.tallevel.grdroid.log.Log (not served by any
 * registry): a logging facade that hands each message to android.util.Log.
 */
package com.tallevel.grdroid.log;

public final class Log {

    private Log() {
    }

    /**
     * Debug message.
     */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    /**
     * Error message.
     */
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    /**
     * Information message.
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    /**
     * Verbose message.
     */
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    /**
     * Warning message.
     */
    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
