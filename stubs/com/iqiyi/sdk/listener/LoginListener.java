/* Stand-in for the iQiyi game SDK (com.iqiyi.sdk), a sign-in and billing service that is not rebuilt here. */
package com.iqiyi.sdk.listener;

import com.iqiyi.sdk.platform.GameUser;

public interface LoginListener {

    void loginResult(int errCode, GameUser user);

    void logout();

    void exitGame();
}
