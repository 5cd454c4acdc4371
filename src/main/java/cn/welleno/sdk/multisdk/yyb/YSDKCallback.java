/*
 * Receives YSDK login and payment notifications and passes them on. A successful login goes to
 * YYBGame with its access token and open id, and any other login result goes to the stored login
 * listener as code 1001. Payment results become YYBGame success or failure calls. setYybGame must
 * be called before any notification arrives.
 */
package cn.welleno.sdk.multisdk.yyb;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * YSDK的登录、bugly与支付回调：登录成功后用accessToken、openId登录GO服务器，支付结果交给YYBGame
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {

	private static final String TAG = "YSDKCallback";
	private YYBGame yybGame;
	/**
	 * Optional: while it is null, a failed login is only logged.
	 */
	private ResultListener loginListener;

	public void setYybGame(YYBGame yybGame) {
		this.yybGame = yybGame;
	}

	public void setLoginListener(ResultListener loginListener) {
		this.loginListener = loginListener;
	}

	@Override
	public void onLoginNotify(UserLoginRet ret) {
		// Printed only when debugging is on.
		Utils.showLog(Utils.DEBUG, TAG, "ysdk login ret=" + ret.ret + ",msg=" + ret.msg);
		if (ret.ret == 0) {
			yybGame.onGotUserInfoByToken(ret.access_token, ret.open_id);
		} else if (loginListener != null) {
			// Every non-zero login result maps to the same code 1001 and a fixed message.
			loginListener.onFailture(1001, "用户取消登录");
		}
	}

	@Override
	public void onPayNotify(PayRet ret) {
		if (ret.ret == 0) {
			yybGame.callPaySuccess();
		} else {
			// A payment failure passes YSDK's own code and message through unchanged.
			yybGame.callPayFail(ret.ret, ret.msg);
		}
	}
}
