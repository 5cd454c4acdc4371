/*
 * Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not
 * rebuilt here. The order's Bundle carries the fields set, under the names the order sign uses.
 */
package com.meizu.gamesdk.online.model.model;

import android.os.Bundle;

public class MzBuyInfo {

    private final Bundle bundle = new Bundle();

    public MzBuyInfo setBuyCount(int buyCount) {
        bundle.putInt("buy_amount", buyCount);
        return this;
    }

    public MzBuyInfo setCpUserInfo(String cpUserInfo) {
        return put("user_info", cpUserInfo);
    }

    public MzBuyInfo setOrderAmount(String orderAmount) {
        return put("total_price", orderAmount);
    }

    public MzBuyInfo setOrderId(String orderId) {
        return put("cp_order_id", orderId);
    }

    public MzBuyInfo setPerPrice(String perPrice) {
        return put("product_per_price", perPrice);
    }

    public MzBuyInfo setProductBody(String productBody) {
        return put("product_body", productBody);
    }

    public MzBuyInfo setProductId(String productId) {
        return put("product_id", productId);
    }

    public MzBuyInfo setProductSubject(String productSubject) {
        return put("product_subject", productSubject);
    }

    public MzBuyInfo setProductUnit(String productUnit) {
        return put("product_unit", productUnit);
    }

    public MzBuyInfo setSign(String sign) {
        return put("sign", sign);
    }

    public MzBuyInfo setSignType(String signType) {
        return put("sign_type", signType);
    }

    public MzBuyInfo setCreateTime(long createTime) {
        bundle.putLong("create_time", createTime);
        return this;
    }

    public MzBuyInfo setAppid(String appid) {
        return put("app_id", appid);
    }

    public MzBuyInfo setUserUid(String userUid) {
        return put("uid", userUid);
    }

    public MzBuyInfo setPayType(int payType) {
        bundle.putInt("pay_type", payType);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }

    private MzBuyInfo put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }
}
