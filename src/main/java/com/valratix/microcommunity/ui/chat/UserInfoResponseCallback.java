/*
 * Handles the user info reply for one chat thread row. When result_code is "0", it records the
 * avatar URL on the thread and starts an ImageLoader load whose AvatarImageLoadListener stores the
 * bitmap and redraws the adapter. Any other code, a cancel or a failure leaves the thread as it
 * was.
 */
package com.valratix.microcommunity.ui.chat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.bean.ChatThreadInfo;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.StringUtil;

final class UserInfoResponseCallback implements ResultCallback {
    ChatThreadInfo threadInfo;
    final ChatThreadListAdapter adapter;

    public UserInfoResponseCallback(ChatThreadListAdapter adapter, ChatThreadInfo threadInfo) {
        this.adapter = adapter;
        this.threadInfo = threadInfo;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(Object obj) {
        UserInfoReceive receive = (UserInfoReceive) obj;
        if ("0".equals(receive.result_code)) {
            threadInfo.mAvatarUrl = receive.data.avatar;
            // A missing avatar is stored as "", so getView shows the default image instead of
            // asking the server again.
            if (StringUtil.isEmptyString(receive.data.avatar)) {
                threadInfo.mAvatarUrl = "";
            }
            String avatar = receive.data.avatar;
            ImageLoader.getInstance().loadImage(avatar, new AvatarImageLoadListener(this));
        }
    }

    @Override
    public final void onFailure() {
    }
}
