/*
 * Adapts the TZPlatformManager SDK to the MultiSDK login, pay, logout and lifecycle interfaces.
 * login() initialises the SDK once with the config app key. A successful init leads into login,
 * and the login's openId is exchanged through GotUserInfoTask for a server user record. pay()
 * first creates a game order through GotPayOrderTask and reports it, then hands it to the SDK
 * payment, whose callbacks reuse the same Bundle. The SDK has no exit call, so logout() needs two
 * presses within two seconds, and the floating window is shown or hidden only after a login
 * succeeded.
 */
package cn.welleno.sdk.multisdk.tuanzi;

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

import com.tuanzi.pay.main.TZPlatformManager;
import com.tuanzi.pay.main.TZUserInfo;

/**
 * 团子sdk实现类
 *
 */

public class TuanZiGame implements MultiSDKInterface, 
					MultiSDKLifeMangeInterface,MultiSDKCallBackInterface{

	// 初始化标志
	private boolean initSdk = false;
	/**
	 * Set after an SDK login succeeds and not reset here; it gates the floating window calls in
	 * onPause() and onResume().
	 */
	private boolean isLogin = false;
	private Context context;
	private ConfigInfo configInfo;
	private PayInfo payInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	@SuppressWarnings("unused")
	private SDKCallBackListener cbListener;
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	/**
	 * Time of the last logout press that showed the prompt; it starts at zero, so the first press
	 * always prompts.
	 */
	private long mExitTime;
	
	public static final String TAG = "GoGameSDK";
	
	public static TuanZiGame newInstance(Context context, ConfigInfo configInfo) {
		return new TuanZiGame(context, configInfo);
	}

	public TuanZiGame(Context context, ConfigInfo configInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configInfo;
		this.context = context;
	}
	
	@Override
	public void login(final Context context, ResultListener loginListener) {

		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = loginListener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// initSdk turns true only in the init success callback, so after a failed init the
				// next login() tries init again.
				if (initSdk) {
					Login();
				} else {
					initSdk();
				}
				
			}
		});
	
	}

	@Override
	public void pay(final Context context, PayInfo payInfo,
			ResultListener payListener) {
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
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {
		
		this.cbListener = listener;
		// 团子SDK没有退出接口：再按一次退出
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			listener.onCallBack(2007, "用户退出账号");
		}
	}
	
	/**
	 * SDK的初始化
	 * 
	 */
	private void initSdk() {
		

		// The stored context is cast to Activity, and an init failure is reported to the login
		// listener as code 1000.
		TZPlatformManager.getInstance().init((Activity) this.context, configInfo.getAppkey(), new TZPlatformManager.TZInitListener() {
			
			@Override
			public void onSuccess() {
				
				initSdk = true;
				// Login is chained from init success, so login() reaches Login() only after the
				// SDK has initialised.
				Login();
			}
			
			@Override
			public void onFail(String msg) {
				if (loginListener != null) {
					loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
		});

	}

	
	@Override
	public void onDestroy(Context context) {
	}

	@Override
	public void onPause(Context context) {
		
		// With no logged-in session the floating window is neither hidden nor shown.
		if (isLogin) {
		 TZPlatformManager.getInstance().HideFloat();
		}
		
	}

	@Override
	public void onResume(Context context) {
		
		if (isLogin) {
		 TZPlatformManager.getInstance().Float((Activity) context);
		}
		
	}
	
	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		
		this.cbListener = listener;
		
	}

	/**
	 * 登录
	 */
	public void Login() {
		synchronized (this) {

			TZPlatformManager.getInstance().Login((Activity) this.context, new TZPlatformManager.TZLoginListener() {
				
				@Override
				public void onLoginSuccess(TZUserInfo userInfo) {
					
					// The SDK supplies no token here, so an empty token and the openId as uin are
					// sent; isLogin is set however the server later answers.
					onGotUserInfoByToken("", userInfo.openId);
					isLogin = true;
				}
				
				
				
				@Override
				public void onLoginFailed(String msg) {
					if (loginListener != null) {
						loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			});
			
		}

	}

	/**
	 * 支付
	 */
	private void SdkPay() {
		synchronized (this) {
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

				@Override
				public void onGotOrderNumber(String cp_order_id) {
					// A null order id ends the flow with no listener call.
					if (cp_order_id != null) {
						Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", 2001);
						dataInfo.putString("UserOrder", cp_order_id);

						if (payListener != null) {
							payListener.onSuccess(dataInfo);
						}
						
						//支付
						int amount = (int)payInfo.getAmount().floatValue();
						String productName = payInfo.getProductName(); 
						
						com.tuanzi.pay.main.PayInfo myinfo = new com.tuanzi.pay.main.PayInfo();
						myinfo.price = amount; // 金额大小
						myinfo.prop_name = productName; // 道具名称
						myinfo.cp_order_id = cp_order_id; // 游戏订单号 
						myinfo.notify_url = "http://notify.example/icallback.php/icallback/ICallback13"; // 通知支付游戏服地址
						// The order id is sent both as cp_order_id and as extension data, and
						// notify_url is the game server address for payment notices.
						myinfo.extend_data = cp_order_id;

						TZPlatformManager.getInstance().Pay((Activity) context, myinfo, new TZPlatformManager.TZPayListener() {

							@Override
							public void onPaySuccess() {
								if (payListener != null) {
									// Reuses the order Bundle, switching its key from 2001 to
									// 2002, so success also carries UserOrder.
									dataInfo.putInt("Key", 2002);
									payListener.onSuccess(dataInfo);
								}
								
							}

							@Override
							public void onPayFailed(String msg){
								
								if (payListener != null) {
									// The SDK's message is passed on as is, while a cancel gets
									// fixed text.
									payListener.onFailture(1, msg);
								}
								
							}

							@Override
							public void onPayCancell() {
								if (payListener != null) {
									payListener.onFailture(1, "支付取消");
								}
							}
						});
						
					}

				}

				@Override
				public void onGotFail(int code, String msg) {
					Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
					if (payListener != null) {
						// Any order creation failure maps to 2004; the received code and message
						// are only logged.
						payListener.onFailture(2004, "用户未完成支付操作");
					}
				}
			});
		}
	}	
	
	/**
	 * 通过Token，从Go服务器获取用户信息
	 * 
	 * @param loginToken
	 * @param loginUin
	 */
	private void onGotUserInfoByToken(String loginToken, String loginUin) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, loginToken, loginUin,
				new UserInfoListener() {

					@Override
					public void onGotUserInfo(SdkUserInfo sdkUserInfo) {
						// A valid record yields a Bundle of the server account and id; a null or
						// invalid record and a request error both give code 1000.
						if (sdkUserInfo != null && sdkUserInfo.isValid()) {

							Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"
									+ sdkUserInfo.getUserId() + ",GoUserID:"
									+ sdkUserInfo.getGoUserId());
							// 保存登录时间
							SPUtil.saveSysMap(context, "INSTALLATION",
									"LogTime",
									sdkUserInfo.getLoginTime());

							Bundle userInfoBundle = new Bundle();
							userInfoBundle.putString("Account",
									sdkUserInfo.getGoUserAccount());
							userInfoBundle.putString("UserId",
									sdkUserInfo.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(userInfoBundle);
							}
						} else {
							if (loginListener != null) {
								loginListener.onFailture(
										1000,
										ResUtil.getResStr(context,
												"get_user_fail"));
							}
						}

					}

					@Override
					public void onGotFail(int code, String msg) {
						if (loginListener != null) {
							loginListener.onFailture(
									1000,
									ResUtil.getResStr(context,
											"get_user_fail"));
						}
					}
				});

	}	

}
