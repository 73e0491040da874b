/*
 * Robolectric tests that drive the account screens by clicks and typed text against the
 * StandInServer from Screens, then check both what the screens show and the server's user records.
 * Each test starts its first activity with buildActivity, follows each started intent with next,
 * and waits for asynchronous requests with Screens.idleUntil. The server keeps each sent
 * verification code in its codes map, so tests read the right code from it and derive a wrong one
 * with wrong. restore resets the session-expired flag and proxy properties after each test, so a
 * test's failure setup does not reach the next.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.ui.ForgetPasswodActivity;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.RegistCompleteInfoActivity;
import com.valratix.microcommunity.ui.RegisterActivity;
import com.valratix.microcommunity.ui.authorize.WxBindActivity;
import com.valratix.microcommunity.ui.authorize.WxLoginSucceedActivity;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Registering, the forgotten password, the WeChat login and choosing a community, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Server handle whose codes map and findUser lookups are what the assertions read.
	 */
	private final StandInServer server = Screens.server();

	/**
	 * Runs after each test even when it fails, so the proxy set in the community test and a
	 * session-expired flag cannot leak into later tests.
	 */
	@After
	public void restore() {
		JsonHttpTask.sessionExpired.set(false);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Step 1 checks that sending a code starts a 60-second countdown that disables the button and
	 * that a wrong code raises an alert without moving on. Step 2 checks that mismatched passwords
	 * are refused before any request, then that registration stores the typed fields and returns
	 * to the login screen with the account filled in, from which logging in stores the new user's
	 * id.
	 */
	@Test
	public void registerInTwoStepsThenTheLoginScreenHoldsTheNewAccount() {
		LoginActivity_3 login = Robolectric.buildActivity(LoginActivity_3.class).setup().get();
		login.findViewById(R.id.register).performClick();
		RegisterActivity step1 = next(login, RegisterActivity.class);
		type(step1, R.id.phone_num_input, "13700000001");
		step1.findViewById(R.id.send_verify_code_btn).performClick();
		// The code arrives through an asynchronous request, so the test waits until the server has
		// recorded one for this number.
		Screens.idleUntil(() -> server.codes.containsKey("13700000001"));
		TextView send = step1.findViewById(R.id.send_verify_code_btn);
		assertTrue(send.getText().toString().contains("60") && !send.isClickable());

		type(step1, R.id.veriy_code_input, wrong(server.codes.get("13700000001")));
		step1.findViewById(R.id.regist_next_step_btn).performClick();
		Screens.idleUntil(() -> alert().contains("验证码错误"));
		assertNull(shadowOf(step1).getNextStartedActivity());

		type(step1, R.id.veriy_code_input, server.codes.get("13700000001"));
		step1.findViewById(R.id.regist_next_step_btn).performClick();
		Screens.idleUntil(step1::isFinishing);
		RegistCompleteInfoActivity step2 = next(step1, RegistCompleteInfoActivity.class);
		Screens.idleUntil(() -> "获取小区列表成功".equals(ShadowToast.getTextOfLatestToast()));
		type(step2, R.id.complete_user_name_input, "zhouba");
		type(step2, R.id.complete_password_input, "abc123");
		type(step2, R.id.complete_comfirm_password_input, "abc124");
		step2.findViewById(R.id.select_community_hit).performClick();
		((Spinner) step2.findViewById(R.id.complete_community_input)).setSelection(1);
		Screens.idle();
		type(step2, R.id.complete_building_input, "7");
		type(step2, R.id.complete_room_input, "701");
		step2.findViewById(R.id.complete_agree_check_layout).performClick();
		step2.findViewById(R.id.complete_info_next_btn).performClick();
		// The mismatch is caught on the device: the alert is up without any idling and the server
		// has no such user.
		assertEquals("两次输入的密码不一致", alert());
		assertNull(server.findUser("username", "zhouba"));

		type(step2, R.id.complete_comfirm_password_input, "abc123");
		step2.findViewById(R.id.complete_info_next_btn).performClick();
		Screens.idleUntil(step2::isFinishing);
		assertEquals("账号注册成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> zhouba = server.findUser("username", "zhouba");
		assertEquals("abc123|13700000001|102|7|701", String.join("|", zhouba.get("password"), zhouba.get("phone"),
				zhouba.get("community_id"), zhouba.get("floor"), zhouba.get("room")));

		LoginActivity_3 back = next(step2, LoginActivity_3.class);
		// The returned login screen opens on its second pager page.
		assertEquals(1, ((ViewPager) back.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("zhouba", ((EditText) back.findViewById(R.id.account_input)).getText().toString());
		back.findViewById(R.id.login).performClick();
		Screens.idleUntil(back::isFinishing);
		assertEquals(zhouba.get("user_id"), String.valueOf(UserPrefs.getUserId()));
	}

	/**
	 * A resend must deliver a fresh code, and a mismatched confirmation is rejected with a toast
	 * while the stored password stays unchanged.
	 */
	@Test
	public void forgottenPasswordIsResetBySmsCode() {
		Map<String, String> user = user("chenjiu", "111111", "13700000002");
		LoginActivity_3 login = Robolectric.buildActivity(LoginActivity_3.class).setup().get();
		login.findViewById(R.id.common_title_right_bt).performClick();
		ForgetPasswodActivity forget = next(login, ForgetPasswodActivity.class);
		type(forget, R.id.phone_et, "13700000002");
		forget.findViewById(R.id.send_bt).performClick();
		Screens.idleUntil(() -> server.codes.containsKey("13700000002"));
		// Deleting the first code means the wait after resend can only end on a newly sent one.
		server.codes.remove("13700000002");
		forget.findViewById(R.id.resend_bt).performClick();
		Screens.idleUntil(() -> server.codes.containsKey("13700000002"));

		type(forget, R.id.code_et, server.codes.get("13700000002"));
		type(forget, R.id.pw_et, "222222");
		type(forget, R.id.confirm_pw_et, "222223");
		forget.findViewById(R.id.confirm_bt).performClick();
		assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		// Read from the map addUser returned, which the test expects to reflect the server's later
		// changes.
		assertEquals("111111", user.get("password"));

		type(forget, R.id.confirm_pw_et, "222222");
		forget.findViewById(R.id.confirm_bt).performClick();
		Screens.idleUntil(forget::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals("222222", user.get("password"));
	}

	/**
	 * With no WeChat app installed the login button only toasts, so the test delivers WeChat's
	 * result as the broadcast itself; the login screen then opens the success screen, whose bind
	 * button leads to phone binding. A wrong code leaves the account unbound, and the right one
	 * stores the open id on the existing user, logs in as that user and opens the home page.
	 */
	@Test
	public void weChatLoginOfAnUnboundAccountBindsItByPhone() {
		Map<String, String> user = user("wushi", "333333", "13700000003");
		LoginActivity_3 login = Robolectric.buildActivity(LoginActivity_3.class).setup().get();
		login.findViewById(R.id.login_wx).performClick();
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

		// WeChat's answer, as WXEntryActivity broadcasts it once the WeChat app has signed the user in.
		login.sendBroadcast(new Intent("fuck_wx_login").putExtra("openId", "wx-open-3").putExtra("unionid", "wx-union-3")
				.putExtra("access_token", "wx-token").setPackage(login.getPackageName()));
		// The broadcast is handled asynchronously; the test waits until an activity start is
		// queued.
		Screens.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		WxLoginSucceedActivity succeed = next(login, WxLoginSucceedActivity.class);
		succeed.findViewById(R.id.wx_bind).performClick();
		WxBindActivity bind = next(succeed, WxBindActivity.class);
		type(bind, R.id.phone_num_input, "13700000003");
		bind.findViewById(R.id.send_verify_code_btn).performClick();
		Screens.idleUntil(() -> server.codes.containsKey("13700000003"));

		type(bind, R.id.veriy_code_input, wrong(server.codes.get("13700000003")));
		bind.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(user.get("openid"));

		type(bind, R.id.veriy_code_input, server.codes.get("13700000003"));
		bind.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(bind::isFinishing);
		assertEquals(HomePageActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertEquals("wx-open-3", user.get("openid"));
		assertTrue(UserPrefs.isLoggedIn());
		assertEquals(user.get("user_id"), String.valueOf(UserPrefs.getUserId()));
	}

	/**
	 * Lists communities under their cities, makes the first tap fail at the network level and
	 * checks that nothing is started and no visitor is added; the second tap must still work,
	 * logging in as a visitor of community 102 and adding exactly one visitor there.
	 */
	@Test
	public void aCommunityFromTheCityListCanBeTappedAgainAfterAFailedTry() {
		SelectCommunityActivity select = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
		Screens.idleUntil(() -> Screens.texts(select).contains("青羊小区"));
		assertTrue(Screens.texts(select).contains("成都\n锦江花园\n青羊小区\n重庆\n渝中家园"));
		int visitors = visitorsOf("102");

		// The network fails for the first try: every connection goes to a proxy that is not there.
		System.setProperty("http.proxyHost", "127.0.0.2");
		System.setProperty("http.proxyPort", "9");
		tapCommunity(select, "青羊小区");
		// Waits until the latest dialog is dismissed, which marks the end of the failed request.
		Screens.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The proxy is cleared before the retry so the second tap reaches the server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		assertNull(shadowOf(select).getNextStartedActivity());
		assertEquals(visitors, visitorsOf("102"));

		tapCommunity(select, "青羊小区");
		Screens.idleUntil(select::isFinishing);
		assertEquals(HomePageActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertEquals("102|青羊小区", UserPrefs.getCommunityId() + "|" + UserPrefs.getCommunityName());
		assertTrue(UserPrefs.isVisitor());
		assertEquals(visitors + 1, visitorsOf("102"));
		assertEquals("102", server.findUser("user_id", String.valueOf(UserPrefs.getUserId())).get("community_id"));
	}

	/**
	 * Grants location permissions and enables the network provider before the screen starts, then
	 * feeds one fix; the screen offers the community near it, id 201, and tapping it selects that
	 * community both in the app and on the server.
	 */
	@Test
	public void theCommunityNearTheLocationIsOffered() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		SelectCommunityActivity select = Robolectric.buildActivity(SelectCommunityActivity.class).setup().get();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(106.58);
		here.setLatitude(29.55);
		shadowOf(locations).simulateLocation(here);
		Screens.idleUntil(() -> Screens.texts(select).contains("点击选择当前定位小区：渝中家园"));

		select.findViewById(R.id.gps_comunity_tv).performClick();
		Screens.idleUntil(select::isFinishing);
		assertEquals(HomePageActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
		assertEquals("201", UserPrefs.getCommunityId());
		assertEquals("201", server.findUser("user_id", String.valueOf(UserPrefs.getUserId())).get("community_id"));
	}

	/**
	 * Adds a user at community 101 and returns the map addUser gives back, which the tests read
	 * later.
	 */
	private Map<String, String> user(String username, String password, String phone) {
		Map<String, String> user = new LinkedHashMap<>();
		user.put("username", username);
		user.put("password", password);
		user.put("phone", phone);
		user.put("community_id", "101");
		return server.addUser(user);
	}

	/**
	 * Counts visitor users of a community by walking user ids upward from 10001 until the first id
	 * the server does not know, so it relies on ids being given out consecutively from there.
	 */
	private int visitorsOf(String community) {
		int n = 0;
		for (int id = 10001; server.findUser("user_id", String.valueOf(id)) != null; id++) {
			Map<String, String> user = server.findUser("user_id", String.valueOf(id));
			n += "visitor".equals(user.get("type")) && community.equals(user.get("community_id")) ? 1 : 0;
		}
		return n;
	}

	/** Taps the row of the community in the expanded city list. */
	private static void tapCommunity(SelectCommunityActivity select, String name) {
		ExpandableListView list = select.findViewById(R.id.community_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only rows currently laid out are searched; performItemClick then goes through the
			// list's own click path with the row's flat position and id.
			if (Screens.texts(row).equals(name + "\n")) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		// Reaching here means no laid-out row carried the name.
		throw new AssertionError("no row " + name);
	}

	/** The activity this one started, of the class expected, created as Android would from its intent. */
	private static <A extends Activity> A next(Activity from, Class<A> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The message of the alert on show ("" if none). */
	private static String alert() {
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * Changes only the first digit, raising it by one and wrapping 9 to 0, so the result keeps the
	 * code's length but never equals it: 4821 becomes 5821 and 9821 becomes 0821.
	 */
	private static String wrong(String code) {
		return (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
	}

	/**
	 * Replaces the field's whole text at once, discarding earlier input.
	 */
	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}
}
