/*
 * Stand-in for the Guopan (Flamingo) game SDK (com.flamingo.sdk.access), a sign-in and billing
 * service that is not rebuilt here. The API object is the factory's one instance. Init succeeds at
 * once; login signs in the account named by the system property standin.account (uin "gp-" + name,
 * token from the app id and name), or fails with no account. Billing answers unpaid unless
 * standin.paid is true (then 7, paid); the exit dialog confirms at once (1). Billing and player
 * info are logged under the tag "GPApiFactory".
 */
package com.flamingo.sdk.access;

import android.content.Context;
import android.util.Log;

public class GPApiFactory {

    private static final String TAG = "GPApiFactory";
    private static final GPApiFactory api = new GPApiFactory();

    private String appId;
    private String uin;
    private String token;

    public static GPApiFactory getGPApi() {
        return api;
    }

    public String getLoginToken() {
        return token;
    }

    public String getLoginUin() {
        return uin;
    }

    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        this.appId = appId;
        obsv.onInitFinish(new GPSDKInitResult());
    }

    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
    }

    public void login(Context context, IGPUserObsv obsv) {
        String account = System.getProperty("standin.account", "");
        GPUserResult result = new GPUserResult();
        if (account.isEmpty()) {
            uin = token = null;
            result.mErrCode = 1;
        } else {
            uin = "gp-" + account;
            token = "gp-" + appId + "-" + account;
        }
        obsv.onFinish(result);
    }

    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        Log.d(TAG, "buy " + payment.mItemName + " " + payment.mPaymentDes + " " + payment.mItemPrice + " "
                + payment.mSerialNumber + " " + payment.mItemId + " " + payment.mReserved);
        GPPayResult result = new GPPayResult();
        result.mErrCode = Boolean.getBoolean("standin.paid") ? 7 : -1;
        obsv.onPayFinish(result);
    }

    public void exit(IGPExitObsv obsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = 1;
        obsv.onExitFinish(result);
    }

    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        Log.d(TAG, "uploadPlayerInfo " + info.mGameLevel + " " + info.mPlayerId + " " + info.mPlayerNickName
                + " " + info.mServerId + " " + info.mServerName);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult());
    }
}
