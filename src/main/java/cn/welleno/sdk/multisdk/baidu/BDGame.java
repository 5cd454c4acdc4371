/*
 * Adapts the Baidu game SDK to the MultiSDKInterface used by the rest of the program, covering
 * login, payment, exit and pause/resume. Login goes through BDGameSDK.login; on result 0 it reads
 * the Baidu uid and access token and hands them to GotUserInfoTask, whose answer reaches the
 * caller's ResultListener as an Account/UserId bundle. Payment first asks GotPayOrderTask for an
 * order number, then builds a PayOrderInfo from the stored PayInfo and that number and launches
 * BDGameSDK.pay. The constructor stores appId and appKey in static fields that the static
 * initBDGameSDK reads, so an instance must be built first. Methods that cast the stored context to
 * an Activity need login or pay to have set it.
 */
package cn.welleno.sdk.multisdk.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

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

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

/**
 * Instances share appId and appKey through static fields, so building a second BDGame with another
 * ConfigInfo changes the values every later initBDGameSDK call uses.
 */
public class BDGame implements MultiSDKInterface, MultiSDKLifeMangeInterface {
    /**
     * 打印TAG
     */
    public static final String TAG = "GoGameSDK";
    /**
     * SDK初始化配置信息
     */
    private ConfigInfo configInfo;
    
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 登录结果回调监听器
     */
    private ResultListener loginListener;
    /**
     * 支付结果回调监听器
     */
    private ResultListener payListener;
    /**
     * 结果回调监听器
     */
    private ResultListener resultListener;
    
    /**
     * Replaced by a fresh GotUserInfoTask on every request made in onGotUserInfoByToken.
     */
    private GotUserInfoTask userInfoTask;
    
    /**
     * Set together with uid from BDGameSDK only after a successful login and authentication-state
     * query; uid is also sent as the cp uid of each Baidu pay order.
     */
    private String token;
    private String uid;
    /**
     * Go平台订单号
     */
    private String orderNumber;
    
    /**
     * 获取订单的异步任务
     */
    private GotPayOrderTask payTask;
    
    /**
     * 充值信息对象
     */
    private PayInfo payInfo;
    /**
     * Static because initBDGameSDK is static and reads them; appId is parsed from the config appid
     * string and keeps its previous value (0 before any successful parse) when that string is not
     * a decimal integer.
     */
    private static int appId;
    private static String appKey;
    
    /**
     * 构造方法
     * 
     * @param use_config_Info
     */
    public BDGame(Context context, ConfigInfo use_config_Info) {
        Utils.showLog(Utils.DEBUG, TAG, "BaiDu_sdk init");
        this.configInfo = use_config_Info;
        //初始化
        String appidstr = use_config_Info.getAppid();
        try {
            // A non-numeric appid only prints the stack trace; construction continues and appKey
            // is still stored.
            appId = Integer.parseInt(appidstr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        appKey = use_config_Info.getAppkey();
        // The SDK's application-level init runs only when the context passed is the Application
        // itself; an Activity context skips it.
        if (context instanceof Application) {
            BDGameSDK.initApplication((Application) context);
        }
    }
    
    /**
     * 请求服务器获取订单
     */
    private void SdkPay() {
        // Serialises replacing payTask and starting the order request among threads that share
        // this instance.
        synchronized (this) {
            payTask = GotPayOrderTask.newInstance();
            payTask.doRequest(context,
                              configInfo,
                              payInfo,
                              new PayInfoListener() {
                                  
                                  @Override
                                  public void onGotFail(int errcode, String errMsg) {
                                      // Every order-request failure reaches the caller as 2004
                                      // with a fixed message; the task's own errcode and errMsg
                                      // are only logged.
                                      Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + errcode + ",msg=" + errMsg);
                                      if (null != payListener) {
                                          payListener.onFailture(2004,
                                                                 "用户未完成支付操作");
                                      }
                                  }
                                  
                                  @Override
                                  public void onGotOrderNumber(String gameOrderNumber) {
                                      // A null order number ends the flow silently: payListener
                                      // gets neither success nor failure.
                                      if (gameOrderNumber != null) {
                                          // Kept in the field because the Baidu pay callback later
                                          // returns it to the caller under UserOrder.
                                          orderNumber = gameOrderNumber;
                                          bd_pay(orderNumber);
                                      }
                                  }
                              });
        }
    }
    
    private void bd_pay(String OrderSerial) {
        // Uses the payInfo captured by pay() together with the order number just obtained from the
        // order task.
        final PayOrderInfo launchPayOrderInfo = buildOrderInfo(payInfo, OrderSerial);
        if (launchPayOrderInfo != null) {
            // Casts the stored context, so pay() must have been called with an Activity.
            BDGameSDK.pay((Activity) context,
                          launchPayOrderInfo,
                          null,
                          new IResponse<PayOrderInfo>() {
                              public void onResponse(int resultCode, String resultDesc, PayOrderInfo payOrderInfo) {
                                  String result = "";
                                  // Result 0 reports success and -31 reports failure; any other
                                  // result code leaves payListener without a callback.
                                  switch (resultCode) {
                                  case 0:
                                      result = "支付成功:" + resultDesc;
                                      Bundle bundle = new Bundle();
                                      // The success bundle carries Key 2002 and the order number
                                      // under UserOrder, the same keys BsGame uses for its payment
                                      // success.
                                      bundle.putInt("Key", 2002);
                                      bundle.putString("UserOrder", orderNumber);
                                      payListener.onSuccess(bundle);
                                      break;
                                  case -31:
                                      result = "支付失败：" + resultDesc;
                                      // The failure passes the SDK's own code (-31) rather than a
                                      // platform code, with the SDK description prefixed.
                                      payListener.onFailture(resultCode, result);
                                      break;
                                  default:
                                      break;
                                  }
                              }
                          });
        }
    }
    
    /** 构建百度支付订单信息 */
    private PayOrderInfo buildOrderInfo(PayInfo payInfo, String OrderSerial) {
        PayOrderInfo orderInfo = new PayOrderInfo();
        /** 设置商户订单号 */
        orderInfo.setCooperatorOrderSerial(OrderSerial);
        /** 设置商品名称 */
        orderInfo.setProductName(payInfo.getProductName());
        /** 设置总金额，以分为单位 */
        orderInfo.setTotalPriceCent(Math.round(payInfo.getAmount() * 100));
        /** 设置兑换比例 */
        orderInfo.setRatio(1);
        /** 设置扩展信息 */
        orderInfo.setExtInfo(OrderSerial);
        /** 百度用户id */
        orderInfo.setCpUid(uid);
        return orderInfo;
    }
    
    /**
     * 百度的初始化信息初始化
     * 
     * @param activity
     */
    public static void initBDGameSDK(Activity activity) {
        /** 百度初始化需要的数据*/
        BDGameSDKSetting setting = new BDGameSDKSetting();
        // Reads the static values stored by the constructor; called before any BDGame exists,
        // appId is 0 and appKey is null.
        setting.setAppID(appId);
        setting.setAppKey(appKey);
         // Orientation is fixed to landscape, and the domain switches between test and release by
         // ConfigInfo.isDebug().
         setting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
         // 调试时用测试环境，否则正式环境
         setting.setDomain(ConfigInfo.isDebug() ? BDGameSDKSetting.Domain.DEBUG : BDGameSDKSetting.Domain.RELEASE);
        /** BDGameSDK初始化后的监听器*/
        BDGameSDK.init(activity, setting, new IResponse<Void>() {
        	
            // The init result is discarded: nothing is recorded and no listener learns whether
            // init succeeded.
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                
            }
        });
    }
    
    /**
     * 创建实例
     * 
     * @param context
     * @param use_config_Info
     * @return
     */
    public static BDGame newInstance(Context context, ConfigInfo use_config_Info) {
        return new BDGame(context, use_config_Info);
    }
    
    /**
     * 请求GO服务器登录方法
     */
    private void onGotUserInfoByToken(String accessToken, String uid) {
        // Exchanges the Baidu token and uid for user info through GotUserInfoTask; both failure
        // paths below report 1000 with the localised get_user_fail string.
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        
        userInfoTask = GotUserInfoTask.newInstance();
        /** 向GO平台发送登录请求返回用户信息*/
        userInfoTask.doRequest(context,
                               configInfo,
                               accessToken,
                               uid,
                               new UserInfoListener() {
                                   @Override
                                   public void onGotFail(int errcode, String errMsg) {
                                       if (null != loginListener) {
                                           loginListener.onFailture(1000,
                                                                    ResUtil.getResStr(context,
                                                                                      "get_user_fail"));
                                       }
                                   }
                                   
                                   @Override
                                   public void onGotUserInfo(SdkUserInfo userinfo) {
                                       // A returned user is accepted only when it is non-null and
                                       // isValid(); otherwise it is handled like a request
                                       // failure.
                                       if (userinfo != null && userinfo.isValid()) {
                                           Utils.showLog(Utils.DEBUG,
                                                         TAG,
                                                         "登录成功！返回,"
                                                                 + "UserID:"
                                                                 + userinfo.getUserId()
                                                                 + ",GoUserID:"
                                                                 + userinfo.getGoUserId());
                                           
                                           // 将登录时间保存文件
                                           SPUtil.saveSysMap(context,
                                                             "INSTALLATION",
                                                             "LogTime",
                                                             userinfo.getLoginTime());
                                           // The caller receives the GoUserAccount and GoUserId,
                                           // not the Baidu uid held in this object; the login time
                                           // has already been saved to shared preferences.
                                           Bundle bundle = new Bundle();
                                           bundle.putString("Account", userinfo.getGoUserAccount());
                                           bundle.putString("UserId", userinfo.getGoUserId());
                                           if (null != loginListener) {
                                               loginListener.onSuccess(bundle);
                                           }
                                           
                                       } else {
                                           if (null != loginListener) {
                                               loginListener.onFailture(1000,
                                                                        ResUtil.getResStr(context,
                                                                                          "get_user_fail"));
                                           }
                                       }
                                   }
                               });
    }
    
    /** 设置会话监听器 */
    private void setSessionInvalidListener() {
        // 设置会话监听器，接收游戏游戏运行过程中会话失效的消息
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                // Result 0 from the session listener restarts the whole login with the context and
                // listener kept from the last login call.
                case 0:
                    // 会话失效，重新登录
                    login(context, loginListener);
                    break;
                
                default:
                    break;
                }
            }
        });
    }
    
    /**
     * 登陆回调监听
     */
    @Override
    public void login(final Context context, final ResultListener loginListener) {
        // Context and listener are kept in fields because the session and account-switch listeners
        // and the pay flow reuse them after this call returns.
        this.context = context;
        this.resultListener = loginListener;
        this.loginListener = loginListener;
        // The context must be an Activity; the cast throws otherwise.
        final Activity loginActivity = (Activity) context;
        BDGameSDK.login((Activity) context, new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                Log.d("login", "this resultCode is " + resultCode);
                
                switch (resultCode) {
                case 0:
                    // After a successful login the authentication-state query runs, and its
                    // callback continues the login whatever its resultCode or extraData, which are
                    // only logged.
                    BDGameSDK.queryLoginUserAuthenticateState(loginActivity.getApplicationContext(),
                                                              new IResponse<Integer>() {
                                                                  
                                                                  @Override
                                                                  public void onResponse(int resultCode,
                                                                          String resultDesc,
                                                                          Integer extraData) {
                                                                      Log.i("queryLoginUserAuthenticateState",
                                                                            "resultCode" + resultCode
                                                                                    + "==" + extraData);
                                                                      
                                                                      Log.i("login", "login sucess");
                                                                      
                                                                      // uid and token are read only here, after login has
                                                                      // succeeded, and passed straight to the user-info
                                                                      // request.
                                                                      uid = BDGameSDK.getLoginUid();
                                                                      token = BDGameSDK.getLoginAccessToken();
                                                                      onGotUserInfoByToken(token,
                                                                                           uid);
                                                                      
                                                                  }
                                                              });
                    
                    break;
                default:
                    // Any non-zero login result reports 1000 with the get_user_fail text.
                    if (null != loginListener) {
                        loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
                    }
                    break;
                }
            }
        });
        
    }
    
    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener cbListener) {
        // Exit goes through the SDK's game-exit flow; the Activity is finished only when the SDK
        // fires onGameExit.
        BDGameSDK.gameExit((Activity) context, new OnGameExitListener() {
            public void onGameExit() {
                ((Activity)context).finish();
            }
        });
    }
    
    @Override
    public void onDestroy(Context context) {}
    
    @Override
    public void onPause(Context context) {
        // Pause and resume are forwarded to the SDK, so the context passed must be an Activity.
        BDGameSDK.onPause((Activity) context);
    }
    
    @Override
    public void onResume(Context context) {
        BDGameSDK.onResume((Activity) context);
    }
    
    /**
     * 支付回调监听
     */
    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener payListener) {
        // The fields are set before posting because SdkPay reads payInfo, context and payListener
        // from them instead of taking parameters; a second pay call before the posted run executes
        // replaces them.
        this.context = context;
        this.payListener = payListener;
        this.payInfo = payInfo;
        ((Activity) context).runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // Runs on the UI thread of the Activity passed to pay().
                SdkPay();
            }
        });
    }
    
    /** 设置 悬浮窗切换账号 监听器 */
    public void setSuspendWindowChangeAccountListener() {
        // 设置悬浮窗切换帐号监听器，接收开发者注册的监听器返回切换帐号的消息
        BDGameSDK.setSuspendWindowChangeAccountListener((Activity) context,
                                                        new IResponse<Void>() {
                                                            
                                                            @Override
                                                            public void onResponse(int resultCode,
                                                                    String resultDesc,
                                                                    Void extraData) {
                                                                // The stored context is cast when this listener is
                                                                // registered, so login or pay must have set it. On
                                                                // result 0 uid is refreshed and the full login flow
                                                                // restarts, which reads uid and token again after
                                                                // the SDK login.
                                                                switch (resultCode) {
                                                                case 0:
                                                                    uid = BDGameSDK
                                                                            .getLoginUid();
                                                                    login(context, loginListener);
                                                                    break;
                                                                
                                                                default:
                                                                    break;
                                                                }
                                                                
                                                            }
                                                            
                                                        });
    }
    
}
