/*
 * A jsbridge WebView built in code with DOM storage turned on, so page scripts can use
 * localStorage.
 */
package cn.quanonix.webview.common;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 游戏页面所在的WebView，页面通过jsbridge与本地交互
 */
public class ComBridgeWebView extends BridgeWebView {

    public ComBridgeWebView(Context context) {
        super(context);
        getSettings().setDomStorageEnabled(true);
    }
}
