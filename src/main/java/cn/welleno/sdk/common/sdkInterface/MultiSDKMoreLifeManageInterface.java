/*
 * Optional create, start, restart and stop hooks, separate from MultiSDKLifeMangeInterface;
 * BaseActivity drives them through GoGameSDK.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

public interface MultiSDKMoreLifeManageInterface {

	void onCreate(Context context);

	void onStart(Context context);

	void onRestart(Context context);

	void onStop(Context context);
}
