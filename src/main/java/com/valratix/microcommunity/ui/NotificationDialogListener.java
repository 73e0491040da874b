/*
 * Handles the view-message button of the notification dialog by opening a web page or switching
 * the home tab, depending on the notification type.
 */
package com.valratix.microcommunity.ui;

import android.content.DialogInterface;
import android.content.Intent;

final class NotificationDialogListener implements DialogInterface.OnClickListener {
	final HomeBroadcastReceiver receiver;
	final String type, url;

	NotificationDialogListener(HomeBroadcastReceiver receiver, String type,
			String url) {
		this.receiver = receiver;
		this.type = type;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// EXPRESS, CARD and ACCEPT are matched ignoring case, and each opens ViewLawActivity with
		// the broadcast url and a title chosen by type.
		if ("EXPRESS".equalsIgnoreCase(type)
				|| "CARD".equalsIgnoreCase(type)
				|| "ACCEPT".equalsIgnoreCase(type)) {
			Intent intent = new Intent();
			intent.setClass(receiver.activity, ViewLawActivity.class);
			intent.putExtra("url_info", url);
			intent.putExtra(
					"url_title",
					"EXPRESS".equalsIgnoreCase(type) ? "快递代理"
							: "CARD".equalsIgnoreCase(type) ? "我的卡牌"
									: "服务");
			receiver.activity.startActivity(intent);
		} else {
			// In this branch the type is matched case-sensitively. ARRIVAL sets index 4 and then
			// clicks tab 3, WEIGHT clicks tab 2, and any other type, including null, clicks tab 3.
			if ("ARRIVAL".equals(type))
				receiver.activity.setCurrentIndex(4);
			// performClick runs the tab's own listener, so the back stack is cleared just as for a
			// user tap.
			receiver.activity.tabHost.getTabWidget()
					.getChildAt("WEIGHT".equals(type) ? 2 : 3).performClick();
		}
	}
}
