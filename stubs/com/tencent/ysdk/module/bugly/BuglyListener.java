/* Stand-in for Tencent YSDK (com.tencent.ysdk), a sign-in and billing service that is not rebuilt here. */
package com.tencent.ysdk.module.bugly;

/** Bugly's crash reports are not rebuilt: the listener is only registered. */
public interface BuglyListener {
}
