/* Stand-in for the Huawei HMS game and pay SDK (com.huawei), a sign-in and billing service that is not rebuilt here. */
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {

    void onResult(int rst);
}
