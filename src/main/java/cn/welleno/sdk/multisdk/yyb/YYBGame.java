/*
 * Connects the host's multi-SDK interfaces to YSDK for login, logout, payment and activity
 * lifecycle forwarding. onCreate must run with an Activity before login or pay: it creates
 * ysdk_callback, registers it with YSDK and hands it this object. Login shows a selection dialog;
 * after YSDK login, onGotUserInfoByToken exchanges the access token and openId with the server
 * through GotUserInfoTask and reports to loginListener. A payment first fetches an order number
 * through GotPayOrderTask, then calls YSDKApi.buyGoods with it. Results reach payListener through
 * callPaySuccess and callPayFail. Context, payInfo, listeners and orderNumber are plain fields
 * that each call overwrites, so overlapping payments share them.
 */
package cn.welleno.sdk.multisdk.yyb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.dialog.ShowSelectLogin;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;

import java.io.ByteArrayOutputStream;

public class YYBGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,
		MultiSDKDataInterface, MultiSDKMoreLifeManageInterface, MultiSDKOnIntentInterface {
	
	private static final String TAG = "YYBGame";
	private boolean isLogin = true;
	private SDKCallBackListener cbListener;
	/**
	 * Time of the last logout press that showed the warning toast. It is compared against a
	 * two-second window in logout.
	 */
	private long mExitTime;
	private int logintype = 0;
	private ResultListener loginListener;
	private ResultListener payListener;
	private GotPayOrderTask payTask;
	private GotUserInfoTask userInfoTask;
	private Activity activity;
	/**
	 * Only read in this class. sendResult does nothing, and onDestroy skips unregistering, while
	 * lbm is null.
	 */
	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;
	private Context context;
	private PayInfo payInfo;
	private ConfigInfo configInfo;
	private YSDKCallback ysdk_callback;
	/**
	 * Latest order number from the server. callPaySuccess reports it, so it stays null until an
	 * order arrives.
	 */
	private String orderNumber;
	
	public YYBGame(Context context, ConfigInfo configInfo) {
		// The constructor only stores references. YSDK itself is not touched until onCreate.
		Utils.showLog(Utils.DEBUG, TAG, "ysdk init");
		this.configInfo = configInfo;
		this.context = context;
	}
	
	private void SdkPay() {
		synchronized (this) {
			payTask = GotPayOrderTask.newInstance();
			// The request is asynchronous. The listener below runs when the server answers and
			// reads the payInfo and payListener fields at that moment.
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

				@Override
				public void onGotOrderNumber(String order) {
					// A null order is dropped silently: buyGoods is not called and no listener is
					// notified.
					if (order != null) {
						orderNumber = order;
						callBuyGoods(orderNumber);
					}
				}

				@Override
				public void onGotFail(int errorCode, String errorMsg) {
					Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + errorCode + ",msg=" + errorMsg);
					if (payListener != null) {
						// The server's own code and message are only logged. The caller always
						// receives code 2004 with a fixed message.
						payListener.onFailture(2004, "用户未完成支付操作");
					}
				}
			});
		}
	}
	
	private void callBuyGoods(String orderNumber) {
		if (payInfo != null) {
			int zoneId = payInfo.getUserInfo().getZoneId();
			PayItem payItem = new PayItem();
			payItem.id = payInfo.getProductId();
			payItem.name = payInfo.getProductName();
			payItem.desc = payInfo.getProductMsg();
			// The price is scaled by 10 and truncated. For example, 6.0 gives 60 and 0.99 gives
			// 9.9, which becomes 9.
			payItem.price = (int)(payInfo.getProductPrice() * 10.0);
			payItem.num = payInfo.getCount();
			
			// The icon passed to YSDK is the drawable named "gogame_logo", PNG-encoded into a byte
			// array.
			Bitmap icon = BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "gogame_logo")); 
			ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			icon.compress(Bitmap.CompressFormat.PNG, 100, baos);    //参数100表示不压缩 
			byte[] iconBytes = baos.toByteArray();  //等于将bitmap写入到baos
			boolean locale = true;
			/*
			 * ysdkExt	参数值为 订单号*消费金额
			 */
			String ysdkExt = orderNumber + "*" + payInfo.getProductPrice();
			/**
			midasExt	透传给米大师的备注
			 */
			String midasExt = orderNumber + "*" + payInfo.getProductPrice();
					
			// Both extras hold the same order*price text. For example, order "A1" at price 6.0
			// gives "A1*6.0".
			Utils.showLog(Utils.DEBUG, TAG,	"ysdk buyGoods-->ysdkExt=" + ysdkExt + ",midasExt=" + midasExt);
			// The zone id is sent as text. The result is delivered to ysdk_callback, which is null
			// unless onCreate ran with an Activity.
			YSDKApi.buyGoods(locale, String.valueOf(zoneId),
					payItem, "YOUR_MIDAS_APP_KEY", iconBytes, midasExt, ysdkExt, ysdk_callback);
		}
	}
	
	private void callRecharge(String orderNumber) {
		// The amount is sent as the par value text, so an amount of 10 becomes "10.0". ysdkExt
		// still uses the product price, not this amount.
		float parValue = payInfo.getAmount().floatValue();
		int zoneId = payInfo.getUserInfo().getZoneId();
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "gogame_logo")); 
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		icon.compress(Bitmap.CompressFormat.PNG, 100, baos);    //参数100表示不压缩 
		byte[] iconBytes = baos.toByteArray();  //等于将bitmap写入到baos
		/*
		 * ysdkExt	参数值为 订单号*消费金额
		 */
		String ysdkExt = orderNumber + "*" + payInfo.getProductPrice();
		YSDKApi.recharge(String.valueOf(zoneId), String.valueOf(parValue), false, iconBytes, ysdkExt, ysdk_callback);
	}
	
	public static YYBGame newInstance(Context context, ConfigInfo configInfo) {
		return new YYBGame(context, configInfo);
	}

	public void callPayFail(int returnCode, String msg) {
		Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + returnCode + ",msg=" + msg);
		if (payListener != null) {
			// The code and message are forwarded unchanged, unlike the fixed 2004 used when
			// fetching the order fails.
			payListener.onFailture(returnCode, msg);
		}
	}

	/**
	 * The success bundle always carries key 2002 and the most recent order number. That number is
	 * still null if no order was ever received.
	 */
	public void callPaySuccess() {
		Bundle bundle = new Bundle();
		bundle.putInt("Key", 2002);
		bundle.putString("UserOrder",orderNumber);
		if (payListener != null) {
			payListener.onSuccess(bundle);
		}
	}
	
	public ResultListener getLoginListener() {
		return loginListener;
	}

	public ResultListener getPayListener() {
		return payListener;
	}
	
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {

	}

	@Override
	public void login(Context context, ResultListener listener) {
		this.loginListener = listener;
		this.context = context;
		// The listener is pushed into the callback only if it already exists. If onCreate has not
		// run yet, only the field on this object is set.
		if(ysdk_callback != null){
			ysdk_callback.setLoginListener(listener);
		}
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is built on the UI thread. The context must be an Activity, or the
				// cast before runOnUiThread throws ClassCastException.
				new ShowSelectLogin(YYBGame.this.context).show();
			}
		});
	}

	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		this.cbListener = listener;
		// Two presses within two seconds are needed. For example, with mExitTime 0, a press at
		// t=10000 shows the toast and records 10000; a press at 11500 reports 2007 and then logs
		// out of YSDK.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
			mExitTime = System.currentTimeMillis();
		} else {
			listener.onCallBack(2007, "用户退出账号");
			YSDKApi.logout();
		}
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		// These fields replace any previous payment's state, so a later pay call redirects the
		// callbacks of an earlier one still in flight.
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = listener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The order request starts from the UI thread.
				SdkPay();
			}
		});
	}

	@Override
	public void setCallBackListener(SDKCallBackListener cbListener) {
		// A null listener is ignored, so the previously set listener stays in place.
		if (cbListener != null) {
			this.cbListener = cbListener;
		}
	}

	@Override
	public void onCreate(Context context) {
		Utils.showLog(Utils.DEBUG, TAG, "ysdk onCreate");
		if(context != null && context instanceof Activity){
			YSDKApi.onCreate((Activity)context);
			// The launching intent is passed to YSDK right after onCreate, so data carried at
			// launch is handled.
			YSDKApi.handleIntent(((Activity)context).getIntent());
			Utils.showLog(Utils.DEBUG, TAG, "ysdk Callback");
			/**
			 * 回调接口
			 */
			ysdk_callback = new YSDKCallback();
			// Gives the callback a reference to this object.
			ysdk_callback.setYybGame(this);
			// The same callback object receives both user events and Bugly events.
			YSDKApi.setUserListener(ysdk_callback);
			YSDKApi.setBuglyListener(ysdk_callback);
		}
	}

	@Override
	public void onResume(Context context) {
		/**
		 * 回前台
		 */
		if(context instanceof Activity){
			// Each lifecycle call is forwarded only when the context is an Activity; other
			// contexts are ignored.
			YSDKApi.onResume((Activity)context);
		}
	}

	@Override
	public void onPause(Context context) {
		/**
		 * 退后台
		 */
		if(context instanceof Activity){
			YSDKApi.onPause((Activity)context);
		}
	}

	@Override
	public void onStop(Context context) {
		if(context instanceof Activity){
			YSDKApi.onStop((Activity)context);
		}
	}

	@Override
	public void onDestroy(Context context) {
		/**
		 * 退出销毁
		 */
		if(context instanceof Activity){
			YSDKApi.onDestroy((Activity)context);
		}
		if (lbm != null) {
			// Unregistering happens only when a broadcast manager was set, and uses whatever
			// receiver is stored.
			lbm.unregisterReceiver(mReceiver);
		}
	}
	
	@Override
	public void onRestart(Context context) {
		if(context instanceof Activity){
			YSDKApi.onRestart((Activity)context);
		}
	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded unfiltered to YSDK.
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIntent(Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
		// New intents reach YSDK here, while onIntent ignores its intent.
		YSDKApi.handleIntent(intent);
	}

	/**
	 * ysdk登陆成功后，利用返回的accessToken，openId登陆go服务器获取用户信息
	 */
	public void onGotUserInfoByToken(String accessToken, String openId) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		// The exchange is asynchronous. The callbacks use the context field as it stands when the
		// server answers.
		userInfoTask.doRequest(context, configInfo, accessToken, openId, new UserInfoListener() {

			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				// Both a null and an invalid user info lead to failure code 1000.
				if (userInfo != null && userInfo.isValid()) {
					Utils.showLog(
							Utils.DEBUG,
							TAG,
							"登录成功！返回,UserID:"
									+ userInfo.getUserId() + ",GoUserID:"
									+ userInfo.getGoUserId());
					// The server login time is saved under the map "INSTALLATION" and key
					// "LogTime" before success is reported.
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					Bundle logInfo = new Bundle();
					// The success bundle carries the server-side account and user id, not the YSDK
					// openId.
					logInfo.putString("Account", userInfo.getGoUserAccount());
					logInfo.putString("UserId", userInfo.getGoUserId());
					if (loginListener != null) {
						loginListener.onSuccess(logInfo);
					}
				} else {
					if (loginListener != null) {
						loginListener.onFailture(1000, 
								ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}

			@Override
			public void onGotFail(int errorCode, String msg) {
				if (loginListener != null) {
					// A request failure gives the same code and message as an invalid user, so
					// callers cannot tell the two cases apart.
					loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
		});
	}
	
	/**
	 * 发送广播，action为YYBGame的类名
	 */
	public void sendResult(String name) {
		if (lbm != null) {
			Intent intent = new Intent(YYBGame.class.getName());
			// Receivers read the name from the "Result" extra.
			intent.putExtra("Result", name);
			Log.d(TAG, "send: " + name);
			lbm.sendBroadcast(intent);
		}
	}

}
