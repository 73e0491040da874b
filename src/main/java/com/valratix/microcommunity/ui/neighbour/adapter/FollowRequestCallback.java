/*
 * Handles the server reply to a follow or unfollow request for one friend row. Every outcome first
 * closes the adapter's progress dialog if it is showing. On result code "0", the row's relation
 * code moves to its new state, and the row's relation image and listener are rebuilt to match.
 * Cancel, failure and other codes show an error toast for the action.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class FollowRequestCallback implements ResultCallback {
    final FriendsAdapter adapter;
    /**
     * Operation code of the request: "1" follows and "2" unfollows.
     */
    private String action;
    /**
     * Row holder captured when the request was sent. The reply updates the record and image this
     * holder holds when it arrives.
     */
    private ViewHolder holder;

    public FollowRequestCallback(FriendsAdapter friendsAdapter, ViewHolder viewHolder, String action) {
        this.adapter = friendsAdapter;
        this.action = action;
        this.holder = viewHolder;
    }

    @Override
    public final void onCancel() {
        // The dialog may be null or already hidden, so it is dismissed only while showing.
        if (this.adapter.progressDialog != null && this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        showError("");
    }

    @Override
    public final void onSuccess(Object obj) {
        if (this.adapter.progressDialog != null && this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        if (obj != null && (obj instanceof BaseResponse)) {
            BaseResponse baseResponse = (BaseResponse) obj;
            if ("0".equals(baseResponse.result_code)) {
                // Following moves "0" to "1" and "2" to "3", and unfollowing moves "1" to "0" and
                // "3" to "2". Any other pair, such as follow on "1", keeps the code and shows no
                // success toast, even though the server returned "0".
                String relation_type = this.holder.info.relation_type;
                if ("1".equals(this.action) && "0".equals(relation_type)) {
                    Toast.makeText(this.adapter.activity, "关注成功", Toast.LENGTH_SHORT).show();
                    this.holder.info.relation_type = "1";
                } else if ("1".equals(this.action) && "2".equals(relation_type)) {
                    Toast.makeText(this.adapter.activity, "关注成功", Toast.LENGTH_SHORT).show();
                    this.holder.info.relation_type = "3";
                } else if ("2".equals(this.action) && "1".equals(relation_type)) {
                    Toast.makeText(this.adapter.activity, "取消关注成功", Toast.LENGTH_SHORT).show();
                    this.holder.info.relation_type = "0";
                } else if ("2".equals(this.action) && "3".equals(relation_type)) {
                    Toast.makeText(this.adapter.activity, "取消关注成功", Toast.LENGTH_SHORT).show();
                    this.holder.info.relation_type = "2";
                }
                // The listener is cleared first, so a code outside "0" to "3" keeps the old image
                // with no click action. Codes "0" and "2" get the follow listener, and "1" and "3"
                // get the unfollow listener.
                this.holder.relationView.setOnClickListener(null);
                if ("0".equals(this.holder.info.relation_type)) {
                    this.holder.relationView.setImageResource(R.drawable.social_friends_ad_selector);
                    this.holder.relationView.setOnClickListener(this.adapter.followListener);
                } else if ("1".equals(this.holder.info.relation_type)) {
                    this.holder.relationView.setImageResource(R.drawable.social_friends_guanzhu_selector);
                    this.holder.relationView.setOnClickListener(this.adapter.unfollowListener);
                } else if ("2".equals(this.holder.info.relation_type)) {
                    this.holder.relationView.setImageResource(R.drawable.social_friends_bguanzhu_selector);
                    this.holder.relationView.setOnClickListener(this.adapter.followListener);
                } else if ("3".equals(this.holder.info.relation_type)) {
                    this.holder.relationView.setImageResource(R.drawable.social_friends_hxgz_selector);
                    this.holder.relationView.setOnClickListener(this.adapter.unfollowListener);
                }
            } else {
                showError(baseResponse.result_dec);
            }
        }
    }

    @Override
    public final void onFailure() {
        if (this.adapter.progressDialog != null && this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        showError("");
    }

    /**
     * Cancel and failure pass an empty message, so their toast shows only the fixed text. An
     * action other than "1" or "2" shows nothing.
     */
    private void showError(String message) {
        if ("1".equals(this.action)) {
            Toast.makeText(this.adapter.activity, "关注失败!" + message, Toast.LENGTH_SHORT).show();
        }
        if ("2".equals(this.action)) {
            Toast.makeText(this.adapter.activity, "取消关注失败!" + message, Toast.LENGTH_SHORT).show();
        }
    }
}
