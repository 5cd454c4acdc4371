/*
 * Looks resources up by name in the app's own package at run time.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class ResUtil {

	public static String getResStr(Context context, String name) {
		// An unknown name yields id 0, and getString then throws Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}

	/**
	 * Returns 0 when no string resource has that name.
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
