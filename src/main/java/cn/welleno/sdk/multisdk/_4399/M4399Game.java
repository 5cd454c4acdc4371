/*
 * Adapts MultiSDKInterface to the OperateCenter singleton. The constructor builds an
 * OperateCenterConfig from configInfo's app key and debug flag, then initializes the center. login
 * posts OperateCenter.login to the UI thread; onLoginListener passes the token and uid to
 * GotUserInfoTask, and a valid user reaches loginListener as an Account/UserId bundle. pay posts
 * SdkPay, which first obtains an order number from GotPayOrderTask and then calls recharge; the
 * outcome reaches payListener through callPaySuccess or callPayFail. The context field is shared
 * and replaced by pay, so the user lookup and the phone-binding toasts use whichever context was
 * set last.
 */
package cn.welleno.sdk.multisdk._4399;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

public class M4399Game implements MultiSDKInterface {
    public static final String TAG = "GoGameSDK";
    /**
     * Overwritten by each order request and read by callPaySuccess.
     */
    private String orderNumber;
    private Context context;
    /**
     * Kept so that a failed login reopens switchAccount on the same Activity that started it.
     */
    private Context loginContext;
    private ConfigInfo configInfo;
    private OperateCenterConfig mOpeConfig;
    private GotUserInfoTask userInfoTask;
    private ResultListener loginListener;
    private GotPayOrderTask payTask;
    private ResultListener payListener;
    private PayInfo payInfo;
    private OperateCenter mOpeCenter;

    public static M4399Game newInstance(Context context, ConfigInfo config) {
        return new M4399Game(context, config);
    }

    public M4399Game(Context context, ConfigInfo config) {
        Utils.showLog(Utils.DEBUG, TAG, "4399sdk init");
        this.context = context;
        this.configInfo = config;
        // The singleton must be assigned before initSdk, which configures and initializes it.
        this.mOpeCenter = OperateCenter.getInstance();
        this.initSdk(context);
    }

    private void initSdk(Context context) {
        // The game key comes from configInfo's app key and the debug flag from ConfigInfo.isDebug;
        // setConfig is called before init.
        mOpeConfig = new OperateCenterConfig.Builder(context).setGameKey(configInfo.getAppkey())
                .setDebugEnabled(ConfigInfo.isDebug()).setSupportExcess(true)
                .setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
                .setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT).build();

        mOpeCenter.setConfig(mOpeConfig);

        mOpeCenter.init(context, new OperateCenter.OnInitGloabListener() {
            @Override
            public void onInitFinished(boolean isLogined, User user) {
                assert isLogined == mOpeCenter.isLogin();
            }

            @Override
            public void onSwitchUserAccountFinished(boolean isLogined, User user) {
            }

            @Override
            public void onUserAccountLogout(boolean isForce, int stateCode) {
            }
        });

    }

    /**
     * A failed login reopens account switching with this same listener, so each further failure
     * comes back here. A success hands the user's token and uid to the GO login.
     */
    private OperateCenter.OnLoginFinishedListener onLoginListener = new OperateCenter.OnLoginFinishedListener() {
        @Override
        public void onLoginFinished(boolean isLogined, int stateCode, User user) {
            if (isLogined) {
                Utils.showLog(Utils.DEBUG, TAG, "登录成功" + user);
                onGotUserInfoByToken(user.getToken(), user.getUid());
            } else {
                mOpeCenter.switchAccount(loginContext, onLoginListener);
            }
        }
    };

    /**
     * session is the OperateCenter token. Both failure paths report 1000 with "get_user_fail", so
     * the code and message from onGotFail are dropped.
     */
    private void onGotUserInfoByToken(String session, String userId) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, session, userId, new UserInfoListener() {

            @Override
            public void onGotFail(int code, String message) {
                if (loginListener != null) {
                    loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                }
            }

            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                if (userInfo != null && userInfo.isValid()) {
                    Utils.showLog(Utils.DEBUG, TAG,
                            "登录成功！返回,UserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
                    // The login time is stored before loginListener is notified.
                    SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                    Bundle bundle = new Bundle();
                    bundle.putString("Account", userInfo.getGoUserAccount());
                    bundle.putString("UserId", userInfo.getGoUserId());
                    if (loginListener != null) {
                        loginListener.onSuccess(bundle);
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                    }
                }
            }
        });
    }

    @Override
    public void login(Context context, ResultListener listener) {
        // The context must be an Activity; any other Context makes the cast below throw
        // ClassCastException.
        loginListener = listener;
        this.loginContext = context;
        ((Activity) loginContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOpeCenter.login(loginContext, onLoginListener);
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        // The SDK is logged out before it is destroyed, then the user's exit is reported.
        mOpeCenter.logout();
        // listener must be non-null, since onCallBack is invoked on it without a check.
        mOpeCenter.destroy();
        listener.onCallBack(2007, "用户退出账号");
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        // Replaces the shared context that later user lookups and bind-phone toasts use; it must
        // be an Activity for the cast below.
        this.context = context;
        this.payInfo = payInfo;
        this.payListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkPay();
            }
        });
    }

    private void SdkPay() {
        // Holds the instance lock while payTask is replaced and the order request is issued.
        synchronized (M4399Game.this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

                @Override
                public void onGotOrderNumber(String orderNumber) {
                    // A null order number ends the flow here: recharge is not called and
                    // payListener hears nothing.
                    if (orderNumber != null) {
                        M4399Game.this.orderNumber = orderNumber;
                        // The whole amount is passed, so 6.99 becomes 6.
                        mOpeCenter.recharge(context,
                                (int) payInfo.getAmount().floatValue(),
                                M4399Game.this.orderNumber,
                                payInfo.getProductName(),
                                new OperateCenter.OnRechargeFinishedListener() {

                                    @Override
                                    public void onRechargeFinished(boolean isSuc, int stateCode, String desc) {
                                        if (isSuc) {//充值成功
                                            callPaySuccess();
                                        } else {
                                            //将stateCode和desc传给游戏
                                            callPayFail(stateCode, desc);
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onGotFail(int code, String message) {
                    // Any failure to get an order is reported as 2004, keeping only the message.
                    callPayFail(2004, message);
                }
            });
        }
    }

    /**
     * The success bundle holds Key 2002 and the order number stored in onGotOrderNumber.
     */
    public void callPaySuccess() {
        // With a null payListener the result is discarded.
        Bundle bundle = new Bundle();
        bundle.putInt("Key", 2002);
        bundle.putString("UserOrder", orderNumber);
        if (payListener != null) {
            payListener.onSuccess(bundle);
        }
    }

    public void callPayFail(int code, String message) {
        // The failure is logged even when no payListener is set; code and message are forwarded
        // unchanged.
        Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + message);
        if (payListener != null) {
            payListener.onFailture(code, message);
        }
    }

    /**
     * 绑定手机号提示菜单
     */
    public void onBindPhoneClicked(View v) {
        // Runs against the shared context, which is the one last set by the constructor or pay;
        // the result's desc is shown as a short toast.
        mOpeCenter.bindPhone(context, new OperateCenter.OnPhoneBindResultListener() {
            @Override
            public void onPhoneBindResult(int stateCode, String desc) {
                Log.v(TAG, "bindPhone resultCode=" + stateCode + ",msg=" + desc);
                Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询绑定手机号状态提示菜单
     */
    public void onCheckBindPhoneClicked(View v) {
        // Needs no context to query, but the resulting desc is toasted on the shared context.
        mOpeCenter.checkBindPhoneState(new OperateCenter.OnCheckPhoneBindStateListener() {
            @Override
            public void onCheckPhoneBindState(int resultCode, String desc) {
                Log.v(TAG, "check bindPhone resultCode=" + resultCode + ",msg=" + desc);
                Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
