/* Stand-in for the Coolpay SDK (com.yulong.android.paysdk), a billing service that is not rebuilt here. */
package com.yulong.android.paysdk.base.common;

public class CoolPayResult {

    private final int resultStatus;

    public CoolPayResult(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public int getResultStatus() {
        return resultStatus;
    }
}
