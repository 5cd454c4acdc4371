/* Stand-in for Tencent YSDK (com.tencent.ysdk), a sign-in and billing service that is not rebuilt here. */
package com.tencent.ysdk.module.pay;

/** ret 0: paid. */
public class PayRet {

    public int ret;
    public String msg;
}
