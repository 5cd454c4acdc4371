/*
 * Bridges MzGameCenterPlatform to the MultiSDK login, payment and lifecycle interfaces. The
 * constructor initialises the platform with the app id and key. Login runs the platform login on
 * the UI thread, keeps the returned uid in mUid, passes uid and session to the backend through
 * GotUserInfoTask and then shows the game bar. Payment first obtains an order number through
 * GotPayOrderTask, then builds a signed MzBuyInfo from that order, the PayInfo and mUid, so it
 * relies on an earlier successful login. Lifecycle calls are forwarded to the game bar once a
 * login has created it.
 */
package cn.welleno.sdk.multisdk.meizu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.online.core.MzGameBarPlatform;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;

public class MeizuGame implements MultiSDKInterface, MultiSDKLifeMangeInterface {
    private static final String TAG = "GameSDK_Meizu";

    private ConfigInfo configInfo;
    private Context context;

    private ResultListener payListener;
    private Activity activity;
    //用户信息
    private String mUid;
    private GotUserInfoTask userInfoTask;
    private GotPayOrderTask payTask;

    //游戏大厅
    private MzGameBarPlatform mzGameBarPlatform;

    public MeizuGame(Context context, ConfigInfo configInfo) {
        this.context = context;
        this.configInfo = configInfo;
        MzGameCenterPlatform.init(context,
                configInfo.getAppid(), configInfo.getAppkey());
    }

    /**
     * Returns null when no uid is known or when building throws; otherwise the values put into the
     * signature are the same ones set on MzBuyInfo, so the platform can recompute the sign from
     * the order.
     */
    private MzBuyInfo createOrder(String orderNumber, PayInfo payInfo) {
        MzBuyInfo buyInfo = null;
        if (!TextUtils.isEmpty(mUid)) {
            try {
                int buyCount = payInfo.getCount();
                String totalPrice = String.valueOf(payInfo.getAmount());
                String productId = payInfo.getProductId();
                // With a count of 3 and product name "Gem" the subject becomes "购买3个Gem".
                String productSubject = "购买" + buyCount + "个" + payInfo.getProductName();
                String productBody = payInfo.getProductMsg();
                String appid = configInfo.getAppid();
                String userUid = mUid;
                String perPrice = String.valueOf(payInfo.getProductPrice());
                // Read once so that the signed create_time and the one set on the order are equal.
                long createTime = System.currentTimeMillis();
                // Keys are joined in alphabetical order, and pay_type 0 and unit 个 match
                // setPayType(0) and setProductUnit. user_info is empty, matching
                // setCpUserInfo(""), and the app secret follows a colon after it, so the secret
                // enters the MD5 but is never set as a field.
                String preSign = "app_id=" + appid + "&buy_amount=" + buyCount
                        + "&cp_order_id=" + orderNumber + "&create_time=" + createTime
                        + "&pay_type=0&product_body=" + productBody
                        + "&product_id=" + productId + "&product_per_price=" + perPrice
                        + "&product_subject=" + productSubject + "&product_unit=个"
                        + "&total_price=" + totalPrice + "&uid=" + userUid + "&user_info=:" + configInfo.getAppSecret();

                String sign = Utils.getMD5(preSign);
                buyInfo = new MzBuyInfo()
                        .setBuyCount(buyCount)
                        .setCpUserInfo("")
                        .setOrderAmount(totalPrice)
                        .setOrderId(orderNumber)
                        .setPerPrice(perPrice)
                        .setProductBody(productBody)
                        .setProductId(productId)
                        .setProductSubject(productSubject)
                        .setProductUnit("个")
                        .setSign(sign)
                        .setSignType("md5")
                        .setCreateTime(createTime)
                        .setAppid(appid)
                        .setUserUid(userUid)
                        .setPayType(0);
            } catch (Exception e) {
                // A failure leaves buyInfo null, which is what gets returned.
                e.printStackTrace();
            }
        }
        return buyInfo;
    }


    /**
     * 初始化显示游戏大厅
     */
    private void initShowBar(Activity activity) {
        // A new bar is built from the activity on each successful login, replacing any earlier
        // one.
        mzGameBarPlatform = new MzGameBarPlatform(activity, 4);
    }

    /**
     * 调用游戏中心登录
     */
    @Override
    public void login(Context context, final ResultListener listener) {
        this.activity = (Activity) context;
        this.context = context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is called without a null check in every branch, so callers must
                // pass one.
                MzGameCenterPlatform.login(activity, new MzLoginListener() {
                    @Override
                    public void onLoginResult(int code, MzAccountInfo accountInfo, String msg) {
                        // Code 0 is success and code 2 maps to 1001. Code 1 and any other value
                        // fall to the default branch and map to 1000, because Java matches case 2
                        // by value even though it appears after default.
                        switch (code) {
                            case 0:  //登录成功code为返回值，accountInfo为当前账户信息， msg 为登录成功提示语
                                mUid = accountInfo.getUid();
                                String session = accountInfo.getSession();//uid和session用来验证用户登陆是否有效,在此需要传给后台
                                String logMsg = "登录成功！\r\n "
                                        + "用户名：" + accountInfo.getName()
                                        + "\r\n Uid：" + accountInfo.getUid()
                                        + "\r\n session：" + accountInfo.getSession();
                                Utils.showLog(Utils.DEBUG, TAG,
                                        logMsg);
                                // The caller's listener is answered by this backend request, not
                                // by the switch, so success arrives asynchronously, possibly after
                                // the game bar is shown.
                                loginToGoServer(mUid, session, listener);
                                //显示游戏大厅
                                initShowBar(activity);
                                mzGameBarPlatform.showGameBar();
                                break;
                            case 1: //登录失败,code为错误码，msg为错误码提示语
                            default:
                                String errorLogMsg = "登录失败 : " + msg + " , code = " + code;
                                Utils.showLog(Utils.ERROE, TAG,
                                        errorLogMsg);
                                //listener返回登陆回调
                                listener.onFailture(1000, "用户登录失败！");
                                break;
                            case 2: //用户取消
                                listener.onFailture(1001, "用户取消登录！");
                                break;
                        }

                    }
                });
            }
        });
    }

    /**
     * GO登陆，获取用户信息
     */
    public void loginToGoServer(String uid, String session, final ResultListener listener) {
        // The platform session goes where GotUserInfoTask takes its token, and uid is the platform
        // uid.
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, session, uid, new UserInfoListener() {

            @Override
            public void onGotFail(int code, String msg) {
                listener.onFailture(1000, ResUtil.getResStr(context,"get_user_fail"));
            }

            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                // A null or invalid answer is treated like a request failure, and both are
                // reported as 1000 with the get_user_fail string.
                if (userInfo == null || !userInfo.isValid()) {
                    listener.onFailture(1000, ResUtil.getResStr(context,"get_user_fail"));
                } else {
                    Utils.showPriLog(Utils.DEBUG, TAG,
                            "登录成功！返回,Meizu UserID:"
                                    + userInfo.getUserId() + ",GoUserID:"
                                    + userInfo.getGoUserId());
                    // 记录后台返回的登录时间，提交支付时会用到
                    SPUtil.saveSysMap(context,
                            "INSTALLATION",
                            "LogTime",
                            userInfo.getLoginTime());
                    // 保存登录信息等成功后，返回给用户登录成功
                    Bundle dataInfo = new Bundle();
                    dataInfo.putString("Account",
                            userInfo.getGoUserAccount());
                    dataInfo.putString("UserId", userInfo.getGoUserId());
                    listener.onSuccess(dataInfo);
                }
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo userinfo, final SDKCallBackListener listener) {
        // Only callback code 1 is forwarded, as 2007; any other code from exitSDK is ignored.
        MzGameCenterPlatform.exitSDK((Activity) context, new MzExitListener() {
            @Override
            public void callback(int code, String msg) {
                if (code == 1) {
                    listener.onCallBack(2007, "用户退出账号");
                }
            }
        });
    }

    @Override
    public void onDestroy(Context context) {
        // Logs out of the platform on destroy, then releases the bar if a login had created it.
        MzGameCenterPlatform.logout(context);
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityDestroy();
        }
    }

    @Override
    public void onPause(Context context) {
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityPause();
        }
    }

    @Override
    public void onResume(Context context) {
        if (mzGameBarPlatform != null) {
            mzGameBarPlatform.onActivityResume();
        }
    }

    @Override
    public void pay(final Context context, final PayInfo payInfo, final ResultListener payListener) {
        // The callbacks below read this field through MeizuGame.this rather than the parameter, so
        // a second pay call before the first completes sends the first payment's results to the
        // newer listener.
        this.payListener = payListener;
        this.activity = (Activity) context;

        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
            @Override
            public void onGotFail(int code, String msg) {
                Utils.showLog(Utils.ERROE, TAG,
                        "支付失败 : " + msg + " , code = " + code);
                MeizuGame.this.payListener.onFailture(2004, "支付异常");
            }

            @Override
            public void onGotOrderNumber(final String orderNumber) {
                if (orderNumber != null) {
                    Bundle dataInfo = new Bundle();
                    dataInfo.putInt("Key", 2001);
                    dataInfo.putString("UserOrder", orderNumber);
                    // Key 2001 with the order number is reported before the payment screen opens;
                    // the final outcome arrives as a second call.
                    MeizuGame.this.payListener.onSuccess(dataInfo);

                    Utils.showMsg(activity, "成功创建订单！订单编号为 " + orderNumber);

                    // The backend order number becomes cp_order_id in the signed order that is
                    // handed to the platform.
                    Bundle mzPayInfo = createOrder(orderNumber, payInfo).toBundle();
                    MzGameCenterPlatform.payOnline(activity, mzPayInfo, new MzPayListener() {
                        @Override
                        public void onPayResult(int code, Bundle info, String msg) {
                            // Code 0 reports 2002 with the order number, code 2 (user cancel)
                            // reports 2003, and code 1 or any other value reports 2004.
                            switch (code) {
                                case 0:
                                    Bundle mPayInfo = new Bundle();
                                    mPayInfo.putInt("Key", 2002);
                                    mPayInfo.putString("UserOrder", orderNumber);
                                    // 支付成功添加待定奖励
                                    MeizuGame.this.payListener.onSuccess(mPayInfo);
                                    Utils.showLog(Utils.DEBUG, TAG, "支付成功");
                                    break;
                                case 1:
                                default:
                                    //其他错误
                                    String errorMsg = "支付失败 : " + msg + " , code = " + code;
                                    Utils.showLog(Utils.ERROE, TAG,
                                            errorMsg);
                                    MeizuGame.this.payListener.onFailture(2004, "支付异常");
                                    break;
                                case 2:
                                    MeizuGame.this.payListener.onFailture(2003, "用户未完成支付操作");
                                    Utils.showLog(Utils.DEBUG, TAG, "用户取消支付操作");
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }
}
