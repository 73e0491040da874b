package com.valratix.microcommunity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.util.FragmentSwitcher;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StandInServer;

/** The one helper the tests share: the stand-in server, waiting for the screen, reading it, signing in. */
public final class Screens {

	private Screens() {
	}

	public static StandInServer server() {
		try {
			return StandInServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, where HTTP replies arrive from their threads, until done holds (at most 10 s). */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the screen did not change in time", done.getAsBoolean());
	}

	/** Runs the main looper for a while, for a check that nothing happens. */
	public static void idle() {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	/** The texts of the visible text views under view, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Signs a user of the server in as LoginResponseListener does: its token saved, no longer a visitor. */
	public static void signIn(String username) {
		signIn(server().findUser("username", username));
		UserPrefs.setVisitor(false);
	}

	/** Saves a token of the server's user as the login screens do. */
	public static void signIn(Map<String, String> user) {
		Map<String, Object> reply = server().tokenReply(user);
		@SuppressWarnings("unchecked")
		Map<String, String> data = (Map<String, String>) reply.get("data");
		AccessTokenReceive token = new AccessTokenReceive();
		token.result_code = "0";
		token.data = new AccessTokenReceive.Token();
		token.data.access_token = data.get("access_token");
		token.data.im_name = data.get("im_name");
		token.data.user_id = data.get("user_id");
		token.data.user_pwd = data.get("user_pwd");
		UserPrefs.getInstance().saveAccessToken(token);
	}

	/** The home screen of community 101, as MainActivity opens it once a community is chosen. */
	public static HomePageActivity home() {
		server();
		if (UserPrefs.getCommunityId().isEmpty()) {
			UserPrefs.saveCommunityId("101");
		}
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		idle();
		return home;
	}

	/** Shows a screen the way the app does, through FragmentSwitcher from the fragment on show. */
	public static <F extends Fragment> F show(HomePageActivity home, Class<F> screen, Bundle args) {
		Fragment from = home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
		FragmentSwitcher.switchFragment(from, screen, args);
		home.getSupportFragmentManager().executePendingTransactions();
		idle();
		return screen.cast(home.getSupportFragmentManager().findFragmentByTag(screen.getName()));
	}

	/** The rows of the list's adapter, less the header and footer rows a pull-to-refresh list adds for its indicators. */
	public static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Pulls the list down from its top, as a finger does, and lets its refresh start: it reloads. */
	public static void pullDown(PullToRefreshListView view) {
		pull(view, false);
	}

	/** Pulls the list up from its end, as a finger does, and lets its refresh start: it loads more. */
	public static void pullUp(PullToRefreshListView view) {
		pull(view, true);
	}

	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		for (int i = 0; i < 100 && list.canScrollVertically(up ? 1 : -1); i++) {
			list.scrollListBy(up ? list.getHeight() : -list.getHeight());
		}
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float from = up ? view.getHeight() - 10f : 10f;
		float step = (up ? -1 : 1) * Math.min(8f, (view.getHeight() - 20f) / 40);
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 40; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, from + i * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 820, MotionEvent.ACTION_UP, x, from + 40 * step, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
