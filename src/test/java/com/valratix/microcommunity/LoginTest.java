/*
 * Tests LoginActivity_3 against the server object from Screens.server(), whose users, issued
 * tokens and recorded SMS codes it reads and changes directly. Each test fills fields, clicks a
 * login button and waits with Screens.idle or idleUntil for the asynchronous answer. It then
 * checks the latest toast, the next started activity and what UserPrefs holds. The expired-session
 * test empties the server's tokens before opening the home screen.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Logging in on LoginActivity_3, by user name and password or by phone and SMS code, and the expired session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private final StandInServer server = Screens.server();

	@After
	public void forgetExpiredSession() {
		// sessionExpired is static, so a value set in one test would carry into the next test of
		// the run unless it is reset here.
		JsonHttpTask.sessionExpired.set(false);
	}

	@Test
	public void userNameAndPasswordLogIn() {
		LoginActivity_3 login = Robolectric.buildActivity(LoginActivity_3.class).setup().get();
		type(login, R.id.account_input, "zhangsan");
		type(login, R.id.password_input, "");
		login.findViewById(R.id.login).performClick();
		Screens.idle();
		// With an empty password the form sends nothing: no screen starts and no token is stored.
		assertNull("an empty password sends nothing", shadowOf(login).getNextStartedActivity());
		assertTrue(UserPrefs.getAccessToken().isEmpty());

		type(login, R.id.password_input, "wrong");
		login.findViewById(R.id.login).performClick();
		// The toast appears only after the server answers, so the test polls with idleUntil
		// instead of idling once.
		Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		type(login, R.id.password_input, "123456");
		login.findViewById(R.id.login).performClick();
		Screens.idleUntil(() -> login.isFinishing());
		assertEquals(HomePageActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(UserPrefs.isLoggedIn());
		// The stored user id must equal the server's record for the account; the two are compared
		// as strings.
		assertEquals(server.findUser("username", "zhangsan").get("user_id"), String.valueOf(UserPrefs.getUserId()));
	}

	@Test
	public void phoneAndSmsCodeLogIn() {
		LoginActivity_3 login = Robolectric.buildActivity(LoginActivity_3.class).setup().get();
		type(login, R.id.phone_num_input, "13800000002");
		login.findViewById(R.id.send_verify_code_btn).performClick();
		Screens.idleUntil(() -> server.codes.containsKey("13800000002"));

		String code = server.codes.get("13800000002");
		// Changes only the first digit of the real code, 9 to 0 and any other digit to 9. For
		// example, 123456 becomes 923456, so the code keeps its length but is wrong.
		type(login, R.id.veriy_code_input, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		login.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(UserPrefs.getAccessToken().isEmpty());

		type(login, R.id.veriy_code_input, code);
		login.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(() -> login.isFinishing());
		assertTrue(UserPrefs.isLoggedIn());
		// The phone number belongs to the server's user lisi, so the session must be that
		// account's.
		assertEquals(server.findUser("username", "lisi").get("user_id"), String.valueOf(UserPrefs.getUserId()));
	}

	@Test
	public void anExpiredSessionLeadsToTheLoginScreen() {
		Screens.signIn("zhangsan");
		// With the server's tokens cleared, the token stored in UserPrefs is no longer known to
		// the server when the home screen makes its requests.
		server.tokens.clear();
		HomePageActivity home = Screens.home();
		Screens.idleUntil(() -> home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity_3.class.getName(), next.getComponent().getClassName());
		assertTrue(UserPrefs.getAccessToken().isEmpty());
	}

	private static void type(LoginActivity_3 login, int field, String text) {
		((EditText) login.findViewById(field)).setText(text);
	}
}
