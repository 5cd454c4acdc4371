/*
 * Result of PayInfoTask; a missing order number arrives as onGotFail with code -1.
 */
package cn.welleno.sdk.gosdk.task;

public interface PayInfoListener {

	void onGotOrderNumber(String orderNumber);

	void onGotFail(int code, String errMsg);
}
