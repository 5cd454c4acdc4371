/* Stand-in for the Coolpay SDK (com.yulong.android.paysdk), a billing service that is not rebuilt here. */
package com.yulong.android.paysdk.base.common;

public class CoolYunAccessInfo {

    private String accessToken;
    private String openId;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The signed-in user, for the billing stand-in's log. */
    @Override
    public String toString() {
        return "{openId=" + openId + ", accessToken=" + accessToken + "}";
    }
}
