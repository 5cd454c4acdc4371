package cn.welleno.api;

/**
 * 渠道SDK的事件回调：2006 用户切换账号，2007 用户退出账号
 */
public interface SDKCallBackListener {

	void onCallBack(int code, String msg);
}
