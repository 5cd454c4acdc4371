/* Stand-in for the Coolpay SDK (com.yulong.android.paysdk), a billing service that is not rebuilt here. */
package com.yulong.android.paysdk.base.common;

import java.util.Map;
import java.util.TreeMap;

public class PayInfo {

    private final Map<String, Object> fields = new TreeMap<>();

    public void setAppId(String appId) {
        fields.put("appId", appId);
    }

    public void setPayKey(String payKey) {
        fields.put("payKey", payKey);
    }

    public void setPoint(int point) {
        fields.put("point", point);
    }

    public void setCpPrivate(String cpPrivate) {
        fields.put("cpPrivate", cpPrivate);
    }

    public void setPrice(int price) {
        fields.put("price", price);
    }

    public void setName(String name) {
        fields.put("name", name);
    }

    public void setQuantity(int quantity) {
        fields.put("quantity", quantity);
    }

    public void setCpOrder(String cpOrder) {
        fields.put("cpOrder", cpOrder);
    }

    /** The fields set, for the billing stand-in's log. */
    @Override
    public String toString() {
        return fields.toString();
    }
}
