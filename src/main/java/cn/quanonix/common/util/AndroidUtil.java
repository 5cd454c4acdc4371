/*
 * Groups small Android helpers: copying text to the clipboard with a toast, reading manifest
 * meta-data and display metrics through BaseApplication, opening a URL in any browser or in one
 * named browser package, converting dp to px, and two click-timing guards. The static helpers need
 * no object. The instance methods are reached through the single eagerly created object from
 * getInstance, so every caller shares the exit counter `times`. doubleClickExitSystem and
 * showExitToast work as a pair: the first press shows a toast and starts a two-second reset, and a
 * second press inside that window finishes the activity.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

import cn.webviewshell.common.R;
import cn.quanonix.common.base.BaseApplication;

public class AndroidUtil {
    private static final String TAG = AndroidUtil.class.getSimpleName();
    /**
     * Created eagerly at class load. Because getInstance always returns this one object, the
     * `times` counter is shared by every caller.
     */
    private static AndroidUtil Instance = new AndroidUtil();
    public static final String FIREFOX = "org.mozilla.firefox";
    public static final String CHOME = "com.android.chrome";
    /**
     * Static, so there is one last accepted click time for the whole process. It starts at 0, so
     * the first isFastDoubleClick call sees a huge gap and is never treated as a double click.
     */
    private static long lastClickTime;
    /**
     * Exit press counter. doubleClickExitSystem increments it, and the thread started by
     * showExitToast sets it back to 0.
     */
    public int times = 0;

    public static void copyToBoard(Activity activity, String copytxt) {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(copytxt);
        } else {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copytxt);
        }
        // The success toast is shown after setText on either branch, so it appears on every call
        // that reaches this line.
        DialogUtil.showToast(activity, "复制成功!");
    }

    public static String getAppMetaData(String key) {
        try {
            ApplicationInfo appInfo = BaseApplication.getApplication().getPackageManager()
                    .getApplicationInfo(BaseApplication.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns a value of any type, and String.valueOf turns it into text. For
            // example, an integer meta-data value 5 becomes "5", and a missing key becomes the
            // text "null", not an empty string.
            return String.valueOf(appInfo.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The empty string is returned only when the package manager cannot find this app's
            // own package.
            return "";
        }
    }

    @Nullable
    public static DisplayMetrics getDisplayMetrics() {
        try {
            return BaseApplication.getApplication().getResources().getDisplayMetrics();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            // Any failure is logged and turned into null, so callers must check the result, as
            // @Nullable signals.
            return null;
        }
    }

    public static AndroidUtil getInstance() {
        return Instance;
    }
    public static void openBrowser(Activity activity, String url)
    {
        // Implicit VIEW intent with no target package, so the system picks the handler or shows a
        // chooser.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent );
    }

    //通过指定的浏览器打开链接
    public static boolean openBrowser(Context context, String url, String packageName) {
        // The URL is trimmed before parsing, so leading or trailing whitespace does not end up
        // inside the Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        // Lists every activity able to view this URL. The loop starts the first one whose package
        // equals packageName, for example CHOME or FIREFOX.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        boolean succeed = false;
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                succeed = true;
                // setClassName pins the intent to that exact activity. NEW_TASK is needed because
                // the context may not be an Activity.
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            // Only activities that did not match are logged, because the break skips this line for
            // the match.
            Log.d("AndroidUtil", "packageName=" + resolveInfo.activityInfo.packageName + ",name=" + resolveInfo.activityInfo.name);
        }
        // A false result means no activity from the named package can handle the URL, and nothing
        // was started.
        return succeed;
    }
    /**
     * 两次点击退出程序
     */
    public void doubleClickExitSystem(Activity mActivity, String appName) {
        if (mActivity != null) {
            // Trace: times 0 becomes 1, so the toast shows. A second call within two seconds makes
            // times 2, and the activity finishes. Once the reset thread sets times back to 0, the
            // next press shows the toast again. A null activity leaves the counter untouched.
            times++;
            if (times < 2) {
                showExitToast(mActivity, appName);
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * 将dp转换为px
     */
    public int dpToPx(int dp, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px; 10 dp gives 15.5, which is cast to 15 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 是否是快速双击事件
     * <p/>
     * 用法说明：<br/>
     * 如果是快速双击，就不要响应点击事件，直接return一些即可，用法如下：<br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; if (AndroidUtil.getInstance().isFastDoubleClick()) {<br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; return;<br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; }<br/>
     */
    public boolean isFastDoubleClick() {
        boolean result = false;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The window is strictly between 0 and 800 ms. A gap of 0 (same millisecond) or a negative
        // gap (clock moved back) is not a double click. A rejected click does not update
        // lastClickTime, so the window is measured from the last accepted click. For clicks at 0,
        // 500 and 900 ms, the click at 500 is rejected and the click at 900 is accepted.
        if (0 < timeD && timeD < 800) {
            result = true;
        } else {
            lastClickTime = time;
        }
        return result;
    }


    /**
     * 在底部居中显示退出提示吐司，两秒后重置点击次数
     */
    public void showExitToast(Context c, String resString) {
        Toast toast = Toast.makeText(
                c,
                c.getResources().getString(R.string.exit_tip) + resString,
                Toast.LENGTH_SHORT);

        // The offset is 80 px upward from the bottom edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 80);

        toast.show();
        // Each call starts its own thread. Two toasts within two seconds therefore schedule two
        // separate resets of `times`.
        new Thread() {
            public void run() {
                try {
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                times = 0;
            }
        }.start();
    }


}
