/* Stand-in for the Moge (Leyou) game SDK (com.moge.sdk), a sign-in and billing service that is not rebuilt here. */
package com.moge.sdk.listener;

public interface OnLoginListener {

    void onLoginFailure(int status, String errorMsg);

    void onLoginSuccess(LoginResult result);
}
