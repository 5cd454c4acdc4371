/* Stand-in for the TuanZi SDK (com.tuanzi.pay.main), a sign-in and billing service that is not rebuilt here. */
package com.tuanzi.pay.main;

public class TZUserInfo {

    public String openId;
}
