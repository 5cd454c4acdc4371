/*
 * Forwards each Activity lifecycle callback, activity result and new intent to the GoGameSDK
 * singleton, always after the framework's own handling. Subclasses that override these methods
 * must call super, or the channel adapter misses the event. GoGameSDK decides which adapter
 * interface, if any, receives each call.
 */
package com.jaltato.smr.zqy.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.welleno.api.GoGameSDK;

/**
 * 把Activity的生命周期交给GoGameSDK
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework call comes first and the SDK call second, as in every override here.
		GoGameSDK.getGoGameSDK().onCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart and onRestart belong to the same hook set as onCreate and onStop; onResume,
		// onPause and onDestroy belong to the other set.
		GoGameSDK.getGoGameSDK().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GoGameSDK.getGoGameSDK().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoGameSDK.getGoGameSDK().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GoGameSDK.getGoGameSDK().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoGameSDK.getGoGameSDK().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Forwarded after super.onDestroy, while the activity is already being torn down.
		GoGameSDK.getGoGameSDK().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request and result codes reach the adapter unchanged, so codes the adapter uses must not
		// clash with the app's own.
		GoGameSDK.getGoGameSDK().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GoGameSDK.getGoGameSDK().onNewIntent(intent);
	}
}
