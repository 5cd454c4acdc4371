/*
 * Bridges the host game's login and payment calls to the Nubia GameSdk. login runs on the Activity
 * UI thread, initializes GameSdk on first use, and opens the Nubia login screen. It then exchanges
 * the returned session id and game id through GotUserInfoTask for the account it reports to the
 * ResultListener. pay first gets an order number from GotPayOrderTask and reports it, then builds
 * a signed parameter map for GameSdk.doPay and reports the outcome. Each login and pay call
 * replaces the context field, which must be an Activity; appid and appsecret are static and shared
 * by every instance for signing.
 */
package cn.welleno.sdk.multisdk.nubia;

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
import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.io.UnsupportedEncodingException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

public class NubiaGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

    public static final String TAG = "GoGameSDK";
    /**
     * Set only by initSdk and read by the static doSign, so signing uses null for both until the
     * SDK has been initialized once.
     */
    private static  String appid;
    private static  String appsecret;
    private GotUserInfoTask userInfoTask;
    private boolean initSdk = false;
    private Context context;
    private ConfigInfo configInfo;
    private GotPayOrderTask payTask;
    private long mExitTime; // 上一次按退出键时的时间毫秒
    private ResultListener loginListener;
    private ResultListener payListener;
    private PayInfo payInfo;
    Bundle dataInfo;

    public NubiaGame(Context context, ConfigInfo configInfo) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        this.configInfo = configInfo;
        this.context = context;
    }
    public static NubiaGame newInstance(Context context, ConfigInfo configInfo) {
        return new NubiaGame(context, configInfo);
    }

    /**
     * Left empty, so no SDK callbacks are forwarded through this listener.
     */
    @Override
    public void setCallBackListener(SDKCallBackListener sdkCallbackListener) {

    }

    @Override
    public void login(Context context, ResultListener listener) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk login");
        // Later SDK calls and resource lookups use this context, and the cast below requires it to
        // be an Activity.
        this.context = context;  //使用login的context
        loginListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The first call initializes GameSdk, and its success callback opens login itself;
                // later calls go straight to the login screen.
                if (initSdk) {
                    NubiaGame.this.Login();
                } else {
                    initSdk();
                }
            }
        });
    }
    private void initSdk() {
        appid = configInfo.getAppid();
        appsecret = configInfo.getAppSecret();
        AppInfo appInfo = new AppInfo();
        // The appid must be numeric, or Integer.parseInt throws NumberFormatException before
        // GameSdk.initSdk is reached.
        appInfo.setAppId(Integer.parseInt(configInfo.getAppid()));
        appInfo.setAppKey(configInfo.getAppkey());
        appInfo.setChannelId(1);
        appInfo.setOrientation(0);
        appInfo.setCanUseAdjunct(true);
        GameSdk.initSdk(context, appInfo, new CallbackListener<Bundle>() {
            @Override
            public void callback(int code, Bundle data) {
                // On failure initSdk stays false, so the next login call tries initialization
                // again.
                if (code == 0) { //初始化成功
                    initSdk = true;
                    Login();
                } else if (loginListener != null) {
                    loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }


    public void Login() {
        // Guarded by this object's monitor, the same one SdkPay uses.
        synchronized (this) {
            GameSdk.openLoginActivity(context,new CallbackListener<Bundle>() {
                @Override
                public void callback(int result, Bundle data) {
                    switch (result) {
                        // On result 0 the current session id and the gameId from the bundle are
                        // sent to the GO server to resolve the account; any other result is a
                        // login failure with code 1000.
                        case 0:
                            Utils.showLog(Utils.DEBUG, TAG, "GameId:" + data.getString("gameId"));
                            onGotUserInfoByToken(GameSdk.getSessionId(),data.getString("gameId"));
                            break;
                        default:
                            if (loginListener != null)
                                loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {

        // Logging out takes two calls within 2000 ms. mExitTime starts at 0, so the first call
        // shows the toast and records the time. A second call 1500 ms later fires callback 2007,
        // while one 2500 ms later shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT)
                    .show();
            mExitTime = System.currentTimeMillis();
        }
        else {
            listener.onCallBack(2007, "用户退出账号");
        }
    }
    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onResume(Context context) {

    }

    @Override
    public void pay(Context arg0, PayInfo payinfo, ResultListener listener) {

        // Stores the context, order and listener in fields that SdkPay and its callbacks read
        // later on the UI thread.
        this.context = arg0;
        payInfo = payinfo;
        payListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkPay();
            }
        });
    }
    private void SdkPay() {
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
                @Override
                public void onGotOrderNumber(String orderId) {
                    // A null order number ends the flow without calling payListener.
                    if (orderId != null) {
                        // The same Bundle is reported twice: first with Key 2001 once the order
                        // number exists, then changed to Key 2002 if GameSdk reports payment
                        // success.
                        final Bundle dataInfo = new Bundle();
                        dataInfo.putInt("Key", 2001);
                        dataInfo.putString("UserOrder", orderId);
                        if (payListener != null)
                            payListener.onSuccess(dataInfo);
                        String name = payInfo.getProductName();
                        String description = payInfo.getProductMsg();
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("token_id", GameSdk.getSessionId());
                        map.put("uid", GameSdk.getLoginUid());
                        map.put("app_id", configInfo.getAppid());
                        map.put("app_key", configInfo.getAppkey());
                        map.put("amount",payInfo.getAmount().toString());
                        map.put("price", payInfo.getAmount().toString());
                        map.put("number", "1");
                        map.put("product_name",name);
                        map.put("product_des", description);
                        map.put("product_id", payInfo.getProductId());
                        map.put("product_unit", "个");
                        // One timestamp feeds both data_timestamp and the signature, so the two
                        // values match.
                        String timestamp = String.valueOf(System.currentTimeMillis());
                        map.put("cp_order_id", orderId);
                        // Signed with the same order id, name, count "1", amount, uid, timestamp
                        // and description placed in the map; if signing throws, this entry is
                        // null.
                        map.put("cp_order_sign", doSign(orderId, name, "1", (payInfo.getAmount()).toString(), GameSdk.getLoginUid(), timestamp, description));
                        map.put("data_timestamp", timestamp);
                        map.put("channel_dis", "1");
                        map.put("game_id", GameSdk.getLoginGameId());
                        Log.i(TAG, "支付请求参数：" + map.toString());
                        GameSdk.doPay((Activity) context, map,
                                new CallbackListener<String>() {
                                    @Override
                                    public void callback(int result, String data) {
                                        // Result 0 is success. -1 and any unlisted code report
                                        // "payment failed" and 10001 reports "payment cancelled",
                                        // all with failure code 1.
                                        switch (result) {
                                            case 0:
                                                dataInfo.putInt("Key", 2002);
                                                if (payListener != null)
                                                payListener.onSuccess(dataInfo);
                                                break;
                                            case -1:
                                                if (payListener != null)
                                                payListener.onFailture(1,"支付失败");
                                                break;
                                            case 10001:
                                                if (payListener != null)
                                                payListener.onFailture(1,"取消支付");
                                                break;
                                            default:
                                                if (payListener != null)
                                                payListener.onFailture(1,"支付失败");
                                                break;
                                        }
                                    }
                                });
                    }
                }

                @Override
                public void onGotFail(int code, String message) {
                    Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + message);
                    if (payListener != null)
                        payListener.onFailture(2004,"用户未完成支付操作");
                }
            });
        }
    }
    /**
     * Builds the sorted parameter string from eight fields, appends ":appid:appsecret" and returns
     * the MD5 hex of the result, or null if anything throws. Keys are sorted, so with amount 6 the
     * string starts "amount=6&app_id=". Fields whose value is null or empty are left out of the
     * string.
     */
    public static String doSign(String orderId, String productName, String count, String price, String uid, String timestamp,String productDes) {

        String sign_data = null;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("app_id", appid);
            map.put("uid", uid);
            map.put("cp_order_id", orderId);
            map.put("amount", price);
            map.put("product_name", productName);
            map.put("product_des", productDes);
            map.put("number", count);
            map.put("data_timestamp", timestamp);
            String unsigned = ParameterUtil.getSignData(map);

            sign_data = sign(unsigned, ":" + appid + ":" + appsecret);

        } catch (Exception e) {
            e.printStackTrace();
            sign_data = null;
        }
        return sign_data;
    }
    // 对 content 与 suffix 拼接后的 utf-8 字节做 MD5
    public static String sign(String content, String suffix) throws Exception {
        StringBuilder sbuilder = new StringBuilder();
        // A null content is hashed as an empty prefix instead of failing.
        sbuilder.append(content == null ? "" : content);
        sbuilder.append(suffix);
        try {
            String unsigned = sbuilder.toString();
            return MD5Util.getMD5CodeHex(getContentBytes(unsigned, "utf-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new SignatureException("MD5签名[content = " + content + "; charset = utf-8]发生异常!", e);
        }
    }

    protected static byte[] getContentBytes(String content, String charset) throws UnsupportedEncodingException {
        // A null or empty charset falls back to the platform default encoding.
        if (isEmpty(charset)) {
            return content.getBytes();
        }

        return content.getBytes(charset);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //通过token向GO服务器获取用户信息
    private void onGotUserInfoByToken(String accessToken , String gameId) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, accessToken,gameId, new UserInfoListener() {

            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                // A null or invalid user is a login failure with the same code 1000 as the request
                // failure below.
                if (userInfo == null || !userInfo.isValid()) {
                    if (loginListener != null) {
                        loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                    }
                } else {
                    Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId() + ",GoUserID:" + userInfo.getGoUserId());
                    // The server login time is stored in the INSTALLATION map as LogTime before
                    // success is reported.
                    SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());

                    Bundle dataInfo = new Bundle();
                    // The listener gets the GO account and GO user id, not the Nubia uid.
                    dataInfo.putString("Account", userInfo.getGoUserAccount());
                    dataInfo.putString("UserId", userInfo.getGoUserId());
                    if (loginListener != null)
                        loginListener.onSuccess(dataInfo);
                }
            }

            @Override
            public void onGotFail(int retCode, String msg) {
                if (loginListener != null) {
                    loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });

    }
}
