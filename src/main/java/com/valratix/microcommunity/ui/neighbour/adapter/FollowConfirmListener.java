/*
 * Runs when the positive button of the shared confirmation dialog is pressed, and sends a follow
 * or unfollow request for the adapter's selected row. Each branch shows the adapter's progress
 * dialog, fills an operation bean with type "1" or "2" and the selected user's id, and creates a
 * JSON HTTP task for the friend operation endpoint with the access token in the query. The reply
 * goes through a main-thread dispatcher to a request callback.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.content.DialogInterface;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.social.OperationFriendSendBean;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;

final class FollowConfirmListener implements DialogInterface.OnClickListener {
    final FriendsAdapter adapter;
    // "1" follows the selected user, anything else unfollows
    final String action;

    FollowConfirmListener(FriendsAdapter friendsAdapter, String action) {
        this.adapter = friendsAdapter;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if ("1".equals(this.action)) {
            this.adapter.showProgress("关注好友...");
            OperationFriendSendBean operationFriendSendBean = new OperationFriendSendBean();
            operationFriendSendBean.operation_type = "1";
            // selectedHolder is read when the button is pressed, so it is the row from the most
            // recent follow or unfollow tap.
            operationFriendSendBean.user_id = this.adapter.selectedHolder.info.user_id;
            String urlFormat = "http://api.example/scframe/circle/friend/operation/?access_token=%1$s";
            // The holder is passed into the callback now, which fixes the row the reply updates
            // even if another row is selected before the reply arrives.
            new JsonHttpTask(String.format(urlFormat, UserPrefs.getInstance().getAccessToken()), new MainThreadDispatcher(new FollowRequestCallback(this.adapter, this.adapter.selectedHolder, "1")), operationFriendSendBean, BaseResponse.class, this.adapter.activity);
            return;
        }
        this.adapter.showProgress("取消好友关注...");
        OperationFriendSendBean operationFriendSendBean2 = new OperationFriendSendBean();
        operationFriendSendBean2.operation_type = "2";
        operationFriendSendBean2.user_id = this.adapter.selectedHolder.info.user_id;
        String urlFormat = "http://api.example/scframe/circle/friend/operation/?access_token=%1$s";
        new JsonHttpTask(String.format(urlFormat, UserPrefs.getInstance().getAccessToken()), new MainThreadDispatcher(new FollowRequestCallback(this.adapter, this.adapter.selectedHolder, "2")), operationFriendSendBean2, BaseResponse.class, this.adapter.activity);
    }
}
