/*
 * Two context checks: whether any network the ConnectivityManager reports is connected or
 * connecting, and whether the current resource configuration is landscape.
 */
package cn.welleno.sdk.multisdk._360.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	/**
	 * Returns true at the first connected or connecting NetworkInfo. A missing service, a null
	 * array or any thrown error falls through to false.
	 */
	public static boolean isNetAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}
			NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
			if (allNetworkInfo != null) {
				for (NetworkInfo mi : allNetworkInfo) {
					if (mi.isConnectedOrConnecting()) {
						return true;
					}
				}
			}
		} catch (Throwable e) {
		}
		return false;
	}

	public static boolean isScreenLandscape(Context context) {
		if (context != null) {
			Configuration configuration = context.getResources().getConfiguration();
			if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return true;
			}
		}
		return false;
	}
}
