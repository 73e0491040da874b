/*
 * Clickable text span that opens the in-app web viewer on a fixed rules page. The viewer's title
 * is the same string resource as the agreement text. The address and title travel under the
 * "url_info" and "url_title" keys that ViewLawActivity reads.
 */
package com.valratix.microcommunity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valratix.microcommunity.R;

final class AgreementLawSpan extends ClickableSpan {
    final RegistCompleteInfoActivity activity;

    AgreementLawSpan(RegistCompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String urlInfo = "http://app.service.example/scframe/jsp/rule/1.htm";
        Bundle bundle = new Bundle();
        bundle.putString("url_info", urlInfo);
        // The title comes from the activity's resources, so it follows the device language the
        // same way the on-screen agreement text does.
        String urlTitle = activity.getResources().getString(R.string.register_complete_agree_law_text_1);
        bundle.putString("url_title", urlTitle);
        Intent intent = new Intent(activity, ViewLawActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
