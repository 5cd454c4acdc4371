/* Stand-in for Tencent YSDK (com.tencent.ysdk), a sign-in and billing service that is not rebuilt here. */
package com.tencent.ysdk.module.pay;

public class PayItem {

    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
