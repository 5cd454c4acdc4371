/* Stand-in for the Gionee (Amigo) game SDK (com.gionee.gamesdk.floatwindow), a sign-in and billing service that is not rebuilt here. */
package com.gionee.gamesdk.floatwindow;

public class GameOrder {

    public String mOutOrderNo;
    public String mSubject;
    public String mTotalFee;
    public String mSubmitTime;
    public GamePayCallBack mGamePayCallback;

    /** The order's submit time: the current time in milliseconds. */
    public static String getSubmitTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
