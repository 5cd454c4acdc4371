/*
 * Stand-in for the BlueStacks game SDK (com.shunwang.bluestack), a sign-in and billing service that
 * is not rebuilt here. Each call is logged under the tag "BSGameSDK". initSdk answers 0 at once.
 * login signs in the account named by the system property standin.account at once (guid "bs-" +
 * account, token from the account and the app id) and answers 0; with no account it answers -1, a
 * cancelled login. pay answers -1, unpaid, unless standin.paid is true (0).
 */
package com.shunwang.bluestack.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class BSGameSDK {

    private static final String TAG = "BSGameSDK";
    private static final BSGameSDK instance = new BSGameSDK();

    private String appId;

    public static BSGameSDK getInstance() {
        return instance;
    }

    public void initSdk(Activity activity, String appId, String appKey, BSOrientation orientation,
            BSCallbackListener<String> listener, BSEnvironment environment) {
        Log.d(TAG, "initSdk " + appId);
        this.appId = appId;
        listener.callback(0, "init success");
    }

    public void login(Context context, BSCallbackListener<LoginResult> listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.callback(-1, null);
        } else {
            listener.callback(0, new LoginResult(account + "@" + appId, "bs-" + account));
        }
    }

    public void pay(Context context, PayData payData, BSCallbackListener<String> listener) {
        Log.d(TAG, "pay " + payData);
        if (Boolean.getBoolean("standin.paid")) {
            listener.callback(0, "paid");
        } else {
            listener.callback(-1, "cancelled");
        }
    }
}
