/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk), a sign-in and billing service that is
 * not rebuilt here. Auto login signs in the account named by the system property standin.account
 * at once (its token "lv-" + app id + "-" + name), or fails with no account. Pay answers cancelled
 * (1003) unless standin.paid is true (then 1001, paid); quit confirms at once. Init and pay are
 * logged under the tag "LenovoGameApi".
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;
import android.util.Log;

public class LenovoGameApi {

    private static final String TAG = "LenovoGameApi";
    private static String appId;

    public static void doInit(Activity activity, String appId) {
        Log.d(TAG, "doInit " + appId);
        LenovoGameApi.appId = appId;
    }

    public static void doAutoLogin(Activity activity, IAuthResult result) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            result.onFinished(false, "cancelled");
        } else {
            result.onFinished(true, "lv-" + appId + "-" + account);
        }
    }

    public static void doPay(Activity activity, String appKey, GamePayRequest request, IPayResult result) {
        Log.d(TAG, "doPay " + appKey + " " + request.params);
        if (Boolean.getBoolean("standin.paid")) {
            result.onPayResult(1001, "paid", "paid");
        } else {
            result.onPayResult(1003, null, "cancelled");
        }
    }

    public static void doQuit(Activity activity, IAuthResult result) {
        result.onFinished(true, "quit");
    }
}
