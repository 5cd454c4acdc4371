/* Stand-in for the Yuewen game SDK (com.yw.game.bridge), a sign-in and billing service that is not rebuilt here. */
package com.yw.game.bridge;

public interface YWGameOnlineChargeCallback {

    void rechargeCallBack(int code);
}
