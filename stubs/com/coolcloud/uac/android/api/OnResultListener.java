/* Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android), a sign-in service that is not rebuilt here. */
package com.coolcloud.uac.android.api;

import android.os.Bundle;

public interface OnResultListener {

    void onCancel();

    void onError(ErrInfo errInfo);

    void onResult(Bundle data);
}
