package cn.welleno.sdk.gosdk.util;

import android.content.Context;

public class SPUtil {

	public static void saveSysMap(Context context, String map, String key, long value) {
		context.getSharedPreferences(map, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
	}
}
