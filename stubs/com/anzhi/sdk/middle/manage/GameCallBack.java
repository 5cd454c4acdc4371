/* Stand-in for the Anzhi game SDK (com.anzhi.sdk.middle), a sign-in and billing service that is not rebuilt here. */
package com.anzhi.sdk.middle.manage;

public interface GameCallBack {

    void callBack(int code, String msg);
}
