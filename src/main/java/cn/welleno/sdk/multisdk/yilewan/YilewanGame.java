/*
 * Connects the STSDK platform SDK to the shared multi-SDK login, pay, lifecycle and logout
 * interfaces. The login and pay methods store the caller's context and listener, then continue on
 * the UI thread. Login initialises STSDK on the first call only and runs the platform login. It
 * then exchanges the platform user id with GotUserInfoTask for the game server's account and
 * reports the result to loginListener. Pay first obtains an order number from GotPayOrderTask and
 * reports it with key 2001, then hands it to STSDK's payment and reports key 2002 on success. The
 * context, listener and payInfo fields are overwritten by every login or pay call, so late
 * callbacks use whatever was stored last.
 */
package cn.welleno.sdk.multisdk.yilewan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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

import com.android.suileyoo.opensdk.STSDK;
import com.android.suileyoo.opensdk.common.STCallBack;

public class YilewanGame implements MultiSDKInterface,
        MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

    public static final String TAG = "GoGameSDK";

    private ConfigInfo configInfo;

    private Context context;

    /**
     * Each listener is replaced on every pay or login call, and every use checks it for null
     * first.
     */
    private ResultListener payListener, loginListener;

    private GotPayOrderTask payTask;

    private GotUserInfoTask userInfoTask;

    private PayInfo payInfo;

    private SDKCallBackListener cbListener;

    Bundle dataInfo;

    /**
     * Set only in initSdk(); it decides between initialising and logging in directly, and whether
     * pause and resume reach STSDK.
     */
    private boolean initSdk = false;

    public YilewanGame(Context context, ConfigInfo configInfo) {
        Utils.showLog(Utils.DEBUG, YilewanGame.TAG, "sdk init");
        this.configInfo = configInfo;
        this.context = context;
    }

    public static YilewanGame newInstance(Context context, ConfigInfo configInfo) {
        return new YilewanGame(context, configInfo);
    }

    /**
     * Reached only through pay()'s UI-thread runnable, after payInfo and payListener are stored;
     * the lock covers only starting the request, because the listener callbacks run later outside
     * it.
     */
    private void SdkPay() {
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo,
                    new PayInfoListener() {
                        @Override
                        public void onGotOrderNumber(String orderNumber) {
                            // A null order number ends the flow here without any listener call.
                            if (null != orderNumber) {
                                // The same Bundle is sent twice: first with Key 2001, then Key is
                                // overwritten to 2002 in the STSDK success callback, so both
                                // reports carry the same UserOrder.
                                final Bundle dataInfo = new Bundle();
                                dataInfo.putInt("Key", 2001);
                                dataInfo.putString("UserOrder", orderNumber);
                                if (null != payListener) {
                                    payListener.onSuccess(dataInfo);
                                }
                                // The float-to-int cast truncates toward zero, e.g. an amount of
                                // 6.99 becomes 6.
                                int amount = (int) (YilewanGame.this.payInfo.getAmount().floatValue());
                                String productName = YilewanGame.this.payInfo.getProductName();

                                com.android.suileyoo.opensdk.moudle.PayInfo info = new com.android.suileyoo.opensdk.moudle.PayInfo();
                                info.setProductOrderId(orderNumber);
                                info.setProductName(productName);
                                info.setProductPrices(amount);
                                info.setCallBackUrl("http://callback.example/icallback.php/icallback/ICallback9");
                                // The order number is sent both as the product order id and as the
                                // extra field.
                                info.setExt(orderNumber);

                                STSDK.getInstance().doPay(context,info, new STCallBack() {

                                    @Override
                                    public void onSuccess(String s) {
                                        if (null != payListener) {
                                            dataInfo.putInt("Key", 2002);
                                            payListener.onSuccess(dataInfo);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String s, int i) {
                                        if (null != payListener) {
                                            // The STSDK error code i is dropped; the caller always
                                            // gets code 1 with the STSDK message.
                                            payListener.onFailture(1,s);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onGotFail(int code, String msg) {
                            // The request's code and message go only to the log; the caller always
                            // sees the fixed code 2004.
                            Utils.showLog(Utils.DEBUG, YilewanGame.TAG, "支付失败！code= " + code +",msg=" + msg);
                            if (null != payListener) {
                                payListener.onFailture(2004,
                                        "用户未完成支付操作");
                            }
                        }

                    });
        }
    }

    /**
     * Called from login()'s UI-thread runnable, so STSDK is initialised with the configured app
     * secret on the UI thread and login follows immediately.
     */
    private void initSdk() {
        STSDK.init(configInfo.getAppSecret(),context);
        initSdk = true;
        Login();
    }

    // GO服务器登录
    private void onGotUserInfoByToken(String token, String uid) {
        // Login passes an empty token and the STSDK user id here; the server answer decides
        // success or failure of the whole login.
        Utils.showLog(Utils.DEBUG, YilewanGame.TAG, "登录GO服务器");

        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, token, uid,
                new UserInfoListener() {

                    @Override
                    public void onGotUserInfo(SdkUserInfo userInfo) {
                        // A null or invalid user info produces the same code 1000 and
                        // "get_user_fail" text as a failed request.
                        if (null != userInfo && userInfo.isValid()) {
                            Utils.showLog(Utils.DEBUG, YilewanGame.TAG, "登录成功！返回,UserID:"
                                    + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());

                            // The login time is saved under INSTALLATION/LogTime before the caller
                            // is notified.
                            SPUtil.saveSysMap(context,
                                    "INSTALLATION",
                                    "LogTime",
                                    userInfo.getLoginTime());
                            // 调用成功
                            Bundle bundle = new Bundle();
                            // The caller receives the game-server account and id, not the STSDK
                            // user id.
                            bundle.putString("Account", userInfo.getGoUserAccount());
                            bundle.putString("UserId", userInfo.getGoUserId());
                            if (null != loginListener) {
                                loginListener.onSuccess(bundle);
                            }
                        } else {
                            // 调用失败
                            if (null != loginListener) {
                                loginListener.onFailture(1000,
                                        ResUtil.getResStr(context,"get_user_fail"));
                            }
                        }
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        if (null != loginListener) {
                            loginListener.onFailture(1000,
                                    ResUtil.getResStr(context,"get_user_fail"));
                        }
                    }

                });
    }

    @Override
    public void login(Context ctx, ResultListener listener) {
        Utils.showLog(Utils.DEBUG, YilewanGame.TAG, "sdk login");
        // The context is cast to Activity below, so a non-Activity context throws
        // ClassCastException.
        this.context = ctx;
        this.loginListener = listener;
        ((Activity)this.context).runOnUiThread(new Runnable(){

            @Override
            public void run() {
                // The first call initialises, which then logs in; later calls log in directly.
                if(!initSdk){
                    initSdk();
                }else{
                    Login();
                }
            }

        });
    }

    /**
     * Uses the context and loginListener stored by login(); it is called from initSdk() or from
     * the login runnable.
     */
    public void Login(){
        synchronized (this) {
            STSDK.getInstance().doLogin(context, new STCallBack() {

                @Override
                public void onSuccess(String s) {
                    // The callback's string is ignored; the user id is read back from STSDK
                    // instead.
                    String userId = STSDK.getInstance().doGetUserId(context);
                    onGotUserInfoByToken("", userId);
                }

                @Override
                public void onFailure(String s, int i) {
                    if (null != loginListener) {
                        loginListener.onFailture(1000,
                                ResUtil.getResStr(context,"get_user_fail"));
                    }
                }
            });
        }
    }

    @Override
    public void pay(Context ctx, PayInfo pInfo, ResultListener listener) {
        // As in login(), the context must be an Activity; payInfo must be stored before SdkPay
        // reads it on the UI thread.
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

    @Override
    public void onPause(Context context) {
        // Before the first login initSdk is false, so pause and resume are not passed on; the
        // context must be an Activity.
        if(initSdk){
            STSDK.getInstance().onPause((Activity)context);
        }
    }

    @Override
    public void onResume(Context context) {
        if(initSdk){
            STSDK.getInstance().onResume((Activity)context);
        }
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
                       final SDKCallBackListener listener) {
        // Success reports 2007 to the listener passed here, not to cbListener; a failed exit
        // reports nothing.
        STSDK.getInstance().doExit(context, new STCallBack() {

            @Override
            public void onSuccess(String s) {
                listener.onCallBack(2007, "用户退出账号");
            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }
}
