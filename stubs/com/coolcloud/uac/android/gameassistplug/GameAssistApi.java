/* Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android), a sign-in service that is not rebuilt here. */
package com.coolcloud.uac.android.gameassistplug;

import android.util.Log;

public class GameAssistApi {

    public void onPause() {
        Log.d("GameAssistApi", "onPause");
    }

    public void onResume() {
        Log.d("GameAssistApi", "onResume");
    }
}
