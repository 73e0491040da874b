/*
 * Appends each page of said items to HomePageSocialSaidFragment.saidList, and every outcome first
 * calls scheduleRefresh and hides the progress dialog. A result_code of 0 with data adds the page
 * and scrolls to it. A code of 0 with no data re-sets the items and tells the user either that the
 * end was reached or that nothing exists. Any other code shows result_dec.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.ListView;
import android.widget.Toast;

import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.network.ResultCallback;

import java.util.Arrays;

final class SaidListCallback implements ResultCallback {

	final HomePageSocialSaidFragment fragment;
	
	SaidListCallback(HomePageSocialSaidFragment fragment) {
		this.fragment = fragment;	
	}

	@Override
	public final void onCancel() {
		HomePageSocialSaidFragment.scheduleRefresh(fragment);
		fragment.hideProgress();
	}

	@Override
	public final void onSuccess(Object t) {
		HomePageSocialSaidFragment.scheduleRefresh(fragment);
		fragment.hideProgress();
		if (t != null && t instanceof SaidInfoList) {
			if (((SaidInfoList) t).result_code == 0
					&& ((SaidInfoList) t).data != null && ((SaidInfoList) t).data.length > 0) {
				// Example: with 10 items held and 20 received, saidList grows to 30 and the scroll
				// target is 30 − 20 = 10, the first new item.
				fragment.saidList.addAll(Arrays
						.asList(((SaidInfoList) t).data));
				fragment.adapter.setItems(fragment.saidList);
				// scroll to the first item of the newly loaded page
				fragment.listView.getRefreshableView()
						.smoothScrollToPosition(fragment.saidList
								.size()
								- ((SaidInfoList) t).data.length);
			} else if (((SaidInfoList) t).result_code == 0
					&& (((SaidInfoList) t).data == null || ((SaidInfoList) t).data.length <= 0)) {
				fragment.adapter.setItems(fragment.saidList);
				// A non-empty list means earlier pages were loaded, so the empty reply means the
				// last page was passed.
				if (!fragment.saidList.isEmpty()) {
					Toast.makeText(fragment.getActivity(), "已经加载到最后一页", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(fragment.getActivity(), "当前没有说说信息",
							Toast.LENGTH_SHORT).show();
				}
			} else if (((SaidInfoList) t).result_code != 0) {
				Toast.makeText(fragment.getActivity(),
						((SaidInfoList) t).result_dec, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onFailure() {
		HomePageSocialSaidFragment.scheduleRefresh(fragment);
		fragment.hideProgress();
	}

}
