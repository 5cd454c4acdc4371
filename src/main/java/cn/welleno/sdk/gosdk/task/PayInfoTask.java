/*
 * Posts an order request and turns the answer's order_number into a callback, unless doCanel is
 * called before the answer arrives.
 */
package cn.welleno.sdk.gosdk.task;

import android.content.Context;

import cn.welleno.sdk.gosdk.util.NetworkUtil;

/**
 * 向GO服务器请求订单号
 */
public class PayInfoTask {

	/**
	 * volatile, so a flag set on any thread is seen by the main-thread callbacks.
	 */
	private volatile boolean canceled;

	public static PayInfoTask newInstance() {
		return new PayInfoTask();
	}

	public void doRequest(Context context, String url, String json, final PayInfoListener listener) {
		// Each doRequest clears an earlier cancel on the same instance.
		canceled = false;
		NetworkUtil.post(url, json, data -> {
			if (canceled) {
				return;
			}
			// optString gives "" when the key is absent, e.g. data {} leads to onGotFail(-1, "no
			// order number").
			String orderNumber = data.optString("order_number");
			if (orderNumber.isEmpty()) {
				listener.onGotFail(-1, "no order number");
			} else {
				listener.onGotOrderNumber(orderNumber);
			}
		}, (code, msg) -> {
			if (!canceled) {
				listener.onGotFail(code, msg);
			}
		});
	}

	public void doCanel() {
		canceled = true;
	}
}
