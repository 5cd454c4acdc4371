/*
 * Stand-in for the Huawei HMS game and pay SDK (com.huawei), a sign-in and billing service that is
 * not rebuilt here. Connect succeeds at once (0); game login signs in the account named by the
 * system property standin.account (player id "hw-" + name), or fails with no account. Pay answers
 * unpaid unless standin.paid is true (then 0). Pay, player info and the float window are logged
 * under the tag "HMSAgent".
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class HMSAgent {

    private static final String TAG = "HMSAgent";

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(0);
    }

    public static void checkUpdate(Activity activity) {
        Log.d(TAG, "checkUpdate");
    }

    public static final class Game {

        public static void login(LoginHandler handler, int forceLogin) {
            String account = System.getProperty("standin.account", "");
            if (account.isEmpty()) {
                handler.onResult(-1, null);
            } else {
                handler.onResult(0, new GameUserData("hw-" + account));
            }
        }

        public static void showFloatWindow(Activity activity) {
            Log.d(TAG, "showFloatWindow");
        }

        public static void hideFloatWindow(Activity activity) {
            Log.d(TAG, "hideFloatWindow");
        }

        public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
            Log.d(TAG, "savePlayerInfo " + info.rank + " " + info.role + " " + info.area);
            handler.onResult(0);
        }
    }

    public static final class Pay {

        public static void pay(PayReq req, PayHandler handler) {
            Log.d(TAG, "pay " + req.productName + " " + req.productDesc + " " + req.amount + " " + req.requestId
                    + " " + req.applicationID + " " + req.merchantId + " " + req.sign);
            handler.onResult(Boolean.getBoolean("standin.paid") ? 0 : -1, new PayResultInfo());
        }
    }
}
