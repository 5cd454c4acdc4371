/*
 * Connects the Coolcloud account SDK and the Coolpay payment SDK to the shared multi-SDK
 * interfaces. login and pay store the caller's context and listener in fields, then post their
 * work to the UI thread. Login gets an auth code from Coolcloud and exchanges it with the Go
 * server through GotUserInfoTask. The returned open id and token are kept in mAccountBean, which
 * pay later hands to Coolpay, so a successful login has to come before pay. Results reach the game
 * as Bundles and numeric codes on the stored ResultListeners, and logout needs two calls within
 * two seconds.
 */
package cn.welleno.sdk.multisdk.coolcloud;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

import com.coolcloud.uac.android.api.Coolcloud;
import com.coolcloud.uac.android.api.ErrInfo;
import com.coolcloud.uac.android.api.OnResultListener;
import com.coolcloud.uac.android.gameassistplug.GameAssistApi;
import com.yulong.android.paysdk.api.CoolpayApi;
import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;

public class CoolcloudGame implements MultiSDKInterface,
		MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	private PayInfo payInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	/**
	 * Time in milliseconds of the last logout call that showed the toast. It starts at 0, so the
	 * first logout call always shows the toast.
	 */
	private long mExitTime;
	private GameAssistApi mGameAssistApi;
	private String mAuthCode;
	private Coolcloud mCoolcloud;
	private CoolpayApi api;
	/**
	 * Built only after the Go server returns valid user info, and passed to Coolpay's startPay. It
	 * stays null until then.
	 */
	private CoolYunAccessInfo mAccountBean;
	private boolean initSdk = false;
	/**
	 * Open id and token from the Go server's user info, copied into mAccountBean.
	 */
	private String open_id = "", access_token = "";
	private Context context;
	private ConfigInfo configInfo;
	public static final String TAG = "GoGameSDK";

	public CoolcloudGame(Context con, ConfigInfo info) {
		this.configInfo = info;
		this.context = con;
	}

	public static CoolcloudGame newInstance(Context con, ConfigInfo info) {
		return new CoolcloudGame(con, info);
	}

	private void initCoolcloudSdk() {
		Utils.showLog(Utils.DEBUG, TAG, "SDK Init");
		CoolcloudLogin();
	}

	public void CoolcloudLogin() {
		synchronized (this) {
			Utils.showLog(Utils.DEBUG, TAG, "SDK login call");
			// The Coolcloud instance is fetched again on every login with the configured app id.
			// The cast at the login call means context must be an Activity.
			mCoolcloud = Coolcloud.get(context, configInfo.getAppid());
			Bundle mBundle = new Bundle();
			mBundle.putInt("screenOrientation", 1);
			mBundle.putString("scope", "get_basic_userinfo");
			mBundle.putString("responseType", "code");
			// Clears any code from an earlier login, so the field holds only the code from this
			// attempt once onResult runs.
			mAuthCode = null;
			mCoolcloud.login((Activity) context, mBundle, new Handler(),
					new OnResultListener() {

						@Override
						public void onCancel() {
							Utils.showLog(Utils.DEBUG, TAG,
									"SDK login cancel.");
							if (loginListener != null)
								loginListener.onFailture(1001, "用户取消登录");
						}

						// Errors are only logged, and loginListener is not called on this path.
						@Override
						public void onError(ErrInfo errInfo) {
							Utils.showLog(Utils.DEBUG, TAG,
									"SDK login error:" + errInfo);
						}

						@Override
						public void onResult(Bundle data) {
							// The "code" entry follows from responseType "code" in the request. It
							// is sent as the token with an empty user id, and the Go server
							// resolves the user from it.
							mAuthCode = data.getString("code");
							onGotUserInfoByToken(mAuthCode, "");
						}
					});
		}
	}

	private void onGotUserInfoByToken(String token, String userID) {
		Utils.showLog(Utils.DEBUG, TAG, "开始请求登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, token, userID,
				new UserInfoListener() {
					@Override
					public void onGotUserInfo(SdkUserInfo info) {
						// Success needs both a non-null result and isValid(). Anything else
						// reports failure 1000 with the get_user_fail resource text.
						if (info != null && info.isValid()) {
							Utils.showLog(
									Utils.DEBUG,
									TAG,
									"登录成功！返回,CoolcloudUserID:"
											+ info.getUserId() + ",GoUserID:"
											+ info.getGoUserId());
							// Persists the server's login time under INSTALLATION/LogTime.
							SPUtil.saveSysMap(context, "INSTALLATION",
									"LogTime", info.getLoginTime());
							Bundle dataInfo = new Bundle();
							dataInfo.putString("Account", info.getGoUserAccount());
							dataInfo.putString("UserId", info.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(dataInfo);
								Utils.showLog(Utils.DEBUG, TAG,
										"loginListener成功");
							}
							// The account info for payment is built after the game has been
							// notified of success.
							open_id = info.getUserId();
							access_token = info.getToken();
							mAccountBean = new CoolYunAccessInfo();
							mAccountBean.setAccessToken(access_token);
							mAccountBean.setOpenId(open_id);
							Utils.showLog(Utils.DEBUG, TAG,
									"SDK login success.");
						} else {
							if (loginListener != null) {
								loginListener.onFailture(1000, ResUtil
										.getResStr(context, "get_user_fail"));
							}
						}
					}

					@Override
					public void onGotFail(int code, String msg) {
						if (loginListener != null) {
							// Server failures also report 1000. The log line runs only when a
							// listener is set.
							loginListener.onFailture(1000, ResUtil.getResStr(
									context, "get_user_fail"));
							Utils.showLog(Utils.DEBUG, TAG, "登录失败！返回,错误码:"
									+ code + " msg:" + msg);
						}
					}
				});
	}

	/**
	 * Payment has two steps: the Go server creates the order, then Coolpay charges it. The
	 * listener gets Key 2001 once the order exists, and Key 2002 when Coolpay reports status 0.
	 */
	private void CoolcloudSdkPay() {
		synchronized (this) {
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo,
					new PayInfoListener() {

						@Override
						public void onGotOrderNumber(String orderNumber) {
							if (orderNumber != null) {
								final Bundle dataInfo = new Bundle();
								dataInfo.putInt("Key", 2001);
								dataInfo.putString("UserOrder", orderNumber);
								if (payListener != null) {
									payListener.onSuccess(dataInfo);
								}
								// The amount is read from the field here, before the local PayInfo
								// declared below shadows the name. That is also why the product
								// name is read through CoolcloudGame.this.payInfo.
								float amount = payInfo.getAmount();
								Utils.showMsg(context, "创建订单成功，订单号:"
										+ orderNumber);
								api = CoolpayApi.createCoolpayApi((Activity) context,
										configInfo.getAppid());

								com.yulong.android.paysdk.base.common.PayInfo payInfo = new com.yulong.android.paysdk.base.common.PayInfo();
								payInfo.setAppId(configInfo.getAppid());
								// Coolpay's pay key is taken from the configured app secret.
								payInfo.setPayKey(configInfo.getAppSecret());
								payInfo.setPoint(1);
								payInfo.setCpPrivate("cp private info!!");
								// Converts the amount to hundredths, rounded, so 4.99 becomes 499.
								payInfo.setPrice(Math.round(amount * 100));
								payInfo.setName(CoolcloudGame.this.payInfo.getProductName());
								payInfo.setQuantity(1);
								payInfo.setCpOrder(orderNumber);

								// Uses the access info stored at login. dataInfo is final so this
								// callback can reuse it.
								api.startPay((Activity) context, payInfo,
										mAccountBean, new IPayResult() {
											public void onResult(
													CoolPayResult cpResult) {
												int resultStatus = cpResult
														.getResultStatus();
												// Only status 0 is passed on as success. The same
												// Bundle is reused with Key switched from 2001 to
												// 2002. Any other status fails with 2004.
												if (resultStatus == 0) {
													dataInfo.putInt("Key",
															2002);
													if (payListener != null) {
														payListener
																.onSuccess(dataInfo);
													}
												} else if (payListener != null) {
													payListener.onFailture(2004, "用户未完成支付操作");
												}
											}
										}, 0, 13);
							} else {
								// With a null order number Coolpay is never started: a toast is
								// shown and failure 2004 is reported.
								Utils.showMsg(context, "创建订单失败，请稍后重试");
								if (payListener != null) {
									payListener.onFailture(2004,
											"用户未完成支付操作");
								}
							}
						}

						@Override
						public void onGotFail(int rspCode, String error) {
							Utils.showMsg(context, "支付失败!msg=" + error);
							Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "
									+ rspCode + ",msg=" + error);
							// Any server failure maps to 2004, whatever rspCode was.
							if (payListener != null)
								payListener
										.onFailture(2004, "用户未完成支付操作");
						}
					});
		}
	}

	@Override
	public void login(Context context, ResultListener loginListener) {
		Utils.showLog(Utils.DEBUG, TAG, "SDK login");
		this.context = context;
		this.loginListener = loginListener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both branches end in CoolcloudLogin; initCoolcloudSdk adds only a log line
				// before it.
				if (initSdk)
					CoolcloudLogin();
				else
					initCoolcloudSdk();
			}
		});

	}

	@Override
	public void pay(Context context, PayInfo payInfo,
			final ResultListener payListener) {
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = payListener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CoolcloudSdkPay();
			}
		});
	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			SDKCallBackListener listener) {
		// Worked example: with mExitTime 0, a call at 10000 ms shows the toast and records 10000.
		// A call at 11500 (difference 1500) reports 2007, while a call at 12500 instead
		// (difference 2500) shows the toast again.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			listener.onCallBack(2007, "用户退出账号");
		}
	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public void onPause(Context context) {
		if (mGameAssistApi != null)
			mGameAssistApi.onPause();
	}
       
	@Override
	public void onResume(Context context) {
		if (mGameAssistApi != null)
			mGameAssistApi.onResume();
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		
	}
}
