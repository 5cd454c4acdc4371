/*
 * Wraps the application meta-data Bundle and returns each key as a string, with "" for absent
 * keys. Building an instance also sets the static debug flag that Utils reads, so whichever
 * ConfigInfo was built last decides whether debug logs print. GoGameSDK.init and MainActivity both
 * build one from the same meta-data.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用基础信息，读取自AndroidManifest.xml中application的meta-data
 */
public class ConfigInfo {

	/**
	 * Static, one value for all instances; each constructor call overwrites it.
	 */
	private static boolean debug;

	private final Bundle metaData;

	public ConfigInfo(Context context) {
		// If the package lookup fails or the manifest has no meta-data, an empty Bundle is used,
		// so every getter returns "".
		Bundle data = null;
		try {
			data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		metaData = data == null ? new Bundle() : data;
		// Only the text true, in any letter case, turns debugging on; an absent key gives "" and
		// so false.
		debug = Boolean.parseBoolean(get("GO_DEBUG"));
	}

	private String get(String key) {
		Object value = metaData.get(key);
		// Non-string meta-data values are turned into text, e.g. an integer 123 becomes "123".
		return value == null ? "" : String.valueOf(value);
	}

	public static boolean isDebug() {
		return debug;
	}

	public String getGoAppid() {
		return get("GO_APPID");
	}

	public String getGoAppKey() {
		return get("GO_APPKEY");
	}

	public String getChannelId() {
		return get("GO_CHANNELID");
	}

	public String getUsesdk() {
		return get("GO_USESDK");
	}

	public String getAppid() {
		return get("CHANNEL_APPID");
	}

	public String getAppkey() {
		return get("CHANNEL_APPKEY");
	}

	public String getAppSecret() {
		return get("CHANNEL_APPSECRET");
	}

	public String getGameName() {
		return get("GAME_NAME");
	}

	public String getProducts() {
		return get("PRODUCTS");
	}

	/** 渠道适配类的类名 */
	public String getSdkClass() {
		return get("GO_SDK_CLASS");
	}

	/** 壳加载的游戏页面 */
	public String getPageUrl() {
		return get("GAME_URL");
	}
}
