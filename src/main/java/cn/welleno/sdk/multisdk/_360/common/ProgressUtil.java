/*
 * Shows and hides progress dialogs for channel flows.
 */
package cn.welleno.sdk.multisdk._360.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

	/** 显示可取消的进度框，theme为0时用默认主题 */
	public static ProgressDialog show(Context context, int theme, int msgId,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context, theme);
		// msgId must be a valid string resource id, or getString throws.
		dialog.setMessage(context.getString(msgId));
		dialog.setCancelable(true);
		// A back-key cancel reports through cancelListener; a null listener just means nothing is
		// notified.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static void dismiss(ProgressDialog dialog) {
		// Accepts null and dialogs already hidden, so callers can call it unconditionally.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
