/*
 * Drives MainActivity under Robolectric along both launch paths and reads where it went from the
 * intent it started. The first test keeps the default preferences, pages the tutorial to its last
 * page and clicks that page's launch button. The second writes the first-launch flag false, then
 * checks the target without and with a saved community id, and that pressing back on the start
 * screen starts nothing. launchLater and nextActivity share the step of reading the started
 * intent's class name.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launch job: the tutorial on a first run, then the community picker or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstRunShowsTheTutorialWhoseLastButtonLeadsOn() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tutorial_image_switcher);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());

		pager.setCurrentItem(2);
		// Runs the queued main-thread work, so the page switch settles before the pager's children
		// are searched.
		shadowOf(Looper.getMainLooper()).idle();
		View launch = null;
		// The pager keeps more than one page as a child, so the loop picks the launch button that
		// is visible instead of a fixed child. If none is visible, launch stays null and
		// performClick throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.tutorial_launch_btn);
			if (button.getVisibility() == View.VISIBLE) {
				launch = button;
			}
		}
		launch.performClick();

		assertEquals(SelectCommunityActivity.class.getName(), nextActivity(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void laterRunGoesToThePickerWithoutACommunityAndHomeWithOne() {
		// commit writes the flag before any activity is built, so the start screen reads false and
		// skips the tutorial, as launchLater asserts.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_launch_pref_4", Context.MODE_PRIVATE)
				.edit().putBoolean("first_launch", false).commit();
		assertEquals(SelectCommunityActivity.class.getName(), launchLater());

		UserPrefs.saveCommunityId("1");
		assertEquals(HomePageActivity.class.getName(), launchLater());

		// Back within the second closes the app: no screen opens after it.
		ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Advances main-looper time by a full second, so a delayed start left posted by the
		// destroyed screen would run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	private static String launchLater() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.tutorial_image_switcher).getVisibility());
		// Advances the main looper's clock by 1000 ms, so a start posted with a delay runs before
		// the started intents are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return nextActivity(activity);
	}

	private static String nextActivity(MainActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// If nothing was started, next is null and this line throws, so a missing start fails the
		// test.
		return next.getComponent().getClassName();
	}
}
