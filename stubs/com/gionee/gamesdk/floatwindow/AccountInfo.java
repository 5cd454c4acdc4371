/* Stand-in for the Gionee (Amigo) game SDK (com.gionee.gamesdk.floatwindow), a sign-in and billing service that is not rebuilt here. */
package com.gionee.gamesdk.floatwindow;

public class AccountInfo {

    public String mPlayerId;
    public String mToken;
}
