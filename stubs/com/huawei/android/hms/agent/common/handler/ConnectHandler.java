/* Stand-in for the Huawei HMS game and pay SDK (com.huawei), a sign-in and billing service that is not rebuilt here. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
