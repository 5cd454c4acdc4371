/* Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.meizu.gamesdk.model.callback;

public interface MzExitListener {

    void callback(int code, String msg);
}
