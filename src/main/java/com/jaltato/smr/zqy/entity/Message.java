/*
 * Holds a message passed between the page and native code; toString shows only action, result and
 * orderId, so printing it leaves out user and payment data.
 */
package com.jaltato.smr.zqy.entity;

import cn.welleno.api.PayInfo;
import cn.welleno.api.UserInfo;

/**
 * 页面与本地之间传递的消息
 */
public class Message {

	/**
	 * Has a setter but no getter in this class.
	 */
	private int action;
	private UserInfo userInfo;
	private PayInfo payInfo;
	/**
	 * result and orderId are write-only here and appear only through toString.
	 */
	private String result;
	private String orderId;

	public void setAction(int action) {
		this.action = action;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		return "Message{action=" + action + ", result=" + result + ", orderId=" + orderId + "}";
	}
}
