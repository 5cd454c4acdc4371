/* Stand-in for the TCY game SDK (com.ct108), a sign-in and billing service that is not rebuilt here. */
package com.ct108.plugin;

public class TcyBusinessContent {

    private String outOrderNo;
    private int price;
    private String userId;
    private String productName;

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
