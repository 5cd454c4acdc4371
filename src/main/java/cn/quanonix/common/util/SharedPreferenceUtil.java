/*
 * Reads and writes strings in one private preferences file of the app; each getInstance call
 * builds a new wrapper over that same file.
 */
package cn.quanonix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    private static final String NAME = "webviewshell";
    private final SharedPreferences preferences;

    private SharedPreferenceUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context);
    }

    public String getString(String key) {
        // A missing key yields the empty string.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, so this returns before the write finishes.
        preferences.edit().putString(key, value).apply();
    }
}
