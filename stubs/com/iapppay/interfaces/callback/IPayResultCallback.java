/* Stand-in for the iapppay billing SDK (com.iapppay), a billing service that is not rebuilt here. */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {

    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
