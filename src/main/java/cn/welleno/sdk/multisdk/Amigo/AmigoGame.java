/*
 * Adapts the game's generic login, pay and logout calls to the GamePlatform and GamePayManager SDK
 * and to the GotUserInfoTask and GotPayOrderTask server requests. login and pay first store the
 * context and listener in fields, then switch to the UI thread, where AmigoLogin or AmigoSdkPay
 * runs inside synchronized(this). Login goes: platform login, then a Base64-encoded token sent to
 * the server, then loginListener. Pay goes: server order number, then a GameOrder passed to
 * GamePayManager.pay, then payListener. The fields are overwritten on every call, so callbacks
 * still pending report to whichever listener and context were stored last.
 */
package cn.welleno.sdk.multisdk.Amigo;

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
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.gionee.gamesdk.floatwindow.AccountInfo;
import com.gionee.gamesdk.floatwindow.GameOrder;
import com.gionee.gamesdk.floatwindow.GamePayCallBack;
import com.gionee.gamesdk.floatwindow.GamePayManager;
import com.gionee.gamesdk.floatwindow.GamePlatform;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

public class AmigoGame implements MultiSDKInterface, MultiSDKLifeMangeInterface {
    public static final String TAG = "GoGameSDK";
    private Context context;
    /**
     * Assigned the bundle sent with Key 2001. Because that same object is later set to Key 2002 on
     * pay success, this field shows the latest payment state.
     */
    Bundle mDataInfo;
    private ConfigInfo configInfo;
    private PayInfo payInfo;
    
    private GotPayOrderTask payTask;
    private GotUserInfoTask userInfoTask;
    private ResultListener payListener;
    private ResultListener loginListener;
    /**
     * Set from the server's user record on each successful login.
     */
    private String goUserAccount;
    private GamePayManager mGamePayManager;
    /**
     * Time of the last logout press that showed the toast. It starts at 0, so the first press
     * always lands in the toast branch, since the current time minus 0 is far above 2000.
     */
    private long mExitTime;

    /**
     * Only stores its arguments and does not start the platform SDK. login and pay later replace
     * the context with the one they are given.
     */
    public AmigoGame(Context mContext,ConfigInfo info) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        configInfo=info;
        context=mContext;
    }

    public static AmigoGame newInstance(Context mContext,ConfigInfo info) {
        return new AmigoGame(mContext,info);
    }
    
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
    public void login(Context context, ResultListener listener) {

        Utils.showLog(Utils.DEBUG, TAG, "sdk login");
        // The context must be an Activity: it is cast here and again in AmigoLogin and
        // AmigoSdkPay, and any other Context type throws ClassCastException.
        this.context = context;
        this.loginListener = listener;
        Activity activity = (Activity) this.context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AmigoLogin();
            }
        });

    }
    /**
     * Reads payInfo, configInfo and context from the fields set by pay, so it must run only after
     * pay has stored them.
     */
    private void AmigoSdkPay() {
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
                
                @Override
                public void onGotOrderNumber(final String mOutOrderNo) {
                    // If the server returns a null order number, no callback is made and
                    // payListener is never told anything.
                    if(mOutOrderNo!=null){
                        final Bundle msg=new Bundle();
                        // The same bundle reaches payListener.onSuccess twice: once here when the
                        // order number arrives, and again from onPaySuccess with Key 2002.
                        msg.putInt("Key", 2001);
                        msg.putString("UserOrder", mOutOrderNo);
                        if (payListener != null) {
                            payListener.onSuccess(msg);
                        }
                        mDataInfo=msg;
                        // The amount is cut to a whole number, not rounded: an amount of 12.9
                        // becomes the string "12".
                        String totalfee=(int)payInfo.getAmount().floatValue()+"";
                        mGamePayManager = GamePayManager.getInstance();
                        GameOrder order = new GameOrder();
                        order.mOutOrderNo = mOutOrderNo;
                        order.mSubject = payInfo.getProductName();
                        order.mTotalFee = totalfee;
                        order.mSubmitTime = GameOrder.getSubmitTime();
                        order.mGamePayCallback = new GamePayCallBack() {
                            @Override
                            public void onCreateOrderSuccess(String orderInfo) {
                                Utils.showLog(Utils.DEBUG, TAG, "创建订单成功:" + orderInfo);
                            }

                            @Override
                            public void onPayFail(Exception e) {
                                if (payListener != null) {
                                    payListener.onFailture(1, "");
                                }
                                Utils.showLog(Utils.DEBUG, TAG, "创建订单失败或者支付失败:"+e);
                            }

                            public void onPaySuccess(){
                                msg.putInt("Key", 2002);
                                if (payListener != null) {
                                    payListener.onSuccess(msg);
                                }
                            }
                        };
                        // Payment needs the Activity and the app key from configInfo. The result
                        // arrives later through the callbacks set on the order above.
                        mGamePayManager.pay((Activity) AmigoGame.this.context, order, configInfo.getAppkey());
                    }
                }
                
                @Override
                public void onGotFail(int errorCode,String errorMsg) {
                    Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+errorCode+",msg="+errorMsg);
                    if (payListener != null) {
                        payListener.onFailture(2004, "用户未完成支付操作");
                    }
                }
            });
        }
    }
    public void AmigoLogin() {
        synchronized (this) {
            // Asks for the floating-window permission before login starts. Both calls run on the
            // UI thread because login posts this method there.
            GamePlatform.requestFloatWindowsPermission((Activity) context);
            GamePlatform.loginAccount((Activity) context, true, new GamePlatform.LoginListener() {
                @Override
                public void onError(Object error) {
                    Utils.showLog(Utils.DEBUG, TAG, "登录失败:"+error);
                    if (loginListener != null) {
                        loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                    }
                }

                @Override
                public void onSuccess(AccountInfo account) {
                    String playerId = account.mPlayerId;
                    try {
                        // The platform token is sent to the server as Base64 of its UTF-8 bytes.
                        // If the encoding throws, the error is only printed and loginListener gets
                        // no callback.
                        String token = new String(Base64.encodeBase64(account.mToken.getBytes("UTF-8")));
                        onGotUserInfoByToken(token,playerId );
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling reports 1001, which lets callers tell it apart from the 1000 used
                    // for every other login failure.
                    Utils.showLog(Utils.DEBUG, TAG, "取消登录。");
                    if (loginListener != null) {
                        loginListener.onFailture(1001, "用户取消登录");
                    }
                }
            });
        }
    }
    /**
     * Exchanges the token and platform playerId for an SdkUserInfo. Success needs a non-null user
     * that passes isValid, and the login time is saved to the "INSTALLATION" preferences before
     * loginListener is called.
     */
    private void onGotUserInfoByToken(String token,final String playerId) {

        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, token, playerId,new UserInfoListener() {

            @Override
            public void onGotUserInfo(final SdkUserInfo user) {

                if (user != null && user.isValid()) {
                    Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + user.getUserId() + ",GoUserID:" + user.getGoUserId());
                    SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", user.getLoginTime());
                    Bundle msg=new Bundle();
                    // The bundle returns the server's Go account and Go user id, not the platform
                    // playerId.
                    msg.putString("Account", user.getGoUserAccount());
                    msg.putString("UserId", user.getGoUserId());
                    goUserAccount=user.getGoUserAccount();
                    if (loginListener != null) {
                        loginListener.onSuccess(msg);
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onFailture(1000,
                                ResUtil.getResStr(context, "get_user_fail"));
                    }
                }
            }
            
            @Override
            public void onGotFail(int code, String msg) {
                // A failed server request is reported with the same code 1000 and message as an
                // invalid user.
                if (loginListener != null) {
                    loginListener.onFailture(1000,
                            ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }
    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener mSdkCallBackListener) {
        // A second press within two seconds confirms the exit
        if(System.currentTimeMillis()-mExitTime>2000) {
            Toast.makeText(context,"再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime =System.currentTimeMillis();
        } else {
            mSdkCallBackListener.onCallBack(2007, "用户退出账号");
        }
    }
    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        // Stores the context, payInfo and listener before posting to the UI thread, because
        // AmigoSdkPay reads them from these fields and not from its arguments.
        this.context = context;
        this.payInfo = payInfo;
        this.payListener = listener;
        Activity mActivity = (Activity) this.context;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AmigoSdkPay();
            }
        });
    }
}
