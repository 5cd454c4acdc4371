/* Stand-in for the Meizu game SDK (com.meizu.gamesdk), a sign-in and billing service that is not rebuilt here. */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {

    void onPayResult(int code, Bundle info, String msg);
}
