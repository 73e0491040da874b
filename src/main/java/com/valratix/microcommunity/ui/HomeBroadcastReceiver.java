/*
 * Receives notification broadcasts on the home screen and shows a dialog asking whether to view
 * the message or carry on. The broadcast supplies the type, the url and the alert title as string
 * extras.
 */
package com.valratix.microcommunity.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valratix.microcommunity.ui.v3.ShopCartFragment_3;

final class HomeBroadcastReceiver extends BroadcastReceiver {
	final HomePageActivity activity;

	HomeBroadcastReceiver(HomePageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String url = intent.getStringExtra("url");
		// skip the dialog when the matching page is already shown
		if (!(("WEIGHT".equals(type)
				&& activity.tabHost.getCurrentTab() == 2
				&& activity.getSupportFragmentManager().findFragmentByTag(
						ShopCartFragment_3.class.getName()) != null && activity
					.getSupportFragmentManager()
					.findFragmentByTag(ShopCartFragment_3.class.getName())
					.isVisible())
				|| ("ARRIVAL".equals(type) && activity.tabHost
						.getCurrentTab() == 3))) {
			// The positive button passes type and url to NotificationDialogListener; the negative
			// button has no listener, so it only closes the dialog.
			new AlertDialog.Builder(activity)
					.setTitle(intent.getStringExtra("alert"))
					.setMessage("是否继续当前操作？")
					.setPositiveButton("查看消息",
							new NotificationDialogListener(this, type, url))
					.setNegativeButton("继续当前", null).show();
		}
	}
}
