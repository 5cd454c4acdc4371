/*
 * Stand-in for the iQiyi game SDK (com.iqiyi.sdk), a sign-in and billing service that is not
 * rebuilt here. It keeps the last login and payment listener added. Init succeeds at once; login
 * signs in the account named by the system property standin.account (uid "iq-" + name, sign from
 * the app id and name), or answers a cancelled login (0, no user). Payment answers unpaid unless
 * standin.paid is true (then 2). Calls other than login are logged under the tag "GamePlatform".
 */
package com.iqiyi.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;

public class GamePlatform {

    private static final String TAG = "GamePlatform";
    private static final GamePlatform instance = new GamePlatform();

    private String appId;
    private LoginListener loginListener;
    private PayListener payListener;

    public static GamePlatform getInstance() {
        return instance;
    }

    public void initPlatform(Activity activity, String appId, GamePlatformInitListener listener) {
        this.appId = appId;
        listener.onSuccess();
    }

    public void addLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void addPaymentListener(PayListener listener) {
        payListener = listener;
    }

    public void iqiyiUserLogin(Activity activity) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            loginListener.loginResult(0, null);
            return;
        }
        GameUser user = new GameUser();
        user.uid = "iq-" + account;
        user.sign = "iq-" + appId + "-" + account;
        loginListener.loginResult(1, user);
    }

    public void initSliderBar(Activity activity) {
        Log.d(TAG, "initSliderBar");
    }

    public void iqiyiPayment(Activity activity, int money, String roleId, String serverId, String orderId) {
        Log.d(TAG, "iqiyiPayment " + money + " " + roleId + " " + serverId + " " + orderId);
        payListener.paymentResult(Boolean.getBoolean("standin.paid") ? 2 : 0);
    }

    public void iqiyiUserLogout(Activity activity) {
        Log.d(TAG, "iqiyiUserLogout");
    }

    public void enterGame(Context context, String serverId) {
        Log.d(TAG, "enterGame " + serverId);
    }
}
