/*
 * Stand-in for the Diyibo game center SDK (com.dyb.gamecenter.sdk), a sign-in and billing service
 * that is not rebuilt here. Login signs in the account named by the system property standin.account
 * at once, its user id the name's hash; with no account the login is cancelled, and the SDK has no
 * answer for that. Billing answers unpaid unless standin.paid is true; the exit dialog confirms at
 * once. Calls are logged under the tag "DybSdkMatrix".
 */
package com.dyb.gamecenter.sdk.matrix;

import android.app.Activity;
import android.util.Log;

import com.dyb.gamecenter.sdk.listener.DybSdkExitListener;
import com.dyb.gamecenter.sdk.listener.DybSdkUserListener;
import com.dyb.gamecenter.sdk.pay.DybSdkPayListener;

public class DybSdkMatrix {

    private static final String TAG = "DybSdkMatrix";

    public static void init(Activity activity, int screen) {
        Log.d(TAG, "init " + screen);
    }

    public static void executeLogin(Activity activity, DybSdkUserListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            Log.d(TAG, "executeLogin cancelled");
        } else {
            listener.onSuccess(account.hashCode() & 0xffffffffL, account, false);
        }
    }

    public static void executePay(Activity activity, int productId, int price, String orderId, int time,
            String extra, String notifyUrl, String serverId, String roleName, DybSdkPayListener listener) {
        Log.d(TAG, "executePay " + productId + " " + price + " " + orderId + " " + serverId + " " + roleName);
        if (Boolean.getBoolean("standin.paid")) {
            listener.onSuccess();
        } else {
            listener.onFailed(-1, "cancelled");
        }
    }

    public static void executeExit(Activity activity, DybSdkExitListener listener) {
        listener.exit();
    }
}
