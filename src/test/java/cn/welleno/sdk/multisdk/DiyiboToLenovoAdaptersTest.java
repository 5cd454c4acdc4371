/*
 * A parameterized run takes five adapters through login without an account, login as "alice", role
 * data, an unpaid pay, a paid pay and the exit presses, all through GoGameSDK. Each run configures
 * a freshly generated RSA private key, Base64-encoded, as CHANNEL_APPSECRET, alongside fixed app
 * id, key and product settings. Expected billing and role lines are format templates filled with
 * the order taken from the first pay answer and the GO user id, then searched for in every log
 * tag. The Answers listener joins what it hears with "|" so a whole sequence compares as one
 * string.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowLog;

import cn.quanonix.common.util.GsonUtil;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import com.jaltato.smr.zqy.Shell;

/** The Diyibo, Guopan, Huawei, iQiyi and Lenovo adapters, each selected by the configuration, through GoGameSDK. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DiyiboToLenovoAdaptersTest {

    /**
     * The failure answer three rows expect from a login with no account.
     */
    private static final String FAIL = "1000 获取用户信息失败";

    // adapter; GO account of "alice"; answers to a login with no account; what billing is handed
    // (%1$s the GO order, %2$s the GO user id); answers after the order's when unpaid; Key when paid; role data at the
    // vendor; presses to exit
    @Parameters(name = "{0}")
    public static List<Object[]> adapters() {
        // Billing amounts show each adapter's conversion of 6.5: 650 cents, 6.5, 6.50 or a
        // truncated 6; the diyibo account masks the hash with 0xffffffffL so a negative hash reads
        // unsigned, e.g. -1 becomes 4294967295.
        return Arrays.asList(new Object[][] {
            {"diyibo.DiyiboGame", "go_" + ("alice".hashCode() & 0xffffffffL), "",
                "executePay 7 650 %1$s 3 Knight", "|1 cancelled", 2002, null, 1},
            {"guopan.GuopanGame", "go_gp-alice", FAIL, "buy Gems 100 gems 6.5 %1$s 7 p1",
                "|2004 用户未完成支付操作", 2002, "uploadPlayerInfo 12 %2$s Knight 3 Zone3", 1},
            {"huawei.HuaweiGame", "go_hw-alice", FAIL, "pay Gems 100 gems 6.50 %1$s ch-app ch-key ",
                "|1 ", 2002, "savePlayerInfo 12 Knight Zone3", 2},
            {"iqiyi.IqiyiGame", "go_iq-alice", FAIL, "iqiyiPayment 6 %2$s ppsmobile_s3 %1$s",
                "|1 ", 2002, "enterGame ppsmobile_s3", 2},
            {"lenovo.LenovoGame", "go_lv-ch-app-alice", "1001 用户取消登录",
                "ch-key {notifyurl=, appid=ch-app, waresid=ch-products, exorderno=%1$s, price=650, cpprivateinfo=p1}",
                "|2003 用户取消支付", 2002, null, 1},
        });
    }

    private final String adapter, account, cancelled, billing, unpaid, role;
    private final int paidKey, exitPresses;

    public DiyiboToLenovoAdaptersTest(String adapter, String account, String cancelled, String billing,
            String unpaid, int paidKey, String role, int exitPresses) {
        this.adapter = adapter;
        this.account = account;
        this.cancelled = cancelled;
        this.billing = billing;
        this.unpaid = unpaid;
        this.paidKey = paidKey;
        this.role = role;
        this.exitPresses = exitPresses;
    }

    @After
    public void signOut() {
        System.clearProperty("standin.account");
        System.clearProperty("standin.paid");
    }

    /** Records each answer: "Key order" for pays, "code msg" for failures, "exit" for an empty Bundle. */
    static class Answers implements ResultListener {
        final List<String> got = new ArrayList<>();
        Bundle user;

        @Override
        public void onSuccess(Bundle bundle) {
            if (bundle.containsKey("UserId")) {
                user = bundle;
            }
            // A login Bundle has no Key, so it is recorded as "0 null"; only its Bundle is
            // checked.
            got.add(bundle.isEmpty() ? "exit" : bundle.getInt("Key") + " " + bundle.getString("UserOrder"));
        }

        @Override
        public void onFailture(int code, String msg) {
            got.add(code + " " + msg);
        }

        String joined() {
            // Pay expectations begin with "|" so they append straight after "2001 " and the order.
            return String.join("|", got);
        }
    }

    private static void assertLogged(String text) {
        // Searches every tag, since the billing and role lines are logged under different ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return;
            }
        }
        throw new AssertionError("not logged: " + text);
    }

    private static Answers pay(Activity activity, PayInfo payInfo, int answers) throws Exception {
        Answers pay = new Answers();
        GoGameSDK.getGoGameSDK().pay(activity, payInfo, pay);
        // Waits for at least the given count; extra answers are still caught by the joined
        // comparison.
        assertTrue(Shell.await(() -> pay.got.size() >= answers));
        return pay;
    }

    @Test
    public void loginRolePayAndExit() throws Exception {
        String key = Base64.getEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
        Shell.configure("GO_SDK_CLASS", "cn.welleno.sdk.multisdk." + adapter, "CHANNEL_APPID", "ch-app",
                "CHANNEL_APPKEY", "ch-key", "CHANNEL_APPSECRET", key, "PRODUCTS", "ch-products");
        Activity activity = Shell.launch().controller.get();
        GoGameSDK sdk = GoGameSDK.getGoGameSDK();

        Answers login = new Answers();
        sdk.login(activity, login);
        // idle() lets an immediate answer arrive; diyibo expects none.
        Shell.idle();
        assertEquals(cancelled, login.joined());

        System.setProperty("standin.account", "alice");
        // The same listener is reused, so its earlier failure entry stays; only the user Bundle is
        // checked.
        sdk.login(activity, login);
        assertTrue(Shell.await(() -> login.user != null));
        assertEquals(account, login.user.getString("Account"));
        String userId = login.user.getString("UserId");
        assertTrue(activity.getSharedPreferences("INSTALLATION", 0).getLong("LogTime", 0) > 0);

        sdk.submitRoleData(activity, GsonUtil.fromJson("{\"userId\":\"" + userId
                + "\",\"nickName\":\"Knight\",\"zoneId\":3,\"zoneName\":\"Zone3\",\"game_grade\":12}", UserInfo.class));
        PayInfo payInfo = GsonUtil.fromJson("{\"amount\":6.5,\"productName\":\"Gems\",\"productId\":\"7\","
                + "\"productMsg\":\"100 gems\",\"paramStr\":\"p1\",\"userInfo\":{\"userId\":\"" + userId + "\"}}", PayInfo.class);
        Answers unpaidPay = pay(activity, payInfo, 1);
        // The first answer is "2001 " plus the order, so stripping the prefix yields the order.
        String order = unpaidPay.got.get(0).substring("2001 ".length());
        assertTrue(order.startsWith("go1001"));
        assertEquals("2001 " + order + unpaid, unpaidPay.joined());
        assertLogged(String.format(billing, order, userId));
        if (role != null) {
            assertLogged(String.format(role, order, userId));
        }

        System.setProperty("standin.paid", "true");
        Answers paid = pay(activity, payInfo, 2);
        // The paid pay gets a new order, so it is read again from its first answer.
        order = paid.got.get(0).substring("2001 ".length());
        assertEquals("2001 " + order + "|" + paidKey + " " + order, paid.joined());

        Answers exit = new Answers();
        // Presses exitPresses - 1 times with no answer expected; for one-press adapters the loop
        // does not run and the single press below gives "exit".
        for (int press = 1; press < exitPresses; press++) {
            sdk.logout(activity, null, exit);
        }
        assertEquals("", exit.joined());
        sdk.logout(activity, null, exit);
        assertEquals("exit", exit.joined());
    }
}
