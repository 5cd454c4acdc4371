/*
 * Stand-in for the TuanZi SDK (com.tuanzi.pay.main), a sign-in and billing service that is not
 * rebuilt here. Init succeeds at once. Login signs in the account named by the system property
 * standin.account (openId "tz-" + account); with no account it answers onLoginFailed. Pay logs
 * the order it is given and answers onPayFailed unless standin.paid is true, then onPaySuccess.
 */
package com.tuanzi.pay.main;

import android.app.Activity;
import android.util.Log;

public class TZPlatformManager {

    private static final String TAG = "TZPlatformManager";
    private static final TZPlatformManager instance = new TZPlatformManager();

    public interface TZInitListener {
        void onSuccess();

        void onFail(String msg);
    }

    public interface TZLoginListener {
        void onLoginSuccess(TZUserInfo userInfo);

        void onLoginFailed(String msg);
    }

    public interface TZPayListener {
        void onPaySuccess();

        void onPayFailed(String msg);

        void onPayCancell();
    }

    public static TZPlatformManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, TZInitListener listener) {
        Log.d(TAG, "init " + appKey);
        listener.onSuccess();
    }

    public void HideFloat() {
        Log.d(TAG, "HideFloat");
    }

    public void Float(Activity activity) {
        Log.d(TAG, "Float");
    }

    public void Login(Activity activity, TZLoginListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onLoginFailed("login cancelled");
        } else {
            TZUserInfo userInfo = new TZUserInfo();
            userInfo.openId = "tz-" + account;
            listener.onLoginSuccess(userInfo);
        }
    }

    public void Pay(Activity activity, PayInfo info, TZPayListener listener) {
        Log.d(TAG, "Pay " + info.price + " " + info.prop_name + " " + info.cp_order_id + " " + info.notify_url
                + " " + info.extend_data);
        if (Boolean.getBoolean("standin.paid")) {
            listener.onPaySuccess();
        } else {
            listener.onPayFailed("not paid");
        }
    }
}
