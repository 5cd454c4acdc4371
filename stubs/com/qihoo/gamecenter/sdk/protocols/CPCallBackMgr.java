/* Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk), a sign-in and billing service that is not rebuilt here. */
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {

    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String data);
    }
}
