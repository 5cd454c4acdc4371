/*
 * Stand-in for the Moge (Leyou) game SDK (com.moge.sdk), a sign-in and billing service that is not
 * rebuilt here. Login signs in the account named by the system property standin.account at once
 * (no account: a cancelled login); pay answers unpaid unless standin.paid is true; exit confirms at
 * once. Other calls are logged under the tag "MGSDKManager".
 */
package com.moge.sdk;

import android.content.Context;
import android.util.Log;

import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class MGSDKManager {

    private static final String TAG = "MGSDKManager";
    private static final MGSDKManager instance = new MGSDKManager();

    public static MGSDKManager getInstance(Context context) {
        return instance;
    }

    public void init(Context context) {
        Log.d(TAG, "init");
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    public void setUserLogoutListener(OnUserLogoutListener listener) {
        Log.d(TAG, "setUserLogoutListener");
    }

    public void setSwitchAccountListener(OnSwitchAccountListener listener) {
        Log.d(TAG, "setSwitchAccountListener");
    }

    public void login(Context context, boolean autoLogin, OnLoginListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onLoginFailure(-1, "login cancelled");
        } else {
            LoginResult result = new LoginResult();
            result.username = "mg-" + account;
            result.memkey = "mg-key-" + account;
            listener.onLoginSuccess(result);
        }
    }

    public void pay(Context context, String roleId, String roleName, String serverId, String amount,
            String count, String productName, String desc, String order, OnPaymentListener listener) {
        Log.d(TAG, "pay " + amount + " " + productName + " " + order);
        if (Boolean.getBoolean("standin.paid")) {
            listener.onPaySuccess(new PaymentResult());
        } else {
            listener.onPayFailure(-1, "pay cancelled", order);
        }
    }

    public void exit(Context context, OnExitListener listener) {
        listener.onSuccess();
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }
}
