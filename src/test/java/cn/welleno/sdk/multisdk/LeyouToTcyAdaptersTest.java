/*
 * Runs one login, pay, cancelled-login and exit scenario for each row of the parameter table. The
 * row's adapter class and app id are written into the meta-data before the activity launches.
 * Every call goes through the GoGameSDK singleton, and Answers records each callback in the order
 * it arrives, so checks go by position: a Bundle for success, an Integer code for failure. The
 * standin.account and standin.paid properties decide what the sign-in and the pay see; the test
 * sets them step by step, and signOut clears them after each row.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.jaltato.smr.zqy.Shell;

import java.util.ArrayList;
import java.util.Arrays;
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

/** Each adapter selected by the configuration: login, pay and exit through GoGameSDK as the shell calls it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class LeyouToTcyAdaptersTest {

    /** Records what a ResultListener gets: the Bundle of onSuccess as it was then, the code of onFailture. */
    static class Answers extends ArrayList<Object> implements ResultListener {
        @Override
        public void onSuccess(Bundle bundle) {
            add(new Bundle(bundle));
        }

        @Override
        public void onFailture(int code, String msg) {
            // Boxed to an Integer, so assertEquals(code, get(i)) matches it by equals; a Bundle in
            // that slot never equals it.
            add(code);
        }

        /**
         * Throws ClassCastException if the slot holds a failure code, which fails the test at that
         * point.
         */
        Bundle bundle(int index) {
            return (Bundle) get(index);
        }
    }

    /**
     * Each run is named by its adapter column. The vendor column is the account after the go_
     * prefix, so the NZ row expects go_az-az-app-alice.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> adapters() {
        // adapter, CHANNEL_APPID, cancelled login's code (0: no answer), vendor user of "alice",
        // unpaid answer, paid Key, logout calls to exit
        return Arrays.asList(new Object[][] {
                {"leyou.LeyouGame", "ly-app", 1000, "mg-alice", 1, 2002, 1},
                {"meizu.MeizuGame", "mz-app", 1001, "mz-alice", 2003, 2002, 1},
                {"nubia.NubiaGame", "10086", 1000, "nb-alice", 1, 2002, 2},
                {"nz.NZGame", "az-app", 1000, "az-az-app-alice", 2005, 2002, 1},
                {"tcy.TcyGame", "tcy-app", 0, "tcy-alice", 1, 2002, 1}});
    }

    private final String adapter;
    private final String appId;
    private final int cancelCode;
    private final String vendorUser;
    private final int unpaidCode;
    private final int paidKey;
    private final int exitCalls;
    /**
     * pay clears it, so indexes count from that pay's first answer.
     */
    private final Answers answers = new Answers();

    public LeyouToTcyAdaptersTest(String adapter, String appId, int cancelCode, String vendorUser, int unpaidCode,
            int paidKey, int exitCalls) {
        this.adapter = adapter;
        this.appId = appId;
        this.cancelCode = cancelCode;
        this.vendorUser = vendorUser;
        this.unpaidCode = unpaidCode;
        this.paidKey = paidKey;
        this.exitCalls = exitCalls;
    }

    @After
    public void signOut() {
        System.clearProperty("standin.account");
        System.clearProperty("standin.paid");
    }

    static PayInfo payInfo(String goUserId) {
        return GsonUtil.fromJson("{\"amount\":6.5,\"productName\":\"Gems\",\"productId\":\"7\",\"count\":1,"
                + "\"productPrice\":6.0,\"productMsg\":\"gems\",\"paramStr\":\"p1\",\"userInfo\":{\"userId\":\""
                + goUserId + "\"}}", PayInfo.class);
    }

    /** Signs the account in at the stand-in and logs in; gives the login's Bundle. */
    static Bundle login(Activity activity, String account, Answers answers) throws Exception {
        System.setProperty("standin.account", account);
        GoGameSDK.getGoGameSDK().login(activity, answers);
        assertTrue(Shell.await(() -> answers.size() == 1));
        return answers.bundle(0);
    }

    /**
     * Expects two answers for each pay: the order (Key 2001, with a UserOrder starting go1001),
     * then the outcome, which is left at index 1 for the caller.
     */
    private void pay(Activity activity, String goUserId) throws Exception {
        answers.clear();
        GoGameSDK.getGoGameSDK().pay(activity, payInfo(goUserId), answers);
        assertTrue(Shell.await(() -> answers.size() == 2));
        assertEquals(2001, answers.bundle(0).getInt("Key"));
        assertTrue(answers.bundle(0).getString("UserOrder").startsWith("go1001"));
    }

    @Test
    public void loginPayAndExit() throws Exception {
        Shell.configure("GO_SDK_CLASS", "cn.welleno.sdk.multisdk." + adapter, "CHANNEL_APPID", appId);
        Activity activity = Shell.launch().controller.get();
        GoGameSDK sdk = GoGameSDK.getGoGameSDK();

        Bundle user = login(activity, "alice", answers);
        assertEquals("go_" + vendorUser, user.getString("Account"));
        assertTrue(user.getString("UserId").matches("\\d+"));
        assertTrue(activity.getSharedPreferences("INSTALLATION", 0).getLong("LogTime", 0) > 0);

        // standin.paid is not set yet, so the outcome is the row's unpaid code; for the Leyou row
        // that is the Integer 1.
        pay(activity, user.getString("UserId"));
        assertEquals(unpaidCode, answers.get(1));
        System.setProperty("standin.paid", "true");
        pay(activity, user.getString("UserId"));
        assertEquals(paidKey, answers.bundle(1).getInt("Key"));
        // Both indexes belong to the second pay, since pay cleared the list: the paid answer
        // carries the order id of its own order answer.
        assertEquals(answers.bundle(0).getString("UserOrder"), answers.bundle(1).getString("UserOrder"));

        answers.clear();
        // With no account signed in, the login cannot finish and gives the row's cancel code.
        System.clearProperty("standin.account");
        sdk.login(activity, answers);
        if (cancelCode == 0) {
            // No answer is expected for TCY, so the test sleeps and runs the looper once to let
            // any late answer surface before checking that there is none.
            Thread.sleep(200);
            Shell.idle();
            assertTrue(answers.isEmpty());
        } else {
            assertTrue(Shell.await(() -> answers.size() == 1));
            assertEquals(cancelCode, answers.get(0));
        }
        if (adapter.startsWith("tcy")) { // 6.5 is charged as 650 fen; a pay once the TCY sign-in is gone fails
            assertTrue(ShadowLog.getLogsForTag("TcyOpenApi").stream().anyMatch(l -> l.msg.equals("payForProduct 650")));
            pay(activity, user.getString("UserId"));
            assertEquals(1, answers.get(1));
        }

        answers.clear();
        // The Nubia row takes two logout calls. Across all the calls exactly one answer, a success
        // Bundle, must arrive, and it is checked without running the looper.
        for (int i = 0; i < exitCalls; i++) {
            sdk.logout(activity, null, answers);
        }
        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof Bundle);
    }
}
