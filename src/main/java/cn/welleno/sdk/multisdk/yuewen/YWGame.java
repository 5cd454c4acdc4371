/*
 * Adapts the YWGameSDK bridge to the common multi-SDK interfaces. Login starts the bridge SDK on
 * first use and runs its login, then sends the returned login result to the GO server through
 * GotUserInfoTask before reporting the account to the caller. Payment first gets an order number
 * from the GO server through GotPayOrderTask, and only then starts the bridge charge with that
 * order. Context, listeners and pay info are stored in fields by login and pay and read later
 * inside asynchronous callbacks, so each new call changes where earlier callbacks report.
 * Lifecycle calls reach the bridge only after initialization has succeeded.
 */
package cn.welleno.sdk.multisdk.yuewen;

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

import com.yw.game.bridge.IInitCallback;
import com.yw.game.bridge.YWGameLoginCallback;
import com.yw.game.bridge.YWGameLogoutCallback;
import com.yw.game.bridge.YWGameOnlineChargeCallback;
import com.yw.game.bridge.YWGameSDK;

public class YWGame implements MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKCallBackInterface,MultiSDKDataInterface{

	public final static String TAG="GoGameSDK";
	private ConfigInfo configInfo;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;
	private SDKCallBackListener cbListener;
	private Context context;
	private ResultListener loginListener;
	private ResultListener payListener;//支付结果回调
	private PayInfo payInfo;
	private String serverId;
	/**
	 * Only the init callback sets this. It stays false if init fails, so the next login call runs
	 * initialization again, and until then the lifecycle methods forward nothing.
	 */
	private boolean initSdk=false;
	
	/**
	 * The context stored here is replaced by every later login or pay call.
	 */
	public YWGame(Context context, ConfigInfo configInfo)
	{
		super();
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo=configInfo;
		this.context=context;
	}
	
	public static YWGame newInstance(Context context, ConfigInfo configInfo) {
		return new YWGame(context, configInfo);
	}
	

	/**
	 * 先向GO服务器获取订单号，再调起SDK支付
	 */
	private void SdkPay() {
		// 支付
		synchronized (this) {
			// A new task is created for each payment, replacing the field. Payment and Login lock
			// the same monitor, so starting a payment request and starting a login do not
			// interleave.
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo,
					new PayInfoListener() {

						@Override
						public void onGotFail(int ret, String msg) {
							Utils.showLog(Utils.DEBUG, TAG,
									"\u652f\u4ed8\u5931\u8d25\uff01code= " + ret + ",msg=" + msg);
							if (payListener != null) {
								// If no order can be obtained, the listener gets code 2004 and the
								// charge is never attempted.
								payListener.onFailture(2004,"\u7528\u6237\u672a\u5b8c\u6210\u652f\u4ed8\u64cd\u4f5c");
							}
						}

						@Override
						public void onGotOrderNumber(String payorder) {
							// A null order number ends the flow here without notifying
							// payListener.
							if(payorder != null) {
								Bundle dataInfo = new Bundle();
								// The listener gets onSuccess with key 2001 and the GO order
								// number once the order exists, before the charge runs. A
								// successful charge then delivers this same Bundle with key 2002.
								dataInfo.putInt("Key", 2001);
								dataInfo.putString("UserOrder", payorder);
								if(payListener != null) {
									payListener.onSuccess(dataInfo);
								}
				
								// serverId is whatever the last submitRoleData call set, so role data
								// must be submitted before paying. The amount is passed as a
								// float, so an amount of 6 becomes 6.0f.
								YWGameSDK.charge(serverId, payInfo.getAmount().floatValue(), payInfo.getProductId(), payInfo.getProductName(), payorder, new YWGameOnlineChargeCallback() {
									
									@Override
									public void rechargeCallBack(int code) {
										// Codes -1 and 0 are both reported as failure code 1 with
										// an empty message. Code 1 is success, and any other code
										// produces no callback.
										switch (code) {
										case -1:
											if (payListener != null) {
												payListener.onFailture(1,"");
											}
											break;
										case 0:
											// 支付失败
											if (payListener != null) {
												payListener.onFailture(1,"");
											}
											break;
										case 1:
											//支付成功
											if (payListener != null) {
												// The Bundle created for the order notice is reused,
												// so its "Key" is overwritten while UserOrder is
												// kept.
												dataInfo.putInt("Key", 2002);
												payListener.onSuccess(dataInfo);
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

	private void initSdk()
	{
				// The context must be an Activity. The callback calls Login even when isSuccess is
				// false, so login is attempted after a failed init as well.
				YWGameSDK.init((Activity) context, configInfo.getAppid(), false, true, new IInitCallback() {
					
					@Override
					public void initCompleted(boolean isSuccess) {
						
						initSdk=isSuccess;
						Login();
					}
				});
	}

	/**
	 * 请求用户信息
	 * 
	 * @param csid
	 * @param userInfo
	 */
	private void onGotUserInfoByToken(String csid, String userInfo) {
		Utils.showLog(Utils.DEBUG,TAG, "\u767b\u5f55GO\u670d\u52a1\u5668");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, csid,
				userInfo, new UserInfoListener() {

					@Override
					public void onGotFail(int code, String message) {
						// A task failure and an invalid or null user produce the same code 1000
						// with the get_user_fail resource string.
						if (loginListener != null) {
							loginListener.onFailture(
									1000,
									ResUtil.getResStr(
											context,
											"get_user_fail"));
						}
					}

					@Override
					public void onGotUserInfo(SdkUserInfo userInfo) {
						if (userInfo != null && userInfo.isValid()) {
							Utils.showLog(Utils.DEBUG,TAG, "\u767b\u5f55\u6210\u529f\uff01\u8fd4\u56de"+",UserID:"
									+ userInfo.getUserId()+",GoUserID:"+userInfo.getGoUserId());
							// The login time is saved under INSTALLATION/LogTime before the
							// listener is notified.
							SPUtil.saveSysMap(context,
									"INSTALLATION", "LogTime",
									userInfo.getLoginTime());
							Bundle userInfoBundle = new Bundle();
							// The Bundle carries the GO account and GO user id, not ids from the
							// bridge SDK.
							userInfoBundle.putString("Account", userInfo.getGoUserAccount());
							userInfoBundle.putString("UserId", userInfo.getGoUserId());
							if (loginListener != null) {
								loginListener.onSuccess(userInfoBundle);
							}
						} else {
							if (loginListener != null) {
								loginListener.onFailture(
										1000,
										ResUtil.getResStr(
												context,
												"get_user_fail"));
							}
						}
					}
				});

	
	}

	/**
	 * Called directly once init has succeeded, or from the init callback on first use. Its result
	 * always goes through onGotUserInfoByToken.
	 */
	public void Login()
	{
		synchronized (this) {
			
			YWGameSDK.login(new YWGameLoginCallback() {
				
				@Override
				public void loginResultCallBack(String loginResult) {
					onGotUserInfoByToken(loginResult,"");
				}
			});
		}
	}
	@Override
	public void login(Context context, ResultListener loginListener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context=context;
		this.loginListener=loginListener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initSdk) {
					Login();
				}
				else {
					initSdk();
				}
			}
		});
		
	}

	@Override
	public void setCallBackListener(SDKCallBackListener callBackListener) {
	this.cbListener=callBackListener;
		
	}

	@Override
	public void submitRoleData(Context context, UserInfo info) {
		// Concatenating with an empty string turns the zone id into text, so zone 3 becomes "3".
		// That text is reused by later charges.
		serverId=info.getZoneId()+"";
		Utils.showLog(Utils.DEBUG, TAG, "ServerId:"+serverId);
		YWGameSDK.setServerId(serverId, info.getUserId());
	}

	@Override
	public void logout(Context context, UserInfo info,
			final SDKCallBackListener listener) {
		// Only a successful logout reaches the listener, with code 2007. Errors and cancels send
		// no callback.
		YWGameSDK.logout(new YWGameLogoutCallback() {
			
			@Override
			public void logoutSuccessed() {
				listener.onCallBack(2007, "\u7528\u6237\u9000\u51fa\u8d26\u53f7");
			}
			
			@Override
			public void logoutError(String error) {
				
			}
			
			@Override
			public void logoutCanceled() {
				
			}
		});
		
	}

	@Override
	public void onDestroy(Context context) {
		// Without a successful init, destroy, pause and resume do nothing.
		if (initSdk) {
			YWGameSDK.onDestroy();

		}
	}

	@Override
	public void onPause(Context context) {
		if (initSdk) {
			YWGameSDK.onPause();

		}
		
	}

	@Override
	public void onResume(Context context) {
		if (initSdk) {
			YWGameSDK.onResume();

		}
		
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener payListener) {
		// These fields are read later by SdkPay and its callbacks, so a newer pay call redirects
		// the results of an earlier payment still in progress.
		this.context=context;
		this.payInfo=payInfo;
		this.payListener=payListener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SdkPay();
			}
		});
		
	}
}
