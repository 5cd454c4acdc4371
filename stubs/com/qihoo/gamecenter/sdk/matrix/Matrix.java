/*
 * Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk), a sign-in and billing service that is
 * not rebuilt here. Each call is logged under the tag "Matrix". Sign-in signs in the account named
 * by the system property standin.account at once (no account: a cancelled login); billing answers
 * unpaid unless standin.paid is true; the quit screen confirms at once.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

public class Matrix {

    private static final String TAG = "Matrix";
    private static boolean online;

    public static void initInApplication(Application application) {
        Log.d(TAG, "initInApplication " + application.getPackageName());
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean isLandscape) {
        Log.d(TAG, "setActivity " + activity.getClass().getSimpleName());
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        dispatch(intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        dispatch(intent, callback);
    }

    private static void dispatch(Intent intent, IDispatcherCallback callback) {
        int functionCode = intent.getIntExtra("function_code", 0);
        Log.d(TAG, "function_code " + functionCode);
        String account = System.getProperty("standin.account", "");
        switch (functionCode) {
            case 257: // login
            case 258: // switch account
                online = !account.isEmpty();
                callback.onFinished(online
                        ? "{\"errno\":0,\"data\":{\"access_token\":\"360-" + account + "\"}}"
                        : "{\"errno\":-1}");
                break;
            case 1025: // pay
                Log.d(TAG, "pay amount " + intent.getStringExtra("amount"));
                callback.onFinished(Boolean.getBoolean("standin.paid")
                        ? "{\"error_code\":0,\"error_msg\":\"paid\"}"
                        : "{\"error_code\":-1,\"error_msg\":\"cancelled\"}");
                break;
            case 265: // logout
                online = false;
                callback.onFinished("{\"errno\":0}");
                break;
            case 2050: // quit
                callback.onFinished("{\"which\":2}");
                break;
        }
    }

    public static boolean isOnline() {
        return online;
    }

    public static void statEventInfo(Context context, HashMap map) {
        Log.d(TAG, "statEventInfo " + map);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent.getAction());
    }

    public static void destroy(Activity activity) {
        Log.d(TAG, "destroy");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }
}
