/*
 * Optional adapter capability for role data; without it GoGameSDK.submitRoleData does nothing.
 */
package cn.welleno.sdk.common.sdkInterface;

import android.content.Context;
import cn.welleno.api.UserInfo;

public interface MultiSDKDataInterface {

	void submitRoleData(Context context, UserInfo userInfo);
}
