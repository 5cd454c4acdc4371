/*
 * Stand-in for the TCY game SDK (com.ct108), a sign-in and billing service that is not rebuilt here.
 * Every answer goes to the listener given to initInActivity, by type: login signs in the account
 * named by the system property standin.account at once (1; no account: a cancelled login, 2);
 * payForProduct answers unpaid (cancelled, 12) unless standin.paid is true (8); exit confirms at
 * once (5). payForProduct (with its price, in fen) and other calls are logged under the tag "TcyOpenApi".
 */
package com.ct108.open;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

import com.ct108.opensdk.plugin.TcySDKListener;
import com.ct108.plugin.TcyBusinessContent;

public class TcyOpenApi {

    private static final String TAG = "TcyOpenApi";
    private static TcySDKListener listener;
    private static String account = "";

    public static void initInActivity(Context context, TcySDKListener sdkListener) {
        listener = sdkListener;
        Log.d(TAG, "initInActivity");
    }

    public static void login() {
        account = System.getProperty("standin.account", "");
        listener.onCallback(account.isEmpty() ? 2 : 1, 0, account.isEmpty() ? "login cancelled" : "login ok",
                new Hashtable<String, String>());
    }

    public static String getAccessToken() {
        return "tcy-token-" + account;
    }

    public static String getUserId() {
        return "tcy-" + account;
    }

    public static boolean isLogined() {
        return !account.isEmpty();
    }

    public static void payForProduct(TcyBusinessContent content) {
        Log.d(TAG, "payForProduct " + content.getPrice());
        boolean paid = Boolean.getBoolean("standin.paid");
        listener.onCallback(paid ? 8 : 12, 0, paid ? "paid" : "pay cancelled", new Hashtable<String, String>());
    }

    public static void exit() {
        listener.onCallback(5, 0, "exit", new Hashtable<String, String>());
    }

    public static void onActivityDestroy(Context context) {
        Log.d(TAG, "onActivityDestroy");
    }

    public static void onActivityPause(Context context) {
        Log.d(TAG, "onActivityPause");
    }

    public static void onActivityResume(Context context) {
        Log.d(TAG, "onActivityResume");
    }
}
