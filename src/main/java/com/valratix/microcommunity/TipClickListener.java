/*
 * Positive-button handler for the push dialog that routes by push type either to a web-page screen
 * or to a home-page tab. It always finishes the activity that showed the dialog.
 */
package com.valratix.microcommunity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.ViewLawActivity;

final class TipClickListener implements android.content.DialogInterface.OnClickListener {

    TipClickListener(TipReceiver receiver, String type, String url) {
        this.receiver = receiver;
        this.type = type;
        this.url = url;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // The types EXPRESS, CARD and ACCEPT, matched without regard to case, open the pushed url
        // in ViewLawActivity with a title chosen per type.
        if ("EXPRESS".equalsIgnoreCase(type) || "CARD".equalsIgnoreCase(type) || "ACCEPT".equalsIgnoreCase(type)) {
            intent.setClass(receiver.activity, ViewLawActivity.class);
            intent.putExtra("url_info", url);
            intent.putExtra("url_title", "EXPRESS".equalsIgnoreCase(type) ? "\u5FEB\u9012\u4EE3\u7406" : "CARD".equalsIgnoreCase(type) ? "\u6211\u7684\u5361\u724C" : "\u670D\u52A1");
            receiver.activity.startActivity(intent);
        } else {
            intent.setClass(receiver.activity, HomePageActivity.class);
            // Every other type, null included, goes to the home page; only the exact string
            // "WEIGHT" selects index 2, so "weight" in lower case gets index 3.
            intent.putExtra("index", "WEIGHT".equals(type) ? 2 : 3);
            receiver.activity.startActivity(intent);
        }
        receiver.activity.finish();
    }

    final TipReceiver receiver;
    final String type;
    final String url;
}
