/*
 * Adapts the iQiyi game platform to the shared multi-SDK interfaces used by the game: login,
 * payment, role submission and logout. login and pay store the passed context and listener, then
 * continue on that Activity's UI thread, driving GamePlatform together with the backend tasks
 * GotUserInfoTask and GotPayOrderTask. Login initialises the platform on first use, sends the
 * platform user's sign and uid to the backend, and reports the account to the current login
 * listener. Payment first obtains an order number from the backend, then opens the platform
 * payment and relays its result. The context, listeners and role data are overwritten by each call
 * and read later by the callbacks.
 */
package cn.welleno.sdk.multisdk.iqiyi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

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
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;
import com.iqiyi.sdk.platform.GamePlatform;
import com.iqiyi.sdk.platform.GamePlatformInitListener;
import com.iqiyi.sdk.platform.GameUser;

public class IqiyiGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface, MultiSDKDataInterface {
    /**
     * Bundle for the most recent order; the payment listener, added once, puts the 2002 key into
     * whichever bundle this field holds when the platform reports back.
     */
    Bundle dataInfo;
    private Context context;
    public static final String TAG = "GoGameSDK";
    private ConfigInfo configInfo;
    private PayInfo payInfo;
    private ResultListener payListener;
    private ResultListener loginListener;
    private SDKCallBackListener cbListener;
    /**
     * Set only after initPlatform reports success; login uses it to skip re-initialisation and go
     * straight to the platform login.
     */
    private boolean initSdk = false;
    /**
     * Keeps the payment listener from being added to the platform singleton more than once; later
     * pay calls reuse the listener already added.
     */
    private boolean payListenerAdded = false;
    private boolean loginListenerAdded = false;
    private GotUserInfoTask userInfoTask;
    private GotPayOrderTask payTask;
    /**
     * Assigned only in initSdk; pay, submitRoleData and logout all dereference it, so login must
     * have run first.
     */
    private GamePlatform platform;
    /**
     * Set by submitRoleData and sent with every payment, with the same "ppsmobile_s" prefix that
     * is given to enterGame.
     */
    private String serverId;
    private String roleId;
    /**
     * Time of the last prompting press in logout; it starts at 0, so the first press always shows
     * the prompt.
     */
    private long mExitTime;

    public IqiyiGame(Context context, ConfigInfo configinfo) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        this.configInfo = configinfo;
        this.context = context;
    }

    /**
     * Runs on the UI thread via pay: it requests a backend order for payInfo, reports it with key
     * 2001, then opens the iQiyi payment using that order number as the order reference.
     */
    private void SdkPay() {
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

                @Override
                public void onGotOrderNumber(String orderNumber) {

                    if (orderNumber != null) {
                        final Bundle dataInfo = new Bundle();
                        dataInfo.putInt("Key", 2001);
                        dataInfo.putString("UserOrder", orderNumber);
                        if (payListener != null) {
                            payListener.onSuccess(dataInfo);
                        }
                        IqiyiGame.this.dataInfo = dataInfo;
                        // Casting drops any fraction of the amount, so an amount of 6.5 is sent as
                        // 6.
                        int price = (int) payInfo.getAmount().floatValue();
                        if (!payListenerAdded) {// 支付监听只注册一次，结果回给当前订单
                            payListenerAdded = true;
                            // The listener reads payListener and dataInfo at callback time, so
                            // every result goes to the listener and order of the most recent pay
                            // call.
                            platform.addPaymentListener(new PayListener() {

                                public void leavePlatform() {
                                }

                                public void paymentResult(int resultCode) {
                                    if (resultCode == 2) {// 支付成功
                                        IqiyiGame.this.dataInfo.putInt("Key", 2002);
                                        if (payListener != null) {
                                            payListener.onSuccess(IqiyiGame.this.dataInfo);
                                        }
                                    } else {
                                        // Any result code other than 2 ends up here and is
                                        // reported as failure 1 with an empty message.
                                        if (payListener != null) {
                                            payListener.onFailture(1, "");
                                        }
                                    }

                                }
                            });
                        }

                        // roleId and serverId are whatever submitRoleData last recorded.
                        platform.iqiyiPayment((Activity) context, price, roleId, "ppsmobile_s" + serverId, orderNumber);

                    }
                }

                @Override
                public void onGotFail(int code, String msg) {
                    // The backend code is only logged; the game always receives 2004 for a failed
                    // order request.
                    Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                    if (payListener != null) {
                        payListener.onFailture(2004, "用户未完成支付操作");
                    }
                }


            });
        }
    }

    /**
     * Gets the platform singleton and initialises it with the configured app id; only on success
     * is the SDK marked ready and login continued, while failure is reported as login error 1000.
     */
    private void initSdk() {
        Utils.showLog(Utils.DEBUG, TAG, "AppID:" + configInfo.getAppid());
        platform = GamePlatform.getInstance();

        platform.initPlatform((Activity) context, configInfo.getAppid(),
                new GamePlatformInitListener() {
                    public void onSuccess() {
                        initSdk = true;
                        Login();
                    }

                    public void onFail(String errorShow) {
                        if (loginListener != null) {
                            loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                        }
                    }
                });
    }

    public static IqiyiGame newInstance(Context context, ConfigInfo configInfo) {
        return new IqiyiGame(context, configInfo);
    }

    /**
     * Exchanges the platform login result with the backend: a valid user has its login time saved
     * under INSTALLATION/LogTime and its Account and UserId returned to the login listener, while
     * a null, invalid or failed lookup becomes error 1000.
     */
    private void onGotUserInfoByToken(String tokenInfo, String utype) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, tokenInfo, utype,
                new UserInfoListener() {

                    @Override
                    public void onGotUserInfo(SdkUserInfo userData) {
                        if (userData == null || !userData.isValid()) {
                            if (loginListener != null) {
                                loginListener.onFailture(1000, ResUtil
                                        .getResStr(context, "get_user_fail"));
                            }
                        } else {
                            Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"
                                    + userData.getUserId() + ",GoUserID:"
                                    + userData.getGoUserId());
                            SPUtil.saveSysMap(context, "INSTALLATION", "LogTime",
                                    userData.getLoginTime());
                            Bundle userInfo = new Bundle();
                            userInfo.putString("Account",
                                    userData.getGoUserAccount());
                            userInfo.putString("UserId", userData.getGoUserId());
                            if (loginListener != null) {
                                loginListener.onSuccess(userInfo);
                            }
                        }
                    }

                    @Override
                    public void onGotFail(int code, String msg) {
                        if (loginListener != null) {
                            loginListener.onFailture(1000, ResUtil
                                    .getResStr(context, "get_user_fail"));
                        }
                    }
                });
    }

    /**
     * Needs platform to be initialised; it adds the login listener only once but starts the
     * platform login on every call. Success (errCode 1 with a user) sets up the floating bar and
     * passes user.sign as the token and user.uid as utype to the backend; a platform logout is
     * forwarded to cbListener as 2006.
     */
    public void Login() {
        synchronized (this) {
            if (!loginListenerAdded) {// 登录监听只注册一次
                loginListenerAdded = true;
                platform.addLoginListener(new LoginListener() {

                    //用户登录
                    public void loginResult(int errCode, GameUser user) {
                        if (errCode == 1 && user != null) {
                            platform.initSliderBar((Activity) context); // 初始化浮标
                            onGotUserInfoByToken(user.sign, user.uid);
                        } else if (loginListener != null) {
                            loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                        }
                    }

                    public void logout() {
                        cbListener.onCallBack(2006, "用户切换账号");

                    }

                    public void exitGame() {
                    }
                });
            }

            platform.iqiyiUserLogin((Activity) context);
        }
    }

    /**
     * The first call initialises the platform, which then logs in on success; later calls log in
     * directly.
     */
    @Override
    public void login(Context context, ResultListener loginListener) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk login");
        this.context = context;
        this.loginListener = loginListener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initSdk) {
                    Login();
                } else {
                    initSdk();
                }
            }
        });
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener payListener) {
        this.context = context;
        this.payInfo = payInfo;
        this.payListener = payListener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkPay();
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo info, SDKCallBackListener listener) {

        this.cbListener = listener;

        // Double-press exit: a call more than 2000 ms after the last recorded press only shows the
        // prompt and records the time, while a call within 2000 ms reports 2007 and logs out.
        // Presses at 10000 and 11500 ms exit; presses at 10000 and 12500 ms only prompt twice.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            listener.onCallBack(2007, "用户退出账号");

            platform.iqiyiUserLogout((Activity) context);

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
    public void setCallBackListener(SDKCallBackListener listener) {
        this.cbListener = listener;
    }

    /**
     * Records the role and zone for later payments, then tells the platform that the player
     * entered the game on that server.
     */
    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        roleId = userInfo.getUserId();
        serverId = userInfo.getZoneId() + "";
        platform.enterGame(context , "ppsmobile_s" + userInfo.getZoneId());
    }

}
