/*
 * Shows a short-duration toast with the given text over the given activity.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.widget.Toast;

public class DialogUtil {

    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
