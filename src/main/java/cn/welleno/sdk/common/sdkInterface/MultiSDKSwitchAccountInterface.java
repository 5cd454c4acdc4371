/*
 * Optional in-channel account switch; without it GoGameSDK.switchAccount performs a plain login
 * instead.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;

public interface MultiSDKSwitchAccountInterface {

	void switchAccount(Context context, UserInfo userInfo, ResultListener listener);
}
