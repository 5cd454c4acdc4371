/* Stand-in for the Guopan (Flamingo) game SDK (com.flamingo.sdk.access), a sign-in and billing service that is not rebuilt here. */
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {

    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
}
