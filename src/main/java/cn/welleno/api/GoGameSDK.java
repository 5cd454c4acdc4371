/*
 * Process-wide facade that routes game calls to one channel adapter, chosen by class name in the
 * manifest meta-data. init, run from the Application, loads that class through a (Context,
 * ConfigInfo) constructor and keeps it next to a GoSdk server client. login, pay and logout go
 * straight to the adapter. The remaining forwarding methods first check which optional interface
 * the adapter implements; only switchAccount has a fallback. init must run before any other call.
 */
package cn.welleno.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.GoSdk;

/**
 * 游戏调用的统一入口：把登录、支付、角色数据、登出交给配置中选定的渠道适配类
 */
public class GoGameSDK {

	/**
	 * Eagerly created singleton, so the Application and every Activity share one instance and one
	 * adapter.
	 */
	private static final GoGameSDK goGameSDK = new GoGameSDK();

	/**
	 * Null until init runs: login, pay, logout and switchAccount would then throw
	 * NullPointerException, while the methods guarded by instanceof do nothing, since null is an
	 * instance of no type.
	 */
	private MultiSDKInterface sdk;
	/**
	 * Server client built from the same ConfigInfo as the adapter and handed out by getSdk.
	 */
	private GoSdk goSdk;

	public static GoGameSDK getGoGameSDK() {
		return goGameSDK;
	}

	/** 在Application中调用：读取配置，创建配置所指的渠道适配类 */
	public void init(Application application) {
		// Each init reads the meta-data afresh and replaces both the client and the adapter.
		ConfigInfo configInfo = new ConfigInfo(application);
		goSdk = new GoSdk(configInfo);
		try {
			// The named class must have a public (Context, ConfigInfo) constructor; the
			// Application itself is passed as the Context, and a class that does not implement
			// MultiSDKInterface fails here with ClassCastException, which is not wrapped.
			sdk = (MultiSDKInterface) Class.forName(configInfo.getSdkClass())
					.getConstructor(Context.class, ConfigInfo.class).newInstance(application, configInfo);
		} catch (ReflectiveOperationException e) {
			// An empty or unknown class name, a missing constructor or a throwing constructor all
			// end as IllegalStateException, which stops the Application's onCreate.
			throw new IllegalStateException("no channel adapter " + configInfo.getSdkClass(), e);
		}
	}

	public GoSdk getSdk() {
		return goSdk;
	}

	public void login(Context context, ResultListener listener) {
		sdk.login(context, listener);
	}

	public void pay(Context context, PayInfo payInfo, ResultListener listener) {
		sdk.pay(context, payInfo, listener);
	}

	/** 渠道回调2007（用户退出）转为onSuccess，其他回调码转为onFailture */
	public void logout(Context context, UserInfo userInfo, final ResultListener listener) {
		// The adapter reports logout through an event code rather than success or failure, so the
		// result is translated for ResultListener here.
		sdk.logout(context, userInfo, new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				// Example: code 2007 gives onSuccess with an empty Bundle; code 2006 gives
				// onFailture(2006, msg).
				if (code == 2007) {
					listener.onSuccess(new Bundle());
				} else {
					listener.onFailture(code, msg);
				}
			}
		});
	}

	public void submitRoleData(Context context, UserInfo userInfo) {
		// Role data reaches only adapters implementing MultiSDKDataInterface; for others the call
		// does nothing.
		if (sdk instanceof MultiSDKDataInterface) {
			((MultiSDKDataInterface) sdk).submitRoleData(context, userInfo);
		}
	}

	/** 渠道没有切换账号接口时重新登录 */
	public void switchAccount(Context context, UserInfo userInfo, ResultListener listener) {
		if (sdk instanceof MultiSDKSwitchAccountInterface) {
			((MultiSDKSwitchAccountInterface) sdk).switchAccount(context, userInfo, listener);
		} else {
			// Fallback: a fresh login stands in for the switch, and userInfo is not used.
			sdk.login(context, listener);
		}
	}

	public void setCallBackListener(SDKCallBackListener listener) {
		// Channel events such as 2006 and 2007 reach the listener only if the adapter implements
		// MultiSDKCallBackInterface.
		if (sdk instanceof MultiSDKCallBackInterface) {
			((MultiSDKCallBackInterface) sdk).setCallBackListener(listener);
		}
	}

	/**
	 * onCreate, onStart, onRestart and onStop need MultiSDKMoreLifeManageInterface, while
	 * onResume, onPause and onDestroy need MultiSDKLifeMangeInterface, so an adapter may take
	 * either set, both or neither.
	 */
	public void onCreate(Activity activity) {
		if (sdk instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdk).onCreate(activity);
		}
	}

	public void onStart(Activity activity) {
		if (sdk instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdk).onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		if (sdk instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdk).onRestart(activity);
		}
	}

	public void onStop(Activity activity) {
		if (sdk instanceof MultiSDKMoreLifeManageInterface) {
			((MultiSDKMoreLifeManageInterface) sdk).onStop(activity);
		}
	}

	public void onResume(Activity activity) {
		if (sdk instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdk).onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		if (sdk instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdk).onPause(activity);
		}
	}

	public void onDestroy(Activity activity) {
		if (sdk instanceof MultiSDKLifeMangeInterface) {
			((MultiSDKLifeMangeInterface) sdk).onDestroy(activity);
		}
	}

	/**
	 * Activity results and new intents reach only adapters implementing MultiSDKOnIntentInterface.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sdk instanceof MultiSDKOnIntentInterface) {
			((MultiSDKOnIntentInterface) sdk).onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		if (sdk instanceof MultiSDKOnIntentInterface) {
			((MultiSDKOnIntentInterface) sdk).onNewIntent(intent);
		}
	}
}
