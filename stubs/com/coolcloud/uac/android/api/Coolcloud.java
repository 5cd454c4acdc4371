/*
 * Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android), a sign-in service that is not
 * rebuilt here. login signs in the account named by the system property standin.account at once and
 * answers its authorization code (from the account and the app id); with no account it answers
 * onCancel.
 */
package com.coolcloud.uac.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

public class Coolcloud {

    private final String appId;

    private Coolcloud(String appId) {
        this.appId = appId;
    }

    public static Coolcloud get(Context context, String appId) {
        return new Coolcloud(appId);
    }

    public void login(Activity activity, Bundle input, Handler handler, OnResultListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onCancel();
        } else {
            Bundle data = new Bundle();
            data.putString("code", "cc-" + account + "@" + appId);
            listener.onResult(data);
        }
    }
}
