/*
 * Routes a game's login, payment, logout, role reporting and SDK account events to the GPApi
 * singleton from GPApiFactory, and reports through ResultListener and SDKCallBackListener. Most
 * work finishes in observer fields: the init observer starts login on success, the user observer
 * hands token and uin to GotUserInfoTask, the pay observer reports the buy result, and the exit
 * observer completes logout. login() and pay() run on the UI thread. Payment first gets an order
 * number from GotPayOrderTask, reports it with Key 2001 and keeps that Bundle in myDataInfo, which
 * the pay observer changes to 2002 on success.
 */
package cn.welleno.sdk.multisdk.guopan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

public class GuopanGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,
		MultiSDKDataInterface {

	/**
	 * sdk内Log打印过滤
	 */
	public final static String TAG = "GoGameSDK";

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

	/**
	 * Holds the Bundle of the latest order; it is assigned before buy() so that mPayObsv can
	 * update and resend it.
	 */
	Bundle myDataInfo;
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
	 * sdk回调功能接口
	 */
	private SDKCallBackListener cbListener;
	/**
	 * Set only by mInitObsv on code 0, not when init starts, so a login() before init finishes
	 * calls initGuopanSdk() again.
	 */
	private boolean initSdk = false;


	/**
	 * sdk登出回调接口，回调给游戏处理登出
	 */
	private SDKCallBackListener logoutListener;

	private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
		@Override
		public void onInitFinish(GPSDKInitResult initResult) {
			Log.i("GoGameSDK", "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
			String user = GPApiFactory.getGPApi().getLoginToken();
			Log.i("GoGameSDK", "loginToken" + user);
			// Codes 1, 2 and 3 are only logged; any non-zero code leaves initSdk false and reaches
			// the single failure callback below.
			switch (initResult.mInitErrCode) {
			case 0:// 成功
				Utils.showLog(Utils.DEBUG , TAG, 
						"初始化回调:初始化成功");
				// Login starts straight from the init callback, so the first login() needs no
				// second call.
				GuopanLogin();
				initSdk = true;
				break;

			case 2: // 初始化配置错误
				Utils.showLog(Utils.DEBUG , TAG, "初始化回调:初始化配置错误");

				break;
			case 3:// 版本需要更新
				Utils.showLog(Utils.DEBUG , TAG, "初始化回调:游戏需要更新");

				break;
			case 1:
				Utils.showLog(Utils.DEBUG , TAG, "初始化回调:初始化网络错误");

				break;

			default:
				break;
			}
			if (!initSdk && loginListener != null) {// 初始化失败
				loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
			}

		}

	};
	private IGPUserObsv mUserObsv = new IGPUserObsv() {
		@Override
		public void onFinish(GPUserResult result) {

			switch (result.mErrCode) {
			case 0:
				Utils.showLog(Utils.DEBUG , TAG, "登录回调:登录成功");
				// Token and uin are read from GPApi, not from the result object.
				onGotUserInfoByToken(GPApiFactory.getGPApi().getLoginToken(), GPApiFactory.getGPApi().getLoginUin());
				break;
			// Code 1 reports failure; any other non-zero code ends with no callback to the game.
			case 1:
				Utils.showLog(Utils.DEBUG , TAG, "登录回调:登录失败");
				if (loginListener != null) {
					loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
				}

				break;

			default:
				break;
			}

		}

	};
	private IGPExitObsv mExitObsv = new IGPExitObsv() {
		@Override
		public void onExitFinish(GPExitResult exitResult) {
			switch (exitResult.mResultCode) {
			// Only code 1 notifies logoutListener with 2007; code 7 (dialog closed) just logs and
			// the game keeps running.
			case 1:
				Utils.showLog(Utils.DEBUG , TAG,
						"退出回调:调用退出游戏，请执行退出逻辑");
				Toast.makeText(context, "GPSDKExitResultCodeExitGame", Toast.LENGTH_SHORT).show();
				logoutListener.onCallBack(2007, "用户退出账号");
				break;
			case 7:
				Utils.showLog(Utils.DEBUG , TAG, 
						"退出回调:调用关闭退出弹框");
				break;
			case 6:
				Utils.showLog(Utils.DEBUG , TAG,
						"退出回调:调用退出弹框失败");

			default:
				break;
			}

		}

	};
	private IGPPayObsv mPayObsv = new IGPPayObsv() {

		// 充值结果
		@Override
		public void onPayFinish(final GPPayResult payResult) {
			if (payResult != null) {
				// Only mErrCode 7 counts as success; any other non-null result reports 2004, and a
				// null result produces no callback.
				if (payResult.mErrCode == 7)//充值成功！
	            {
					// This changes the same Bundle already delivered with Key 2001 and delivers it
					// again.
					myDataInfo.putInt("Key", 2002);
					if (payListener != null) {
						payListener.onSuccess(myDataInfo);
						Utils.showLog(Utils.DEBUG , TAG,
								"支付成功->dataInfo:"+myDataInfo);
					}	
				}
				else
				{
					if (payListener != null) {
						payListener.onFailture(2004, "用户未完成支付操作");
					}
				}	
			}
			
		}


	};
	private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

		@Override
		public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
			// The upload result is only logged; the game is never told.
			if (gpUploadPlayerInfoResult.mResultCode == 0) {
				Utils.showLog(Utils.DEBUG , TAG, "上报数据回调:成功");
			} else {
				Utils.showLog(Utils.DEBUG , TAG, "上报数据回调:失败");
			}
		}
	};

	public GuopanGame(Context context, ConfigInfo configInfo) {
		Utils.showLog(Utils.DEBUG , TAG, "sdk init");
		this.configInfo = configInfo;
		this.context = context;
	}

	public static GuopanGame newInstance(Context context, ConfigInfo configBean) {
		return new GuopanGame(context, configBean);
	}

	/**
	 * 用户登陆
	 */
	@Override
	public void login(Context context, final ResultListener listener) {
		Utils.showLog(Utils.DEBUG , TAG, "sdk login");
		this.context = context;
		this.loginListener = listener;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initSdk) {
					GuopanLogin();
				} else {
					initGuopanSdk();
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
				GuopanSdkPay();
			}
		});
	}

	/**
	 * 用户登录注销
	 */
	@Override
	public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {
		// The listener must be stored before exit() because mExitObsv reads it when the dialog
		// finishes.
		this.logoutListener = listener;
		GPApiFactory.getGPApi().exit(mExitObsv);

	}

	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onDestroy(Context context) {

	}

	/**
	 * 初始化国盘SDK参数信息
	 */
	private void initGuopanSdk() {
		// Init is asynchronous; its outcome, including the first login, arrives in mInitObsv.
		GPApiFactory.getGPApi().initSdk(context, configInfo.getAppid(), configInfo.getAppkey(), mInitObsv);
		
		// 监听内部事件通知
		GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

			// 监听sdk内部切换账号事件通知
			@Override
			public void onSdkSwitchAccount() {
				cbListener.onCallBack(2006, "用户切换账号");
			}

			// 当前账号从中心退出，通知给监听者
			@Override
			public void onSdkLogout() {
				cbListener.onCallBack(2006, "用户切换账号");

			}

		});
	}

	/**
	 * 登录国盘服务器，先获取到用户的登陆的平台
	 */
	public synchronized void GuopanLogin() {
		// The login result arrives asynchronously in mUserObsv.
		GPApiFactory.getGPApi().login(context, mUserObsv);
	}

	/**
	 * 获取到用户信息后去游戏服务器登陆(调用用户服务器进行登陆)
	 * 
	 * @param token
	 *            国盘SDK回调登陆信息
	 * @param uin
	 *            国盘SDK回调登陆信息
	 */
	private void onGotUserInfoByToken(final String token, final String uin) {
		Utils.showLog(Utils.DEBUG , TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		// The uin fills the second lookup parameter, which GGGame passes as an empty pf.
		userInfoTask.doRequest(context, configInfo, token, uin, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if (userInfo != null && userInfo.isValid()) {
					 Utils.showLog(Utils.DEBUG , TAG, "登录成功！返回,UserID:" + userInfo.getUserId()
							+ ",GoUserID:" + userInfo.getGoUserId());
					 // The server's login time is saved under INSTALLATION/LogTime before the game
					 // is told.
					 SPUtil.saveSysMap(context, "INSTALLATION", "LogTime",userInfo.getLoginTime());
					 Bundle bundle = new Bundle();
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
	 * 调用SDK支付的方法(请求游戏服务器该笔支付的订单号)
	 */
	private synchronized void GuopanSdkPay() {

		payTask = GotPayOrderTask.newInstance();
		payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
	
		@Override
		public void onGotOrderNumber(String orderNumber) {
	
		// A null order number ends the flow with no callback to payListener.
		if (orderNumber != null) {
		final Bundle dataInfo = new Bundle();
		dataInfo.putInt("Key", 2001);
		dataInfo.putString("UserOrder", orderNumber);
		if (payListener != null) {
		payListener.onSuccess(dataInfo);
	
		}
		myDataInfo = dataInfo;
	
		// Price is the amount converted to float; name, description, id and the reserved parameter
		// string come straight from payInfo.
		float money = payInfo.getAmount().floatValue();
		String itemName = payInfo.getProductName();
		String paymentDes = payInfo.getProductMsg();
		String reserved = payInfo.getParamStr();
		String itemID = payInfo.getProductId();
	
		GPSDKGamePayment payParam = new GPSDKGamePayment();
		payParam.mItemName = itemName;
		payParam.mPaymentDes = paymentDes;
		payParam.mItemPrice = money;
		payParam.mCurrentActivity = (Activity) context;
		// The server order number is the serial number, which links the SDK purchase to the game
		// server's order.
		payParam.mSerialNumber = orderNumber;
		payParam.mItemId = itemID;
		payParam.mReserved = reserved;
		Log.e(TAG, payParam.mReserved);
		GPApiFactory.getGPApi().buy(payParam, mPayObsv);
		}
	}
	
	@Override
	public void onGotFail(int code, String errMsg) {
		 		Utils.showLog(Utils.DEBUG , TAG, "支付失败！code= " + code + ",msg=" + errMsg);
		// Failure to obtain an order number is reported as code 2004.
		if (payListener != null) {
				payListener.onFailture(2004, "用户未完成支付操作");
			}
		}
	});

	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}

	/**
	 * 用于上报数据接口
	 */
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		GPSDKPlayerInfo info = new GPSDKPlayerInfo();
		// Grade and zone id are turned into strings by concatenation with an empty string.
		info.mGameLevel = userInfo.getGame_grade() + "";
		info.mPlayerId = userInfo.getUserId();
		info.mPlayerNickName = userInfo.getNickName();
		info.mServerId = userInfo.getZoneId() + "";
		info.mServerName = userInfo.getZoneName();
		GPApiFactory.getGPApi().uploadPlayerInfo(info, mGPUploadPlayerInfoObsv);
	}

}
