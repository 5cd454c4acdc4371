/*
 * Stand-in for the Youtuan platform SDK (com.youtuan.platform.open), a sign-in and billing service
 * that is not rebuilt here. Init answers 200 at once. The login view signs in the account named by
 * the system property standin.account (107, openId "yt-" + account); with no account it answers
 * 108 (cancelled). The pay center logs the order it is given and answers 105 (not paid) unless
 * standin.paid is true, then 106 (paid).
 */
package com.youtuan.platform.open;

import android.content.Context;
import android.util.Log;

public class YTPlatform {

    private static final String TAG = "YTPlatform";
    private static final YTPlatform instance = new YTPlatform();

    public static YTPlatform getInstance() {
        return instance;
    }

    public void initSDK(Context context, String appId, String appKey, int screen, String appSecret, boolean debug,
            YTCallbackListener listener) {
        Log.d(TAG, "initSDK " + appId);
        listener.callback(200);
    }

    public void YTLoginView(Context context, YTLoginListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.callback(108, null);
        } else {
            listener.callback(107, new YTLogin("yt-" + account));
        }
    }

    public void enterPayCenterView(Context context, String serverId, String order, int amount, String ext,
            YTCallbackListener listener) {
        Log.d(TAG, "enterPayCenterView " + serverId + " " + order + " " + amount + " " + ext);
        listener.callback(Boolean.getBoolean("standin.paid") ? 106 : 105);
    }
}
