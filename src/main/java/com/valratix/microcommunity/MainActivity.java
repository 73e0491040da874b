/*
 * Splash screen that, on first launch, shows a swipeable tutorial whose last page carries the
 * launch button, and otherwise waits one second through MainHandler. Both paths end in the same
 * choice between community selection and the home page. The first-launch flag lives in its own
 * preference file and is cleared as soon as the tutorial is shown.
 */
package com.valratix.microcommunity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.analytics.agent.AnalyticsAgent;
import com.valratix.microcommunity.util.NotificationHelper;

/**
 * 
 * 启动界面
 */
public class MainActivity extends Activity {

	/**
	 * With no focused view there is no window token to hide against, so the method returns without
	 * doing anything.
	 */
	public static void hideSoftInput(Activity activity) {
		View currentFocus = activity.getCurrentFocus();
		if (currentFocus == null) {
			return;
		}
		((InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(currentFocus
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private ViewPager viewPager;

	private Handler handler = new MainHandler(this,Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// 初始化通知
		NotificationHelper notificationHelper = NotificationHelper
				.getInstance();
		notificationHelper.init(getApplicationContext());

		// 检查是否为第一次运行本程序
		SharedPreferences firstLaunchPref = getSharedPreferences(
				"first_launch_pref_4", MODE_PRIVATE);
		// The flag defaults to true, so a fresh install or cleared app data counts as a first
		// launch.
		boolean isFirstLaunch = firstLaunchPref.getBoolean("first_launch", true);

		if (isFirstLaunch) {
			viewPager = (ViewPager) findViewById(R.id.tutorial_image_switcher);
			viewPager.setVisibility(View.VISIBLE);

			// 初始化新手指导
			TutorialAdapter gestureAdapter = new TutorialAdapter(this);

			gestureAdapter.setLaunchListener(new LaunchClickListener(this));

			viewPager.setAdapter(gestureAdapter);

			// 设它不是第一次运行
			SharedPreferences.Editor editor = getSharedPreferences(
					"first_launch_pref_4", MODE_PRIVATE).edit();
			editor.putBoolean("first_launch", false);
			// commit writes synchronously, so the flag is stored before any swipe, and leaving the
			// app mid-tutorial still skips the tutorial next time.
			editor.commit();
		}else {
			// Message 1 is the code MainHandler treats as leaving the splash screen, and 1000 ms
			// is how long the splash stays visible.
			handler.sendEmptyMessageDelayed(1, 1000);
		}
		

	}



	@Override
	protected void onDestroy() {
		// Drops a pending message 1 so the handler cannot start a new screen after this activity
		// is gone.
		handler.removeMessages(1);
		super.onDestroy();
	}



	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		JPushInterface.onResume(this);
	}

}
