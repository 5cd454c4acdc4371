/*
 * Stand-in for the Anzhi game SDK (com.anzhi.sdk.middle), a sign-in and billing service that is not
 * rebuilt here. Every answer goes to the GameCallBack given to init: init succeeds at once (3); login
 * signs in the account named by the system property standin.account at once (0, code 200 and a
 * cptoken; no account: a cancelled login, code 201); pay answers unpaid (2, payStatus 0) unless
 * standin.paid is true (payStatus 1); exitGame confirms at once (4). Other calls are logged under
 * the tag "AnzhiSDK".
 */
package com.anzhi.sdk.middle.manage;

import android.app.Activity;
import android.util.Log;

public class AnzhiSDK {

    private static final String TAG = "AnzhiSDK";
    private static final AnzhiSDK instance = new AnzhiSDK();

    private String appId;
    private GameCallBack callBack;

    public static AnzhiSDK getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId, String appKey, GameCallBack callBack) {
        this.appId = appId;
        this.callBack = callBack;
        callBack.callBack(3, "init ok");
    }

    public void addPop(Activity activity) {
        Log.d(TAG, "addPop");
    }

    public void login(Activity activity) {
        String account = System.getProperty("standin.account", "");
        callBack.callBack(0, account.isEmpty() ? "{\"code\":201,\"msg\":\"login cancelled\"}"
                : "{\"code\":200,\"cptoken\":\"az-" + appId + "-" + account + "\"}");
    }

    public void closeSDKActivity() {
        Log.d(TAG, "closeSDKActivity");
    }

    public void pay(String data, String sign) {
        Log.d(TAG, "pay " + data + " " + sign);
        callBack.callBack(2, "{\"payStatus\":" + (Boolean.getBoolean("standin.paid") ? 1 : 0) + "}");
    }

    public void exitGame(Activity activity) {
        callBack.callBack(4, "{\"killSelf\":false}");
    }

    public void onDestoryInvoked() {
        Log.d(TAG, "onDestoryInvoked");
    }

    public void setPopVisible(Activity activity, boolean visible) {
        Log.d(TAG, "setPopVisible " + visible);
    }
}
