/* Stand-in for the Baidu platform SDK's order (com.baidu.platformsdk), part of a billing service that is not rebuilt here. */
package com.baidu.platformsdk;

import java.util.Map;
import java.util.TreeMap;

public class PayOrderInfo {

    private final Map<String, Object> fields = new TreeMap<>();

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        fields.put("cooperatorOrderSerial", cooperatorOrderSerial);
    }

    public void setProductName(String productName) {
        fields.put("productName", productName);
    }

    public void setTotalPriceCent(long totalPriceCent) {
        fields.put("totalPriceCent", totalPriceCent);
    }

    public void setRatio(int ratio) {
        fields.put("ratio", ratio);
    }

    public void setExtInfo(String extInfo) {
        fields.put("extInfo", extInfo);
    }

    public void setCpUid(String cpUid) {
        fields.put("cpUid", cpUid);
    }

    /** The fields set, for the billing stand-in's log. */
    @Override
    public String toString() {
        return fields.toString();
    }
}
