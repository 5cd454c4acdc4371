/*
 * Exchanges a channel token for a GO user. The token and extra are added to the signed Login
 * request, which is posted through NetworkUtil, and the returned data object is parsed into
 * SdkUserInfo on the main thread.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.gosdk.GoSdk;
import cn.welleno.sdk.gosdk.util.NetworkUtil;

/**
 * 用渠道SDK的token（及渠道用户id）向GO服务器换取GO用户
 */
public class GotUserInfoTask {

	public static GotUserInfoTask newInstance() {
		return new GotUserInfoTask();
	}

	public void doRequest(Context context, ConfigInfo configInfo, String token, String extra,
			final UserInfoListener listener) {
		String json;
		try {
			// The bean's JSON is parsed again so that more keys can be added; a null extra is sent
			// as "", while a null token leaves its key out, because org.json's put with null
			// removes the key.
			json = new JSONObject(GoSdk.newRequest(configInfo, "Login").toJsonStr()).put("token", token)
					.put("extra", extra == null ? "" : extra).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// Failures arrive as onGotFail with the server code, or -1 for network and parse errors; a
		// success with no data object gives an SdkUserInfo whose isValid is false.
		NetworkUtil.post(GoSdk.USER_URL, json,
				data -> listener.onGotUserInfo(new Gson().fromJson(data.toString(), SdkUserInfo.class)),
				listener::onGotFail);
	}
}
