/*
 * Logging gated by the ConfigInfo debug flag, short toasts, and MD5 hashing for request
 * signatures.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.welleno.sdk.common.ConfigInfo;

public class Utils {

	/**
	 * Log priority constants, so DEBUG is 3 and ERROE is 6, as in android.util.Log.
	 */
	public static final int DEBUG = Log.DEBUG;
	public static final int ERROE = Log.ERROR;

	/** 调试日志只在配置打开调试时输出，错误日志总是输出 */
	public static void showLog(int level, String tag, String msg) {
		// Levels at or above ERROE always print; e.g. WARN (5) prints only with debugging on,
		// while ASSERT (7) always prints.
		if (level >= ERROE || ConfigInfo.isDebug()) {
			Log.println(level, tag, msg);
		}
	}

	/** 含用户私有数据的日志，只在配置打开调试时输出 */
	public static void showPriLog(int level, String tag, String msg) {
		// The level plays no part in this check, so even errors stay silent without debugging.
		if (ConfigInfo.isDebug()) {
			Log.println(level, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		showLog(DEBUG, tag, msg);
	}

	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 32位小写十六进制MD5 */
	public static String getMD5(String text) {
		try {
			// Text is hashed as its UTF-8 bytes.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// The signum 1 keeps the value non-negative, and %032x pads with zeros, so a digest
			// with leading zero bytes still gives 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
