/* Stand-in for the GG channel's sign-in SDK (com.iplay.josdk), a sign-in service that is not rebuilt here. */
package com.iplay.josdk.interfaces;

public interface LoginListener {

    void onSuccess(int code, String token);

    void onFail(int code, String msg);
}
