/*
 * Runs once at process start to set up the database, the Volley request queue, the crash handler,
 * the image loader and the push service. It exposes the instance and the queue statically for code
 * that has no Context.
 */
package com.valratix.microcommunity;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.valratix.microcommunity.util.CrashHandler;

public class BaseApplication extends Application {

	private static BaseApplication instance = null;
	private static RequestQueue requestQueue;

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static BaseApplication getInstance() {
		return instance;
	};

	@Override
	public void onCreate() {
		super.onCreate();

		ActiveAndroid.initialize(this);

		// UserPrefs reaches shared preferences through getInstance, so no preference access may
		// happen before this assignment.
		instance = this;
		requestQueue = Volley.newRequestQueue(this);

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		getApplicationContext();
		// Every display call that gives no options of its own caches images both in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				instance).defaultDisplayImageOptions(options).build();

		L.disableLogging();

		ImageLoader.getInstance().init(configuration);
		
	
		
		JPushInterface.init(this);
		

	}

}
