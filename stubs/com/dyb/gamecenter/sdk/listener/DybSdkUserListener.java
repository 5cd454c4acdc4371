/* Stand-in for the Diyibo game center SDK (com.dyb.gamecenter.sdk), a sign-in and billing service that is not rebuilt here. */
package com.dyb.gamecenter.sdk.listener;

public interface DybSdkUserListener {

    void onSuccess(long userId, String userName, boolean flag);
}
