/*
 * Stores one long in the named private preferences file; apply writes it in the background.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

public class SPUtil {

	public static void saveSysMap(Context context, String prefsName, String key, long value) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}
}
