/*
 * Reads app and device information. It gets this app's version code and name through
 * BaseApplication, an SDK-level label, the subscriber id and a device id (each with fixed fallback
 * strings), the debuggable flag, and whether this app's process is in the foreground. Most methods
 * return a default value instead of passing an exception on to the caller.
 */
package cn.quanonix.common.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import cn.quanonix.common.base.BaseApplication;

import com.Stack;

public class AppUtil {
    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * 获取应用版本号
     */
    public static int getAppVersionCode() {
        Context context = BaseApplication.getApplication();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests only the basic package record, which is enough for the version
            // fields.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        return packageInfo.versionCode;

    }

    /**
     * 获取应用版本名
     */
    public static String getAppVersionName() {
        Context context = BaseApplication.getApplication();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, e);
        }
        // Returns an empty string when the package lookup failed or the manifest sets no
        // versionName.
        return packageInfo==null||packageInfo.versionName==null?"":packageInfo.versionName;

    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        // No separator is added, so API level 28 yields "Android28".
        return "Android" + Build.VERSION.SDK_INT;
    }

    public static String getIMSI(Context thiscontext) {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) thiscontext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty subscriber id is replaced by a fixed fallback. Any exception, such
            // as a SecurityException when phone-state permission is missing, is logged and gives a
            // separate fixed fallback. The caller always receives a non-empty string.
            imsi = tm.getSubscriberId();
            if (StringUtil.isEmpty(imsi))
                imsi = "D1C91C6EA9E79D50";
        } catch (Exception e) {
            LogUtil.e("SystemService EquipmentIMSI", e.toString());
            imsi = "D1C91C6EA9E79D5";
        }
        return imsi;
    }

    /**
     * 获取手机的IMEI号
     */
    public static String getIMEI(Context thiscontext) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) thiscontext.getSystemService(Context.TELEPHONY_SERVICE);
            // The id comes from Stack.getDeviceId(). An empty result and any exception both lead
            // to the same fixed fallback string.
            imei = Stack.getDeviceId();
            if (StringUtil.isEmpty(imei))
                imei = "D1C91C6EA9E79D5";
        } catch (Exception e) {
            LogUtil.d("SystemService EquipmentIMSI", e.toString());
            imei = "D1C91C6EA9E79D5";
        }
        return imei;
    }

    //判断apk是否是调试包
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Bitwise test of FLAG_DEBUGGABLE, which the build sets from the manifest's debuggable
            // attribute.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        // Reached only when reading the application info threw. The exception is swallowed and the
        // app is reported as not debuggable.
        return false;
    }

    public static boolean isBackground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked, which is the app's
            // default process. Other processes of the app are skipped.
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                // Any importance other than IMPORTANCE_FOREGROUND counts as background, including
                // visible or service importance.
                if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        // If no process with the package name is listed, the app is reported as not in the
        // background.
        return false;
    }
}
