/*
 * Thin wrappers over android.util.Log.
 */
package cn.quanonix.common.util;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, Object error) {
        // Any object is logged as its string form, and a Throwable also gets its stack trace.
        Log.e(tag, String.valueOf(error), error instanceof Throwable ? (Throwable) error : null);
    }
}
