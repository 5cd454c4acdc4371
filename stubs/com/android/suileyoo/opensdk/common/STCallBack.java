/* Stand-in for the Suileyoo open SDK (com.android.suileyoo.opensdk), a sign-in and billing service that is not rebuilt here. */
package com.android.suileyoo.opensdk.common;

public interface STCallBack {

    void onSuccess(String s);

    void onFailure(String s, int code);
}
