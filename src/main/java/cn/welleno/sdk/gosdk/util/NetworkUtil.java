/*
 * Connectivity check plus a minimal JSON POST client. post sends through send on a new background
 * thread, unwraps the code/msg/data envelope, and posts each outcome back to the main looper so
 * callers can touch the UI. Every call gets its own thread, with no pooling, queueing or
 * cancellation.
 */
package cn.welleno.sdk.gosdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.json.JSONObject;

public class NetworkUtil {

	public static boolean isNetworkConnected(Context context) {
		// A missing ConnectivityManager or no active network counts as offline.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 在子线程中向GO服务器POST一段JSON。应答为 {"code":0,"msg":"","data":{...}}：code为0时在主线程把data交给onData，
	 * 否则（或网络、解析出错时，code为-1）在主线程把code和msg交给onFail。
	 */
	public static void post(final String url, final String json, final Consumer<JSONObject> onData,
			final BiConsumer<Integer, String> onFail) {
		// Created on the caller's thread but bound to the main looper, so post works from any
		// thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject answer = new JSONObject(send(url, json));
					// A missing code counts as -1, a failure; e.g. {"msg":"x"} gives onFail(-1,
					// "x").
					final int code = answer.optInt("code", -1);
					if (code == 0) {
						final JSONObject data = answer.optJSONObject("data");
						// A success without a data object still calls onData, with an empty
						// object.
						main.post(() -> onData.accept(data == null ? new JSONObject() : data));
					} else {
						main.post(() -> onFail.accept(code, answer.optString("msg")));
					}
				} catch (Exception e) {
					// A connect failure, an HTTP error status raised by getInputStream, or bad
					// JSON all reach onFail as -1 with the exception message, or "null" if it has
					// none.
					main.post(() -> onFail.accept(-1, String.valueOf(e.getMessage())));
				}
			}
		}).start();
	}

	private static String send(String url, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Ten-second connect and read timeouts, so a stalled server ends as onFail(-1, ...).
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// Closing the output stream completes the request body before the response is read.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
			// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
			// response declares.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			return body.toString("UTF-8");
		} finally {
			// disconnect runs on failure too.
			conn.disconnect();
		}
	}
}
