/*
 * Both callbacks run on the main thread, posted there by NetworkUtil.
 */
package cn.welleno.sdk.common.task;

import cn.welleno.sdk.common.SdkUserInfo;

public interface UserInfoListener {

	void onGotUserInfo(SdkUserInfo userInfo);

	void onGotFail(int code, String errMsg);
}
