/*
 * Optional capability for activity results and new intents, which BaseActivity forwards through
 * GoGameSDK.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Intent;

public interface MultiSDKOnIntentInterface {

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onIntent(Intent intent);

	void onNewIntent(Intent intent);
}
