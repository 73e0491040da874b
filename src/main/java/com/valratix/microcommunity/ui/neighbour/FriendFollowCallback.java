/*
 * Handles the server reply to a follow or unfollow request made from a friend's profile fragment.
 * Every outcome first closes the fragment's progress dialog. On result code "0", the stored
 * relation code moves to its new state, and the relation image and its click handler are rebuilt
 * from that code. Cancel, failure and non-zero codes show an error toast for the operation.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class FriendFollowCallback implements ResultCallback {
    final FriendSaidInfoFragment fragment;
    /**
     * Operation code sent with the request: "1" follows and "2" unfollows. Any other value matches
     * no transition and shows no toast.
     */
    private String operation;

    public FriendFollowCallback(FriendSaidInfoFragment fragment, String operation) {
        this.fragment = fragment;
        this.operation = operation;
    }

    @Override
    public final void onCancel() {
        this.fragment.dismissProgressDialog();
        showError("");
    }

    @Override
    public final void onSuccess(Object obj) {
        this.fragment.dismissProgressDialog();
        if (obj != null && (obj instanceof BaseResponse)) {
            BaseResponse baseResponse = (BaseResponse) obj;
            if ("0".equals(baseResponse.result_code)) {
                // Following moves "0" to "1" and "2" to "3", and unfollowing moves "1" to "0" and
                // "3" to "2". So following a user at "2" gives "3". Any pair not listed, such as
                // follow on "1", leaves the code unchanged and shows no success toast, even though
                // the server returned "0".
                String relation_type = this.fragment.userInfo.relation_type;
                if ("1".equals(this.operation) && "0".equals(relation_type)) {
                    Toast.makeText(this.fragment.getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    this.fragment.userInfo.relation_type = "1";
                } else if ("1".equals(this.operation) && "2".equals(relation_type)) {
                    Toast.makeText(this.fragment.getActivity(), "关注成功", Toast.LENGTH_SHORT).show();
                    this.fragment.userInfo.relation_type = "3";
                } else if ("2".equals(this.operation) && "1".equals(relation_type)) {
                    Toast.makeText(this.fragment.getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    this.fragment.userInfo.relation_type = "0";
                } else if ("2".equals(this.operation) && "3".equals(relation_type)) {
                    Toast.makeText(this.fragment.getActivity(), "取消关注成功", Toast.LENGTH_SHORT).show();
                    this.fragment.userInfo.relation_type = "2";
                }
                // The old listener is cleared first. A code outside "0" to "3" matches no branch
                // below, so it leaves the previous image with no click action at all. Codes "0"
                // and "2" get the add listener, and "1" and "3" get the unfollow listener.
                this.fragment.relationImage.setOnClickListener(null);
                if ("0".equals(this.fragment.userInfo.relation_type)) {
                    this.fragment.relationImage.setImageResource(R.drawable.social_friends_ad_selector);
                    this.fragment.relationImage.setOnClickListener(this.fragment.addFriendClickListener);
                } else if ("1".equals(this.fragment.userInfo.relation_type)) {
                    this.fragment.relationImage.setImageResource(R.drawable.social_friends_guanzhu_selector);
                    this.fragment.relationImage.setOnClickListener(this.fragment.unfollowClickListener);
                } else if ("2".equals(this.fragment.userInfo.relation_type)) {
                    this.fragment.relationImage.setImageResource(R.drawable.social_friends_bguanzhu_selector);
                    this.fragment.relationImage.setOnClickListener(this.fragment.addFriendClickListener);
                } else if ("3".equals(this.fragment.userInfo.relation_type)) {
                    this.fragment.relationImage.setImageResource(R.drawable.social_friends_hxgz_selector);
                    this.fragment.relationImage.setOnClickListener(this.fragment.unfollowClickListener);
                }
            } else {
                showError(baseResponse.result_dec);
            }
        }
    }

    @Override
    public final void onFailure() {
        this.fragment.dismissProgressDialog();
        showError("");
    }

    /**
     * Cancel and failure pass an empty message, so their toast shows only the fixed text. A server
     * failure appends result_dec to that text.
     */
    private void showError(String message) {
        if ("1".equals(this.operation)) {
            Toast.makeText(this.fragment.getActivity(), "关注失败!" + message, Toast.LENGTH_SHORT).show();
        }
        if ("2".equals(this.operation)) {
            Toast.makeText(this.fragment.getActivity(), "取消关注失败!" + message, Toast.LENGTH_SHORT).show();
        }
    }
}
