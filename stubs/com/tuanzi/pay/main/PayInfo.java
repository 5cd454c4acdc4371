/* Stand-in for the TuanZi SDK (com.tuanzi.pay.main), a sign-in and billing service that is not rebuilt here. */
package com.tuanzi.pay.main;

public class PayInfo {

    public int price;
    public String prop_name;
    public String cp_order_id;
    public String notify_url;
    public String extend_data;
}
