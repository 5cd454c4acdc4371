/*
 * Stand-in for the iapppay billing SDK (com.iapppay), a billing service that is not rebuilt here.
 * The order data is the fields set, as JSON.
 */
package com.iapppay.sdk.main;

import org.json.JSONObject;

public class IAppPayOrderUtils {

    private final JSONObject order = new JSONObject();

    public void setAppid(String appid) {
        put("appid", appid);
    }

    public void setWaresid(int waresid) {
        put("waresid", waresid);
    }

    public void setCporderid(String cporderid) {
        put("cporderid", cporderid);
    }

    public void setAppuserid(String appuserid) {
        put("appuserid", appuserid);
    }

    public void setPrice(float price) {
        put("price", (double) price);
    }

    public void setCpprivateinfo(String cpprivateinfo) {
        put("cpprivateinfo", cpprivateinfo);
    }

    public void setNotifyurl(String notifyurl) {
        put("notifyurl", notifyurl);
    }

    public String getTransdata(String key) {
        return order.toString();
    }

    /** The stand-in's billing holds no server key: a non-empty sign value from startPay is accepted. */
    public static boolean checkPayResult(String sign, String key) {
        return sign != null && !sign.isEmpty();
    }

    private void put(String name, Object value) {
        try {
            order.put(name, value);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
