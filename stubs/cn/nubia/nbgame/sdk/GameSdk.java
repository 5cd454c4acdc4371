/*
 * Stand-in for the Nubia game SDK (cn.nubia.nbgame.sdk), a sign-in and billing service that is not
 * rebuilt here. Init succeeds at once; the login page signs in the account named by the system
 * property standin.account at once (no account: a cancelled login); doPay answers unpaid
 * (cancelled, 10001) unless standin.paid is true. Calls are logged under the tag "GameSdk".
 */
package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

public class GameSdk {

    private static final String TAG = "GameSdk";
    private static int appId;
    private static String account = "";

    public static void initSdk(Context context, AppInfo appInfo, CallbackListener<Bundle> listener) {
        appId = appInfo.getAppId();
        Log.d(TAG, "initSdk " + appId);
        listener.callback(0, new Bundle());
    }

    public static void openLoginActivity(Context context, CallbackListener<Bundle> listener) {
        account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.callback(1, new Bundle());
        } else {
            Bundle data = new Bundle();
            data.putString("gameId", getLoginGameId());
            listener.callback(0, data);
        }
    }

    public static String getSessionId() {
        return "nb-session-" + appId + "-" + account;
    }

    public static String getLoginUid() {
        return "nb-uid-" + account;
    }

    public static String getLoginGameId() {
        return "nb-" + account;
    }

    public static void doPay(Activity activity, Map<String, String> params, CallbackListener<String> listener) {
        Log.d(TAG, "doPay " + params);
        if (Boolean.getBoolean("standin.paid")) {
            listener.callback(0, "paid");
        } else {
            listener.callback(10001, "pay cancelled");
        }
    }
}
