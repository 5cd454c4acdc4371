/*
 * Connects the YTPlatform SDK to the shared multi-SDK login, pay, lifecycle and logout interfaces.
 * The login and pay methods store the caller's context and listener, then continue on the UI
 * thread. Initialisation is asynchronous: only result code 200 marks the SDK ready and opens the
 * login view. The login view's code 107 exchanges the platform open id with GotUserInfoTask for
 * the game server's account, while code 104 is forwarded to cbListener as an account switch. Pay
 * gets an order number from GotPayOrderTask, reports it with key 2001, then opens the pay centre
 * and maps its result codes to failure or key 2002. Logout asks for a second press within two
 * seconds before reporting exit.
 */
package cn.welleno.sdk.multisdk.youtuan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.youtuan.platform.open.YTCallbackListener;
import com.youtuan.platform.open.YTLogin;
import com.youtuan.platform.open.YTLoginListener;
import com.youtuan.platform.open.YTPlatform;

public class YoutuanGame implements MultiSDKInterface,
        MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

    public static final String TAG = "GoGameSDK";

    private Context context;

    private ResultListener payListener, loginListener;

    private GotPayOrderTask payTask;

    private GotUserInfoTask userInfoTask;

    private PayInfo payInfo;

    private SDKCallBackListener cbListener;

    /**
     * Time of the last logout toast; it starts at 0, so the first logout always shows the toast.
     */
    private long mExitTime;

    private ConfigInfo configInfo;

    private boolean initSdk = false;

    private boolean isLogin = false;

    public YoutuanGame(Context context, ConfigInfo configInfo) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        this.configInfo = configInfo;
        this.context = context;
    }

    public static YoutuanGame newInstance(Context context, ConfigInfo configInfo) {
        return new YoutuanGame(context, configInfo);
    }

    /**
     * Reached only through pay()'s UI-thread runnable; the lock covers only starting the order
     * request, and its callbacks run later outside it.
     */
    private void SdkPay() {
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo,
                    new PayInfoListener() {
                        @Override
                        public void onGotOrderNumber(String orderNumber) {
                            // A null order number ends the flow without any listener call.
                            if (null != orderNumber) {
                                final Bundle dataInfo = new Bundle();
                                dataInfo.putInt("Key", 2001);
                                dataInfo.putString("UserOrder", orderNumber);
                                if (null != payListener) {
                                    payListener.onSuccess(dataInfo);
                                }
                                // The cast truncates toward zero, e.g. 6.99 becomes 6.
                                int amount = (int) (YoutuanGame.this.payInfo.getAmount().floatValue());
                                YTPlatform.getInstance().enterPayCenterView(context, "0",
                                        orderNumber, amount, "",
                                        new YTCallbackListener() {
                                            @Override
                                            public void callback(int code) {
                                                // Only 105 and 106 are handled; any other code
                                                // reaches no listener.
                                                switch (code) {
                                                    case 105:
                                                        if (null != payListener) {
                                                            // Failure is reported as code 1 with an empty
                                                            // message.
                                                            payListener.onFailture(1, "");
                                                        }
                                                        break;
                                                    case 106:
                                                        if (null != payListener) {
                                                            // The Bundle already sent with Key 2001 is reused,
                                                            // so the success report keeps the same UserOrder.
                                                            dataInfo.putInt("Key", 2002);
                                                            payListener.onSuccess(dataInfo);
                                                        }
                                                        break;
                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onGotFail(int code, String msg) {
                            // The request's code and message only reach the log; the caller always
                            // gets 2004.
                            Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                            if (null != payListener) {
                                payListener.onFailture(2004,
                                        "用户未完成支付操作");
                            }
                        }

                    });
        }
    }

    private void initSdk() {
        YTPlatform ytPlatform = YTPlatform.getInstance();
        // The result arrives later through the callback, so login only proceeds from there.
        ytPlatform.initSDK(context, configInfo.getAppid(),
                configInfo.getAppkey(), 1,
                configInfo.getAppSecret(), true, new YTCallbackListener() {
                    @Override
                    public void callback(int code) {
                        Log.d(TAG, "code:" + code);
                        // Any code other than 200 is only logged, initSdk stays false, and the
                        // next login() call tries initialisation again.
                        switch (code) {
                            case 200: {
                                initSdk = true;
                                Login();
                                break;
                            }
                        }
                    }
                });
    }

    // GO服务器登录
    private void onGotUserInfoByToken(String token, String uid) {
        // Login passes an empty token and the YTPlatform open id; the server's answer settles the
        // login result.
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");

        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, token, uid,
                new UserInfoListener() {

                    @Override
                    public void onGotUserInfo(SdkUserInfo userInfo) {
                        // A null or invalid user info yields the same code 1000 and
                        // "get_user_fail" text as a failed request.
                        if (null != userInfo && userInfo.isValid()) {
                            Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"
                                    + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());

                            // The login time is stored under INSTALLATION/LogTime before the
                            // caller is told.
                            SPUtil.saveSysMap(context,
                                    "INSTALLATION",
                                    "LogTime",
                                    userInfo.getLoginTime());
                            // 调用成功
                            Bundle bundle = new Bundle();
                            // The caller receives the game-server account and id, not the platform
                            // open id.
                            bundle.putString("Account", userInfo.getGoUserAccount());
                            bundle.putString("UserId", userInfo.getGoUserId());
                            if (null != loginListener) {
                                loginListener.onSuccess(bundle);
                            }
                        } else {
                            // 调用失败
                            if (null != loginListener) {
                                loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                            }
                        }
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        if (null != loginListener) {
                            loginListener.onFailture(1000,
                                    ResUtil.getResStr(context, "get_user_fail"));
                        }
                    }

                });
    }

    @Override
    public void login(Context ctx, ResultListener listener) {
        Utils.showLog(Utils.DEBUG, YoutuanGame.TAG, "sdk login");
        // The context is cast to Activity below, so a non-Activity context throws
        // ClassCastException.
        this.context = ctx;
        this.loginListener = listener;
        ((Activity)this.context).runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // The first call starts the asynchronous initialisation, which opens the login
                // view on code 200; later calls open it directly.
                if(!initSdk){
                    initSdk();
                }else{
                    Login();
                }
            }

        });
    }

    /**
     * Uses the context stored by login(); it is called from the init callback or the login
     * runnable.
     */
    public void Login(){
        synchronized (this) {
            YTPlatform ytPlatform = YTPlatform.getInstance();
            ytPlatform.YTLoginView(context, new YTLoginListener() {
                @Override
                public void callback(int code, YTLogin ytLogin) {
                    switch (code) {
                        case 107: {
                            onGotUserInfoByToken("", ytLogin.getOpenId());
                            break;
                        }
                        case 104:
                            // cbListener must already be set by setCallBackListener() or logout()
                            // before this code arrives.
                            cbListener.onCallBack(2006, "用户切换账号");
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void pay(Context ctx, PayInfo pInfo, ResultListener listener) {
        this.context = ctx;
        this.payInfo = pInfo;
        this.payListener = listener;
        ((Activity)this.context).runOnUiThread(new Runnable(){

            @Override
            public void run() {
                SdkPay();
            }

        });
    }

    /**
     * None of pause, resume or destroy is passed to YTPlatform.
     */
    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        this.cbListener = listener;
    }

    @Override
    public void logout(Context context, UserInfo userInfo,
                       SDKCallBackListener listener) {
        // This also replaces the listener used for 104 account-switch events in Login().
        this.cbListener = listener;
        // For example, a first press at t=5000 ms shows the toast and stores 5000; a press at 6500
        // ms reports 2007; one at 7600 ms instead shows the toast again. The 2007 branch does not
        // reset mExitTime, so further presses inside the window also report 2007.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            listener.onCallBack(2007, "用户退出账号");
        }
    }
}
