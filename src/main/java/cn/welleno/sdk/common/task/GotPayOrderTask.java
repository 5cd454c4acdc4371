/*
 * Builds a signed GetOrder request from the configuration and the payment data, then hands it to a
 * new PayInfoTask, which posts it and reports the order number or the failure.
 */
package cn.welleno.sdk.common.task;

import android.content.Context;

import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.GoSdk;
import cn.welleno.sdk.gosdk.bean.PayInfoBean;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoTask;

/**
 * 根据支付信息向GO服务器获取订单号
 */
public class GotPayOrderTask {

	public static GotPayOrderTask newInstance() {
		return new GotPayOrderTask();
	}

	public void doRequest(Context context, ConfigInfo configInfo, PayInfo payInfo, PayInfoListener listener) {
		PayInfoBean bean = GoSdk.newRequest(configInfo, "GetOrder");
		// A payment without user info sends userid "" rather than failing.
		bean.setUserId(payInfo.getUserInfo() == null ? "" : payInfo.getUserInfo().getUserId());
		// The page-supplied parameter string travels as order_sign; it is not part of the
		// signature, which covers only the action and the app key.
		bean.setOrder_sign(payInfo.getParamStr());
		PayInfoTask.newInstance().doRequest(context, GoSdk.ORDER_URL, bean.toJsonStr(), listener);
	}
}
