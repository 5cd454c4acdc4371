/*
 * Stand-in for the Suileyoo open SDK (com.android.suileyoo.opensdk), a sign-in and billing service
 * that is not rebuilt here. Login signs in the account named by the system property standin.account
 * (user id "st-" + account); with no account it answers onFailure. Pay logs the order it is given
 * and answers onFailure unless standin.paid is true. Exit confirms at once.
 */
package com.android.suileyoo.opensdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.suileyoo.opensdk.common.STCallBack;
import com.android.suileyoo.opensdk.moudle.PayInfo;

public class STSDK {

    private static final String TAG = "STSDK";
    private static final STSDK instance = new STSDK();
    private String userId;

    public static void init(String appSecret, Context context) {
        Log.d(TAG, "init " + appSecret);
    }

    public static STSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, STCallBack callBack) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            callBack.onFailure("login cancelled", -1);
        } else {
            userId = "st-" + account;
            callBack.onSuccess(userId);
        }
    }

    public String doGetUserId(Context context) {
        return userId;
    }

    public void doPay(Context context, PayInfo info, STCallBack callBack) {
        Log.d(TAG, "doPay " + info);
        if (Boolean.getBoolean("standin.paid")) {
            callBack.onSuccess("paid");
        } else {
            callBack.onFailure("not paid", -1);
        }
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void doExit(Context context, STCallBack callBack) {
        callBack.onSuccess("exit");
    }
}
