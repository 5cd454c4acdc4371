/*
 * Drives five channel adapters end to end through the GoGameSDK singleton: start() writes a
 * configuration naming the adapter and launches the shell, then each test runs a login with no
 * account, a login as "alice", one or more pays and the exit. The system properties
 * "standin.account" and "standin.paid" decide what the channel SDK answers and are cleared after
 * each test. ShadowLog lines, found by tag and a fragment, show what each adapter handed to
 * billing, while the Heard listener records every callback in order as a comparable string.
 */
package cn.welleno.sdk.multisdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.jaltato.smr.zqy.GGShellTest;
import com.jaltato.smr.zqy.Shell;
import com.shunwang.bluestack.open.PayData;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.quanonix.common.util.GsonUtil;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.baidu.BDGame;
import cn.welleno.sdk.multisdk.bulestacks.SignUtil;

/** The Amigo, 4399, Baidu, BlueStacks and Coolcloud channels, each selected by the configuration and driven through GoGameSDK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdaptersTest {

	/**
	 * Fetched once and shared by all tests; each test reconfigures through start() or
	 * Shell.configure before using it.
	 */
	private static final GoGameSDK SDK = GoGameSDK.getGoGameSDK();

	/** What a ResultListener hears, in order: "ok" with the Bundle's keys and values, or "fail" with the code. */
	static class Heard implements ResultListener {
		final List<String> events = new ArrayList<>();

		@Override
		public void onSuccess(Bundle bundle) {
			StringBuilder event = new StringBuilder("ok");
			// Sorting the keys with a TreeSet makes the string independent of Bundle order, e.g. a
			// pay answer reads "ok Key=2001 UserOrder=" followed by the order.
			for (String key : new TreeSet<>(bundle.keySet())) {
				event.append(' ').append(key).append('=').append(bundle.get(key));
			}
			events.add(event.toString());
		}

		@Override
		public void onFailture(int code, String msg) {
			// The message is dropped, so assertions compare failure codes only.
			events.add("fail " + code);
		}
	}

	private Shell shell;
	private Activity activity;
	/** The billing's log line for the last pay, and the GO order number in it; the amount to pay. */
	private String billed, order, amount = "6.5";

	@After
	public void signOut() {
		// Clearing both properties keeps a signed-in account or a paid flag from leaking into the
		// next test.
		System.clearProperty("standin.account");
		System.clearProperty("standin.paid");
	}

	private void start(String adapter, String... config) throws Exception {
		// GO_SDK_CLASS comes first as the full adapter class name; the caller's extra arguments
		// follow as alternating keys and values.
		List<String> keysAndValues = new ArrayList<>(asList("GO_SDK_CLASS", "cn.welleno.sdk.multisdk." + adapter));
		keysAndValues.addAll(asList(config));
		Shell.configure(keysAndValues.toArray(new String[0]));
		shell = Shell.launch();
		activity = shell.controller.get();
	}

	private static List<String> logs(String tag, String part) {
		List<String> found = new ArrayList<>();
		// Matches by substring over every message logged under the tag, keeping log order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(part)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	/** A login with no account signed in at the stand-in: what the listener hears. */
	private List<String> cancelledLogin() {
		// An empty account property means no account is signed in; idle() runs pending tasks so
		// any immediate answer is recorded, and some adapters give none.
		System.setProperty("standin.account", "");
		Heard heard = new Heard();
		SDK.login(activity, heard);
		Shell.idle();
		return heard.events;
	}

	/** Signs in the account at the stand-in and logs in; checks the GO user and LogTime and gives the GO user id. */
	private String login(String account, String goAccount) throws Exception {
		System.setProperty("standin.account", account);
		Heard heard = new Heard();
		SDK.login(activity, heard);
		// The event must match exactly, so any Bundle key besides Account and UserId, which sort
		// in that order, would fail it.
		assertTrue(Shell.await(() -> heard.events.size() == 1));
		Matcher user = Pattern.compile("ok Account=" + Pattern.quote(goAccount) + " UserId=(\\d+)").matcher(heard.events.get(0));
		assertTrue(heard.events.get(0), user.matches());
		// A successful login must leave a positive LogTime in the "INSTALLATION" preferences.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("INSTALLATION", 0).getLong("LogTime", 0) > 0);
		return user.group(1);
	}

	/** Pays the amount for Gems as the GO user, the stand-in set paid or not; what the listener hears. */
	private List<String> pay(String userId, boolean paid, String billingTag) throws Exception {
		System.setProperty("standin.paid", String.valueOf(paid));
		// Counting matching lines first makes the new billing line the one at index before, even
		// though earlier pays logged lines too.
		int before = logs(billingTag, "go1001").size();
		Heard heard = new Heard();
		SDK.pay(activity, GsonUtil.fromJson("{\"amount\":" + amount + ",\"productName\":\"Gems\",\"paramStr\":\"p1\",\"userInfo\":{\"userId\":\""
				+ userId + "\"}}", PayInfo.class), heard);
		// After the billing line appears, idle() flushes the callbacks that follow it so
		// heard.events is complete.
		assertTrue(Shell.await(() -> logs(billingTag, "go1001").size() > before));
		Shell.idle();
		billed = logs(billingTag, "go1001").get(before);
		// The GO order number is "go1001" plus ten digits; it is taken from the billing line and
		// compared with the UserOrder answers.
		Matcher number = Pattern.compile("go1001\\d{10}").matcher(billed);
		assertTrue(number.find());
		order = number.group();
		return heard.events;
	}

	private void exitsOnTheSecondPress() {
		Heard heard = new Heard();
		SDK.logout(activity, null, heard);
		// The first logout press gives no callback; the second gives an empty-Bundle success,
		// heard as a bare "ok".
		assertEquals(asList(), heard.events);
		SDK.logout(activity, null, heard);
		assertEquals(asList("ok"), heard.events);
	}

	@Test
	public void amigo() throws Exception {
		start("Amigo.AmigoGame", "CHANNEL_APPKEY", "amigo-key");
		assertEquals(asList("fail 1001"), cancelledLogin());
		String userId = login("alice", "go_amigo-alice");
		List<String> heard = pay(userId, false, "GamePayManager");
		// The 6.5 amount reaches billing as mTotalFee=6, the fraction dropped.
		assertTrue(billed, billed.contains("mOutOrderNo=" + order + " mSubject=Gems mTotalFee=6 "));
		assertEquals(asList("ok Key=2001 UserOrder=" + order, "fail 1"), heard);
		heard = pay(userId, true, "GamePayManager");
		assertEquals(asList("ok Key=2001 UserOrder=" + order, "ok Key=2002 UserOrder=" + order), heard);
		exitsOnTheSecondPress();
	}

	@Test
	public void m4399() throws Exception {
		start("_4399.M4399Game", "CHANNEL_APPKEY", "4399-key");
		// Without an account this adapter answers nothing but logs one switchAccount call.
		assertEquals(asList(), cancelledLogin());
		assertEquals(1, logs("OperateCenter", "switchAccount").size());
		String userId = login("alice", "go_m4399-alice");
		List<String> heard = pay(userId, false, "OperateCenter");
		assertEquals(asList("fail -1"), heard);
		assertTrue(billed, billed.contains("recharge amount=6 orderId=" + order + " productName=Gems"));
		heard = pay(userId, true, "OperateCenter");
		assertEquals(asList("ok Key=2002 UserOrder=" + order), heard);
		// This adapter exits on the first press, logging logout and destroy once each.
		Heard exit = new Heard();
		SDK.logout(activity, null, exit);
		assertEquals(asList("ok"), exit.events);
		assertEquals(1, logs("OperateCenter", "logout").size());
		assertEquals(1, logs("OperateCenter", "destroy").size());
	}

	@Test
	public void baidu() throws Exception {
		start("baidu.BDGame", "CHANNEL_APPID", "1001", "GO_DEBUG", "false");
		// GO_DEBUG false makes the init line carry RELEASE with the configured app id.
		BDGame.initBDGameSDK(activity);
		assertEquals(1, logs("BDGameSDK", "init 1001 RELEASE").size());
		assertEquals(asList("fail 1000"), cancelledLogin());
		String userId = login("alice", "go_bd-alice");
		List<String> heard = pay(userId, false, "BDGameSDK");
		assertEquals(asList("fail -31"), heard);
		// 6.5 becomes totalPriceCent=650; cpUid is the channel account rather than the GO user id,
		// and the order fills both cooperatorOrderSerial and extInfo.
		assertTrue(billed, billed.contains("{cooperatorOrderSerial=" + order + ", cpUid=bd-alice, extInfo=" + order
				+ ", productName=Gems, ratio=1, totalPriceCent=650}"));
		// A second unpaid pay at 4.99 must reach billing as exactly 499 cents.
		amount = "4.99";
		pay(userId, false, "BDGameSDK");
		assertTrue(billed, billed.contains("totalPriceCent=499}"));
		// Logout here finishes the activity instead of answering through the listener.
		SDK.logout(activity, null, new Heard());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void baiduPayAnswersThePage() throws Exception {
		start("baidu.BDGame", "CHANNEL_APPID", "1001");
		// The same adapter driven through GGShellTest's login and pay helpers, whose JSON answers
		// carry userId, result and orderId.
		String userId = GGShellTest.login(shell, "bob").getString("userId");
		assertEquals("fail", GGShellTest.pay(shell, userId).getString("result"));
		System.setProperty("standin.paid", "true");
		JSONObject paid = GGShellTest.pay(shell, userId);
		assertEquals("success", paid.getString("result"));
		// The trailing comma keeps a longer order number from matching the returned orderId.
		assertEquals(1, logs("BDGameSDK", "cooperatorOrderSerial=" + paid.getString("orderId") + ",").size());
	}

	@Test
	public void blueStacks() throws Exception {
		start("bulestacks.BsGame", "CHANNEL_APPID", "bs-app", "CHANNEL_APPKEY", "bs-partner", "CHANNEL_APPSECRET", "bs-secret");
		assertEquals(asList("fail 1000"), cancelledLogin());
		String userId = login("alice", "go_bs-alice");
		// Role data submitted before paying supplies role_name=Knight to the billing line.
		SDK.submitRoleData(activity, GsonUtil.fromJson("{\"userId\":\"" + userId + "\",\"nickName\":\"Knight\"}", UserInfo.class));
		List<String> heard = pay(userId, false, "BSGameSDK");
		assertEquals(asList("ok Key=2001 UserOrder=" + order, "fail -1"), heard);
		// 6.5 appears as 6 in both goods_price and order_money; the fields are listed in key
		// order.
		assertTrue(billed, billed.contains("cp_order_no=" + order + ", extra=" + order + ", frost_type=2, game_name=game, goods_name=Gems,"
				+ " goods_nums=1, goods_price=6, order_money=6, partner=bs-partner, role_name=Knight"));
		heard = pay(userId, true, "BSGameSDK");
		assertEquals(asList("ok Key=2001 UserOrder=" + order, "ok Key=2002 UserOrder=" + order), heard);
		exitsOnTheSecondPress();
	}

	@Test
	public void coolcloud() throws Exception {
		start("coolcloud.CoolcloudGame", "CHANNEL_APPID", "cool-app", "CHANNEL_APPSECRET", "cool-secret");
		assertEquals(asList("fail 1001"), cancelledLogin());
		// This channel's account carries the configured app id after "@".
		String userId = login("alice", "go_cc-alice@cool-app");
		amount = "4.99";
		List<String> heard = pay(userId, false, "CoolpayApi");
		assertEquals(asList("ok Key=2001 UserOrder=" + order, "fail 2004"), heard);
		// 4.99 reaches billing as price=499, and payKey is the configured app secret.
		assertTrue(billed, billed.contains("cpOrder=" + order + ", cpPrivate=cp private info!!, name=Gems, payKey=cool-secret, point=1, price=499, quantity=1}"
				+ " {openId=cc-alice@cool-app"));
		heard = pay(userId, true, "CoolpayApi");
		assertEquals(asList("ok Key=2001 UserOrder=" + order, "ok Key=2002 UserOrder=" + order), heard);
		exitsOnTheSecondPress();
	}

	/** BlueStacks signs an order with the values sorted by key, cp_signature left out, then the app secret, then the time stamp. */
	@Test
	public void blueStacksSignature() throws Exception {
		// Only configured, not launched: signing reads nothing but the app secret.
		Shell.configure("GO_SDK_CLASS", "cn.welleno.sdk.multisdk.bulestacks.BsGame", "CHANNEL_APPSECRET", "bs-secret");
		PayData data = new PayData();
		data.setRole_name("r");
		data.setPartner("p");
		data.setOrder_money("6");
		data.setGoods_price("5");
		data.setGoods_nums("1");
		data.setGoods_name("g");
		data.setGame_name("n");
		data.setFrost_type("2");
		data.setExtra("e");
		data.setCp_timestamp("1700000000");
		data.setCp_signature("old");
		data.setCp_order_no("o");
		data.setCp_client_ip("i");
		data.setCp_api_identifier("a");
		data.setCallback_url("c");
		// Keys sorted ascending are callback_url, cp_api_identifier, cp_client_ip, cp_order_no,
		// cp_signature, cp_timestamp, extra and so on to role_name; cp_signature is dropped and
		// cp_timestamp moves from its sorted place to after the secret, giving
		// c|a|i|o|e|2|n|g|1|5|6|p|r, then bs-secret, then 1700000000.
		assertEquals(Utils.getMD5("c|a|i|o|e|2|n|g|1|5|6|p|r|bs-secret|1700000000"), SignUtil.objectForSign(data));
	}
}
