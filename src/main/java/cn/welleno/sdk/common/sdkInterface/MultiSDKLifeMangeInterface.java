/*
 * Optional resume, pause and destroy hooks, called from BaseActivity with the Activity as the
 * Context.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;

public interface MultiSDKLifeMangeInterface {

	void onPause(Context context);

	void onResume(Context context);

	void onDestroy(Context context);
}
