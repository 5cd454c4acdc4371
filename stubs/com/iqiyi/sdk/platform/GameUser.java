/* Stand-in for the iQiyi game SDK (com.iqiyi.sdk), a sign-in and billing service that is not rebuilt here. */
package com.iqiyi.sdk.platform;

public class GameUser {

    public String sign;
    public String uid;
}
