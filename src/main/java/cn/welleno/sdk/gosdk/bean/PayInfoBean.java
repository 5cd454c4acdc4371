/*
 * Mutable request body. The constructor fixes app, channel and usesdk, the setters fill user and
 * order sign, MD5 sets action and signature, and toJsonStr writes all seven keys. Call MD5 before
 * toJsonStr, or action and sign go out as "".
 */
package cn.welleno.sdk.gosdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

import cn.welleno.sdk.gosdk.util.Utils;

/**
 * 向GO服务器请求的公共参数：GO应用、渠道、用户，以及 sign = MD5(action + GO应用密钥)
 */
public class PayInfoBean {

	private final String appid;
	private final String channelid;
	private final String usesdk;
	/**
	 * Unset fields are sent as ""; a null set later drops the key, because org.json removes null
	 * values.
	 */
	private String userid = "";
	private String order_sign = "";
	private String action = "";
	private String sign = "";

	public PayInfoBean(String appid, String channelid, String usesdk) {
		this.appid = appid;
		this.channelid = channelid;
		this.usesdk = usesdk;
	}

	public void setUserId(String userid) {
		this.userid = userid;
	}

	public void setOrder_sign(String order_sign) {
		this.order_sign = order_sign;
	}

	public void MD5(String action, String goAppKey) {
		this.action = action;
		this.sign = Utils.getMD5(action + goAppKey);
	}

	public String toJsonStr() {
		try {
			return new JSONObject().put("appid", appid).put("channelid", channelid).put("usesdk", usesdk)
					.put("userid", userid).put("order_sign", order_sign).put("action", action).put("sign", sign)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
