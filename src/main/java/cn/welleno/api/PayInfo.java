/*
 * Read-only payment data; only userInfo can be changed after construction.
 */
package cn.welleno.api;

/**
 * 支付信息，由页面以JSON传入
 */
public class PayInfo {

	/**
	 * A Float rather than a float, so a missing amount stays null, and unboxing it would throw
	 * NullPointerException.
	 */
	private Float amount;
	private String productName;
	private String productId;
	/**
	 * Primitive, so a missing count reads as 0.
	 */
	private int count;
	private String productMsg;
	/**
	 * GotPayOrderTask sends this as order_sign.
	 */
	private String paramStr;
	private Float productPrice;
	/**
	 * May be null, in which case GotPayOrderTask sends an empty user id.
	 */
	private UserInfo userInfo;

	public Float getAmount() {
		return amount;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductId() {
		return productId;
	}

	public int getCount() {
		return count;
	}

	public String getProductMsg() {
		return productMsg;
	}

	public String getParamStr() {
		return paramStr;
	}

	public Float getProductPrice() {
		return productPrice;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
