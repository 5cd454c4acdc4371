/* Stand-in for the Moge (Leyou) game SDK (com.moge.sdk), a sign-in and billing service that is not rebuilt here. */
package com.moge.sdk.listener;

public class LoginResult {

    public String memkey;
    public String username;
}
