/*
 * Routes a game's login, payment, logout and lifecycle calls to JOSdk for sign-in and to IAppPay
 * for checkout, and reports outcomes through ResultListener objects. The first login on the UI
 * thread initialises both SDKs and sets a flag, so later logins go straight to the JOSdk login. A
 * JOSdk token goes to GotUserInfoTask, whose valid result stores the user id that payment later
 * passes to IAppPay. Payment first gets an order number from GotPayOrderTask, reports it, starts
 * IAppPay and then verifies the signed result. Each call overwrites the shared context, listener
 * and payInfo fields that the later async callbacks read.
 */
package cn.welleno.sdk.multisdk.gg;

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
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.iapppay.sdk.main.IAppPayOrderUtils;
import com.iplay.josdk.JOSdk;
import com.iplay.josdk.interfaces.LoginListener;

public class GGGame implements MultiSDKInterface ,MultiSDKLifeMangeInterface ,MultiSDKCallBackInterface{

	/**
	 * sdk内Log打印过滤
	 */
	public static final String TAG = "GoGameSDK";

	/**
	 * 支付任务类，根据参数向go服务器获取订单号
	 */
	private GotPayOrderTask payTask;
	/**
	 * 登录任务类，根据参数向go服务器获取用户信息
	 */
	private GotUserInfoTask userInfoTask;

	/**
	 * sdk支付回调接口，回调给游戏处理支付
	 */
	private ResultListener payListener;
	/**
	 * sdk登录回调接口，回调给游戏处理登录
	 */
	private ResultListener loginListener;
	
	Bundle dataInfo;
	/**
	 * 用于管理应用基础信息
	 */
	private ConfigInfo configInfo;
	/**
	 * 用于管理支付信息
	 */
	private PayInfo payInfo;
	/**
	 * 传递过来的游戏上下文对象
	 */
	private Context context;
	/**
	 * 当前登录用户的id
	 */
	private String userid;

	/**
	 * The constructor only stores the context and config; neither SDK is touched until the first
	 * login.
	 */
	public GGGame(Context context, ConfigInfo configInfo) {
		 Utils.showLog(Utils.DEBUG , TAG, "sdk init");
		
		this.configInfo = configInfo;
		this.context = context;
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
	}

	/**
	 * Set once by initSdk(), so only the first login() initialises the SDKs; mExitTime holds the
	 * time of the last accepted logout press.
	 */
	private boolean initSdk = false;
	private long mExitTime;


	public static GGGame newInstance(Context context, ConfigInfo configInfo) {
		return new GGGame(context, configInfo);
	}

	/**
	 * 用户登录
	 */
	@Override
	public void login(Context context, ResultListener listener) {
		 Utils.showLog(Utils.DEBUG , TAG, "sdk login");

		// Each call replaces the stored context, which later callbacks use and which is cast to
		// Activity, so callers must pass an Activity.
		this.context = context;
		this.loginListener = listener;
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

	/**
	 * 游戏支付，开始支付
	 */
	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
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

	/**
	 * 用户登录注销
	 */
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		// 判断时间间隔
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time; a second press within 2000 ms fires code 2007, e.g. presses at 10000 and 11500
			// ms differ by 1500 and trigger it.
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			listener.onCallBack(2007, "用户退出账号");
		}
	}

	/**
	 * 得到交易数据
	 * 
	 * @param userId
	 *            用户Id
	 * @param cpPrivateInfo
	 *            应用私有信息
	 * @param waresId
	 *            商品Id
	 * @param price
	 *            商品价格
	 * @param cpOrderId
	 *            Go交易号
	 * @return Go支付的交易数据
	 */
	private String getTransdata(String userId, String cpPrivateInfo, int waresId, float price, String cpOrderId) {
		IAppPayOrderUtils payOrderUtils = new IAppPayOrderUtils();
		payOrderUtils.setAppid(configInfo.getAppkey());
		payOrderUtils.setWaresid(waresId);
		payOrderUtils.setCporderid(cpOrderId);
		payOrderUtils.setAppuserid(userId);
		payOrderUtils.setPrice(price);
		payOrderUtils.setCpprivateinfo(cpPrivateInfo);
		payOrderUtils.setNotifyurl("http://pay.example/icallback.php/icallback/ICallback6");
		// The transaction data is produced by IAppPayOrderUtils from the fields above and signed
		// with the config's app secret.
		return payOrderUtils.getTransdata(configInfo.getAppSecret());
	}

	/**
	 * 初始化GoSDK参数信息
	 */
	private void initSdk() {
		// JOSdk must see the activity-create event before login(); no saved Bundle is passed.
		JOSdk.getInstance().onActivityCreate((Activity) context,null); 
		
		// init app sdk
		IAppPay.init((Activity) context, 0, configInfo.getAppkey()); 

		// 初始化标识符
		initSdk = true;

		// The flag is set before logging in, so a later login() skips both SDK inits.
		Login();

	}

	/**
	 * 进行用户登录(调用GoSDK获取用户基本信息)
	 */
	public void Login() {
		synchronized (this) {
			JOSdk.getInstance().login((Activity)context, new LoginListener() {
				
				@Override
				public void onSuccess(int code, final String token) {
					// The JOSdk token is passed with an empty pf value to the server lookup.
					onGotUserInfoByToken(token, "");		
				}
				@Override
				public void onFail(int code, String msg) {
					if (loginListener != null) {
						loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			});
		}
	}

	/**
	 * 获取到用户信息后去游戏服务器登陆(调用用户服务器进行登陆)
	 * 
	 * @param token
	 *            GoSdk回调登陆信息
	 * @param pf
	 *            GoSdk回调登陆信息
	 */
	private void onGotUserInfoByToken(final String token, final String pf) {
		 Utils.showLog(Utils.DEBUG , TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, token, pf, new UserInfoListener() {

			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if (userInfo != null && userInfo.isValid()) {
					// userid stays null until a login succeeds; SdkPay passes it to IAppPay as the
					// app user id.
					userid = userInfo.getUserId();
					 Utils.showLog(Utils.DEBUG , TAG, "登录成功！返回,UserID:" + userInfo.getUserId()
							+ ",GoUserID:" + userInfo.getGoUserId());
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime",userInfo.getLoginTime());
					Bundle bundle = new Bundle();
					// The game receives the Go account and Go user id, not the userid kept in this
					// class.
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

			@Override
			public void onGotFail(int code, String errMsg) {
				if (loginListener != null) {
					loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
				}
			}

		});
	}

	/**
	 * 请求游戏服务器该笔支付的订单号
	 */
	private void SdkPay() {
		synchronized (this) {

			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

				@Override
				public void onGotOrderNumber(String orderNumber) {
					// A null order number ends the flow without any payListener callback.
					if (orderNumber != null) {
						// The same Bundle is sent first with Key 2001 once the order exists, then
						// changed to 2002 and sent again after a verified payment, so the listener
						// receives one object twice.
						final Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", 2001);
						dataInfo.putString("UserOrder", orderNumber);
						if (payListener != null) {
							payListener.onSuccess(dataInfo);
						}
					
						// The order number serves as both private info and order id, ware id is
						// fixed at 1, and price is the amount as a float.
						String transdata = getTransdata(userid, orderNumber, 1, payInfo.getAmount().floatValue(), orderNumber);
						IAppPay.startPay((Activity) context, transdata, new IPayResultCallback() {						
							@Override
							public void onPayResult(int resultCode, String signvalue,  String resultInfo) {
								// Only result code 0 with a signature that passes checkPayResult,
								// keyed with configInfo.getProducts(), counts as success; every
								// other case reports code 1.
								if (resultCode == 0) {// 成功
									boolean payState = IAppPayOrderUtils.checkPayResult(signvalue,
											configInfo.getProducts());
									if (payState) {
										if (payListener != null) {
											dataInfo.putInt("Key", 2002);
											payListener.onSuccess(dataInfo);
										}
									} else if (payListener != null) {
										payListener.onFailture(1,"支付失败");
									}
								} else {// 失败
									if (payListener != null) {
										payListener.onFailture(1,"支付失败");
									}
								}	
							}
						});
					}
				}

				@Override
				public void onGotFail(int code, String errMsg) {
					 Utils.showLog(Utils.DEBUG , TAG, "支付失败！code= " + code + ",msg=" + errMsg);
					if (payListener != null) {
						// Failure to obtain an order number is reported as code 2004.
						payListener.onFailture(2004, "用户未完成支付操作");
					}
				}

			});

		}
	}

	/**
	 * The lifecycle hooks forward to JOSdk and cast the context to Activity.
	 */
	@Override
	public void onResume(Context context) {
		JOSdk.getInstance().onActivityResume((Activity)context);
	}

	@Override
	public void onPause(Context context) {
		JOSdk.getInstance().onActivityPaused((Activity)context);
	}

	@Override
	public void onDestroy(Context context) {
		JOSdk.getInstance().onActivityDestroy((Activity)context);
	}
}
