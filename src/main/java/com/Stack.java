/*
 * Returns the device's Settings.Secure ANDROID_ID through the Application kept by BaseApplication,
 * which must already have been created.
 */
package com;

import android.provider.Settings;

import cn.quanonix.common.base.BaseApplication;

/**
 * 设备标识
 */
public class Stack {

    public static String getDeviceId() {
        return Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
