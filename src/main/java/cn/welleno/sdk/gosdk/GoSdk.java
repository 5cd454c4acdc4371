/*
 * Client for the platform server. newRequest builds the common signed body that every GO request
 * here starts from, and submitData posts role data with the role nested inside it. All three
 * endpoints are posted through NetworkUtil.
 */
package cn.welleno.sdk.gosdk;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * GO平台服务器的客户端
 */
public class GoSdk {

	private static final String TAG = "GoGameSDK";
	public static final String ORDER_URL = "http://orders.example/interface_v2.php?c=IGoOrder&m=IGetOrderNumber";
	public static final String USER_URL = "http://orders.example/interface_v2.php?c=IGoUser&m=IGetUserInfo";
	public static final String ROLE_URL = "http://orders.example/interface_v2.php?c=IGoRole&m=ISubmitData";

	private final ConfigInfo configInfo;

	public GoSdk(ConfigInfo configInfo) {
		this.configInfo = configInfo;
	}

	/** GO请求的公共参数与签名 */
	public static PayInfoBean newRequest(ConfigInfo configInfo, String action) {
		// The app id, channel id and usesdk values come from the meta-data, so absent keys are
		// sent as "".
		PayInfoBean bean = new PayInfoBean(configInfo.getGoAppid(), configInfo.getChannelId(),
				configInfo.getUsesdk());
		// Example: the action Login is signed as MD5("Login" + GO app key), so the signature
		// depends only on the action and the key, not on user or order fields.
		bean.MD5(action, configInfo.getGoAppKey());
		return bean;
	}

	/** 角色数据上报到GO服务器 */
	public void submitData(Context context, UserInfo userInfo) {
		PayInfoBean bean = newRequest(configInfo, "SubmitData");
		bean.setUserId(userInfo.getUserId());
		String json;
		try {
			// The Gson output is parsed again into a JSONObject so that role nests as an object
			// rather than as a quoted string.
			json = new JSONObject(bean.toJsonStr()).put("role", new JSONObject(new Gson().toJson(userInfo))).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// Fire-and-forget: the outcome is only logged; the success line shows only when debugging
		// is on, while the failure line always shows.
		NetworkUtil.post(ROLE_URL, json, data -> Utils.showLog(Utils.DEBUG, TAG, "角色数据已上报"),
				(code, msg) -> Utils.showLog(Utils.ERROE, TAG, "角色数据上报失败 code=" + code + ",msg=" + msg));
	}
}
