/*
 * Adapts BSGameSDK to the same MultiSDK interfaces, with a role-data hook and a callback listener
 * added. login posts to the UI thread, initialises the SDK on the first call and logs in once init
 * reports 0; the SDK's access token and guid are then exchanged for user info through
 * GotUserInfoTask. pay asks GotPayOrderTask for an order number and reports it at once as Key
 * 2001, then builds a signed PayData and reports Key 2002 on SDK success. The ConfigInfo sits in a
 * static field so that SignUtil can fetch the app secret through getKey(), and the role name from
 * submitRoleData is sent with each order.
 */
package cn.welleno.sdk.multisdk.bulestacks;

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

import com.shunwang.bluestack.config.Config;
import com.shunwang.bluestack.open.BSCallbackListener;
import com.shunwang.bluestack.open.BSEnvironment;
import com.shunwang.bluestack.open.BSGameSDK;
import com.shunwang.bluestack.open.BSOrientation;
import com.shunwang.bluestack.open.LoginResult;
import com.shunwang.bluestack.open.PayData;
import com.shunwang.bluestack.util.DateUtils;
import com.shunwang.bluestack.util.LogUtil;

public class BsGame implements MultiSDKInterface, MultiSDKLifeMangeInterface,
		MultiSDKCallBackInterface, MultiSDKDataInterface {

	private PayInfo payInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	private SDKCallBackListener cbListener;

	public static final String TAG = "GoGameSDK";
	/**
	 * Static so that getKey() can serve SignUtil; each new BsGame overwrites it for every
	 * instance.
	 */
	private static ConfigInfo configInfo;
	private Context context;
	private GotUserInfoTask userInfoTask;
	/**
	 * Set only when init returns 0; later login calls then go straight to Login().
	 */
	private boolean initSdk = false;
	private GotPayOrderTask payTask;

	/**
	 * Null until submitRoleData runs, so orders placed earlier carry a null role name.
	 */
	private String RoleName;
	/** 按下退出时间 */
	private long mExitTime;
	Bundle dataInfo;

	public BsGame(Context context, ConfigInfo use_config_Info) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		configInfo = use_config_Info;
		// The SDK is not initialised here; that waits for the first login call.
		this.context = context;
	}

	private void SdkPay() {
		synchronized (this) {
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo,
					new PayInfoListener() {

						@Override
						public void onGotFail(int errcode, String errMsg) {
							Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "
									+ errcode + ",msg=" + errMsg);
							if (null != payListener) {
								// Order-request failures reach the caller as 2004; the underlying
								// code and message are only logged.
								payListener.onFailture(
										2004,
										"用户未完成支付操作");
							}
						}

						@Override
						public void onGotOrderNumber(String orderNo) {
							if (null != orderNo) {
								// The same bundle is delivered twice: first with Key 2001 once the
								// order exists, then changed to 2002 if the SDK reports payment
								// success, so a listener sees onSuccess twice for one paid order.
								final Bundle dataInfo = new Bundle();
								dataInfo.putInt("Key", 2001);
								dataInfo.putString("UserOrder", orderNo);
								if (null != payListener) {
									payListener.onSuccess(dataInfo);
								}
								// The amount is truncated to a whole number, not rounded: 6.99 is
								// sent as "6".
								int price = (int) payInfo.getAmount()
										.floatValue();
								String productname = payInfo.getProductName();
								PayData payData = obtainPayData(orderNo,
										productname, price + "");
								BSGameSDK.getInstance().pay(context, payData,
										new BSCallbackListener<String>() {
											@Override
											public void callback(int code,
													String msg) {
												LogUtil.e("BSGameSdk充值接口返回数据 code:"
														+ code + ";msg:" + msg);
												switch (code) {
												case 0:// 支付成功
													dataInfo.putInt("Key", 2002);
													if (null != payListener) {
														payListener
																.onSuccess(dataInfo);
													}
													break;
												default:
													// Failures pass the SDK's own code and message
													// straight to the caller.
													if (null != payListener) {
														payListener.onFailture(code, msg);
													}
													break;
												}
											}
										});
							}
						}
					});

		}
	}

	public static String getKey() {
		// Reads the static ConfigInfo, so a BsGame must have been constructed before any signing.
		return configInfo.getAppSecret();
	}

	private String getSignFromServer(PayData payData) {
		// Computed locally by SignUtil.objectForSign from the PayData getters; no request is made
		// here.
		return SignUtil.objectForSign(payData);
	}

	private void initSdk() {
		Utils.showLog(Utils.DEBUG, TAG, "AppID:" + configInfo.getAppid());
		// Initialises against the online environment in landscape; on 0 it sets initSdk and
		// continues directly into Login(), so the pending login completes without a second call.
		BSGameSDK.getInstance().initSdk((Activity) context,
				configInfo.getAppid(), configInfo.getAppkey(),
				BSOrientation.LANDSCAPE, new BSCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						LogUtil.i("BSGameSdk初始化接口返回数据 code:" + code + ";msg:"
								+ msg);
						switch (code) {
						case 0:// 初始化成功
							initSdk = true;
							Login();
							break;
						default:
							// Init failure reports 1000 with the get_user_fail text.
							if (null != loginListener) {
								loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
							}
							break;
						}
					}
				}, BSEnvironment.ONLINE);
	}

	public static BsGame newInstance(Context context, ConfigInfo use_config_Info) {
		return new BsGame(context, use_config_Info);
	}

	/**
	 * 获取支付所需属性
	 * 
	 * @param orderId
	 *            订单号
	 * @param productName
	 *            商品名称
	 * @param money
	 *            费用
	 * @return
	 */
	private PayData obtainPayData(String orderId, String productName,
			String money) {
		PayData payData = new PayData();
		// The appid and appkey fill the identifier and partner fields, and the order id serves as
		// both the cp order number and the extra field.
		payData.setCp_api_identifier(configInfo.getAppid());
		payData.setCallback_url("http://callback.example/icallback.php/icallback/ICallback12");
		payData.setCp_client_ip("127.0.0.1");
		payData.setCp_order_no(orderId);
		payData.setExtra(orderId);
		payData.setFrost_type("2");
		payData.setGame_name(Config.getGameName());
		payData.setGoods_name(productName);
		// One item, so goods price and order money carry the same whole-number string.
		payData.setGoods_nums("1");
		payData.setGoods_price(money);
		payData.setOrder_money(money);
		payData.setPartner(configInfo.getAppkey());
		payData.setRole_name(RoleName);
		/**
		 * 请求时间戳
		 */
		payData.setCp_timestamp(DateUtils.getCurrentDateStamp());
		Utils.showLog(Utils.DEBUG, TAG, "payData:" + payData.toString());
		/** 签名 */
		payData.setCp_signature(getSignFromServer(payData));
		return payData;
	}

	/**
	 * 请求GO服务器登录方法
	 */
	private void onGotUserInfoByToken(String accessToken, String uid) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");

		userInfoTask = GotUserInfoTask.newInstance();
		// Same exchange as in BDGame: failures and invalid users report 1000, valid users save the
		// login time and return Account and UserId.
		userInfoTask.doRequest(context, configInfo, accessToken, uid,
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
						if (userinfo != null && userinfo.isValid()) {
							Utils.showLog(
									Utils.DEBUG,
									TAG,
									"登录成功！返回,"
											+ "UserID:"
											+ userinfo.getUserId()
											+ ",GoUserID:"
											+ userinfo.getGoUserId());
							
							// 将登录时间保存文件
							SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userinfo.getLoginTime());
							Bundle bundle = new Bundle();
							bundle.putString("Account",
									userinfo.getGoUserAccount());
							bundle.putString("UserId", userinfo.getGoUserId());
							if (null != loginListener) {
								loginListener.onSuccess(bundle);
							}

						} else {
							if (null != loginListener) {
								loginListener.onFailture(
										1000,
										ResUtil.getResStr(context,
												"get_user_fail"));
							}
						}
					}
				});
	}

	/**
	 * 登陆回调监听
	 */
	@Override
	public void login(Context context, ResultListener loginListener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = loginListener;
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Runs on the UI thread; the first call initialises, and a successful init calls
				// Login().
				if (initSdk) {
					Login();
				} else {
					initSdk();
				}
			}
		});
	}

	public void Login() {
		synchronized (this) {
			BSGameSDK.getInstance().login(context,
					new BSCallbackListener<LoginResult>() {

						@Override
						public void callback(int code, LoginResult result) {
							LogUtil.e("BSGameSdk登录接口返回数据 code:" + code);
							switch (code) {
							// On 0 the access token and guid go to the user-info request; on -10
							// init runs again, which calls Login() once more if it succeeds.
							case 0:
								// 登录成功

								// 获取GO平台信息
								onGotUserInfoByToken(result.getAccessToken(),
										result.getGuid());
								break;
							case -10:// 初始化失败
								initSdk();
								break;
							default:
								if (null != loginListener) {
									loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
								}
								break;
							}
						}

					});
		}
	}

	@Override
	public void logout(Context context, UserInfo info, SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
		// Double-press exit: a call more than 2000 ms after the last recorded one only shows a
		// toast and records the time, while a call within 2000 ms reports 2007. Presses at 0 s and
		// 1.5 s exit; presses at 0 s and 3 s show two toasts.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			cbListener.onCallBack(2007, "用户退出账号");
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

	/**
	 * 支付回调监听
	 */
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
	public void setCallBackListener(SDKCallBackListener cbListener) {
		this.cbListener = cbListener;
	}

	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Only the nickname is kept, as the role name for later PayData.
		RoleName = userInfo.getNickName();
	}
}
