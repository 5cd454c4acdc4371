/* Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.lenovo.lsf.gamesdk;

public interface IAuthResult {

    void onFinished(boolean result, String data);
}
