/* Stand-in for the BlueStacks game SDK (com.shunwang.bluestack), a sign-in and billing service that is not rebuilt here. */
package com.shunwang.bluestack.util;

public class DateUtils {

    /** The current time stamp, in seconds since the epoch. */
    public static String getCurrentDateStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
