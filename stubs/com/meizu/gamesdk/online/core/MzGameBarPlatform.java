/* Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.util.Log;

public class MzGameBarPlatform {

    private static final String TAG = "MzGameBarPlatform";

    public MzGameBarPlatform(Activity activity, int position) {
        Log.d(TAG, "created at " + position);
    }

    public void showGameBar() {
        Log.d(TAG, "showGameBar");
    }

    public void onActivityDestroy() {
        Log.d(TAG, "onActivityDestroy");
    }

    public void onActivityPause() {
        Log.d(TAG, "onActivityPause");
    }

    public void onActivityResume() {
        Log.d(TAG, "onActivityResume");
    }
}
