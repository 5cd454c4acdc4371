/*
 * Adapts the HMS game and payment agent to the multi-SDK login, pay, lifecycle and data
 * interfaces. login runs on the UI thread and connects first when needed; a successful connection
 * logs in, and the player ID from HMS login is exchanged through GotUserInfoTask for the account
 * passed to loginListener. pay stores its arguments in fields, then huaweiSdkPay fetches an order
 * number from the server, reports it, and sends a signed PayReq whose result is reported through
 * the same Bundle. Context, listeners and payInfo are fields replaced by each call, so callbacks
 * use whatever the latest call set.
 */
package cn.welleno.sdk.multisdk.huawei;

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

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HuaweiGame implements MultiSDKInterface, MultiSDKLifeMangeInterface,MultiSDKCallBackInterface ,MultiSDKDataInterface {
	public static final  String TAG = "GoGameSDK";

	/**
	 * Static, so it is shared by every instance; huaweiLogin's account-change callback calls it
	 * without a null check, so it must be set before a login starts.
	 */
	static SDKCallBackListener cbListener;
	/**
	 * Holds the Bundle from the most recent order, with keys "Key" and "UserOrder".
	 */
	Bundle mDataInfo;
	/**
	 * Becomes true only after a successful HMS connect; it decides whether login connects first
	 * and whether onPause/onResume touch the float window.
	 */
	private boolean initSdk=false;
	private GotUserInfoTask userInfoTask;
	private ResultListener loginListener;
	private ConfigInfo configInfo;
	private Context context;
	private ResultListener payListener;
	private PayInfo payInfo;
	private GotPayOrderTask payTask;
	/**
	 * Time of the last first back press, used by logout's two-press rule.
	 */
	private long mExitTime;
	
	public HuaweiGame(Context context,ConfigInfo configInfo) {
		Utils.showLog(Utils.DEBUG,TAG,"sdk init");
		this.configInfo=configInfo;
		this.context=context;
	}
	/**
	 * 生成待签名字符串（按key排序，跳过sign）
	 * 
	 * @param paramMap
	 *            请求参数Map
	 * @return 待签名字符串
	 */
	public static String getSignData(Map<String, String> paramMap) {
		// Sorts the keys, leaves out "sign" and null values, and joins key=value pairs with '&';
		// for example {b=2, a=1} gives "a=1&b=2".
		StringBuffer data = new StringBuffer();

		List<String> keys = new ArrayList<String>(paramMap.keySet());
		Collections.sort(keys);
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			if ("sign".equals(key)) {
				continue;
			}

			String value = paramMap.get(key);
			if (null != value) {
				String splitStr = "&";
				if (i == 0) {
					splitStr = "";
				}
				data.append(splitStr).append(key).append("=").append(value);
			}
		}
		return data.toString();
	}
	private void huaweiSdkPay() {
		synchronized(this) {
			// A new order task is created for every payment; a failed order request reports 2004
			// to payListener.
			payTask=GotPayOrderTask.newInstance();
			payTask.doRequest(context, configInfo, payInfo, new PayInfoListener(){

				@Override
				public void onGotFail(int errorCode, String message) {
					Utils.showMsg(context, "支付失败!msg="+message);
					Utils.showLog(Utils.DEBUG,TAG,"支付失败！code= "+ errorCode+",msg="+message);
					if(payListener!=null)
						payListener.onFailture(2004,"用户未完成支付操作");
					
				}

				@Override
				public void onGotOrderNumber(final String gotUserOrderStr) {
					// The order number is reported with key 2001 before payment starts, so the
					// caller receives it even if payment is then cancelled.
					if(gotUserOrderStr!=null){  
	                	final Bundle dataInfo=new Bundle();
	                	dataInfo.putInt("Key",2001 );
	    				dataInfo.putString("UserOrder",gotUserOrderStr);
	    				if(payListener!=null)
	    	        	payListener.onSuccess(dataInfo);
	    				mDataInfo=dataInfo;
	                	
	                	// Locale.US keeps '.' as the decimal separator, so an amount of 6.0
	                	// becomes "6.00"; the same string is used in both the request and the
	                	// signed map, so the signature matches.
	                	String price = String.format(Locale.US, "%.2f", payInfo.getAmount());
	                	final String productName=payInfo.getProductName();
	                	final String productDesc=payInfo.getProductMsg();
	                	
	                	
	                	PayReq payRequest = new PayReq();
	                	payRequest.productName = productName;
	                	payRequest.productDesc =productDesc;
	                	payRequest.applicationID =configInfo.getAppid();
	                	payRequest.requestId = gotUserOrderStr;
	                	payRequest.amount = price;
	                	payRequest.merchantId = configInfo.getAppkey();
	                	payRequest.serviceCatalog = "X6";
	                	payRequest.merchantName="示例网络科技有限公司";
	                	payRequest.sdkChannel =3;
	                	payRequest.url = "http://pay.example/icallback.php/icallback/ICallback19";
	                	// The map repeats the request fields that are signed; serviceCatalog and
	                	// merchantName are set on the request but not included here.
	                	Map<String, String> signMap=new HashMap<String, String>();
					
	                	signMap.put("productName", productName);
	                	signMap.put("productDesc", productDesc);
	                	signMap.put("applicationID", configInfo.getAppid());
	                	signMap.put("requestId", gotUserOrderStr);
	                	signMap.put("amount", price);
	                	signMap.put("merchantId", configInfo.getAppkey());
	                	signMap.put("sdkChannel", "3");
	                	signMap.put("url", "http://pay.example/icallback.php/icallback/ICallback19");
	                
	                	//签名，sign不参与签名
	        			String signData = getSignData(signMap);
	                	// Signed by RSAUtil with the app secret from configInfo as the key.
	                	payRequest.sign = RSAUtil.sign(signData,configInfo.getAppSecret());
						HMSAgent.Pay.pay(payRequest, new PayHandler() {
		                    @Override
		                    public void onResult(int retCode, PayResultInfo payResultInfo) {
		                    	// On success, the Bundle already reported with 2001 is changed to
		                    	// 2002 and sent again, so one successful payment calls
		                    	// payListener.onSuccess twice.
		                    	if(retCode==0){
		                    		dataInfo.putInt("Key",2002 );
		    						if(payListener!=null)
		    		            	payListener.onSuccess(dataInfo);
		                    	}else{
		    						if(payListener!=null)
		    		            	payListener.onFailture(1,"");
		                    	}
		                    }
		                });
					
	                }else{
	                	Utils.showMsg(context, "创建订单失败，请稍后重试");
	    				if(payListener!=null)
	    	        	payListener.onFailture(2004,"用户未完成支付操作");
	                }
					
				}
				
			});
		}
	}
	public static HuaweiGame newInstance(Context context,ConfigInfo configInfo){
		return new HuaweiGame(context,configInfo);
	}
	/**
	 * Exchanges the HMS player ID for the server's user record; huaweiLogin passes an empty token,
	 * and a null or invalid record reports 1000, as a request failure does.
	 */
	private void onGotUserInfoByToken(String userToken, String playerId) {
		Utils.showLog(Utils.DEBUG,TAG,"登录GO服务器");		
		userInfoTask=GotUserInfoTask.newInstance();
		userInfoTask.doRequest(context, configInfo,userToken, playerId,new UserInfoListener() {
			
			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
                if(userInfo==null||!userInfo.isValid()){  
                	if(loginListener!=null){
                		loginListener.onFailture(1000,ResUtil.getResStr(context, "get_user_fail"));
                	}
                	
                }else{  	  
                	Utils.showLog(Utils.DEBUG,TAG,"登录成功！返回,UserID:"+userInfo.getUserId()+",GoUserID:"+ userInfo.getGoUserId());		

                	//保存logtime
    				SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", userInfo.getLoginTime());
                	// The caller receives the Go account and Go user ID, not the HMS player ID.
                	Bundle resultContainer=new Bundle();
    				resultContainer.putString("Account", userInfo.getGoUserAccount());
    				resultContainer.putString("UserId", userInfo.getGoUserId());
    				if(loginListener!=null)
    				loginListener.onSuccess(resultContainer);
                }
			}

			@Override
			public void onGotFail(int errorCode, String message) {
            	if(loginListener!=null){
            		loginListener.onFailture(1000,ResUtil.getResStr(context, "get_user_fail"));
            	}
			}

		});
    }

	public void huaweiInit(){
	    synchronized(this) {
		    // context must be an Activity, because the connect, update check and float-window
		    // calls all cast it.
		    HMSAgent.connect((Activity) context, new ConnectHandler() {
		        @Override
		        public void onConnect(int rst) {
		            // 0 means connected: the flag is set before logging in, so later login calls
		            // skip the connect step.
		            if (rst == 0) {
		            	initSdk=true;
		            	huaweiLogin();
		            	HMSAgent.checkUpdate((Activity) context);
		            }else{
		            	// 连接失败则重新连接
		            	huaweiInit();
		            	
		            }
		        }
		    });
	    }
	}

	public void huaweiLogin(){
	    synchronized(this) {
	    	Utils.showLog(Utils.DEBUG, TAG, "huaweiLogin");
		    // Login results arrive asynchronously; the second argument is passed to HMS unchanged.
		    HMSAgent.Game.login(new LoginHandler() {
		        @Override
		        public void onChange() {
		        	cbListener.onCallBack(2006, "用户切换账号");
		        }
		        @Override
		        public void onResult(int rst, GameUserData info) {
		            if (rst == 0) {
		            	// The float window is shown before the server lookup, so it appears even
		            	// if that lookup fails.
		            	HMSAgent.Game.showFloatWindow((Activity) context);
		            	
		               onGotUserInfoByToken("",info.getPlayerId());
		            }else if(loginListener!=null){
		            	loginListener.onFailture(1000,ResUtil.getResStr(context, "get_user_fail"));
		            }
		        }
		    }, 1);
	    }
	}
	/**
	 * 登录接口
	 */
	@Override
	public void login(Context context,final ResultListener loginListener) {
		Utils.showLog(Utils.DEBUG,TAG,"sdk login");
		
		// Stored before posting, because the Runnable and every later callback read these fields
		// rather than the arguments.
		this.context=context;
		this.loginListener=loginListener;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(initSdk){
					huaweiLogin();
				}else{
					huaweiInit();
				}
			}
		});
		
	}
	@Override
	public void logout(Context context, UserInfo userInfo,SDKCallBackListener callBackListener) {
        // The first press shows a toast and records the time; a second press within 2000 ms
        // reports 2007 through the listener passed here, not cbListener.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
        	callBackListener.onCallBack(2007, "用户退出账号");
        }
    
	}

	@Override
	public void onDestroy(Context context) {
		
	}

	@Override
	public void onPause(Context context) {
    	// Skipped until connected, because the float window needs a live HMS connection.
    	if(initSdk)
        HMSAgent.Game.hideFloatWindow((Activity) context);
	}

	@Override
	public void onResume(Context context) {
    	if(initSdk)
    	    HMSAgent.Game.showFloatWindow((Activity) context);

		
	}

	@Override
	public void pay(Context context,final PayInfo payInfo,final ResultListener payListener) {
		// These fields are read by huaweiSdkPay and its callbacks, so a second pay before the
		// first finishes replaces the listener and payment data they use.
		this.context=context;
		this.payInfo=payInfo;
		this.payListener=payListener;
		((Activity)context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				huaweiSdkPay();
			}
		});
		
	}

	@Override
	public void setCallBackListener(SDKCallBackListener callBackListener) {
		// Assigns the static field, so the most recent call wins for every instance.
		HuaweiGame.cbListener=callBackListener;
	}
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		 // The grade is turned into a string for rank; the save result is ignored.
		 GamePlayerInfo info = new GamePlayerInfo();
	        info.rank = userInfo.getGame_grade()+"";
	        info.role = userInfo.getNickName();
	        info.area = userInfo.getZoneName();
	        HMSAgent.Game.savePlayerInfo(info, new SaveInfoHandler() {
	            @Override
	            public void onResult(int rst) {
	            }
	        });
	}
}
