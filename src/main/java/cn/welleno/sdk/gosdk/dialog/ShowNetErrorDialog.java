/*
 * Builds the dialog once in the constructor; show can be called again to display it again.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 网络不可用时的提示，可选择重试
 */
public class ShowNetErrorDialog {

	private final AlertDialog dialog;

	public ShowNetErrorDialog(Context context, final CallBackListener listener) {
		// Cancel only closes the dialog; retry calls tryAgain, so the listener must be non-null.
		dialog = new AlertDialog.Builder(context).setTitle("网络错误").setMessage("网络连接不可用，请检查网络后重试")
				.setPositiveButton("重试", (d, which) -> listener.tryAgain()).setNegativeButton("取消", null).create();
	}

	public void show() {
		dialog.show();
	}
}
