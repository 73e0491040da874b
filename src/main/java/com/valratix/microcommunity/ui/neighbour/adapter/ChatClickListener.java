/*
 * Opens a chat with the friend whose row's chat icon was tapped. The friend record comes from the
 * view tag set by the adapter, and its id is compared with the signed-in user's id. For a
 * different user, the chat address, id, avatar and nickname are put in a bundle and the adapter's
 * fragment is switched to the chat fragment. Tapping one's own row only shows a toast.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.ui.chat.ChattingFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.StringUtil;

final class ChatClickListener implements View.OnClickListener {
    final FriendsAdapter adapter;

    ChatClickListener(FriendsAdapter friendsAdapter) {
        this.adapter = friendsAdapter;
    }

    @Override
    public final void onClick(View view) {
        SocialFriendsList.FriendsInfo friendsInfo = (SocialFriendsList.FriendsInfo) view.getTag();
        String userNick = friendsInfo.user_nick;
        String userName = friendsInfo.user_name;
        String userId = friendsInfo.user_id;
        String userPic = friendsInfo.user_pic;
        // Appending the current user id to a StringBuilder turns it into a string, so it can be
        // compared with the friend's string id.
        if (StringUtil.isDifferent(userId, new StringBuilder().append(UserPrefs.getInstance().getUserId()).toString())) {
            String jid = UserPrefs.getInstance().getJid();
            // Without the user's own chat id there is no server part to build the address from, so
            // the tap stops with a re-login prompt.
            if (TextUtils.isEmpty(jid)) {
                Toast.makeText(this.adapter.activity, "获取用户信息失败，请重新登录后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            // Chat address: the friend's user name on the current user's server
            String chatWith = userName + jid.substring(jid.indexOf("@"));
            Bundle bundle = new Bundle();
            bundle.putString("ChatWithUser", chatWith);
            bundle.putString("ChatWithUserId", userId);
            bundle.putString("ChatWithUserAvatar", userPic);
            bundle.putString("ChatWithUserNick", userNick);
            FragmentSwitcher.getInstance().switchFragment(this.adapter.fragment, ChattingFragment.class, bundle);
            return;
        }
        Toast.makeText(this.adapter.activity, R.string.task_info_start_chat_with_self, Toast.LENGTH_SHORT).show();
    }
}
