/* Stand-in for the Diyibo game center SDK (com.dyb.gamecenter.sdk), a sign-in and billing service that is not rebuilt here. */
package com.dyb.gamecenter.sdk.pay;

public interface DybSdkPayListener {

    void onSuccess();

    void onFailed(int resultCode, String error);
}
