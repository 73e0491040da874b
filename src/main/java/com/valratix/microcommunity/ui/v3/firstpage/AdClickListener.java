/*
 * Opens the web page of a tapped advertisement. The tapped view carries its Advertisement as its
 * tag, and the fragment starts ViewLawActivity with that entry's ad_url and ad_name.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valratix.microcommunity.bean.community.AdvertisementInfoList;
import com.valratix.microcommunity.ui.ViewLawActivity;

final class AdClickListener implements View.OnClickListener {
    final HomeFirstFragment fragment;

    AdClickListener(HomeFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be an Advertisement. Any other tag makes this cast throw, and a null
        // tag makes the next line throw.
        AdvertisementInfoList.Advertisement ad = (AdvertisementInfoList.Advertisement) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("url_info", ad.ad_url);
        bundle.putString("url_title", ad.ad_name);
        Intent intent = new Intent(fragment.getActivity(), ViewLawActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
