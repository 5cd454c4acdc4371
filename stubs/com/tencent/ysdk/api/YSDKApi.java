/*
 * Stand-in for Tencent YSDK (com.tencent.ysdk), a sign-in and billing service that is not rebuilt
 * here. Login on either platform signs in the account named by the system property standin.account
 * and tells the user listener (ret 0, open_id platform + "-" + account); with no account it tells
 * ret -1 (cancelled). Billing logs the order it is given and tells the pay listener ret -1 (not
 * paid) unless standin.paid is true, then ret 0. Other calls only log.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.Platform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {

    private static final String TAG = "YSDKApi";
    private static UserListener userListener;

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void handleIntent(Intent intent) {
        Log.d(TAG, "handleIntent " + intent);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.d(TAG, "setBuglyListener");
    }

    public static void login(Platform platform) {
        String account = System.getProperty("standin.account", "");
        UserLoginRet ret = new UserLoginRet();
        ret.ret = account.isEmpty() ? -1 : 0;
        if (ret.ret == 0) {
            ret.open_id = platform.name().toLowerCase() + "-" + account;
            ret.access_token = "ysdk-" + ret.open_id;
        } else {
            ret.msg = "login cancelled";
        }
        userListener.onLoginNotify(ret);
    }

    public static void logout() {
        Log.d(TAG, "logout");
    }

    public static void buyGoods(boolean locale, String zoneId, PayItem item, String appKey, byte[] icon,
            String midasExt, String ysdkExt, PayListener listener) {
        Log.d(TAG, "buyGoods " + zoneId + " " + item.id + " " + item.name + " " + item.desc + " " + item.price
                + " " + item.num + " " + appKey + " " + midasExt + " " + ysdkExt + " icon " + (icon.length > 0));
        answer(listener);
    }

    public static void recharge(String zoneId, String amount, boolean locale, byte[] icon, String ysdkExt,
            PayListener listener) {
        Log.d(TAG, "recharge " + zoneId + " " + amount + " " + ysdkExt);
        answer(listener);
    }

    private static void answer(PayListener listener) {
        PayRet ret = new PayRet();
        ret.ret = Boolean.getBoolean("standin.paid") ? 0 : -1;
        ret.msg = ret.ret == 0 ? "paid" : "not paid";
        listener.onPayNotify(ret);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
