/*
 * Stand-in for the Coolpay SDK (com.yulong.android.paysdk), a billing service that is not rebuilt
 * here. startPay logs the order and the signed-in user under the tag "CoolpayApi" and answers
 * status -1, unpaid, unless the system property standin.paid is true (status 0).
 */
package com.yulong.android.paysdk.api;

import android.app.Activity;
import android.util.Log;

import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;

public class CoolpayApi {

    public static CoolpayApi createCoolpayApi(Activity activity, String appId) {
        return new CoolpayApi();
    }

    public void startPay(Activity activity, PayInfo payInfo, CoolYunAccessInfo accessInfo, IPayResult result,
            int screenOrientation, int payType) {
        Log.d("CoolpayApi", "startPay " + payInfo + " " + accessInfo);
        result.onResult(new CoolPayResult(Boolean.getBoolean("standin.paid") ? 0 : -1));
    }
}
