/*
 * Drives the shell with no channel configured, as the page would, through the bridge's handler
 * entry, and reads the page's answers back from the bridge log. login and pay are shared with the
 * other shell tests, and each launch clears the log, so message indexes count from that launch.
 * The standin properties set the signed-in account and whether a pay counts as paid, and they are
 * cleared after each test.
 */
package com.jaltato.smr.zqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shipped configuration (the GG channel): each page job through the running shell. */
@RunWith(RobolectricTestRunner.class)
public class GGShellTest {

    @After
    public void signOut() {
        System.clearProperty("standin.account");
        System.clearProperty("standin.paid");
    }

    /**
     * Each bridge message is JSON whose responseData is itself a JSON string, so it is parsed
     * twice.
     */
    public static JSONObject answer(int index) throws Exception {
        JSONObject message = new JSONObject(Shell.pageMessages().get(index));
        return new JSONObject(message.getString("responseData"));
    }

    public static JSONObject login(Shell shell, String account) throws Exception {
        System.setProperty("standin.account", account);
        shell.page("Login", "{}");
        // The login answer must be the first message since launch.
        assertTrue(Shell.await(() -> Shell.pageMessages().size() == 1));
        JSONObject login = answer(0);
        assertEquals("success", login.getString("result"));
        return login.getJSONObject("userInfo");
    }

    /** The page pays 6.0 for Gems as the GO user; gives the answer that ends the pay, the one after any "paying". */
    public static JSONObject pay(Shell shell, String userId) throws Exception {
        int before = Shell.pageMessages().size();
        shell.page("Pay", "{\"userInfo\":{\"userId\":\"" + userId + "\"},\"payInfo\":{\"amount\":6.0,\"productName\":\"Gems\",\"paramStr\":\"p1\"}}");
        // Waits until a new message arrives and the latest one is not the interim paying answer,
        // so the final result is returned whatever came in between.
        assertTrue(Shell.await(() -> Shell.pageMessages().size() > before
                && !Shell.pageMessages().get(Shell.pageMessages().size() - 1).contains("paying")));
        return answer(Shell.pageMessages().size() - 1);
    }

    @Test
    public void loginAnswersTheGoUserMadeFromTheSignedInAccount() throws Exception {
        JSONObject user = login(Shell.launch(), "alice");
        // This channel's account is go_ plus jo- plus the signed-in name.
        assertEquals("go_jo-alice", user.getString("account"));
        assertTrue(user.getString("userId").matches("\\d+"));
    }

    @Test
    public void submittedRoleIsStoredForThePay() throws Exception {
        Shell shell = Shell.launch();
        String userId = login(shell, "bob").getString("userId");
        shell.page("SubmitRoleData", "{\"userInfo\":{\"userId\":\"" + userId + "\",\"nickName\":\"Knight\",\"zoneId\":3}}");
        // page runs the looper, so the role is already stored under the user id in the
        // webviewshell preferences.
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("webviewshell", 0).getString(userId, "");
        assertEquals("Knight", new JSONObject(stored).getString("nickName"));
    }

    @Test
    public void payAnswersPayingWithTheGoOrderThenTheUnpaidOrPaidAnswer() throws Exception {
        Shell shell = Shell.launch();
        String userId = login(shell, "carol").getString("userId");
        assertEquals("fail", pay(shell, userId).getString("result"));
        // Login, paying and fail: exactly three messages.
        assertEquals(3, Shell.pageMessages().size());
        JSONObject paying = answer(1);
        assertEquals("paying", paying.getString("result"));
        assertTrue(paying.getString("orderId").startsWith("go1001"));
        System.setProperty("standin.paid", "true");
        assertEquals("success", pay(shell, userId).getString("result"));
    }

    @Test
    public void logoutPressedTwiceEndsTheProcess() throws Exception {
        Shell shell = Shell.launch();
        // System.exit would end the test JVM, so it is turned into a SecurityException until the
        // finally block restores the old manager.
        SecurityManager previous = Shell.trapExit();
        try {
            shell.controller.get().onBackPressed();
            // The first press only shows the toast; the second must exit with status 0.
            assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
            shell.controller.get().onBackPressed();
            fail("the second press should exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
