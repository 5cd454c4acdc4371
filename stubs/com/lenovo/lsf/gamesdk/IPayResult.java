/* Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.lenovo.lsf.gamesdk;

public interface IPayResult {

    void onPayResult(int resultCode, String signValue, String resultInfo);
}
