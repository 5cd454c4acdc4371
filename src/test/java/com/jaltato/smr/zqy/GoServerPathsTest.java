/*
 * Checks three failing paths: a GO login signed with the wrong app key, an order for a user the GO
 * server does not know, and a login with no account. goLogins counts the GO server login attempts
 * in the log, which launch clears.
 */
package com.jaltato.smr.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.quanonix.common.util.GsonUtil;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.task.PayInfoListener;

/** The error paths the chain rests on. */
@RunWith(RobolectricTestRunner.class)
public class GoServerPathsTest {

    @After
    public void signOut() {
        System.clearProperty("standin.account");
    }

    static long goLogins() {
        return ShadowLog.getLogsForTag("GoGameSDK").stream().filter(item -> item.msg.equals("登录GO服务器")).count();
    }

    @Test
    public void aLoginTheGoServerRefusesForABadSignIsTriedOnceMore() throws Exception {
        // Started before the key is changed, so the server's key comes from the unaltered
        // configuration and the app's sign no longer matches it.
        Shell.server();
        Shell.configure("GO_APPKEY", "not-the-app-key");
        Shell shell = Shell.launch();
        System.setProperty("standin.account", "hank");
        shell.page("Login", "{}");
        assertTrue(Shell.await(() -> goLogins() == 2));
        // Waits after the second try to show that no third one comes.
        Thread.sleep(300);
        Shell.idle();
        assertEquals(2, goLogins());
        assertEquals(1, Shell.pageMessages().size());
        assertEquals("fail", GGShellTest.answer(0).getString("result"));
    }

    @Test
    public void anOrderForAnUnknownUserFails() throws Exception {
        Shell.server();
        // 0 means no answer yet; -1 marks an order number, which the 1004 check then rejects.
        final int[] failure = new int[1];
        PayInfo payInfo = GsonUtil.fromJson("{\"amount\":1.0,\"userInfo\":{\"userId\":\"424242\"}}", PayInfo.class);
        GotPayOrderTask.newInstance().doRequest(RuntimeEnvironment.getApplication(),
                new ConfigInfo(RuntimeEnvironment.getApplication()), payInfo, new PayInfoListener() {
                    @Override
                    public void onGotOrderNumber(String orderNumber) {
                        failure[0] = -1;
                    }

                    @Override
                    public void onGotFail(int code, String errMsg) {
                        failure[0] = code;
                    }
                });
        // await runs the looper until either callback has set the slot.
        assertTrue(Shell.await(() -> failure[0] != 0));
        assertEquals(1004, failure[0]);
    }

    @Test
    public void withNoAccountSignedInTheLoginAnswersFail() throws Exception {
        Shell shell = Shell.launch();
        shell.page("Login", "{}");
        Thread.sleep(300);
        Shell.idle();
        // With standin.account cleared, the login fails before any GO server request and answers
        // the page once.
        assertEquals(0, goLogins());
        assertEquals(1, Shell.pageMessages().size());
        assertEquals("fail", GGShellTest.answer(0).getString("result"));
    }
}
