/* Stand-in for the Huawei HMS game and pay SDK (com.huawei), a sign-in and billing service that is not rebuilt here. */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {

    void onChange();

    void onResult(int rst, GameUserData info);
}
