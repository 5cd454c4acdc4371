/*
 * Stand-in for the Yuewen game SDK (com.yw.game.bridge), a sign-in and billing service that is not
 * rebuilt here. Init succeeds at once. Login answers the token "yw-" + account + "-" + app id for
 * the account named by the system property standin.account, and an empty result with no account
 * (cancelled). Charge logs the server id and the order it is given, and answers 0 (not paid)
 * unless standin.paid is true, then 1 (paid). Logout confirms at once.
 */
package com.yw.game.bridge;

import android.app.Activity;
import android.util.Log;

public class YWGameSDK {

    private static final String TAG = "YWGameSDK";
    private static String appId;

    public static void init(Activity activity, String id, boolean landscape, boolean debug, IInitCallback callback) {
        appId = id;
        callback.initCompleted(true);
    }

    public static void login(YWGameLoginCallback callback) {
        String account = System.getProperty("standin.account", "");
        callback.loginResultCallBack(account.isEmpty() ? "" : "yw-" + account + "-" + appId);
    }

    public static void charge(String serverId, float amount, String productId, String productName, String order,
            YWGameOnlineChargeCallback callback) {
        Log.d(TAG, "charge " + serverId + " " + amount + " " + productId + " " + productName + " " + order);
        callback.rechargeCallBack(Boolean.getBoolean("standin.paid") ? 1 : 0);
    }

    public static void setServerId(String serverId, String userId) {
        Log.d(TAG, "setServerId " + serverId + " " + userId);
    }

    public static void logout(YWGameLogoutCallback callback) {
        callback.logoutSuccessed();
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }
}
