/*
 * Connects the DybSdkMatrix game-center SDK to the shared multi-SDK interfaces. login posts to the
 * UI thread: the first call runs DybSdkMatrix.init and then the SDK login, later calls go straight
 * to the login. The SDK's user id is sent to the Go server with an empty token. pay creates an
 * order on the Go server and then calls executePay with the zone and nickname of the UserInfo
 * stored by submitRoleData, so submitRoleData must run before pay. logout hands exit to the SDK
 * and reports 2007 from its exit callback.
 */
package cn.welleno.sdk.multisdk.diyibo;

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

import com.dyb.gamecenter.sdk.listener.DybSdkExitListener;
import com.dyb.gamecenter.sdk.listener.DybSdkUserListener;
import com.dyb.gamecenter.sdk.matrix.DybSdkMatrix;
import com.dyb.gamecenter.sdk.pay.DybSdkPayListener;

public class DiyiboGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface,MultiSDKDataInterface {

	private GotUserInfoTask userInfoTask;
	private GotPayOrderTask payTask;
	private PayInfo payInfo;
	private ResultListener loginListener;
	private ResultListener payListener;
	private SDKCallBackListener cbListener;
	/**
	 * initSdk becomes true after the first DybSdkMatrix.init, so later logins skip initialisation.
	 */
	private boolean initSdk = false, isLogin = false;
	private Context context;
	private ConfigInfo configInfo;
	/**
	 * Set only by submitRoleData and read by SdkPay.
	 */
	private UserInfo mUserInfo;
	public static final String TAG = "GoGameSDK";

	public DiyiboGame(Context con, ConfigInfo info) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk init");
		this.configInfo = info;
		this.context = con;
	}

	public static DiyiboGame newInstance(Context con, ConfigInfo info) {
		return new DiyiboGame(con, info);
	}

	private void initSdk() {
		DybSdkMatrix.init((Activity)context, 1);
		// The flag is set before Login runs, so any later login call goes straight to Login.
		initSdk = true;
		Login();
	}

	public void Login() {
		synchronized (this) {
			DybSdkMatrix.executeLogin((Activity)context, new DybSdkUserListener() {
				@Override
				public void onSuccess(long userId, final String userName, final boolean flag) {
					// The SDK's long user id becomes a decimal string. The token is empty because
					// the Go server identifies the user by id here.
					onGotUserInfoByToken("", userId+"");
				}

			});
		}
	}
	
	private void onGotUserInfoByToken(String token,String userID) {
		Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
		userInfoTask=GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo, token,userID, new UserInfoListener() {
			@Override
			public void onGotUserInfo(SdkUserInfo info) {
				// Same rule as elsewhere: null or invalid info reports failure 1000 with the
				// get_user_fail text.
				if(info!=null&&info.isValid()){
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"+info.getUserId()+",GoUserID:"+info.getGoUserId());
					SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", info.getLoginTime() );
					Bundle dataInfo = new Bundle();
					dataInfo.putString("Account", info.getGoUserAccount());
					dataInfo.putString("UserId", info.getGoUserId());
					if(loginListener!=null){
						loginListener.onSuccess(dataInfo);
					}
				}else{
					if(loginListener!=null){
						loginListener.onFailture(1000, ResUtil.getResStr(context, "get_user_fail"));
					}
				}
			}

			@Override
			public void onGotFail(int rspCode, String error) {
				if(loginListener!=null){
					loginListener.onFailture(1000,ResUtil.getResStr(context, "get_user_fail"));
				}				
			}
		});
	}
	
	private void SdkPay() {
		synchronized (this) {
			payTask=GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {
				@Override
				public void onGotOrderNumber(String orderNumber) {
					// When the order number is null, no callback reaches payListener.
					if(orderNumber!=null){
						final Bundle dataInfo = new Bundle();
						dataInfo.putInt("Key", 2001);
						dataInfo.putString("UserOrder", orderNumber);
						if(payListener!=null){
							payListener.onSuccess(dataInfo);
						}
						// The amount is scaled by 100 and rounded, so 6.5 reaches the SDK as 650.
						int prices=Math.round(payInfo.getAmount() * 100);
						// The product id must be a decimal integer string, for example "1001"
						// gives 1001. Otherwise Integer.parseInt throws NumberFormatException.
						int productid=Integer.parseInt(payInfo.getProductId());
						
						// The order number is passed twice. Casting currentTimeMillis to int keeps
						// only the low 32 bits, so this argument can be negative. The zone id is
						// turned into a string.
						DybSdkMatrix.executePay((Activity)context, productid,prices, orderNumber, (int) System.currentTimeMillis(), 
								orderNumber, "http://pay.example/icallback.php/icallback/ICallback14", mUserInfo.getZoneId()+"", mUserInfo.getNickName(),new DybSdkPayListener() {

									@Override
									public void onSuccess() {
										dataInfo.putInt("Key", 2002);
										if(payListener!=null){
											// This reuses the Bundle from the order step, with Key 2002
											// (paid) in place of 2001.
											payListener.onSuccess(dataInfo);
										}
									}

									@Override
									public void onFailed(int resultCode, String error) {
										if(payListener!=null){
											payListener.onFailture(1, error);
										}
									}
								});
					}
				}

				@Override
				public void onGotFail(int rspCode, String error) {
					Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+rspCode+",msg="+error);
					if(payListener!=null){
						// Any order-creation failure from the Go server maps to 2004, whatever
						// rspCode was.
						payListener.onFailture(2004, "用户未完成支付操作");
					}
				}

			});
		}
	}
	
	@Override
	public void login(Context context, ResultListener loginListener) {
		Utils.showLog(Utils.DEBUG, TAG, "sdk login");
		this.context = context;
		this.loginListener=loginListener;
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(initSdk){
					Login();
				}	
				else{
					initSdk();
				}					
			}
		});
	}

	@Override
	public void pay(Context context, PayInfo payInfo, final ResultListener payListener) {
		this.context=context;
		this.payInfo=payInfo;
		this.payListener=payListener;
		((Activity)context).runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				SdkPay();				
			}
		});		
	}

	@Override
	public void logout(Context context, UserInfo userInfo,
			final SDKCallBackListener listener) {
		// The passed listener is used directly in the exit callback; storing it also updates
		// cbListener.
		cbListener=listener;
		DybSdkMatrix.executeExit((Activity)context, new DybSdkExitListener() {			
			@Override
			public void exit() {
				listener.onCallBack(2007, "用户退出账号");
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
		this.cbListener=listener;
	}

	@Override
	public void submitRoleData(Context context,UserInfo userInfo) {
		// Keeps the role data whose zone id and nickname SdkPay sends. Without this call mUserInfo
		// stays null when pay reads it.
		this.mUserInfo=userInfo;
	}

	
}
