/*
 * A parameterized run takes each of six adapters through one script: configure and launch, log in
 * with no account, log in as "alice", submit role data, pay unpaid and then paid, and exit with
 * one or two presses. Each row of channels() gives the expected answers and the exact billing log
 * line, with %1$s filled by the GO order the adapter generated. A row with a null billing tag
 * stops after the login checks. The yyb adapter also needs the first item of its login dialog
 * clicked, and its result broadcast is checked at the end.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jaltato.smr.zqy.Shell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.quanonix.common.util.GsonUtil;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.multisdk.yyb.YYBGame;

/** The TuanZi, Yilewan, Youtuan, Yuewen, YYB and new 360 channels: login, role data, pay and exit through GoGameSDK. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChannelsTzToYybTest {

    /**
     * Each run is named after its adapter string.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> channels() {
        // adapter, GO account for "alice", login answer with no account ("": none), presses to exit,
        // pay answers unpaid and paid, the billing's log tag and line (%1$s: the GO order; null: no pay or exit)
        return Arrays.asList(new Object[][] {
            {"tuanzi.TuanZiGame", "go_tz-alice", "fail1000", 2, "2001 fail1", "2001 2002", "TZPlatformManager",
                "Pay 6 Gems %1$s http://notify.example/icallback.php/icallback/ICallback13 %1$s"},
            {"yilewan.YilewanGame", "go_st-alice", "fail1000", 1, "2001 fail1", "2001 2002", "STSDK",
                "doPay %1$s Gems 6 http://callback.example/icallback.php/icallback/ICallback9 %1$s"},
            {"youtuan.YoutuanGame", "go_yt-alice", "", 2, "2001 fail1", "2001 2002", "YTPlatform",
                "enterPayCenterView 0 %1$s 6 "},
            {"yuewen.YWGame", "go_yw-alice-ch-app", "fail1000", 1, "2001 fail1", "2001 2002", "YWGameSDK",
                "charge 3 6.0 gem6 Gems %1$s"},
            {"yyb.YYBGame", "go_qq-alice", "fail1001", 2, "fail-1", "2002", "YSDKApi",
                "buyGoods 3 gem6 Gems 6 gems 60 1 YOUR_MIDAS_APP_KEY %1$s*6.0 %1$s*6.0 icon true"},
            {"_360_new.M360Game", "go_360-alice", "fail1001", 0, null, null, null, null},
        });
    }

    private final String adapter, account, cancelled, unpaid, paid, billingTag, billing;
    private final int exitPresses;

    public ChannelsTzToYybTest(String adapter, String account, String cancelled, int exitPresses, String unpaid,
            String paid, String billingTag, String billing) {
        this.adapter = adapter;
        this.account = account;
        this.cancelled = cancelled;
        this.exitPresses = exitPresses;
        this.unpaid = unpaid;
        this.paid = paid;
        this.billingTag = billingTag;
        this.billing = billing;
    }

    @After
    public void signOut() {
        System.clearProperty("standin.account");
        System.clearProperty("standin.paid");
    }

    /** Records each answer: the pay Key, "user" for a login, "exit" for an empty Bundle, "fail" + code. */
    static class Recorder implements ResultListener {
        final List<String> answers = new ArrayList<>();
        final List<String> orders = new ArrayList<>();
        Bundle user;

        @Override
        public void onSuccess(Bundle bundle) {
            // Key is checked before UserId, so pay answers are recorded as their Key and their
            // UserOrder is kept for the order check.
            if (bundle.containsKey("Key")) {
                answers.add(String.valueOf(bundle.getInt("Key")));
                orders.add(bundle.getString("UserOrder"));
            } else if (bundle.containsKey("UserId")) {
                answers.add("user");
                user = bundle;
            } else {
                // Any other success, such as the empty Bundle an exit sends, is recorded as
                // "exit".
                answers.add("exit");
            }
        }

        @Override
        public void onFailture(int code, String msg) {
            answers.add("fail" + code);
        }
    }

    private Recorder login(Activity activity) {
        Recorder recorder = new Recorder();
        GoGameSDK.getGoGameSDK().login(activity, recorder);
        // The yyb login shows a dialog; idle() lets it appear and clicking item 0 picks the first
        // login option.
        if (adapter.startsWith("yyb")) {
            Shell.idle();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        return recorder;
    }

    private void pay(Activity activity, String json, String answers) throws Exception {
        Recorder recorder = new Recorder();
        GoGameSDK.getGoGameSDK().pay(activity, GsonUtil.fromJson(json, PayInfo.class), recorder);
        // The expected answers are space-separated, so "2001 fail1" waits for at least two.
        int count = answers.split(" ").length;
        assertTrue(Shell.await(() -> recorder.answers.size() >= count));
        assertEquals(answers, String.join(" ", recorder.answers));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(billingTag);
        // The newest line under the billing tag is taken as this pay's billing line.
        String line = logs.get(logs.size() - 1).msg;
        Matcher order = Pattern.compile("go1001\\d{10}").matcher(line);
        assertTrue(line, order.find());
        // The whole line must equal the row's template with every %1$s replaced by the order.
        assertEquals(String.format(billing, order.group()), line);
        // Every UserOrder in the pay answers must be that same order.
        for (String userOrder : recorder.orders) {
            assertEquals(order.group(), userOrder);
        }
    }

    @Test
    public void loginPayAndExitGoThroughTheVendorSdk() throws Exception {
        Shell.configure("GO_SDK_CLASS", "cn.welleno.sdk.multisdk." + adapter, "CHANNEL_APPID", "ch-app");
        Activity activity = Shell.launch().controller.get();
        GoGameSDK sdk = GoGameSDK.getGoGameSDK();

        Recorder noAccount = login(activity);
        // An empty expectation means zero answers, and joining an empty list also gives "".
        assertTrue(Shell.await(() -> noAccount.answers.size() == (cancelled.isEmpty() ? 0 : 1)));
        assertEquals(cancelled, String.join(" ", noAccount.answers));

        System.setProperty("standin.account", "alice");
        Recorder login = login(activity);
        assertTrue(Shell.await(() -> login.user != null));
        assertEquals(account, login.user.getString("Account"));
        String userId = login.user.getString("UserId");
        assertTrue(userId.matches("\\d+"));
        assertTrue(activity.getSharedPreferences("INSTALLATION", 0).getLong("LogTime", 0) > 0);
        // Only the _360_new row has no billing tag, so it ends after login.
        if (billingTag == null) {
            return;
        }

        String role = "{\"userId\":\"" + userId + "\",\"zoneId\":3}";
        sdk.submitRoleData(activity, GsonUtil.fromJson(role, UserInfo.class));
        String payInfo = "{\"amount\":6.0,\"productName\":\"Gems\",\"productId\":\"gem6\",\"productMsg\":\"6 gems\","
                + "\"count\":1,\"productPrice\":6.0,\"paramStr\":\"p1\",\"userInfo\":" + role + "}";
        pay(activity, payInfo, unpaid);
        System.setProperty("standin.paid", "true");
        pay(activity, payInfo, paid);

        Recorder exit = new Recorder();
        sdk.logout(activity, null, exit);
        // Two-press adapters show the exit toast and answer nothing on the first press.
        if (exitPresses == 2) {
            assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
            assertTrue(exit.answers.isEmpty());
            sdk.logout(activity, null, exit);
        }
        assertEquals(Arrays.asList("exit"), exit.answers);
        if (adapter.startsWith("yyb")) { // its result broadcast reaches a receiver of its action
            // A separate YYBGame gets its broadcast manager set by hand; sendResult must broadcast
            // on the action named by the class, carrying the text in the "Result" extra, and
            // idle() delivers it.
            YYBGame yyb = new YYBGame(activity, null);
            yyb.lbm = LocalBroadcastManager.getInstance(activity);
            List<String> results = new ArrayList<>();
            yyb.lbm.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    results.add(intent.getStringExtra("Result"));
                }
            }, new IntentFilter(YYBGame.class.getName()));
            yyb.sendResult("paid");
            Shell.idle();
            assertEquals(Arrays.asList("paid"), results);
        }
    }
}
