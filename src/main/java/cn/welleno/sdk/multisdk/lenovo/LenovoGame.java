/*
 * Adapts the Lenovo game SDK to the shared multi-SDK login, payment and logout interfaces. login
 * and pay store the passed context and listener and continue on that Activity's UI thread. The
 * first login initialises the SDK and then auto-logs in, handing the data string the SDK returns
 * to the backend through GotUserInfoTask as the token. Payment gets an order number from the
 * backend via GotPayOrderTask, reports it, then builds a GamePayRequest and relays the SDK's
 * result codes. logout goes through the SDK's quit flow and reports only a confirmed quit.
 */
package cn.welleno.sdk.multisdk.lenovo;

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

import com.lenovo.lsf.gamesdk.GamePayRequest;
import com.lenovo.lsf.gamesdk.IAuthResult;
import com.lenovo.lsf.gamesdk.IPayResult;
import com.lenovo.lsf.gamesdk.LenovoGameApi;

public class LenovoGame implements
		MultiSDKInterface,MultiSDKLifeMangeInterface,MultiSDKCallBackInterface {
	Bundle dataInfo;
	private Context context;
	public static final String TAG = "GoGameSDK";
	private ConfigInfo configInfo;
	private PayInfo payInfo; 
	private ResultListener payListener;
	private ResultListener loginListener;
	private SDKCallBackListener cbListener;
	/**
	 * Set as soon as doInit returns, without waiting for any callback, so later logins skip
	 * initialisation.
	 */
	private boolean initSdk = false;
	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	
	
	public LenovoGame(Context context,ConfigInfo configinfo) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = configinfo;
		this.context = context;
	}

	public static LenovoGame newInstance(Context context, ConfigInfo configInfo) {
		return new LenovoGame(context, configInfo);
	}

	/**
	 * Runs on the UI thread via pay; only a non-null order number from the backend goes on to the
	 * SDK payment, and a backend failure becomes 2004.
	 */
	private void LenovoSdkPay() {
		synchronized (this) {
			payTask = GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

				@Override
				public void onGotOrderNumber(String orderNumber) {
					if (orderNumber != null) {
						// Local bundle captured by the pay callback, so each payment's 2002 result
						// carries its own order number.
						final Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", 2001);
						dataInfo.putString("UserOrder", orderNumber);
						if (payListener != null) {
							payListener.onSuccess(dataInfo);
						}
						// Converts the amount to hundredths with rounding, so 6.5 becomes 650 and
						// 0.99 becomes 99.
						int price = Math.round(payInfo.getAmount() * 100);
						Utils.showLog(Utils.DEBUG, TAG, "productId-> = " + payInfo.getProductId());
						String jsonParameters=payInfo.getParamStr();
						
						// The configured products value is sent as the ware id for every order;
						// payInfo's product id is only logged.
						String products=configInfo.getProducts();
						
						GamePayRequest payRequest = new GamePayRequest();
						payRequest.addParam("notifyurl", "");
						payRequest.addParam("appid", configInfo.getAppid());
						payRequest.addParam("waresid", products);
						payRequest.addParam("exorderno", orderNumber);
						payRequest.addParam("price", price);
						// payInfo's parameter string is passed through as cpprivateinfo without
						// change by this code.
						payRequest.addParam("cpprivateinfo", jsonParameters);
						
						
						
						LenovoGameApi.doPay((Activity)context, configInfo.getAppkey(), payRequest,
								new IPayResult(){

							//在此只判断1001（支付成功）和1003（支付取消）
							
							@Override
							public void onPayResult(int resultCode, 
									String signValue,
									String resultInfo) {
								
								if (1001 == resultCode) {
									// Reuses the bundle already sent with 2001, switching its key
									// to 2002.
									dataInfo.putInt("Key", 2002);
									if (payListener != null) {
										payListener.onSuccess(dataInfo);
										Utils.showLog(Utils.DEBUG, TAG, "支付成功->dataInfo:" + String.valueOf(dataInfo));
									}
							    } else if (1003 == resultCode) {
							    	Utils.showLog(Utils.DEBUG, TAG, "取消支付");
							    	if (payListener != null) {
							    		payListener.onFailture(2003, "用户取消支付");
							    	}
							    } else {
							    	// Every code other than 1001 and 1003 is treated as an
							    	// unfinished payment, 2004.
							    	Utils.showLog(Utils.DEBUG, TAG, "支付失败");
							    	if (payListener != null) {
							    		payListener.onFailture(2004, "用户未完成支付操作");
							    	}
							    }
							}
						});
					}
				}

				@Override
				public void onGotFail(int code, String msg) {
					Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
					if (payListener != null) {
						payListener.onFailture(2004, "用户未完成支付操作");
					}
				}
			});
		}
	}

	
	/**
	 * Initialisation is synchronous here, so login follows at once without waiting for an init
	 * result.
	 */
	private void initLenovoSdk() {
		Utils.showLog(Utils.DEBUG, TAG, "appid:" + configInfo.getAppid());
		LenovoGameApi.doInit((Activity) context, configInfo.getAppid());
		initSdk = true;
		LenovoLogin();
	}

	/**
	 * Sends the SDK token with the given utype to the backend; a valid user has its login time
	 * stored and its Account and UserId returned, while an invalid, null or failed lookup becomes
	 * error 1000.
	 */
	private void onGotUserInfoByToken(String tokenInfo, String utype) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask = GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, tokenInfo, utype, new UserInfoListener() {

			@Override
			public void onGotUserInfo(SdkUserInfo userData) {
				if (userData == null || !userData.isValid()) {
					if (loginListener != null) {
						loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
					}
				} else {
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userData.getUserId() + ",GoUserID:" + userData.getGoUserId());
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userData.getLoginTime());
					Bundle userInfo = new Bundle();
					userInfo.putString("Account", userData.getGoUserAccount());
					userInfo.putString("UserId", userData.getGoUserId());
					if (loginListener != null) {
						loginListener.onSuccess(userInfo);
					}
				}
			}

			@Override
			public void onGotFail(int code, String msg) {
				if (loginListener != null) {
					loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
				}
			}
		});
	}

	/**
	 * On success the returned data string becomes the backend token with an empty utype; on
	 * failure the game gets 1001.
	 */
	public void LenovoLogin() {
		synchronized (this) {
			LenovoGameApi.doAutoLogin((Activity) context,
			        new IAuthResult(){
	
				//第一个参数用于判断登录是否成功：true表示登录成功，false表示登录失败。
			    @Override
			    public void onFinished(boolean result, String data) {
			        if (result) {
			        	Utils.showLog(Utils.DEBUG, TAG, "登录成功,data:"+data);
			        	onGotUserInfoByToken(data, "");
			        }else {
			        	Utils.showLog(Utils.DEBUG, TAG, "登录失败,data:"+data);
			        	if (loginListener != null) {
			        		loginListener.onFailture(1001, "用户取消登录");
			        	}
			        }
			    }
			});
			
			
		}
	}

	/**
	 * The first call initialises the SDK, which logs in immediately; later calls only log in.
	 */
	@Override
	public void login(Context context, ResultListener loginListener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener = loginListener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (initSdk) {
					LenovoLogin();
				} else {
					initLenovoSdk();
				}
			}
		});
	}

	@Override
	public void pay(Context context, PayInfo payInfo, ResultListener payListener) {
		this.context = context;
		this.payInfo = payInfo;
		this.payListener = payListener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LenovoSdkPay();
			}
		});
	}

	/**
	 * Reports 2007 only when the SDK's quit finishes with true; a false result sends no callback.
	 */
	@Override
	public void logout(Context context, UserInfo info, final SDKCallBackListener listener) {
		LenovoGameApi.doQuit((Activity)context, new IAuthResult() {
		    @Override
		    public void onFinished(boolean result, String data) {
		        if (result) {
		        	listener.onCallBack(2007, "用户退出账号");
		        }
		    }
		});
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

	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		this.cbListener = listener;
	}
}
