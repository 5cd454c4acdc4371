/* Stand-in for the TCY game SDK (com.ct108), a sign-in and billing service that is not rebuilt here. */
package com.ct108.opensdk.plugin;

import java.util.Hashtable;

public interface TcySDKListener {

    void onCallback(int type, int code, String msg, Hashtable<String, String> result);
}
