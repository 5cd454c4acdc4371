/*
 * Keeps the running Application in a static field so code without a Context, such as Stack, can
 * reach it, and initialises GoGameSDK when the process starts.
 */
package cn.quanonix.common.base;

import android.app.Application;

import cn.welleno.api.GoGameSDK;

public class BaseApplication extends Application {

    private static BaseApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        GoGameSDK.getGoGameSDK().init(this);
    }

    public static BaseApplication getApplication() {
        // Null until onCreate has run.
        return application;
    }
}
