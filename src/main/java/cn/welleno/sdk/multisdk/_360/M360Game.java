/*
 * Connects the GO SDK's game-side interfaces to the Matrix game SDK for login, account switching,
 * payment, logout, quit, role reporting and forwarding of activity lifecycle events. Login opens
 * the Matrix login screen and reads an access token from the JSON result. GotUserInfoTask then
 * exchanges that token for a GO user, which is reported to login_listener. Payment first asks
 * GotPayOrderTask for a GO order number, then opens the Matrix payment screen with data from
 * payInfo and the last submitted role, and mPayCallback maps the JSON result onto pay_listener.
 * Callbacks read the context and listener fields that the entry points store, so each reports to
 * whichever listener was set most recently.
 */
package cn.welleno.sdk.multisdk._360;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 360SDK接口
 */
public class M360Game implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKDataInterface,
        MultiSDKMoreLifeManageInterface, MultiSDKOnIntentInterface, MultiSDKSwitchAccountInterface, MultiSDKCallBackInterface {

    private static final String TAG = "M360Game";

    /**
     * Set by pay and used twice: GotPayOrderTask receives it, and getPayIntent reads the amount,
     * product and count from it.
     */
    private PayInfo payInfo;
    /**
     * Replaced by login, logout, pay and onCreate; logout, onActivityResult, onNewIntent and
     * several lifecycle forwards later cast it to Activity.
     */
    private Context context;
    private ResultListener pay_listener;
    /**
     * Set through setCallBackListener; mSDKCallback reports code 2006 to it when Matrix calls back
     * with function code 258.
     */
    private SDKCallBackListener callbackListener;
    /**
     * Set by both login and switchAccount, which share mLoginCallback, so a result goes to
     * whichever of them ran last.
     */
    private ResultListener login_listener;
    /**
     * Set by logout; it receives 2007 from both doSdkLogout and mQuitCallback.
     */
    private SDKCallBackListener logout_listener;
    private ConfigInfo configInfo;
    /**
     * The last role passed to submitRoleData; getPayIntent adds role fields only when this is
     * non-null, and doSdkQuit reports it as exitServer.
     */
    private UserInfo userRoleData;
    /**
     * User id from the last successful GO login, sent to Matrix as qihoo_user_id in the payment
     * bundle; it stays null until a login succeeds.
     */
    private String qihoo_user_id;
    /**
     * GO order number from the current payment request; it is sent as app_order_id and returned as
     * UserOrder when the payment succeeds.
     */
    private String orderNumber;
    private Bundle mBundle;
    private GotPayOrderTask payTask;
    private GotUserInfoTask userInfoTask;
    /**
     * Time of the last logout press that showed the toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    /**
     * Recomputed from the current context by the constructor, login, pay and switchAccount, and
     * sent to Matrix as screen_orientation.
     */
    private boolean isLandScape;

    private String mAccessToken = null;

    /**
     * Static, so it is shared by every instance; doSdkPay checks it together with
     * isAccessTokenValid.
     */
    private static boolean isQTValid = true;

    private static boolean isAccessTokenValid = true;

    /**
     * Registered with Matrix in onCreate; callbacks with any function code other than 258 are
     * ignored.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {

        @Override
        public void execute(Context callbackContext, int functionCode, String data) {
            if (functionCode == 258) {
                //切换账号
                callbackListener.onCallBack(2006, "用户切换账号");
            }
        }
    };


    //登录回调
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        // Shared by doSdkLogin and doSdkSwitchAccount, so both flows go through the same token
        // exchange.
        @Override
        public void onFinished(String data) {
            // A cancelled login or switch is reported to login_listener as a failed one (1000).
            if (!(isCancelLogin(data))) {
                // Null when the result has no data object or no access_token, and that null leads
                // to the failure branch.
                mAccessToken = parseAccessTokenFromLoginResult(data);
                if (!TextUtils.isEmpty(mAccessToken)) {
                    isAccessTokenValid = true;
                    isQTValid = true;
                    // Passes a null extra; the GO user lookup then reports to login_listener.
                    onGotUserInfoByToken(mAccessToken, null);
                } else {
                    if (login_listener != null)
                        login_listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                }
            } else if (login_listener != null) {
                login_listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
            }
        }

    };


    //支付回调
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Utils.debug(TAG, "mPayCallback, data is " + data);
            // Null or empty data reports nothing, so pay_listener hears nothing from this result.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    int error_code = json.optInt("error_code");
                    // Codes -2 through 1 set both token flags back to true; 0 reports the paid
                    // GO order to pay_listener, and -2, -1 and 1 report the code and error_msg as
                    // a failure. 4009911 clears only isQTValid and 4010201 clears only
                    // isAccessTokenValid, and both report the code as a failure; the next login
                    // sets both flags back. Any other code leaves both flags as they were. The
                    // flags are static, so every M360Game instance sees the result.
                    switch (error_code) {
                        case -2:
                        case -1:
                        case 0:
                        case 1:
                            isAccessTokenValid = true;
                            isQTValid = true;
                            String errmsg = json.optString("error_msg");
                            if (error_code == 0) {
                                // The success bundle carries the GO order number from SdkPay, not
                                // any identifier from the Matrix result.
                                Bundle bundle = new Bundle();
                                bundle.putInt("Key", 2002);
                                bundle.putString("UserOrder", orderNumber);
                                pay_listener.onSuccess(bundle);
                            } else {
                                pay_listener.onFailture(error_code, errmsg);
                            }
                            break;
                        case 4009911:
                            isQTValid = false;
                            pay_listener.onFailture(error_code, json.optString("error_msg"));
                            break;
                        case 4010201:
                            isAccessTokenValid = false;
                            pay_listener.onFailture(error_code, json.optString("error_msg"));
                            break;
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is only printed, and pay_listener is not called.
                    e.printStackTrace();
                }
            }

        }
    };


    //注销回调
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        // Reports a logout whenever which is anything but 0; a result with no which field defaults
        // to -1 and so also reports 2007.
        @Override
        public void onFinished(String data) {
            try {
                JSONObject jsonRes = new JSONObject(data);
                int which = jsonRes.optInt("which", -1);
                // For example, {"which":0} does nothing, while {"which":2} or {} sends 2007 to
                // logout_listener.
                switch (which) {
                    case 0:
                        break;
                    default:
                        // 退出sdk
                        if (logout_listener != null)
                            logout_listener.onCallBack(2007, "用户退出账号");
                        break;
                }
            } catch (Exception e) {
                // A parse failure only prints the exception, so no listener is called.
                e.printStackTrace();
            }

        }

    };


    /**
     * Matrix.initInApplication runs only when an Application context is given; an Activity context
     * skips it.
     */
    public M360Game(Context context, ConfigInfo configInfo) {
        Utils.showLog(Utils.DEBUG, TAG, "360game init");
        this.configInfo = configInfo;
        this.context = context;
        this.isLandScape = getLandscape(context);
        if (context instanceof Application) {
            Matrix.initInApplication((Application) context);
        }
    }


    /**
     * Replaces payTask under this object's lock, so a new request discards the reference to the
     * previous one. The payment screen opens only after the order request returns a number.
     */
    private void SdkPay(final Activity acty_pay) {
        synchronized (this) {
            this.payTask = GotPayOrderTask.newInstance();
            this.payTask.doRequest(this.context, this.configInfo, this.payInfo,
                    new PayInfoListener() {
                        @Override
                        public void onGotFail(int errorCode, String message) {
                            // An order failure is reported to pay_listener as 2004, and the task's
                            // own code and message appear only in the log.
                            Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + errorCode + ",msg="
                                    + message);
                            if (pay_listener != null)
                                pay_listener.onFailture(2004, "用户未完成支付操作");
                        }

                        @Override
                        public void onGotOrderNumber(String orderNumber) {
                            // A null order number reports nothing to pay_listener.
                            if (orderNumber != null) {
                                M360Game.this.orderNumber = orderNumber;
                                doSdkPay(acty_pay);
                            }
                        }
                    });
        }
    }


    /**
     * Runs only when the stored context is an Activity; the callback ignores its data and reports
     * 2007 every time.
     */
    private void doSdkLogout() {
        if (this.context != null && this.context instanceof Activity) {
            Intent intent = new Intent();
            intent.putExtra("function_code", 265);
            Matrix.execute((Activity) this.context, intent, new IDispatcherCallback() {
                public void onFinished(String data) {
                    if (logout_listener != null)
                        logout_listener.onCallBack(2007, "用户退出账号");
                }
            });
        }
    }


    private void doSdkPay(Activity activity) {
        // The payment screen opens only when the 360 SDK reports offline, or when both static
        // token flags are still true. Otherwise nothing opens and pay_listener hears 2004.
        if (!Matrix.isOnline() || (isAccessTokenValid && isQTValid)) {
            Intent intent = this.getPayIntent(activity);
            intent.putExtra("function_code", 1025);
            Matrix.invokeActivity(activity, intent, this.mPayCallback);
        } else if (pay_listener != null) {
            pay_listener.onFailture(2004, "用户未完成支付操作");
        }
    }


    /**
     * Reads the isLandScape field, which login has just refreshed.
     */
    private Intent getLoginIntent(Activity activity) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 257);
        return intent;
    }


    /**
     * Uses the orientation passed in rather than the field.
     */
    private Intent getSwitchAccountIntent(Activity activity, boolean isLandScape) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 258);
        return intent;
    }


    /**
     * Returns true when errno is -1 or missing, and false when errno is another value or the data
     * cannot be parsed. For example, {"errno":0,"data":{...}} is not a cancel, while {} is.
     */
    private boolean isCancelLogin(String data) {
        boolean isCancelLogin = false;
        try {
            JSONObject jsonRes = new JSONObject(data);
            int errno = jsonRes.optInt("errno", -1);
            if (-1 == errno) {
                isCancelLogin = true;
            }
        } catch (Exception e) {
            // Unparseable data is not treated as a cancel; parseAccessTokenFromLoginResult then
            // fails on it and returns null, so the login still reports failure.
            ;
        }
        return isCancelLogin;
    }

    public static M360Game newInstance(Context context, ConfigInfo configInfo) {
        return new M360Game(context, configInfo);
    }


    /**
     * Expects {"data":{"access_token":...}}; any missing level throws, is printed, and yields
     * null.
     */
    private String parseAccessTokenFromLoginResult(String data) {
        String ret = null;
        try {
            JSONObject jsonRes = new JSONObject(data);
            JSONObject dataJsonObj = jsonRes.getJSONObject("data");
            ret = dataJsonObj.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 360上报角色信息
     */
    private void submitRoleDataTo360(UserInfo user, String type) {
        // A null role sends nothing. The type value comes from callers: enterServer from
        // submitRoleData and exitServer from doSdkQuit.
        if (user != null) {
            HashMap map = new HashMap();
            map.put("type", type);
            map.put("zoneid", String.valueOf(user.getZoneId()));
            map.put("zonename", user.getZoneName());
            map.put("roleid", user.getUserId());
            map.put("rolename", user.getNickName());
            // The profession, gender, power, party role, friend list and ranking entries are fixed
            // constants, so they are the same for every role.
            map.put("professionid", "0");// 角色职业ID
            map.put("profession", "战士");// 角色职业名称
            map.put("gender", "男");// 角色性别
            map.put("professionroleid", "0");// 角色职业等阶ID
            map.put("professionrolename", "无");// 角色职业等阶名
            map.put("rolelevel", String.valueOf(user.getGame_grade()));// 游戏角色等级
            map.put("power", "0");// 角色战斗力
            map.put("vip", String.valueOf(user.getVipLevel()));// VIP等级
            map.put("balance", String.valueOf(user.getBalance()));// 用户游戏币余额
            map.put("partyid", "0");
            map.put("partyname", user.getPartyName());
            map.put("partyroleid", "0");// 用户帮会职位ID
            map.put("partyrolename", "无");
            map.put("friendlist", "无");// 游戏好友列表
            map.put("ranking", "无");// 用户游戏排行
            Matrix.statEventInfo(this.context, map);
        }
    }

    /**
     * The bundle is rebuilt on each submission, and submitData receives the UserInfo itself rather
     * than the bundle.
     */
    private void submitRoleDataToGo(UserInfo userInfo) {
        if (userInfo != null) {
            this.mBundle = new Bundle();
            this.mBundle.putString("balance", String.valueOf(userInfo.getBalance()));
            this.mBundle.putString("vip", "vip" + userInfo.getVipLevel());
            this.mBundle.putString("lv", String.valueOf(userInfo.getGame_grade()));
            this.mBundle.putString("partyName", "");
            this.mBundle.putString("roleName", userInfo.getNickName());
            this.mBundle.putString("roleId", userInfo.getUserId());
            this.mBundle.putString("serverName", userInfo.getZoneName());
            GoGameSDK.getGoGameSDK().getSdk().submitData(this.context, userInfo);
        }
    }

    protected void doSdkLogin(Activity activity) {
        Intent intent = this.getLoginIntent(activity);
        Matrix.execute(activity, intent, this.mLoginCallback);
    }

    /**
     * Opens the quit screen and reports exitServer for the last submitted role straight away,
     * without waiting for mQuitCallback.
     */
    protected void doSdkQuit(Activity frameActivity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(frameActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(frameActivity, intent, this.mQuitCallback);
        submitRoleDataTo360(this.userRoleData, "exitServer");
    }

    /**
     * The result arrives in mLoginCallback, so a switch is followed by the same GO user lookup as
     * a login.
     */
    protected void doSdkSwitchAccount(Activity activity, boolean isLandScape) {
        Intent intent = this.getSwitchAccountIntent(activity, isLandScape);
        Matrix.invokeActivity(activity, intent, this.mLoginCallback);
    }

    /**
     * A null context is treated as portrait.
     */
    protected boolean getLandscape(Context context) {
        boolean isLandscape = false;
        if (context != null) {
            int orientation = context.getResources().getConfiguration().orientation;
            // Any orientation other than landscape, including an undefined value, counts as
            // portrait.
            isLandscape = (Configuration.ORIENTATION_LANDSCAPE == orientation);
        }

        return isLandscape;
    }

    /**
     * Needs payInfo, configInfo and orderNumber to be set first, which pay and SdkPay do before
     * this runs.
     */
    protected Intent getPayIntent(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("qihoo_user_id", qihoo_user_id);
        // The amount is converted to hundredths and sent as a whole number. For example, 6.00
        // is sent as "600".
        double d_money = this.payInfo.getAmount().doubleValue();
        d_money *= 100.0;
        // Math.round absorbs floating-point error. For example, 19.99 × 100 gives 1998.9999…,
        // which rounds to 1999.
        bundle.putString("amount", String.valueOf(Math.round(d_money)));
        bundle.putString("product_name", this.payInfo.getProductName());
        bundle.putString("product_id", this.payInfo.getProductId());
        bundle.putString("notify_uri", "http://pay.example/icallback.php/icallback/ICallback27");
        bundle.putString("app_order_id", this.orderNumber);
        bundle.putInt("function_code", 1025);
        bundle.putInt("PRODUCT_COUNT", this.payInfo.getCount());
        bundle.putInt("EXCHANGE_RATE", 100);
        bundle.putString("GAMEMONEY_NAME", this.payInfo.getProductName());
        bundle.putString("app_name", this.configInfo.getGameName());
        // Role fields are present only when submitRoleData was called before this payment.
        if (this.userRoleData != null) {
            bundle.putString("app_user_name", this.userRoleData.getNickName());
            bundle.putString("app_user_id", this.userRoleData.getUserId());
            bundle.putString("SERVER_ID", String.valueOf(this.userRoleData.getZoneId()));
            bundle.putString("SERVER_NAME", this.userRoleData.getZoneName());
            bundle.putString("ROLE_ID", this.userRoleData.getUserId());
            bundle.putString("ROLE_NAME", this.userRoleData.getNickName());
            bundle.putInt("ROLE_GRADE", this.userRoleData.getGame_grade());
            bundle.putInt("ROLE_BALANCE", this.userRoleData.getBalance());
            bundle.putString("ROLE_VIP", String.valueOf(this.userRoleData.getVipLevel()));
            bundle.putString("ROLE_USERPARTY", this.userRoleData.getPartyName());
        }

        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Must be given an Activity; any other context stores the listener but never starts a login,
     * so login_listener is never called.
     */
    @Override
    public void login(Context context, ResultListener login_listener) {
        this.context = context;
        this.login_listener = login_listener;
        this.isLandScape = this.getLandscape(context);
        if (context != null && context instanceof Activity) {
            final Activity loginActy = (Activity) context;
            loginActy.runOnUiThread(new Runnable() {
                public void run() {
                    doSdkLogin(loginActy);
                }
            });
        }
    }


    /**
     * Needs two presses within 2000 ms to log out. Pressing at t shows the toast; pressing again
     * at t+1500 logs out, while pressing at t+2500 shows the toast again.
     */
    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener logout_listener) {
        this.context = context;
        this.logout_listener = logout_listener;
        long curTime = System.currentTimeMillis();
        if (curTime - this.mExitTime > 2000L) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            this.mExitTime = System.currentTimeMillis();
        } else if (context != null && context instanceof Activity) {
            doSdkLogout();
        }
    }


    /**
     * Forwards to Matrix with the stored context rather than an activity that comes with the
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.context != null && this.context instanceof Activity) {
            Matrix.onActivityResult((Activity) this.context, requestCode, resultCode, data);
        }

    }


    /**
     * The context must be an Activity, because the cast is unchecked; this call also registers
     * mSDKCallback.
     */
    @Override
    public void onCreate(Context context) {
        this.context = context;
        Matrix.setActivity((Activity) context, this.mSDKCallback, false);
    }


    @Override
    public void onDestroy(Context context) {
        Matrix.destroy((Activity) context);
    }


    /**
     * On success it stores the user id for payments, saves the login time, and reports the GO
     * account and GO user id. Every failure path reports 1000 with the get_user_fail text.
     */
    public void onGotUserInfoByToken(String accessToken, String extra) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        this.userInfoTask = GotUserInfoTask.newInstance();
        this.userInfoTask.doRequest(this.context, this.configInfo, accessToken, extra,
                new UserInfoListener() {
                    @Override
                    public void onGotUserInfo(SdkUserInfo userInfo) {
                        // A null user and a user that fails isValid are both treated as a failed
                        // login.
                        if (null == userInfo || (!userInfo.isValid())) {
                            if (login_listener != null)
                                login_listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                        } else {
                            Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"
                                    + userInfo.getUserId() + ",GoUserID:"
                                    + userInfo.getGoUserId());
                            qihoo_user_id = userInfo.getUserId();
                            // Saves the login time in the INSTALLATION map under LogTime.
                            SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                            Bundle bundle = new Bundle();
                            bundle.putString("Account", userInfo.getGoUserAccount());
                            bundle.putString("UserId", userInfo.getGoUserId());
                            if (login_listener != null)
                                login_listener.onSuccess(bundle);
                        }
                    }

                    @Override
                    public void onGotFail(int errorCode, String message) {
                        if (login_listener != null)
                            login_listener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                    }
                });
    }


    /**
     * Intentionally does nothing.
     */
    @Override
    public void onIntent(Intent intent) {
    }


    @Override
    public void onNewIntent(Intent intent) {
        // Forwards only when the stored context is an Activity.
        if (this.context != null && this.context instanceof Activity) {
            Matrix.onNewIntent((Activity) this.context, intent);
        }

    }


    @Override
    public void onPause(Context context) {
        Matrix.onPause((Activity) context);
    }


    /**
     * Uses the stored context rather than the one passed in, as onStart and onStop also do.
     */
    @Override
    public void onRestart(Context context) {
        Matrix.onRestart((Activity) this.context);
    }


    @Override
    public void onResume(Context context) {
        Matrix.onResume((Activity) context);
    }


    @Override
    public void onStart(Context context) {
        Matrix.onStart((Activity) this.context);
    }


    @Override
    public void onStop(Context context) {
        Matrix.onStop((Activity) this.context);
    }


    /**
     * Must be given an Activity; any other context stores payInfo and the listener but starts no
     * payment.
     */
    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener pay_listener) {
        this.context = context;
        this.payInfo = payInfo;
        this.pay_listener = pay_listener;
        this.isLandScape = getLandscape(context);
        if (context != null && context instanceof Activity) {
            Activity acty_pay = (Activity) context;
            acty_pay.runOnUiThread(new Runnable() {
                public void run() {
                    SdkPay(acty_pay);
                }
            });
        }
    }


    /**
     * Must be set before Matrix can call back with function code 258, because mSDKCallback calls
     * it directly.
     */
    @Override
    public void setCallBackListener(SDKCallBackListener callbackListener) {
        this.callbackListener = callbackListener;
    }


    /**
     * Stores the role before reporting it, so later payments and quits include this role; a null
     * role changes nothing.
     */
    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            this.userRoleData = userInfo;
            this.submitRoleDataToGo(userInfo);
            this.submitRoleDataTo360(userInfo, "enterServer");
        }

    }


    /**
     * Leaves the stored context unchanged, so the login callbacks keep using the context from an
     * earlier call.
     */
    @Override
    public void switchAccount(Context context, UserInfo userInfo, ResultListener login_listener) {
        this.isLandScape = this.getLandscape(context);
        this.login_listener = login_listener;
        if (context != null && context instanceof Activity) {
            this.doSdkSwitchAccount((Activity) context, isLandScape);
        }
    }


}
