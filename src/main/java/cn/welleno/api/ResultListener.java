/*
 * Also receives switchAccount results; failures carry a numeric code and a message.
 */
package cn.welleno.api;

import android.os.Bundle;

/**
 * 登录、支付、登出的结果回调
 */
public interface ResultListener {

	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
