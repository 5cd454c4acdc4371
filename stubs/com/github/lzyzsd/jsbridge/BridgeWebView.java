/*
 * Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge), which no registry here serves.
 * The page's bridge script sends each message as JSON through the JavaScript interface
 * "WebViewJavascriptBridge" (send): {handlerName, data, callbackId} to call a native handler, or
 * {responseId, responseData} to answer a native call. Native messages reach the page as
 * loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(...)"), each also logged
 * under the tag "BridgeWebView".
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView {

    public static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // In this stub, page messages arrive through this JavaScript interface and are posted to
        // the main thread; the jsbridge library instead gets them by having its WebViewClient
        // catch a custom-scheme URL loaded by the page script.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                mainHandler.post(() -> handleMessageFromPage(message));
            }
        }, "WebViewJavascriptBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "JAVA_CB_" + (++uniqueId);
        responseCallbacks.put(callbackId, callBack);
        try {
            dispatchToPage(new JSONObject().put("handlerName", handlerName).put("data", data)
                    .put("callbackId", callbackId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One message from the page's bridge script, on the main thread. */
    public void handleMessageFromPage(String message) {
        JSONObject m;
        try {
            m = new JSONObject(message);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + message);
            return;
        }
        String responseId = m.optString("responseId");
        if (!responseId.isEmpty()) {
            CallBackFunction callBack = responseCallbacks.remove(responseId);
            if (callBack != null) {
                callBack.onCallBack(m.optString("responseData"));
            }
            return;
        }
        final String callbackId = m.optString("callbackId");
        BridgeHandler handler = messageHandlers.get(m.optString("handlerName"));
        if (handler == null) {
            Log.w(TAG, "no handler for " + m.optString("handlerName"));
            return;
        }
        handler.handler(m.optString("data"), data -> {
            if (!callbackId.isEmpty()) {
                try {
                    dispatchToPage(new JSONObject().put("responseId", callbackId).put("responseData", data));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    private void dispatchToPage(JSONObject message) {
        String json = message.toString();
        Log.d(TAG, json);
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");");
    }
}
