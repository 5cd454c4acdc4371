/*
 * Stand-in for the Baidu game SDK (com.baidu.gamesdk), a sign-in and billing service that is not
 * rebuilt here. Each call is logged under the tag "BDGameSDK". init logs the app id and domain and
 * answers 0 at once. login signs in the account named by the system property standin.account at
 * once (uid "bd-" + account, token "bd-token-" + account) and answers 0; with no account it answers
 * -1, a cancelled login. pay answers -31, unpaid, unless standin.paid is true (0). The exit dialog
 * confirms at once.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {

    private static final String TAG = "BDGameSDK";
    private static String account = "";

    public static void initApplication(Application application) {
        Log.d(TAG, "initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> listener) {
        Log.d(TAG, "init " + setting.appId + " " + setting.domain);
        listener.onResponse(0, "init success", null);
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        Log.d(TAG, "setSessionInvalidListener");
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        Log.d(TAG, "setSuspendWindowChangeAccountListener");
    }

    public static void login(Activity activity, IResponse<Void> listener) {
        account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onResponse(-1, "login cancelled", null);
        } else {
            listener.onResponse(0, "login success", null);
        }
    }

    public static void queryLoginUserAuthenticateState(Context context, IResponse<Integer> listener) {
        listener.onResponse(0, "authenticated", 1);
    }

    public static String getLoginUid() {
        return account.isEmpty() ? null : "bd-" + account;
    }

    public static String getLoginAccessToken() {
        return account.isEmpty() ? null : "bd-token-" + account;
    }

    public static void pay(Activity activity, PayOrderInfo orderInfo, String notifyUrl,
            IResponse<PayOrderInfo> listener) {
        Log.d(TAG, "pay " + orderInfo);
        if (Boolean.getBoolean("standin.paid")) {
            listener.onResponse(0, "paid", orderInfo);
        } else {
            listener.onResponse(-31, "unpaid", orderInfo);
        }
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.d(TAG, "gameExit");
        listener.onGameExit();
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }
}
