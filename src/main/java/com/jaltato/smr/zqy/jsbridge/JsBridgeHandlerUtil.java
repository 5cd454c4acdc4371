/*
 * Connects a bridged web view to the native game SDK. JavaScript calls named handlers for login,
 * logout, pay and role-data submission. Login, pay and submit parse the JSON payload into a
 * Message and call the SDK; login and pay then answer through the supplied CallBackFunction with
 * the same Message serialized back, its result set to a BaseParamsNames value. Login and account
 * switching share one listener and the fields loginMessage, loginFunction, loginUserInfo and
 * isSwitchAcount, so a login request has to be handled before any switch result reaches that
 * listener. Role submissions save user info in shared preferences under the user id, and payment
 * later reads it back.
 */
package com.jaltato.smr.zqy.jsbridge;

import android.os.Bundle;
import android.widget.Toast;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.quanonix.common.util.AndroidUtil;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.common.util.GsonUtil;
import cn.quanonix.common.util.LogUtil;
import cn.quanonix.common.util.SharedPreferenceUtil;
import cn.quanonix.common.util.StringUtil;
import cn.quanonix.webview.common.ComBridgeWebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.base.BaseParamsNames;
import com.jaltato.smr.zqy.entity.Message;

/**
 * 这里处理javascript与android native通讯及本地SDK交互
 */

public class JsBridgeHandlerUtil {

	private ComBridgeWebView bridgeWebView;
	private BaseActivity activity;
	/**
	 * Set once a failed login with code 1000 has been retried. It is reset each time the page
	 * starts a new login, so each request gets at most one automatic retry.
	 */
	private boolean loginAgain = false;// 是否已经重试登录

	public JsBridgeHandlerUtil(BaseActivity activity, ComBridgeWebView bridgeWebView) {
		this.activity = activity;
		this.bridgeWebView = bridgeWebView;
	}

	/**
	 * Sends a Message holding only the given action to the page's JavaScript CallBack handler.
	 * When the page answers, its reply is not read, and the exit toast with the switch-account
	 * text is shown.
	 */
	public void callBackHandler(int action, String data) {
		if (bridgeWebView != null) {
			Message message = new Message();
			message.setAction(action);
			bridgeWebView.callHandler(BaseParamsNames.APP_API_CALLBACK, GsonUtil.toJson(message),
					new CallBackFunction() {

						@Override
						public void onCallBack(String data) {
							AndroidUtil.getInstance().showExitToast(activity, "切换账号");
						}
					});
		}
	}

	// 切换账号
	private boolean isSwitchAcount;
	// 保存登录用户信息
	private UserInfo loginUserInfo;

	// 调用数游平台登录功能
	public void goGameSDKLogin(Message loginMessage, CallBackFunction loginFunction) {
		// Saved before the SDK call so the shared login listener, which gets no request context of
		// its own, can fill in and answer this request. A retry passes the same two values back
		// in.
		this.loginMessage = loginMessage;
		this.loginFunction = loginFunction;
		if (activity != null && !activity.isFinishing()) {
			// While a switch is in progress, no second SDK login starts. The saved request is
			// still updated, so its answer comes from the switch result.
			if (!isSwitchAcount) {
				GoGameSDK.getGoGameSDK().login(activity, loginResultListener);
			}
		}
	}

	// 数游平台的登出功能 结束app进程
	public void goGameSDKLogout() {
		if (activity != null && !activity.isFinishing()) {
			// Logs the current user out in the SDK. On success, or on failure code 2008, the
			// process is ended. Any other failure leaves the app running, and the page gets no
			// answer.
			GoGameSDK.getGoGameSDK().logout(activity, loginUserInfo, new ResultListener() {

				@Override
				public void onSuccess(Bundle bundle) {
					System.exit(0);
					android.os.Process.killProcess(android.os.Process.myPid());
				}

				@Override
				public void onFailture(int code, String msg) {
					if (code == 2008) {
						System.exit(0);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}
			});
		}
	}

	/**
	 * Registers the four page-callable actions under the names in BaseParamsNames. Each
	 * registration is skipped when the web view is null.
	 */
	public void initRegisterHandler() {// 初始化注册监听事件
		registerLoginActionHandler();
		registerLogoutActionHandler();
		registerPayActionHandler();
		registersubmitRoleDataHandler();
	}

	/**
	 * 注册JS调用的方法，登录
	 */
	public void registerLoginActionHandler() {
		if (bridgeWebView != null) {
			bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGIN_ACTION, new BridgeHandler() {

				@Override
				public void handler(String jsonData, final CallBackFunction function) {
					if (activity != null && !activity.isFinishing()) {
						LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + jsonData);
					}
					try {
						// Clearing loginAgain gives this request a fresh retry. A parse error is
						// only printed, so the page gets no answer.
						final Message message = GsonUtil.fromJson(jsonData, Message.class);
						loginAgain = false;
						goGameSDKLogin(message, function);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * 注册JS调用的方法，注销
	 */
	public void registerLogoutActionHandler() {
		if (bridgeWebView != null) {
			bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGOUT_ACTION, new BridgeHandler() {
				@Override
				public void handler(String jsonData, final CallBackFunction function) {
					if (activity != null && !activity.isFinishing()) {
						LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + jsonData);
					}
					// The page's callback is never answered here; on success the process ends.
					goGameSDKLogout();
				}
			});
		}

	}

	/**
	 * 注册JS调用的方法，支付
	 */
	public void registerPayActionHandler() {
		if (bridgeWebView != null) {
			bridgeWebView.registerHandler(BaseParamsNames.APP_API_PAY_ACTION, new BridgeHandler() {
				@Override
				public void handler(String jsonData, final CallBackFunction function) {
					if (activity != null && !activity.isFinishing()) {
						LogUtil.d(activity.getClass().getSimpleName(), "Pay-->JsonData=" + jsonData);
					}
					try {
						Message message = GsonUtil.fromJson(jsonData, Message.class);
						// A message without PayInfo is dropped without an answer.
						if (message != null && message.getPayInfo() != null) {
							if (message.getUserInfo() != null) {
								// User info for the payment is chosen in two steps. The page's
								// UserInfo is used first. It is then replaced by the copy stored
								// under the same user id by SubmitRoleData, if one exists and
								// parses. With no user id, PayInfo keeps the user info it arrived
								// with.
								if (!StringUtil.isEmpty(message.getUserInfo().getUserId())) {
									message.getPayInfo().setUserInfo(message.getUserInfo());
									final String storeUserInfoJson = SharedPreferenceUtil.getInstance(activity)
											.getString(message.getUserInfo().getUserId());
									if (!StringUtil.isEmpty(storeUserInfoJson)) {
										UserInfo storeUserInfo = GsonUtil.fromJson(storeUserInfoJson, UserInfo.class);
										if (storeUserInfo != null) {
											message.getPayInfo().setUserInfo(storeUserInfo);
										}
									}
								}
							}
							LogUtil.d(activity.getClass().getSimpleName(), "Pay-->message=" + message);
							userPay(message.getPayInfo(), message, function);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

	}

	/**
	 * 注册JS调用的方法，角色数据提交
	 */
	public void registersubmitRoleDataHandler() {
		if (bridgeWebView != null) {
			bridgeWebView.registerHandler(BaseParamsNames.APP_API_SUBMIT_ACTION, new BridgeHandler() {
				@Override
				public void handler(String jsonData, final CallBackFunction function) {
					if (activity != null && !activity.isFinishing()) {
						LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + jsonData);
						// Parsing only runs while the activity is alive; login and pay parse even
						// when it is finishing.
						try {
							Message message = GsonUtil.fromJson(jsonData, Message.class);
							if (message != null && message.getUserInfo() != null) {
								// Stores the role's UserInfo as JSON under its user id so that a
								// later Pay for that user can attach it. A second submit for the
								// same id replaces the earlier entry.
								SharedPreferenceUtil.getInstance(activity).putString(message.getUserInfo().getUserId(),
										GsonUtil.toJson(message.getUserInfo()));
								// 角色数据提交
								GoGameSDK.getGoGameSDK().submitRoleData(activity, message.getUserInfo());
								// The success toast only appears in debuggable builds, and the
								// page is never answered.
								if (AppUtil.isApkDebugable(activity)) {
									Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			});
		}

	}

	private Message loginMessage;
	private CallBackFunction loginFunction;

	//切换账号
	public void switchAcount() {
		if (activity != null && !activity.isFinishing()) {
			// Set before the SDK call so that a Login arriving meanwhile does not start a second
			// SDK login. The shared listener clears it on success and on failure.
			isSwitchAcount = true;
			GoGameSDK.getGoGameSDK().switchAccount(activity, loginUserInfo, loginResultListener);
		}

	}

	/**
	 * Handles both login and switch results. On success, the account in the bundle becomes
	 * loginUserInfo. With a null bundle the previous user is kept and still reported as a success.
	 */
	private ResultListener loginResultListener = new ResultListener() {

		@Override
		public void onSuccess(Bundle bundle) {
			if (bundle != null) {// 登录与切换账号都以回调的账号为当前登录账号
				UserInfo userInfo = new UserInfo();
				userInfo.setUserId(bundle.getString("UserId"));
				userInfo.setAccount(bundle.getString("Account"));
				loginUserInfo = userInfo;
			}
			isSwitchAcount = false;
			loginMessage.setUserInfo(loginUserInfo);
			loginMessage.setResult(BaseParamsNames.SUCCESS);
			LogUtil.d(activity.getClass().getSimpleName(), "LoginActon-->message=" + GsonUtil.toJson(loginMessage));
			if (loginFunction != null) {
				loginFunction.onCallBack(GsonUtil.toJson(loginMessage));
			}
		}

		@Override
		public void onFailture(int code, String msg) {
			isSwitchAcount = false;
			loginMessage.setResult(BaseParamsNames.FILETURE);
			// Code 1001 closes the activity and then still reports failure. The first 1000 retries
			// once with the saved request and callback, returning early so the page only hears the
			// retry's outcome. A second 1000, or any other code, reports fail.
			switch (code) {
			case 1001:
				activity.finish();
				break;
			case 1000:// 如果失败，则默认重新登录一次
				if (!loginAgain) {// 如果没有重试登录
					loginAgain = true;
					goGameSDKLogin(loginMessage, loginFunction);
					return;
				}
				break;
			}
			if (loginFunction != null) {// 告知页面登录失败
				loginFunction.onCallBack(GsonUtil.toJson(loginMessage));
			}
		}

	};

	// 支付方法处理
	public void userPay(PayInfo payInfo, final Message message, final CallBackFunction function) {
		// Answers the page with the same Message plus the SDK's order id. A status of 2001 sends
		// the result paying, and 2002 sends success. Any other status sets the order id but sends
		// nothing.
		GoGameSDK.getGoGameSDK().pay(activity, payInfo, new ResultListener() {

			@Override
			public void onSuccess(Bundle bundle) {
				int status = bundle.getInt("Key");
				String userOrder = bundle.getString("UserOrder");
				message.setOrderId(userOrder);
				if (status == 2001) {
					Toast.makeText(activity, "支付信息确认!请按照指引完成支付。", Toast.LENGTH_LONG).show();// 待支付状态
					message.setResult(BaseParamsNames.PAYING);
					if (function != null) {
						function.onCallBack(GsonUtil.toJson(message));
					}
				} else if (status == 2002) {
					Toast.makeText(activity, "您已完成支付!正在验证支付结果...", Toast.LENGTH_LONG).show();// 支付完成状态
					message.setResult(BaseParamsNames.SUCCESS);
					if (function != null) {
						function.onCallBack(GsonUtil.toJson(message));
					}

				}
			}

			@Override
			public void onFailture(int code, String errorMsg) {// 支付失败处理
				// A failure sends fail without an order id, whatever the code.
				message.setResult(BaseParamsNames.FILETURE);
				if (function != null) {
					function.onCallBack(GsonUtil.toJson(message));
				}
			}

		});

	}
}
