/*
 * Exercises the static helpers of AndroidUtil, AppUtil and Utils under Robolectric, using an
 * activity built from MainActivity wherever a helper needs one. Each test steers the shadowed
 * system service a helper reads (clipboard, package manager, telephony, secure settings, activity
 * manager, connectivity or configuration) and checks both the ordinary answer and the fallback.
 * The double-press and fast-click tests depend on elapsed wall-clock time, so their sleeps decide
 * whether a press falls inside or outside the helper's window.
 */
package cn.quanonix.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jaltato.smr.zqy.MainActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.sdk.multisdk._360.util.Utils;

/** The shell's helpers, in the running shell. */
@RunWith(RobolectricTestRunner.class)
public class ShellHelpersTest {

    /**
     * The application Robolectric creates for the test; services looked up from it are the
     * shadowed ones the helpers query.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes MainActivity through create, start and resume, so helpers can start intents,
     * show toasts and finish it.
     */
    private Activity shell() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void copyToBoardPutsTheTextOnTheClipboardAndToasts() {
        Activity activity = shell();
        AndroidUtil.copyToBoard(activity, "GIFT-2026");
        // The text is read back through the application's clipboard service rather than the
        // activity's.
        assertEquals("GIFT-2026", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appMetaDataGivesTheManifestValueAndNullTextForAMissingKey() {
        assertEquals("cn.welleno.sdk.multisdk.gg.GGGame", AndroidUtil.getAppMetaData("GO_SDK_CLASS"));
        // A missing meta-data key comes back as the four-letter string "null", not as a null
        // reference.
        assertEquals("null", AndroidUtil.getAppMetaData("NO_SUCH_KEY"));
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void displayMetricsAndDpToPxRoundToTheNearestPixel() {
        // At 440dpi the density is 440 / 160 = 2.75, so 10 dp is 27.5 px, which dpToPx rounds up
        // to 28 rather than truncating to 27.
        assertEquals(2.75f, AndroidUtil.getDisplayMetrics().density, 0f);
        assertEquals(28, AndroidUtil.getInstance().dpToPx(10, app));
    }

    @Test
    public void openBrowserStartsAViewIntentAndANamedBrowserOnlyWhenInstalled() {
        Activity activity = shell();
        AndroidUtil.openBrowser(activity, "https://game.example/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://game.example/news"), view.getData());

        // Nothing in CHOME's package resolves the view intent yet, so the named-browser variant
        // returns false.
        assertFalse(AndroidUtil.openBrowser(app, "https://game.example/", AndroidUtil.CHOME));
        ResolveInfo chrome = new ResolveInfo();
        chrome.activityInfo = new ActivityInfo();
        chrome.activityInfo.packageName = AndroidUtil.CHOME;
        chrome.activityInfo.name = "com.google.android.apps.chrome.Main";
        // The resolvable entry is registered for the untrimmed address; the next call pads it with
        // spaces, so it succeeds only because the helper trims before resolving.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/")), chrome);
        assertTrue(AndroidUtil.openBrowser(app, " https://game.example/ ", AndroidUtil.CHOME));
        assertEquals(AndroidUtil.CHOME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void doubleClickExitFinishesOnTheSecondPressAndTheCountResetsAfterTwoSeconds() throws Exception {
        Activity activity = shell();
        AndroidUtil util = AndroidUtil.getInstance();
        // Zeroing the singleton's press count keeps an earlier press from making the first press
        // here count as the second.
        util.times = 0;
        util.doubleClickExitSystem(activity, "Game");
        assertEquals("再按一次退出Game", ShadowToast.getTextOfLatestToast());
        // 2.3 s outlasts the two-second reset, so the next press counts as a first press again and
        // the activity keeps running; only the press after it finishes the activity.
        Thread.sleep(2300);
        util.doubleClickExitSystem(activity, "Game");
        assertFalse(activity.isFinishing());
        util.doubleClickExitSystem(activity, "Game");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fastDoubleClickIsAClickWithin800ms() throws Exception {
        AndroidUtil util = AndroidUtil.getInstance();
        // 850 ms exceeds the 800 ms window since any click recorded earlier, so this call is not
        // fast; the one 50 ms later is, and a further 800 ms gap no longer is.
        Thread.sleep(850);
        assertFalse(util.isFastDoubleClick());
        Thread.sleep(50);
        assertTrue(util.isFastDoubleClick());
        Thread.sleep(800);
        assertFalse(util.isFastDoubleClick());
    }

    @Test
    public void appVersionAndSystemVersionComeFromTheManifestAndTheDevice() {
        assertEquals(1, AppUtil.getAppVersionCode());
        assertEquals("1.0", AppUtil.getAppVersionName());
        // The system version is the prefix "Android" joined to the device's API level, 35 in this
        // configuration.
        assertEquals("Android35", AppUtil.getSystemVersion());
        assertFalse(AppUtil.isApkDebugable(app));
    }

    @Test
    public void imsiAndImeiFallBackWhenTheDeviceGivesNone() {
        // With no subscriber id getIMSI returns a fixed fallback; with the phone-state permission
        // withdrawn it returns a fallback one character shorter, which getIMEI also gives when
        // ANDROID_ID is null.
        assertEquals("D1C91C6EA9E79D50", AppUtil.getIMSI(app));
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setSubscriberId("460001234567890");
        assertEquals("460001234567890", AppUtil.getIMSI(app));
        telephony.setReadPhoneStatePermission(false);
        assertEquals("D1C91C6EA9E79D5", AppUtil.getIMSI(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertEquals("D1C91C6EA9E79D5", AppUtil.getIMEI(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", AppUtil.getIMEI(app));
    }

    @Test
    public void backgroundIsTheAppProcessNotInTheForeground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The process is matched by the application's package name: foreground importance means
        // not in the background, cached importance means in the background.
        shadowOf(am).setProcesses(Collections.singletonList(process));
        assertFalse(AppUtil.isBackground(app));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(AppUtil.isBackground(app));
    }

    @Test
    public void netAvailableUntilNoNetworkIsLeft() {
        assertTrue(Utils.isNetAvailable(app));
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Both the mobile and the Wi-Fi entries are marked disconnected before isNetAvailable is
        // expected to report false.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(Utils.isNetAvailable(app));
    }

    @Test
    public void screenLandscapeFollowsTheConfiguration() {
        assertFalse(Utils.isScreenLandscape(app));
        // "+land" adds the landscape qualifier to the current ones; a null context then yields
        // false rather than throwing.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(Utils.isScreenLandscape(app));
        assertFalse(Utils.isScreenLandscape(null));
    }
}
