/*
 * Adapts the Anzhi SDK to the game's multi-SDK login, logout, pay and lifecycle interfaces. All
 * calls go through one AnzhiSDK instance, and all its results come back through a single
 * GameCallBack that switches on an integer code. Login is lazy: the first login call initializes
 * the SDK, and the SDK's code 3 then shows the floating button and starts the login. Code 0
 * carries a token, which is exchanged with the GO server before the login listener hears anything.
 * Paying first fetches an order number from the GO server, then hands an encrypted order to Anzhi,
 * whose code 2 reports the outcome. Context, listeners and payInfo are fields that each public
 * call overwrites, so callbacks report to whatever the latest call stored.
 */
package cn.welleno.sdk.multisdk.nz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.GoSdk;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk._360.common.ProgressUtil;
import cn.welleno.sdk.multisdk.nz.util.Des3Util;

import com.anzhi.sdk.middle.manage.AnzhiSDK;
import com.anzhi.sdk.middle.manage.GameCallBack;
import com.anzhi.sdk.middle.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class NZGame implements MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKCallBackInterface {
	
	private static final String TAG = "GoGameSDK";
	private Context context;
	private PayInfo payInfo;
	private ResultListener payListener;
	private ResultListener loginListener;
	private GotUserInfoTask userInfoTask;
	private ConfigInfo configInfo;
	private SDKCallBackListener cbListener;
	private String uid;
	private PayInfoTask payInfoTask;
	private PayInfoBean payInfoBean;
	private String loginName;
	private AnzhiSDK mAnzhiCenter;
	private ProgressDialog mProgress;
	private String orderNumber;
	private SdkUserInfo mUserInfo;
	
	/**
	 * Receives every Anzhi SDK event; the code picks the event and the msg carries its JSON
	 * payload, so each case reports to the listener stored by the last login, pay, logout or
	 * setCallBackListener call.
	 */
	private GameCallBack mCallback = new GameCallBack(){
	    @Override
	    public void callBack(int code, String msg) {
	    	
	        Log.i("Anzhi_SDK_TEST","code: " + code +", result: "+ msg);
	        
	        switch(code){
	        case 0:
	        	// login result: exchange the token with the GO server
	        	try {
					JSONObject jsonObject = new JSONObject(msg);
					// optInt gives 0 when "code" is absent, so a message without it takes the
					// failure branch like any status other than 200.
					int respstatus = jsonObject.optInt("code");
					if(respstatus == 200){
						String cpToken = jsonObject.optString("cptoken");
						onGotUserInfoByToken(cpToken, "");
					}else{
						loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	            break;
	        case 1:
				// An account switch is forwarded as 2006 through the listener set by
				// setCallBackListener or logout.
				cbListener.onCallBack(2006, "用户切换账号");
	            break;
	        case 2:
	        	// pay result: 1 = success, 2 = no callback, anything else = failure
	        	try {
					JSONObject payJsonObject = new JSONObject(msg);
					int payStatus = payJsonObject.optInt("payStatus");
					// A payStatus of 2 reports nothing to payListener. A success reports the
					// orderNumber saved in gotPayInfoFromServer, not the orderId parsed from this
					// message.
					if(payStatus == 1){
						String orderID = payJsonObject.optString("orderId");
						String cpOrderID = payJsonObject.optString("cpOrderId");
						String cpCustomData = payJsonObject.optString("cpCustomInfo");
						Bundle bundle = new Bundle();
						bundle.putInt("Key", 2002);
						bundle.putString("UserOrder", orderNumber);
						payListener.onSuccess(bundle);
					}else if(payStatus != 2){
						payListener.onFailture(2005, "支付异常");
					}
				} catch (JSONException e) {
				}
	            break;
	        case 3:
	        	// show the floating button and start the login
	        	mAnzhiCenter.addPop((Activity) context);
	        	mAnzhiCenter.login((Activity) context);
	            break;
	        case 4:
	        	// The 2007 logout event is sent before msg is examined; if the payload's killSelf
	        	// is true, the SDK activities are closed and the process ends.
	        	cbListener.onCallBack(2007, "用户退出账号");
	            if(msg != null){
	                try {
	                    JSONObject logoutJsonObject = new JSONObject(msg);
	                    boolean needKill = logoutJsonObject.optBoolean("killSelf");
	                    if(needKill){
	                        mAnzhiCenter.closeSDKActivity();
	                        System.exit(0);
	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }
	            break;
	        default:
	            break;
	        }
	    }

	};
	public NZGame(Context context, ConfigInfo configInfo){
		this.configInfo = configInfo;
		this.context = context;
		
	}
	/**
	 * Only login calls this, when mAnzhiCenter is still null; the appid and appkey come from
	 * configInfo, and mCallback receives the init result as code 3.
	 */
	private void initInfo(){
		mAnzhiCenter = AnzhiSDK.getInstance();
		mAnzhiCenter.init((Activity)context, configInfo.getAppid(), configInfo.getAppkey(), mCallback);
	}
	/**
	 * Exchanges the Anzhi cptoken for GO account data. The callback always passes "" as extra. On
	 * a valid user, the login time is saved under INSTALLATION/LogTime before Account and UserId
	 * go to the listener. Every failure path reports 1000 with the get_user_fail string.
	 */
	private void onGotUserInfoByToken(String token, String extra) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context,configInfo, token, extra, new UserInfoListener() {
			
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				if(userInfo != null && userInfo.isValid()){
					Utils.showLog(Utils.DEBUG, TAG,
							"登录成功！返回,UserID:" + userInfo.getUserId()
							+ ",GoUserID:"+userInfo.getGoUserId());
					 SPUtil.saveSysMap(context, "INSTALLATION",
                             "LogTime", userInfo.getLoginTime());
					Bundle mBundle = new Bundle();
					mBundle.putString("Account", userInfo.getGoUserAccount());
					mBundle.putString("UserId", userInfo.getGoUserId());
					if(loginListener != null)
					loginListener.onSuccess(mBundle);
			              
					
				}else{
					if(loginListener != null)
						loginListener.onFailture(1000, 
							ResUtil.getResStr(context, "get_user_fail"));
				}
				
				
			}
			@Override
			public void onGotFail(int code, String data) {
				if(loginListener != null)
					loginListener.onFailture(1000,
						ResUtil.getResStr(context, "get_user_fail"));
				
			}
		});
	}
	/**
	 * Without a network, a retry dialog is shown, and its tryAgain calls this method again, so the
	 * check repeats until a connection exists; payListener hears nothing on this path.
	 */
	public void getOrderID(){
		if (!NetworkUtil.isNetworkConnected(context)) {
            new ShowNetErrorDialog(context, new CallBackListener() {
                @Override
                public void tryAgain() {
                    getOrderID();
                }
            }).show();
		}else {
			gotPayInfoFromServer();
		}
	}
	
	/**
	 * Needs payInfo stored by pay. The progress dialog's cancel cancels the task, and the task
	 * object is reused across payments. The request body is signed with "GetOrder" and the GO app
	 * key before being serialized.
	 */
	public void gotPayInfoFromServer(){

		mProgress = ProgressUtil.show(context, 0, ResUtil.getStringId(
					context, "go_tip_pay_msg"), new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(payInfoTask!=null)
					payInfoTask.doCanel();
			}
		});
		if(payInfoTask == null){
			payInfoTask = PayInfoTask.newInstance();
		}
		payInfoBean = new PayInfoBean(configInfo.getGoAppid(),configInfo.getChannelId(),
				String.valueOf(configInfo.getUsesdk()));
		payInfoBean.setUserId(String.valueOf(payInfo.getUserInfo().getUserId()));
		payInfoBean.setOrder_sign(payInfo.getParamStr());
		payInfoBean.MD5("GetOrder", configInfo.getGoAppKey());

		Utils.showLog(Utils.DEBUG, TAG, "init payInfoBean");

		String jsonStr = payInfoBean.toJsonStr();
		payInfoTask.doRequest(context, GoSdk.ORDER_URL,jsonStr, new PayInfoListener() {
			
			@Override
			public void onGotOrderNumber(String orderNumber) {
				ProgressUtil.dismiss(mProgress);
				if(orderNumber != null){
					Bundle mBundle = new Bundle();
					mBundle.putInt("Key", 2001);
					mBundle.putString("UserOrder",orderNumber);
					payListener.onSuccess(mBundle);
					NZGame.this.orderNumber = orderNumber;
					float amount = payInfo.getAmount().floatValue();
					JSONObject object = new JSONObject();
					try {
						object.put("cpOrderId", orderNumber);
						object.put("cpOrderTime", System.currentTimeMillis());
						// The amount is multiplied by 100 as a float, e.g. an amount of 6.5 is
						// sent as 650.0.
						object.put("amount", amount*100);
						object.put("cpCustomInfo", "游戏方自定义数据");
						object.put("productCount", 1);
						object.put("productName", "游戏货币");
						object.put("productCode", payInfo.getProductId());  
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The order JSON is encrypted with Des3Util under the app key, and the MD5 of
					// that same key is passed alongside it.
					AnzhiSDK.getInstance().pay(Des3Util.encrypt(object.toString(), configInfo.getAppkey()), MD5.encodeToString( configInfo.getAppkey()));
				}else{
					Utils.showLog(Utils.ERROE, TAG,
							"执行支付操作错误！请检查PayInfo参数是否有错漏");
					Utils.showMsg(context,
							"执行支付操作错误！请检查PayInfo信息是否有错漏");
					// A null order number from the server is reported with the same 2005 code as a
					// request failure.
					payListener.onFailture(2005, "支付异常");
				}
					
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				ProgressUtil.dismiss(mProgress);
				Log.e(TAG, "code="+code+",msg="+msg);
				Utils.showMsg(context, "创建订单失败！code:"+code+",msg="+msg);
				payListener.onFailture(2005, "支付异常");
			}
		});
	}


	@Override
	public void login(Context context, ResultListener loginListener) {
		this.context = context;
		this.loginListener = loginListener;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mAnzhiCenter == null){
					initInfo();
				}else{
					mAnzhiCenter.login((Activity)context); 
				}
			}
		});
	}
	@Override
	public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
		this.context = context;
		this.cbListener = listener;
		// Uses mAnzhiCenter, which is set only after a login call has run initInfo; the outcome
		// returns through callback code 4.
		mAnzhiCenter.exitGame((Activity)context);
	}

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}
	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener payListener) {
		this.context = context;
		this.payListener = payListener;
		this.payInfo = payInfo;
		
		
		getOrderID();
		
		
	}
	@Override
	public void onDestroy(Context context) {
		if(mAnzhiCenter != null){
			// Forwards destroy to the singleton only once init has happened.
			AnzhiSDK.getInstance().onDestoryInvoked();
		}
	}
	@Override
	public void onPause(Context context) {
		if(mAnzhiCenter != null){
			// The floating button is hidden while paused and shown again in onResume, and only
			// once the SDK is initialized.
			mAnzhiCenter.setPopVisible((Activity) context, false);
		}
	}
	@Override
	public void onResume(Context context) {
		if(mAnzhiCenter != null){
			mAnzhiCenter.setPopVisible((Activity) context, true);
		}
	}
}
