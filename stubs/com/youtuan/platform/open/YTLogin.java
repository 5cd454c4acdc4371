/* Stand-in for the Youtuan platform SDK (com.youtuan.platform.open), a sign-in and billing service that is not rebuilt here. */
package com.youtuan.platform.open;

public class YTLogin {

    private final String openId;

    YTLogin(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
