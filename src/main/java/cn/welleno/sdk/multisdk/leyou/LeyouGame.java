/*
 * Bridges MGSDKManager to the MultiSDK login, payment, lifecycle and callback interfaces. Login
 * runs the vendor login, then trades the returned memkey and username with the backend through
 * GotUserInfoTask before reporting to the caller. Payment first obtains an order number through
 * GotPayOrderTask and only then opens the vendor payment. The public entry points store context,
 * listeners and payInfo in fields that the asynchronous callbacks read later, so a newer call
 * replaces what an earlier pending one will see. The first login performs one-time SDK setup via
 * initSdk, and later logins go straight to Login.
 */
package cn.welleno.sdk.multisdk.leyou;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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

import com.moge.sdk.MGSDKManager;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;

public class LeyouGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

	public static final String TAG = "GoGameSDK";

	private PayInfo payInfo;

	private ResultListener payListener;

	private ResultListener loginListener;

	/**
	 * Receives the account events raised by the listeners registered in initSdk; until
	 * setCallBackListener is called it stays null and those events are dropped.
	 */
	private SDKCallBackListener cbListener;

	private ConfigInfo configInfo;

	private MGSDKManager sdk;

	private Context context;


	Bundle dataInfo;

	/**
	 * Flipped to true on the UI thread just before initSdk runs, so init, onCreate and listener
	 * registration happen once per instance.
	 */
	private boolean initSdk = false;

	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;

	public LeyouGame(final Context context, ConfigInfo configInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configInfo;
		this.context = context;
		// onPause, onResume and onDestroy call sdk directly, so the instance is fetched here to
		// keep it non-null before initSdk has run.
		sdk = MGSDKManager.getInstance(context);// 生命周期回调在首次登录前就会到来
	}

	/**
	 * Runs on the UI thread from pay and uses the payInfo and payListener fields that pay stored;
	 * the vendor payment starts only after the backend has issued an order number.
	 */
	private void SdkPay() {
		synchronized (this) {
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

				@Override
				public void onGotFail(int code, String msg) {
					Utils.showLog(Utils.DEBUG, TAG, "支付失败！" + "code= " + code
							+ ",msg=" + msg);
					if (payListener != null) {
						payListener.onFailture(2004,
								"用户未完成支付操作");
					}

				}

				@Override
				// 得到订单号
				public void onGotOrderNumber(String order) {
					if (order != null) {
						// One Bundle serves both reports: the caller first gets it with Key 2001
						// and the order, and on vendor success the same object is sent again with
						// Key overwritten to 2002 while UserOrder stays.
						final Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", 2001);
						dataInfo.putString("UserOrder", order);

						if (payListener != null) {
							payListener.onSuccess(dataInfo);
						}
						// The amount is truncated to a whole number before being sent as text, so
						// 6.99 becomes "6" and 0.5 becomes "0".
						final String amount = ((int)payInfo.getAmount().floatValue())+"";
						final String productName = payInfo.getProductName();
						final String descr = payInfo.getProductMsg();
						sdk.pay(context,
								"roleid",// 角色编号
								"rolename", "1", amount, "1",
								productName, descr, order,
								new OnPaymentListener() {

									@Override
									public void onPayFailure(int status,
											String errorMsg, String extra) {
										if (payListener != null) {
											payListener.onFailture(1, errorMsg);
										}
									}

									@Override
									public void onPaySuccess(
											PaymentResult p) {
										if (payListener != null) {
											dataInfo.putInt("Key", 2002);
											payListener.onSuccess(dataInfo);
										}

									}
								});
					}

				}
			});
		}
	}

	// 初始化sdk、注册账号回调并登录
	private void initSdk() {
		// Setup is delayed until the first login rather than tied to activity creation, so
		// onCreate is invoked here.
		sdk = MGSDKManager.getInstance(context);

		sdk.init(context);

		sdk.onCreate();
		// Registered before the first login so that logout and account switches reach cbListener
		// as codes 2007 and 2006; failures and cancel are ignored.
		sdk.setUserLogoutListener(new OnUserLogoutListener() {

			@Override
			public void onLogoutFailure(int status, String error) {

			}

			@Override
			public void onLogoutSuccess(int status, String error) {
				if (cbListener != null) {
					cbListener.onCallBack(2007, "用户退出账号");
				}
			}
		});

		sdk.setSwitchAccountListener(new OnSwitchAccountListener() {

			@Override
			public void onFailure(int statusCode, String errorMsg) {

			}

			@Override
			public void onSuccess(LoginResult result) {
				if (cbListener != null) {
					cbListener.onCallBack(2006,
							"用户切换账号");
				}
			}

			@Override
			public void onCancel() {

			}
		});
		// Login is called last so both listeners are in place before any session exists.
		Login();
	}

	public static LeyouGame newInstance(Context context,
			ConfigInfo cfgInfo) {
		return new LeyouGame(context, cfgInfo);
	}

	/**
	 * memKey and uid are the memkey and username from the vendor LoginResult; a null or invalid
	 * backend answer and a request failure both end as code 1000.
	 */
	private void onGotUserInfoByToken(String memKey, String uid) {

		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, memKey, uid,
				new UserInfoListener() {

					@Override
					public void onGotUserInfo(SdkUserInfo info) {
						if (info == null || !info.isValid()) {
							if (loginListener != null) {
								loginListener
										.onFailture(1000,
												ResUtil.getResStr(context, "get_user_fail"));
							}
						} else {

							Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回"
									+ ",UserID:" + info.getUserId()
									+ ",GoUserID:" + info.getGoUserId());
							// 记录后台返回的登录时间，提交支付时会用到
							SPUtil.saveSysMap(
									context,
									"INSTALLATION",
									"LogTime",
									info.getLoginTime());
							// 保存登录信息等成功后，返回给用户登录成功
							Bundle dataInfo = new Bundle();
							dataInfo.putString("Account",
									info.getGoUserAccount());
							dataInfo.putString("UserId", info.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(dataInfo);
							}
						}

					}

					@Override
					public void onGotFail(int code, String msg) {
						if (loginListener != null) {
							loginListener
									.onFailture(
											1000,
											ResUtil.getResStr(context, "get_user_fail"));
						}
					}
				});

	}

	/**
	 * Also called from initSdk; a vendor failure is reported as code 1000, and a success continues
	 * into the backend lookup, so loginListener hears of success only after that lookup.
	 */
	public void Login() {
		// 应该在登录成功之后调用自己的登录接口 ResultListener.onSuccess

		synchronized (this) {

			sdk.login(context, true, new OnLoginListener() {

				@Override
				public void onLoginFailure(int status, String errorMsg) {
					if (loginListener != null) {
						loginListener.onFailture(1000,
								ResUtil.getResStr(context, "get_user_fail"));
					}
				}

				@Override
				public void onLoginSuccess(LoginResult result) {
					onGotUserInfoByToken(result.memkey, result.username);
				}
			});
		}
	}

	@Override
	public void login(Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = listener;
		// The context must be an Activity, since the SDK work is posted to its UI thread.
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initSdk) {
					// 登录
					Login();
				} else {
					initSdk = true;
					// 初始化
					initSdk();
				}

			}
		});

	}

	@Override
	public void logout(Context context, UserInfo userinfo,
			final SDKCallBackListener listener) {
		// Only a successful exit reaches the listener, with code 2007; a failure is ignored, and
		// listener must not be null.
		sdk.exit(context, new OnExitListener() {
			@Override
			public void onSuccess() {
				listener.onCallBack(2007, "用户退出账号");
			}

			@Override
			public void onFailure() {

			}
		});

	}

	@Override
	public void onDestroy(Context context) {
		sdk.onDestroy();
	}

	@Override
	public void onPause(Context context) {
		sdk.onPause();
	}

	@Override
	public void onResume(Context context) {
		sdk.onResume();
	}

	@Override
	public void pay(Context context, final PayInfo payInfo,
			final ResultListener payListener) {

		// These fields are what SdkPay reads once the posted Runnable runs.
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = payListener;
		Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}
		});

	}

	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
	}

}
