/*
 * Checks the pieces the channel pays build on, one test each. The Nubia and Meizu signs are
 * recomputed by hand from their sorted fields, NZ's Des3Util.encrypt is reversed with the JDK's
 * DESede cipher, and NZ's pay with the network down must show a dialog and retry on its positive
 * button. Private fields and methods are reached by reflection through set and getDeclaredMethod.
 */
package cn.welleno.sdk.multisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import com.jaltato.smr.zqy.Shell;
import com.meizu.gamesdk.online.model.model.MzBuyInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.meizu.MeizuGame;
import cn.welleno.sdk.multisdk.nubia.NubiaGame;
import cn.welleno.sdk.multisdk.nz.util.Des3Util;

/** The rules the channels' pays rest on: signs, NZ's encryption of the order, NZ's retry without network. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @After
    public void signOut() {
        System.clearProperty("standin.account");
    }

    /**
     * Writes a declared field by reflection; target is null for a static field.
     */
    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    @Test
    public void nubiaSignIsTheMd5OfTheSortedNonEmptyParametersWithAppIdAndSecret() throws Exception {
        set(NubiaGame.class, null, "appid", "10086");
        set(NubiaGame.class, null, "appsecret", "nb-secret");
        // Keys are sorted and joined with &, the empty last argument gives no pair, and :app
        // id:secret is appended before the MD5. doSign reads the static fields set just above.
        assertEquals(Utils.getMD5("amount=6.0&app_id=10086&cp_order_id=go1001&data_timestamp=1700000000000"
                        + "&number=1&product_name=Gems&uid=nb-uid-alice:10086:nb-secret"),
                NubiaGame.doSign("go1001", "Gems", "1", "6.0", "nb-uid-alice", "1700000000000", ""));
    }

    @Test
    public void meizuOrderIsSignedOverItsFieldsAndTheSecret() throws Exception {
        // The ConfigInfo built below reads this app id and secret from the meta-data.
        Shell.configure("CHANNEL_APPID", "mz-app", "CHANNEL_APPSECRET", "mz-secret");
        MeizuGame meizu = new MeizuGame(RuntimeEnvironment.getApplication(),
                new ConfigInfo(RuntimeEnvironment.getApplication()));
        set(MeizuGame.class, meizu, "mUid", "mz-alice");
        Method createOrder = MeizuGame.class.getDeclaredMethod("createOrder", String.class, PayInfo.class);
        createOrder.setAccessible(true);
        Bundle order = ((MzBuyInfo) createOrder.invoke(meizu, "go1001", LeyouToTcyAdaptersTest.payInfo("1"))).toBundle();
        // Unlike Nubia, the empty user_info stays as a pair. create_time is read back from the
        // order because it is taken when the order is made, and 6.5 and 6.0 come from the
        // PayInfo's amount and productPrice.
        assertEquals(Utils.getMD5("app_id=mz-app&buy_amount=1&cp_order_id=go1001&create_time="
                + order.getLong("create_time") + "&pay_type=0&product_body=gems&product_id=7"
                + "&product_per_price=6.0&product_subject=购买1个Gems&product_unit=个&total_price=6.5"
                + "&uid=mz-alice&user_info=:mz-secret"), order.getString("sign"));
    }

    @Test
    public void nzOrderDecryptsBackWithTheKey() throws Exception {
        String order = "{\"cpOrderId\":\"go1001\",\"amount\":600}";
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf("az-key".getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        byte[] plain = cipher.doFinal(Base64.decode(Des3Util.encrypt(order, "az-key"), Base64.DEFAULT));
        assertEquals(order, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void nzWithoutNetworkOffersToTryTheOrderAgain() throws Exception {
        Shell.configure("GO_SDK_CLASS", "cn.welleno.sdk.multisdk.nz.NZGame", "CHANNEL_APPID", "az-app");
        Activity activity = Shell.launch().controller.get();
        LeyouToTcyAdaptersTest.Answers answers = new LeyouToTcyAdaptersTest.Answers();
        String userId = LeyouToTcyAdaptersTest.login(activity, "bob", answers).getString("UserId");
        answers.clear();

        ConnectivityManager network = activity.getSystemService(ConnectivityManager.class);
        // The live network info is kept so it can be put back before the retry.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        GoGameSDK.getGoGameSDK().pay(activity, LeyouToTcyAdaptersTest.payInfo(userId), answers);
        AlertDialog netError = ShadowAlertDialog.getLatestAlertDialog();
        // The pay stops at the dialog, with no answer yet.
        assertTrue(netError.isShowing());
        assertTrue(answers.isEmpty());

        // Restored before the click, so the retried order finds a network.
        shadowOf(network).setActiveNetworkInfo(connected);
        netError.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Shell.await(() -> answers.size() == 2));
        assertEquals(2001, answers.bundle(0).getInt("Key"));
        // The progress dialog shown while the order is made is dismissed by the time both answers
        // are in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
