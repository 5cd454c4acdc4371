/*
 * Optional adapter capability; GoGameSDK.setCallBackListener hands over the listener only when it
 * is implemented.
 */
package cn.welleno.sdk.common.sdkInterface;

import cn.welleno.api.SDKCallBackListener;

public interface MultiSDKCallBackInterface {

	void setCallBackListener(SDKCallBackListener listener);
}
