/*
 * Adapts the MultiSDKInterface login to the Matrix ContainerActivity flow. login stores the
 * context and listener, reads the orientation, and posts do360SdkLogin to the UI thread.
 * do360SdkLogin launches ContainerActivity through Matrix.execute, and mLoginCallback receives the
 * JSON result. A parsed access token is exchanged through GotUserInfoTask for a GO user, which
 * reaches the listener as an Account/UserId bundle. The listener, context, isLogin and
 * mAccessToken fields are shared between login and both callbacks, so login must run first for any
 * result to be reported.
 */
package cn.welleno.sdk.multisdk._360_new;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class M360Game implements MultiSDKInterface {
    public static final String TAG = "GoGameSDK";
    /**
     * Set by login and read inside mLoginCallback; while it is null, every login result is
     * silently dropped.
     */
    private ResultListener listener;
    private String uid;
    /**
     * Orientation captured when login is called; it is sent as the "screen_orientation" extra.
     */
    private boolean isLandscape;
    /**
     * Written only by the two callbacks: true after a non-empty token is parsed, false after a
     * cancel.
     */
    private boolean isLogin;

    public static M360Game newInstance(Context context, ConfigInfo config) {
        return new M360Game(context, config);
    }

    /**
     * Matrix.initInApplication runs only when the context is an Application; an Activity passed
     * here skips it.
     */
    public M360Game(Context context, ConfigInfo config) {
        Utils.showLog(Utils.DEBUG, TAG, "360sdk init");
        this.context = context;
        this.config = config;
        if (this.context instanceof Application) {
            Matrix.initInApplication((Application) this.context);
        }
    }

    /**
     * Replaced by each login call, so GotUserInfoTask, SPUtil and ResUtil use the context from the
     * most recent login.
     */
    private Context context;
    private ConfigInfo config;
    private boolean mIsInOffline = false;
    /**
     * Latest token parsed from a login or switch result; it is null when parsing failed.
     */
    private String mAccessToken = null;

    /**
     * A null or non-Activity context is treated as portrait.
     */
    private boolean getLandscape(Context context) {
        if (context != null && context instanceof Activity) {
            int orientation = ((Activity) context).getResources().getConfiguration().orientation;
            return orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    private Intent getLoginIntent(Activity context, boolean isScreenLandScape) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("screen_orientation", isScreenLandScape);
        // function code for login
        intent.putExtra("function_code", 257);
        return intent;
    }

    /**
     * The result is delivered to mLoginCallback, which notifies the listener.
     */
    public void do360SdkLogin(Activity context, boolean isScreenLandScape) {
        mIsInOffline = false;
        Matrix.execute(context, getLoginIntent(context, isScreenLandScape), mLoginCallback);
    }

    public void doSdkSwitchAccount(Activity context, boolean isScreenLandScape) {
        // The result goes to mAccountSwitchCallback, which updates only isLogin and mAccessToken
        // and never calls the listener.
        Matrix.invokeActivity(context, getSwitchAccountIntent(context, isScreenLandScape), mAccountSwitchCallback);
    }

    private Intent getSwitchAccountIntent(Activity context, boolean isScreenLandScape) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("screen_orientation", isScreenLandScape);
        // function code for account switch
        intent.putExtra("function_code", 258);
        return intent;
    }

    /**
     * A callback for handling the result returned to {360SDK} when user login
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            // isLogin becomes true only when a non-empty token is parsed. A non-cancelled result
            // without a token leaves isLogin as it was. The token is traded for the GO user that
            // goes to the listener; a cancel reports 1001, any other failure 1000.
            if (isCancelLogin(data)) {
                isLogin = false;
                if (listener != null) {
                    listener.onFailture(1001, "用户取消登录");
                }
            } else {
                mIsInOffline = false;
                mAccessToken = parseAccessTokenFromLoginResult(data);
                if (!TextUtils.isEmpty(mAccessToken)) {
                    isLogin = true;
                    GotUserInfoTask.newInstance().doRequest(context, config, mAccessToken, null, new UserInfoListener() {
                        @Override
                        public void onGotUserInfo(SdkUserInfo userInfo) {
                            // A null or invalid user is routed through onGotFail, so it produces
                            // the same 1000 "get_user_fail" failure.
                            if (null == userInfo || !userInfo.isValid()) {
                                onGotFail(1000, null);
                                return;
                            }
                            // The login time is persisted before the listener is told of success.
                            SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                            Bundle bundle = new Bundle();
                            bundle.putString("Account", userInfo.getGoUserAccount());
                            bundle.putString("UserId", userInfo.getGoUserId());
                            if (listener != null) {
                                listener.onSuccess(bundle);
                            }
                        }

                        @Override
                        public void onGotFail(int code, String msg) {
                            if (listener != null) {
                                listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        }
    };

    /**
     * The result counts as a cancel only when errno is -1 or absent. For example, {"errno":0}
     * gives 0 and returns false. {"data":{}} has no errno, so optInt defaults to -1 and returns
     * true. Text that is not JSON throws and returns false.
     */
    private boolean isCancelLogin(String data) {
        int errno = -1;
        try {
            JSONObject jsonRes = new JSONObject(data);
            errno = jsonRes.optInt("errno", -1);
            if (-1 == errno) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Parse the result of login to get the access_token
     */
    private String parseAccessTokenFromLoginResult(String data) {
        // A missing "data" object or "access_token" key throws inside the try; null is returned,
        // and mLoginCallback reports that as failure 1000.
        String accessToken = null;
        try {
            JSONObject jsonRes = new JSONObject(data);
            JSONObject dataJson = jsonRes.getJSONObject("data");
            accessToken = dataJson.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * A callback for handling the result returned to {360SDK} when user switch
     * account
     */

    private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            // A cancel clears isLogin. Otherwise only the token is replaced, even with null, and
            // isLogin is left as it was.
            if (isCancelLogin(data)) {
                isLogin = false;
            } else {
                mAccessToken = parseAccessTokenFromLoginResult(data);
            }
        }
    };

    @Override
    public void login(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        // For a non-Activity context, nothing is launched and the listener is never called.
        if (context instanceof Activity) {
            final Activity loginActy = (Activity) context;
            isLandscape = getLandscape(loginActy);
            // isLandscape is read when the Runnable runs on the UI thread, not when it is posted.
            loginActy.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    do360SdkLogin(loginActy, isLandscape);
                }
            });
        }
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
    }

    @Override
    public void pay(Context context, PayInfo payinfo, ResultListener listener) {
    }
}
