/*
 * Stand-in for the 4399 game SDK (cn.m4399.operate), a sign-in and billing service that is not
 * rebuilt here. Each call is logged under the tag "OperateCenter". init answers at once. login
 * signs in the account named by the system property standin.account at once (uid "m4399-" +
 * account, token from the account and the game key); with no account it answers a cancelled login.
 * switchAccount signs in the same way, but with no account the switcher stays open and answers
 * nothing. recharge answers unpaid unless standin.paid is true. Binding a phone only logs.
 */
package cn.m4399.operate;

import android.content.Context;
import android.util.Log;

public class OperateCenter {

    private static final String TAG = "OperateCenter";
    private static final OperateCenter instance = new OperateCenter();

    private OperateCenterConfig config;
    private User user;

    public interface OnInitGloabListener {

        void onInitFinished(boolean isLogined, User user);

        void onSwitchUserAccountFinished(boolean isLogined, User user);

        void onUserAccountLogout(boolean isForce, int stateCode);
    }

    public interface OnLoginFinishedListener {

        void onLoginFinished(boolean isLogined, int stateCode, User user);
    }

    public interface OnRechargeFinishedListener {

        void onRechargeFinished(boolean isSuc, int stateCode, String desc);
    }

    public interface OnPhoneBindResultListener {

        void onPhoneBindResult(int stateCode, String desc);
    }

    public interface OnCheckPhoneBindStateListener {

        void onCheckPhoneBindState(int resultCode, String desc);
    }

    public static OperateCenter getInstance() {
        return instance;
    }

    public void setConfig(OperateCenterConfig config) {
        this.config = config;
    }

    public void init(Context context, OnInitGloabListener listener) {
        Log.d(TAG, "init " + config.gameKey);
        listener.onInitFinished(isLogin(), user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public void login(Context context, OnLoginFinishedListener listener) {
        Log.d(TAG, "login");
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onLoginFinished(false, -1, null);
        } else {
            signIn(account, listener);
        }
    }

    public void switchAccount(Context context, OnLoginFinishedListener listener) {
        Log.d(TAG, "switchAccount");
        String account = System.getProperty("standin.account", "");
        if (!account.isEmpty()) {
            signIn(account, listener);
        }
    }

    private void signIn(String account, OnLoginFinishedListener listener) {
        user = new User("m4399-" + account, account + "@" + config.gameKey);
        listener.onLoginFinished(true, 0, user);
    }

    public void logout() {
        Log.d(TAG, "logout");
        user = null;
    }

    public void destroy() {
        Log.d(TAG, "destroy");
    }

    public void recharge(Context context, int amount, String orderId, String productName,
            OnRechargeFinishedListener listener) {
        Log.d(TAG, "recharge amount=" + amount + " orderId=" + orderId + " productName=" + productName);
        if (Boolean.getBoolean("standin.paid")) {
            listener.onRechargeFinished(true, 0, "paid");
        } else {
            listener.onRechargeFinished(false, -1, "cancelled");
        }
    }

    public void bindPhone(Context context, OnPhoneBindResultListener listener) {
        Log.d(TAG, "bindPhone");
    }

    public void checkBindPhoneState(OnCheckPhoneBindStateListener listener) {
        Log.d(TAG, "checkBindPhoneState");
    }
}
