/*
 * Has no setters, so GotUserInfoTask fills it from the server's data object through Gson
 * reflection.
 */
package cn.welleno.sdk.common;

import android.text.TextUtils;

/**
 * GO服务器返回的用户信息
 */
public class SdkUserInfo {

	private String userId;
	private String goUserId;
	private String goUserAccount;
	private String token;
	private long loginTime;

	public boolean isValid() {
		// Needs both goUserId and token to be non-null and non-empty; userId and the other fields
		// are not checked.
		return !TextUtils.isEmpty(goUserId) && !TextUtils.isEmpty(token);
	}

	public String getUserId() {
		return userId;
	}

	public String getGoUserId() {
		return goUserId;
	}

	public String getGoUserAccount() {
		return goUserAccount;
	}

	public String getToken() {
		return token;
	}

	public long getLoginTime() {
		return loginTime;
	}
}
