/* Stand-in for the Suileyoo open SDK (com.android.suileyoo.opensdk), a sign-in and billing service that is not rebuilt here. */
package com.android.suileyoo.opensdk.moudle;

public class PayInfo {

    private String productOrderId;
    private String productName;
    private int productPrices;
    private String callBackUrl;
    private String ext;

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrices(int productPrices) {
        this.productPrices = productPrices;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return productOrderId + " " + productName + " " + productPrices + " " + callBackUrl + " " + ext;
    }
}
