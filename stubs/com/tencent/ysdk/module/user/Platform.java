/* Stand-in for Tencent YSDK (com.tencent.ysdk), a sign-in and billing service that is not rebuilt here. */
package com.tencent.ysdk.module.user;

public enum Platform {
    QQ, WX
}
