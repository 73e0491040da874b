/*
 * Asks for confirmation before unfollowing the friend in a tapped row. The row's holder, taken
 * from the view tag, becomes the adapter's selected holder, and the adapter's shared dialog is
 * created on first use. The dialog message uses the nickname, or the user name when the nickname
 * is empty.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

final class UnfollowClickListener implements View.OnClickListener {
    final FriendsAdapter adapter;

    UnfollowClickListener(FriendsAdapter friendsAdapter) {
        this.adapter = friendsAdapter;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedHolder = (ViewHolder) view.getTag();
        String message = "是否取消关注用户：" + (TextUtils.isEmpty(this.adapter.selectedHolder.info.user_nick) ? this.adapter.selectedHolder.info.user_name : this.adapter.selectedHolder.info.user_nick);
        if (this.adapter.confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            builder.setTitle("提示");
            builder.setNegativeButton("否", null);
            this.adapter.confirmDialog = builder.create();
        }
        this.adapter.confirmDialog.setMessage(message);
        // Operation "2" makes the confirm step send an unfollow. The button is reset on each tap
        // because follow taps reuse this dialog.
        this.adapter.confirmDialog.setButton(-1, "是", new FollowConfirmListener(this.adapter, "2"));
        this.adapter.confirmDialog.show();
    }
}
