/* Stand-in for the BlueStacks game SDK (com.shunwang.bluestack), a sign-in and billing service that is not rebuilt here. */
package com.shunwang.bluestack.open;

public class LoginResult {

    private final String accessToken;
    private final String guid;

    LoginResult(String accessToken, String guid) {
        this.accessToken = accessToken;
        this.guid = guid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getGuid() {
        return guid;
    }
}
