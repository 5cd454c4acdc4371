/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not
 * rebuilt here. Login signs in the account named by the system property standin.account at once
 * (no account: a cancelled login, code 2); payOnline answers unpaid (cancelled, code 2) unless
 * standin.paid is true; exitSDK confirms at once. Calls are logged under the tag "MzGameCenterPlatform".
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;

public class MzGameCenterPlatform {

    private static final String TAG = "MzGameCenterPlatform";
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        MzGameCenterPlatform.appId = appId;
        Log.d(TAG, "init " + appId);
    }

    public static void login(Activity activity, MzLoginListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onLoginResult(2, null, "login cancelled");
        } else {
            listener.onLoginResult(0, new MzAccountInfo(account, "mz-" + account,
                    "mz-session-" + appId + "-" + account), "login ok");
        }
    }

    public static void exitSDK(Activity activity, MzExitListener listener) {
        listener.callback(1, "exit");
    }

    public static void logout(Context context) {
        Log.d(TAG, "logout");
    }

    public static void payOnline(Activity activity, Bundle buyInfo, MzPayListener listener) {
        Log.d(TAG, "payOnline " + buyInfo);
        if (Boolean.getBoolean("standin.paid")) {
            listener.onPayResult(0, buyInfo, "paid");
        } else {
            listener.onPayResult(2, buyInfo, "pay cancelled");
        }
    }
}
