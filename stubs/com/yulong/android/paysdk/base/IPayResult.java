/* Stand-in for the Coolpay SDK (com.yulong.android.paysdk), a billing service that is not rebuilt here. */
package com.yulong.android.paysdk.base;

import com.yulong.android.paysdk.base.common.CoolPayResult;

public interface IPayResult {

    void onResult(CoolPayResult result);
}
