/*
 * Selects the 360 adapter before each test and checks what reaches Matrix, whose calls are read
 * from the log under that tag, and what the page gets back. Logins and pays go through
 * GGShellTest's page helpers. The adapter's own callbacks are taken by reflection from the
 * instance GoGameSDK holds and invoked directly, as Matrix would.
 */
package com.jaltato.smr.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.multisdk._360.M360Game;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import standin.GoServer;

/** The 360 channel selected: Matrix is driven by the shell's jobs and its Activity's lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class M360ShellTest {

    @Before
    public void select360() {
        // Must run before Shell.launch, so the meta-data picks M360Game when the shell starts.
        Shell.configure("GO_SDK_CLASS", "cn.welleno.sdk.multisdk._360.M360Game");
    }

    @After
    public void signOut() {
        System.clearProperty("standin.account");
        System.clearProperty("standin.paid");
    }

    static List<String> matrixCalls() {
        List<String> calls = new ArrayList<>();
        // Kept in call order. launch clears the log, so only calls since the last launch appear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Matrix")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** A field of the M360Game that GoGameSDK hands the jobs to, as the 360 SDK holds it. */
    static Object adapterField(String name) throws Exception {
        // GoGameSDK's private sdk field holds the adapter instance whose field is read; callers
        // cast the result to the 360 SDK's callback type.
        Field sdk = GoGameSDK.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        Field field = M360Game.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(sdk.get(GoGameSDK.getGoGameSDK()));
    }

    @Test
    public void loginGoesThroughMatrixAndTheGoServer() throws Exception {
        JSONObject user = GGShellTest.login(Shell.launch(), "erin");
        assertEquals("go_360-erin", user.getString("account"));
        assertTrue(matrixCalls().contains("function_code 257"));
    }

    @Test
    public void aCancelledLoginIsTriedOnceMoreThenAnswersFail() throws Exception {
        Shell shell = Shell.launch();
        System.setProperty("standin.account", "");
        shell.page("Login", "{}");
        // page runs the looper, so the fail answer is already there; Matrix's login code is logged
        // twice, once for the first try and once for the single retry.
        assertEquals("fail", GGShellTest.answer(0).getString("result"));
        assertEquals(2, matrixCalls().stream().filter(call -> call.equals("function_code 257")).count());
    }

    @Test
    public void activityLifecycleAndIntentsReachMatrix() throws Exception {
        Shell shell = Shell.launch();
        // setup already gave setActivity, onStart and onResume. These steps add the middle of the
        // expected list, and request code 5 with result 7 becomes onActivityResult 5 7.
        shell.controller.pause().stop().restart().resume().newIntent(new Intent("game.OPEN"));
        Intent request = new Intent("game.PICK");
        shell.controller.get().startActivityForResult(request, 5);
        shadowOf(shell.controller.get()).receiveResult(request, 7, new Intent());
        shell.controller.pause().stop().destroy();
        assertEquals(List.of("setActivity MainActivity", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onStart", "onResume", "onNewIntent game.OPEN", "onActivityResult 5 7",
                "onPause", "onStop", "destroy"), matrixCalls());
    }

    @Test
    public void aPagePayAnswersFailUnpaidAndSuccessWithTheGoOrderPaid() throws Exception {
        Shell shell = Shell.launch();
        String userId = GGShellTest.login(shell, "kate").getString("userId");
        assertEquals("fail", GGShellTest.pay(shell, userId).getString("result"));
        // 6.0 reaches Matrix as 600, the amount times 100.
        assertTrue(matrixCalls().contains("pay amount 600"));
        System.setProperty("standin.paid", "true");
        JSONObject paid = GGShellTest.pay(shell, userId);
        assertEquals("success", paid.getString("result"));
        // go1001 followed by exactly ten digits.
        assertTrue(paid.getString("orderId").matches("go1001\\d{10}"));
    }

    @Test
    public void aPayRefusedForAnInvalidTokenAnswersFailAndPaysAreRefusedUntilTheNextLogin() throws Exception {
        Shell shell = Shell.launch();
        String userId = GGShellTest.login(shell, "lena").getString("userId");
        assertEquals("fail", GGShellTest.pay(shell, userId).getString("result"));
        int answers = Shell.pageMessages().size();
        ((IDispatcherCallback) adapterField("mPayCallback")).onFinished("{\"error_code\":4010201,\"error_msg\":\"token invalid\"}");
        // The pay callback invoked above, as Matrix would, with an invalid-token error gives the
        // page exactly one more message.
        assertEquals(answers + 1, Shell.pageMessages().size());
        System.setProperty("standin.paid", "true");
        assertEquals("fail", GGShellTest.pay(shell, userId).getString("result"));
        // Even with standin.paid set, pays are refused after that error: function_code 1025 is
        // logged once in all, so the refused pay added no such call.
        assertEquals(1, matrixCalls().stream().filter(call -> call.equals("function_code 1025")).count());
        shell.page("Login", "{}");
        // Three messages on from the saved count: the token error, the refused pay and the new
        // login.
        assertTrue(Shell.await(() -> Shell.pageMessages().size() == answers + 3));
        assertEquals("success", GGShellTest.pay(shell, userId).getString("result"));
    }

    @Test
    public void roleDataReachesMatrixAndTheGoServer() throws Exception {
        Shell shell = Shell.launch();
        String userId = GGShellTest.login(shell, "finn").getString("userId");
        shell.page("SubmitRoleData", "{\"userInfo\":{\"userId\":\"" + userId + "\",\"nickName\":\"Mage\",\"zoneName\":\"S1\"}}");
        assertTrue(matrixCalls().stream().anyMatch(call -> call.startsWith("statEventInfo") && call.contains("rolename=Mage")));
        GoServer server = Shell.server();
        // The GO server gets the role asynchronously, so the test waits for it under the user id.
        assertTrue(Shell.await(() -> server.getRole(userId) != null));
        assertEquals("Mage", new JSONObject(server.getRole(userId)).getString("nickName"));
    }

    @Test
    public void anAccountSwitchInMatrixReachesThePageAndSwitchesTheAccount() throws Exception {
        Shell shell = Shell.launch();
        GGShellTest.login(shell, "jack");
        System.setProperty("standin.account", "kim");
        ((CPCallBackMgr.MatrixCallBack) adapterField("mSDKCallback")).execute(shell.controller.get(), 258, "");
        // The callback invoked above with code 258, with kim signed in, acts as an account switch
        // from inside Matrix; it first sends the page a CallBack carrying action 2006.
        JSONObject callBack = new JSONObject(Shell.pageMessages().get(1));
        assertEquals("CallBack", callBack.getString("handlerName"));
        assertEquals(2006, new JSONObject(callBack.getString("data")).getInt("action"));
        assertTrue(Shell.await(() -> Shell.pageMessages().size() == 3));
        JSONObject again = new JSONObject(Shell.pageMessages().get(2));
        // The new login answers under the first login's responseId, so the page's original login
        // request gets the new user.
        assertEquals(new JSONObject(Shell.pageMessages().get(0)).getString("responseId"), again.getString("responseId"));
        assertEquals("success", new JSONObject(again.getString("responseData")).getString("result"));
        assertEquals("go_360-kim", new JSONObject(again.getString("responseData")).getJSONObject("userInfo").getString("account"));
        assertTrue(matrixCalls().contains("function_code 258"));
        // The page answering the CallBack by its callbackId shows the toast.
        shell.webView.handleMessageFromPage(new JSONObject().put("responseId", callBack.getString("callbackId")).toString());
        assertEquals("再按一次退出切换账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountGoesToM360Game() throws Exception {
        // There is no login first: switchAccount alone signs in through Matrix's code 258 and
        // answers with the new GO user.
        Shell shell = Shell.launch();
        System.setProperty("standin.account", "gwen");
        final Bundle[] answer = new Bundle[1];
        GoGameSDK.getGoGameSDK().switchAccount(shell.controller.get(), null, new ResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                answer[0] = bundle;
            }

            @Override
            public void onFailture(int code, String msg) {
            }
        });
        assertTrue(Shell.await(() -> answer[0] != null));
        assertEquals("go_360-gwen", answer[0].getString("Account"));
        assertTrue(matrixCalls().contains("function_code 258"));
        assertNotNull(answer[0].getString("UserId"));
    }
}
