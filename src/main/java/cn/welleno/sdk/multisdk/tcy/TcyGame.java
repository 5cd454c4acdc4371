/*
 * Adapts the TcyOpenApi SDK to the MultiSDK login, pay, logout and lifecycle interfaces. login()
 * runs on the UI thread and initialises the SDK once with a single listener; that listener's
 * callback type drives everything after. A login callback exchanges the SDK token and user id for
 * a server user record through GotUserInfoTask. Pay and exit results go to the listeners that
 * pay(), logout() and setCallBackListener() stored. pay() first gets a game order number from
 * GotPayOrderTask and reports it, then starts the SDK payment with that number.
 */
package cn.welleno.sdk.multisdk.tcy;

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

import com.ct108.open.TcyOpenApi;
import com.ct108.opensdk.plugin.TcySDKListener;
import com.ct108.plugin.TcyBusinessContent;

import java.util.Hashtable;

/**
 * 基于TcyOpenApi的渠道sdk实现类
 *
 */

public class TcyGame implements MultiSDKInterface, 
MultiSDKLifeMangeInterface,MultiSDKCallBackInterface{

	// 初始化标志
	private boolean initSdk = false;
	/**
	 * Replaced by each login() and pay() call, and cast to Activity there, so callbacks always use
	 * the latest caller's context.
	 */
	private Context context;
	private ConfigInfo configInfo;
	private PayInfo payInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	/**
	 * Gets code 2007 when the SDK reports an account exit; set by setCallBackListener() or
	 * logout().
	 */
	private SDKCallBackListener cbListener;
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;

	public static final String TAG = "GoGameSDK";

	public static TcyGame newInstance(Context context, ConfigInfo configInfo) {
		return new TcyGame(context, configInfo);
	}

	public TcyGame(Context context, ConfigInfo configInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configInfo;
		this.context = context;
	}

	/**
	 * SDK的初始化
	 */
	private void initSdk() {

		/**
		 * 初始化
		 */
		TcyOpenApi.initInActivity(context, new TcySDKListener(){

			@Override
			public void onCallback(int type, int code, String msg,
					Hashtable<String, String> result) {

				// Only the callback type is read; code, msg and result are ignored, and unlisted
				// types do nothing.
				switch(type){

				case 1: // 登陆接口

					// The token and numeric user id are read from the SDK at callback time, the id
					// turned into text for the uin parameter.
					onGotUserInfoByToken(TcyOpenApi.getAccessToken(), "" + TcyOpenApi.getUserId());

					break;

				case 5: // 退出账号

					cbListener.onCallBack(2007, "用户退出账号");

					break;

				case 8: // 支付接口-支付成功

					if (payListener != null) {
						// Reuses the Bundle that SdkPay saved with the order number, switching its
						// key from 2001 to 2002, so success also carries UserOrder.
						mydataInfo.putInt("Key", 2002);
						payListener.onSuccess(mydataInfo);
					}
					break;

				case 12: // 支付接口-支付取消
					if (payListener != null) {
						payListener.onFailture(1, "支付取消");
					}

					break;

				case 9: // 支付接口-支付失败

					if (payListener != null) {
						payListener.onFailture(1, "支付失败");
					}
					break;
				default:
					break;

				}

			}

		});

		// Marked initialised as soon as initInActivity returns, without waiting for a callback;
		// later login() calls go straight to Login().
		initSdk = true;
		Login();
	}



	/**
	 * 登录
	 */
	public void Login() {
		synchronized (this) {

			TcyOpenApi.login();

		}

	}

	/**
	 * 支付
	 */
	private void SdkPay() {
		synchronized (this) {
			// The game order must exist first, because its number becomes the SDK's out order
			// number.
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

				@Override
				public void onGotOrderNumber(String orderNum) {
					// A null order number ends the flow with no listener call.
					if (orderNum != null) {
						Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", 2001);
						dataInfo.putString("UserOrder", orderNum);
						mydataInfo = dataInfo;

						if (payListener != null) {
							payListener.onSuccess(dataInfo);
						}

						//支付
						String name = payInfo.getProductName(); 

						// Without an SDK session the caller gets a failure, although code 2001 for
						// the order was already sent.
						if (!(TcyOpenApi.isLogined())){

							Toast.makeText(context, "用户未登录，不能进行支付", Toast.LENGTH_SHORT).show();
							if (payListener != null) {
								payListener.onFailture(1, "用户未登录，不能进行支付");
							}

						}else{

							// The SDK price is in fen, so the amount is scaled and rounded: 12.34
							// becomes 1234.
							int amount = Math.round(payInfo.getAmount() * 100);

							TcyBusinessContent businessContent = new TcyBusinessContent();

							businessContent.setOutOrderNo(orderNum); // 游戏订单号
							
							businessContent.setPrice(amount); // 金额大小,单位为分

							businessContent.setUserId(TcyOpenApi.getUserId());
							
							businessContent.setProductName(name);

							TcyOpenApi.payForProduct(businessContent);

						}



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
				// A null or invalid record gives the same 1000 failure as a request error.
				if (sdkUserInfo != null && sdkUserInfo.isValid()) {

					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"
							+ sdkUserInfo.getUserId() + ",GoUserID:"
							+ sdkUserInfo.getGoUserId());
					//保存登录时间
					SPUtil.saveSysMap(context, "INSTALLATION",
							"LogTime", sdkUserInfo.getLoginTime());

					// The caller gets the server account and id, not the SDK user id.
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


	@Override
	public void login(final Context context, ResultListener loginListener) {

		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		// Stored before posting to the UI thread, because initSdk() and Login() read the field,
		// not the parameter.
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
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {

		this.cbListener = listener;
		// Only asks the SDK to exit; the outcome arrives as callback type 5 to the listener stored
		// here.
		TcyOpenApi.exit();

	}

	@Override
	public void onDestroy(Context context) {

		TcyOpenApi.onActivityDestroy(context);

	}

	@Override
	public void onPause(Context context) {

		TcyOpenApi.onActivityPause(context);
		
	}

	@Override
	public void onResume(Context context) {

		TcyOpenApi.onActivityResume(context);
		
	}

	@Override
	public void pay(final Context context, PayInfo payInfo,
			ResultListener payListener) {

		this.context = context;
		this.payInfo = payInfo;
		// All three are set before SdkPay() is posted, so the order callback can read them later.
		this.payListener = payListener;

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SdkPay();
			}
		});

	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {

		this.cbListener = listener;
		
	}
	
	/**
	 * Bundle of the most recent created order, shared by SdkPay() and the type 8 callback.
	 */
	Bundle mydataInfo;


}
