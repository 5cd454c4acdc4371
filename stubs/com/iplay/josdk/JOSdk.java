/*
 * Stand-in for the GG channel's sign-in SDK (com.iplay.josdk), a sign-in service that is not rebuilt
 * here. Login signs in the account named by the system property standin.account at once; with no
 * account it answers as a cancelled login. Each call is logged under the tag "JOSdk".
 */
package com.iplay.josdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.iplay.josdk.interfaces.LoginListener;

public class JOSdk {

    private static final String TAG = "JOSdk";
    private static final JOSdk instance = new JOSdk();

    public static JOSdk getInstance() {
        return instance;
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreate");
    }

    public void login(Activity activity, LoginListener listener) {
        String account = System.getProperty("standin.account", "");
        if (account.isEmpty()) {
            listener.onFail(-1, "login cancelled");
        } else {
            listener.onSuccess(0, "jo-" + account);
        }
    }

    public void onActivityResume(Activity activity) {
        Log.d(TAG, "onActivityResume");
    }

    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused");
    }

    public void onActivityDestroy(Activity activity) {
        Log.d(TAG, "onActivityDestroy");
    }
}
