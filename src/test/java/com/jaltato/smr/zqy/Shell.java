package com.jaltato.smr.zqy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.common.ConfigInfo;
import standin.GoServer;

/** The running shell under Robolectric, as tests and the start drive it: the page's side of the bridge. */
public final class Shell {

    private static GoServer server;
    private static int pageCallbacks = 0;

    public final ActivityController<MainActivity> controller;
    public final BridgeWebView webView;

    private Shell(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.webView = (BridgeWebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Selects a channel adapter (and any other meta-data) before the shell starts, as a manifest would. */
    public static void configure(String... keysAndValues) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        for (int i = 0; i < keysAndValues.length; i += 2) {
            metaData.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        GoGameSDK.getGoGameSDK().init(app);
    }

    /** The GO server stand-in, started once, with the JVM's proxy setting pointed at it. */
    public static synchronized GoServer server() throws Exception {
        if (server == null) {
            ConfigInfo config = new ConfigInfo(RuntimeEnvironment.getApplication());
            server = new GoServer(Collections.singletonMap(config.getGoAppid(), config.getGoAppKey()));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    /** Launches the launcher Activity, as Android does, with the GO server stand-in running. */
    public static Shell launch() throws Exception {
        server();
        ShadowLog.clear();
        return new Shell(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The page calls a native handler through the bridge's own entry. */
    public void page(String handlerName, String data) throws Exception {
        webView.handleMessageFromPage(new JSONObject().put("handlerName", handlerName).put("data", data)
                .put("callbackId", "cb_" + (++pageCallbacks)).toString());
        idle();
    }

    /** What the bridge has sent to the page so far. */
    public static List<String> pageMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BridgeWebView.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Makes System.exit throw a SecurityException "exit <status>" instead of ending the JVM; gives the manager it replaces. */
    public static SecurityManager trapExit() {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        return previous;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }
}
