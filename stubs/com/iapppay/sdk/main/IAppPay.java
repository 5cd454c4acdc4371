/*
 * Stand-in for the iapppay billing SDK (com.iapppay), a billing service that is not rebuilt here.
 * startPay answers unpaid (result 4, cancelled) unless the system property standin.paid is true,
 * then paid (result 0) with the signed order data as the sign value.
 */
package com.iapppay.sdk.main;

import android.app.Activity;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    private static final String TAG = "IAppPay";

    public static void init(Activity activity, int screenType, String appId) {
        Log.d(TAG, "init " + appId);
    }

    public static void startPay(Activity activity, String transdata, IPayResultCallback callback) {
        Log.d(TAG, "startPay " + transdata);
        if (Boolean.getBoolean("standin.paid")) {
            callback.onPayResult(0, transdata, "paid");
        } else {
            callback.onPayResult(4, null, "cancelled");
        }
    }
}
