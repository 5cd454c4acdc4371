/* Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk), a sign-in and billing service that is not rebuilt here. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {

    void onFinished(String data);
}
