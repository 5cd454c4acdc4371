/* Stand-in for the Coolcloud account SDK (com.coolcloud.uac.android), a sign-in service that is not rebuilt here. */
package com.coolcloud.uac.android.api;

public class ErrInfo {
}
