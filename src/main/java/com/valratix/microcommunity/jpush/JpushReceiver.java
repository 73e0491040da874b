/*
 * Handles JPush broadcasts, mostly by logging them, and acts only when the user opens a
 * notification. On an open, the JSON in EXTRA_EXTRA supplies a "type" and a "url". If the app is
 * in the foreground, those values and the alert text are re-broadcast under a permission so a
 * running screen can react. Otherwise an activity is started directly: ViewLawActivity for three
 * web-content types, or HomePageActivity at a chosen tab. dumpExtras formats every extra for the
 * log line written for each incoming intent.
 */
package com.valratix.microcommunity.jpush;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.ViewLawActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JpushReceiver";
    private static final AtomicInteger notificationCounter = new AtomicInteger(0);
    private NotificationManager notificationManager;

    /**
     * The notification service is fetched from the BaseApplication singleton rather than a
     * Context, so that instance must already exist when the system creates this receiver.
     */
    public JpushReceiver() {
        super();
        notificationManager = (NotificationManager)BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// dumpExtras iterates this bundle's keys for every action, so each incoming intent is
		// expected to carry extras.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
						
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// This JSON string is parsed below for "type" and "url"; a parse failure is caught at
			// the end of this branch.
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "[MyReceiver]  message  " + message);

			try {
				Intent i = new Intent();
				// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
				// receiver's non-activity context. CLEAR_TOP brings an existing instance forward
				// instead of stacking a new one.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				JSONObject obj = new JSONObject(message);
				// optString returns an empty string when "type" is absent, so such a message falls
				// through to HomePageActivity with index 3.
				String type = obj.optString("type");
				BaseApplication application = BaseApplication.getInstance();

				// 判断应用是否在前台
				boolean isRunningForeground;
				// Below Lollipop the top task's package is compared with ours. From Lollipop on,
				// any running process named after our package must be in the foreground. Only
				// the first entry of the task list is checked.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					ActivityManager activityManager = (ActivityManager) application
							.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
					if (tasksInfo != null) {
						ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(0);
						ComponentName topActivity = taskInfo.topActivity;
						isRunningForeground = application.getPackageName().equals(topActivity.getPackageName());
					} else {
						isRunningForeground = false;
					}
				} else {
					ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
					// A match needs both the process name equal to the package name and
					// IMPORTANCE_FOREGROUND. A secondary process named "package:suffix" never
					// matches.
					List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
					isRunningForeground = false;
					if(procInfos != null){
						for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
							if (application.getPackageName().equals(processInfo.processName)
								&& processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								isRunningForeground = true;
								break;
							}
						}
					}
				}

				if(isRunningForeground) {
					// Only receivers holding the PUSH_DIALOG permission get this broadcast. It
					// carries the alert text, type and url so the foreground screen decides how to
					// show them.
					Intent intentMessage = new Intent("com.valratix.microcommunity.jpush.dialog");
					intentMessage.putExtra("alert", bundle.getString(JPushInterface.EXTRA_ALERT));
					intentMessage.putExtra("type", type);
					intentMessage.putExtra("url", obj.optString("url"));
					context.sendBroadcast(intentMessage, "com.valratix.microcommunity.permission.PUSH_DIALOG");
				} else {
					// Matching here ignores case. For example, type "card" opens ViewLawActivity
					// with the given url and the title 活动.
					if("EXPRESS".equalsIgnoreCase(type) || "CARD".equalsIgnoreCase(type) || "ACCEPT".equalsIgnoreCase(type)){
						i.setClass(context, ViewLawActivity.class);
						i.putExtra("url_info", obj.optString("url"));
						String title;
						if("EXPRESS".equalsIgnoreCase(type)){
							title = "快递代理";
						} else if("CARD".equalsIgnoreCase(type)){
							title = "活动";
						} else {
							title = "服务";
						}
						i.putExtra("url_title", title);
						context.startActivity(i);
					} else {
						i.setClass(context, HomePageActivity.class);
						// Only the exact string "WEIGHT" selects tab index 2. Any other type,
						// including an empty one, selects 3.
						i.putExtra("index", "WEIGHT".equals(type) ? 2 : 3);
						context.startActivity(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// If the extra is absent, the state is logged as false.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	// 打印所有的 intent extra 数据
	private static String dumpExtras(Bundle data) {
		StringBuilder sb = new StringBuilder();
		for (String key : data.keySet()) {
			if(key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)){
				sb.append("\nkey:" + key + ", value:" + data.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + data.getBoolean(key));
			}else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				// An empty extra string is skipped with an info log and adds nothing to the dump.
				if (data.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(data.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					
					while (it.hasNext()) {
						// For example, extra {"type":"CARD","url":"u"} adds the lines "value:
						// [type - CARD]" and "value: [url - u]", each prefixed with the
						// EXTRA_EXTRA key.
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + data.getString(key));
			}
		}
		return sb.toString();
	}
}
