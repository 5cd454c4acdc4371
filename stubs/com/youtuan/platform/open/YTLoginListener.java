/* Stand-in for the Youtuan platform SDK (com.youtuan.platform.open), a sign-in and billing service that is not rebuilt here. */
package com.youtuan.platform.open;

public interface YTLoginListener {

    void callback(int code, YTLogin login);
}
