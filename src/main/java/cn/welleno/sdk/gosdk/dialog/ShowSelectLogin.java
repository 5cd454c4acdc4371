/*
 * Two-item chooser whose choice starts a YSDK login directly; nothing is returned to the caller of
 * this class.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.Platform;

/**
 * 应用宝登录方式选择：选中的平台开始YSDK登录，结果由YSDK的登录回调送回
 */
public class ShowSelectLogin {

	private final AlertDialog dialog;

	public ShowSelectLogin(Context context) {
		dialog = new AlertDialog.Builder(context).setTitle("选择登录方式")
				.setItems(new String[] { "QQ登录", "微信登录" }, (d, which) -> YSDKApi.login(which == 0 ? Platform.QQ : Platform.WX))
				.create();
	}

	public void show() {
		dialog.show();
	}
}
