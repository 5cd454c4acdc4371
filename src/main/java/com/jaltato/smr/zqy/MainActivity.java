/*
 * Hosts a bridge WebView built in code, registers jsbridge handlers, forwards channel events to
 * the page, and then loads the configured page URL.
 */
package com.jaltato.smr.zqy;

import android.os.Bundle;

import cn.quanonix.webview.common.ComBridgeWebView;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.common.ConfigInfo;

import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.jsbridge.JsBridgeHandlerUtil;

/**
 * 启动页：加载游戏页面，页面通过jsbridge调用登录、支付、角色数据与登出
 */
public class MainActivity extends BaseActivity {

	private ComBridgeWebView webView;
	private JsBridgeHandlerUtil jsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		webView = new ComBridgeWebView(this);
		setContentView(webView);
		// Handlers are registered before loadUrl, so they are in place before the page starts.
		jsBridge = new JsBridgeHandlerUtil(this, webView);
		jsBridge.initRegisterHandler();
		// Set before super.onCreate, so the listener is already in place when BaseActivity
		// forwards onCreate to the adapter.
		GoGameSDK.getGoGameSDK().setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				// Every event is passed to the page first; code 2006 then also starts the
				// account-switch flow.
				jsBridge.callBackHandler(code, msg);
				if (code == 2006) {// 用户在渠道界面切换了账号
					jsBridge.switchAcount();
				}
			}
		});
		super.onCreate(savedInstanceState);
		// Building a new ConfigInfo here also sets the static debug flag again from the same
		// meta-data.
		webView.loadUrl(new ConfigInfo(this).getPageUrl());
	}

	@Override
	public void onBackPressed() {
		// Back press does not call super, so the activity is not finished here; the logout flow is
		// started instead.
		jsBridge.goGameSDKLogout();
	}
}
