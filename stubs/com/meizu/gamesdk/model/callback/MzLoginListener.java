/* Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {

    void onLoginResult(int code, MzAccountInfo accountInfo, String msg);
}
