/* Stand-in for the Huawei HMS game and pay SDK (com.huawei), a sign-in and billing service that is not rebuilt here. */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {

    void onResult(int retCode, PayResultInfo payResultInfo);
}
