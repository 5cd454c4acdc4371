/*
 * Holds the string constants the bridge code shares: handler names registered with or called on
 * the web view, result values written into messages, and a preference key.
 */
package com.jaltato.smr.zqy.base;

public class BaseParamsNames {
	public final static String APP_API_LOGOUT_ACTION = "Logout";
	public final static String APP_API_LOGIN_ACTION = "Login";
	public final static String APP_API_PAY_ACTION = "Pay";
	public final static String APP_API_SUBMIT_ACTION = "SubmitRoleData";
	public final static String APP_API_CALLBACK = "CallBack";
	public final static String SUCCESS = "success";
	public final static String FILETURE = "fail";
	public final static String PAYING = "paying";
	public final static String KEY_USER_INFO = "UserInfo";
}
