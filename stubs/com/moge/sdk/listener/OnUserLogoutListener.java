/* Stand-in for the Moge (Leyou) game SDK (com.moge.sdk), a sign-in and billing service that is not rebuilt here. */
package com.moge.sdk.listener;

public interface OnUserLogoutListener {

    void onLogoutFailure(int status, String error);

    void onLogoutSuccess(int status, String error);
}
