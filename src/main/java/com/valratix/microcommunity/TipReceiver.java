/*
 * Receiver owned by one BaseActivity that turns each push-dialog broadcast into a confirm dialog
 * over that activity.
 */
package com.valratix.microcommunity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TipReceiver extends BroadcastReceiver {

    TipReceiver(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        // type and url are read here and handed to TipClickListener, and the alert extra becomes
        // the dialog title. The negative button has no listener, so it only dismisses the dialog.
        String type = intent.getStringExtra("type");
        String url = intent.getStringExtra("url");
        AlertDialog alertDialog = (new android.app.AlertDialog.Builder(activity))
                .setTitle(intent.getStringExtra("alert"))
                .setMessage("\u662F\u5426\u7EE7\u7EED\u5F53\u524D\u64CD\u4F5C\uFF1F")
                .setPositiveButton("\u67E5\u770B\u6D88\u606F", new TipClickListener(this, type, url))
                .setNegativeButton("\u7EE7\u7EED\u5F53\u524D", null).show();
    }

    final BaseActivity activity;
}
