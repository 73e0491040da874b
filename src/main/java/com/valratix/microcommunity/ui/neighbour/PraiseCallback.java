/*
 * Handles the reply to praising the said item held by HomePageSocialSaidFragment. On result_code
 * "0" it marks the item as praised, raises its count and prepends the user's name to the
 * praise_users text, then refreshes the adapter. Other codes, cancel and failure go to
 * showPraiseFailed.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.widget.Toast;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class PraiseCallback implements ResultCallback {

	final HomePageSocialSaidFragment fragment;
	
	PraiseCallback(HomePageSocialSaidFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel() {
		HomePageSocialSaidFragment.showPraiseFailed(fragment, "网络连接失败");
	}

	@Override
	public final void onSuccess(Object t) {
		if (t != null && t instanceof BaseResponse) {
			BaseResponse response = (BaseResponse) t;
			if ("0".equals(response.result_code)) {
				Toast.makeText(fragment.getActivity(), "成功点赞", Toast.LENGTH_SHORT).show();
				fragment.saidInfo.said_comment.is_praise = 1;
				fragment.saidInfo.said_comment.praise_amount++;
				String userName;
				// The nickname from loaded user info is preferred, with the login name as
				// fallback.
				if (fragment.userInfo != null && fragment.userInfo.data != null
						&& !TextUtils.isEmpty(fragment.userInfo.data.nick)) {
					userName = fragment.userInfo.data.nick;
				} else {
					userName = UserPrefs.getInstance().getLoginName();
				}
				// Example: nick C with praise_users "A，B" gives "C，A，B"; with empty praise_users
				// it gives just "C".
				fragment.saidInfo.said_comment.praise_users = userName
						+ (TextUtils
								.isEmpty(fragment.saidInfo.said_comment.praise_users) ? ""
								: "，"
										+ fragment.saidInfo.said_comment.praise_users);
				fragment.adapter.notifyDataSetChanged();
			} else {
				HomePageSocialSaidFragment.showPraiseFailed(fragment, response.result_dec);
			}
		}

	}

	@Override
	public final void onFailure() {
		HomePageSocialSaidFragment.showPraiseFailed(fragment, "");
	}

}
