/*
 * Stand-in for the Gionee (Amigo) game SDK (com.gionee.gamesdk.floatwindow), a billing service that
 * is not rebuilt here. pay logs the order under the tag "GamePayManager", creates it at once, and
 * answers unpaid (onPayFail) unless the system property standin.paid is true (onPaySuccess).
 */
package com.gionee.gamesdk.floatwindow;

import android.app.Activity;
import android.util.Log;

public class GamePayManager {

    private static final GamePayManager instance = new GamePayManager();

    public static GamePayManager getInstance() {
        return instance;
    }

    public void pay(Activity activity, GameOrder order, String appKey) {
        Log.d("GamePayManager", "pay mOutOrderNo=" + order.mOutOrderNo + " mSubject=" + order.mSubject
                + " mTotalFee=" + order.mTotalFee + " mSubmitTime=" + order.mSubmitTime + " appKey=" + appKey);
        order.mGamePayCallback.onCreateOrderSuccess(order.mOutOrderNo);
        if (Boolean.getBoolean("standin.paid")) {
            order.mGamePayCallback.onPaySuccess();
        } else {
            order.mGamePayCallback.onPayFail(new Exception("cancelled"));
        }
    }
}
