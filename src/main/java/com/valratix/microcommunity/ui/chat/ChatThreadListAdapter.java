/*
 * Adapts a list of ChatThreadInfo entries to chat thread rows, one row per friend account. getView
 * fills each row through a ThreadItemViewHolder. When no avatar bitmap is cached, it asks
 * UserInfoRequest for the friend's info with a UserInfoResponseCallback, which loads the image and
 * calls notifyDataSetChanged once the bitmap is stored. Tapping an avatar goes to
 * ThreadItemClickListener, which reads the user id kept in the avatar's tag and switches away from
 * the fragment given to setFragment.
 */
package com.valratix.microcommunity.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.ChatThreadInfo;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.callback.UserInfoRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天摘要
 */
public final class ChatThreadListAdapter extends BaseAdapter {

    /**
     * Holds ChatThreadInfo elements; the constructor replaces this list with the caller's
     * reference, so the adapter and the caller work on the same list.
     */
    private List threads = new ArrayList();
    private LayoutInflater inflater;
    private Context context;
    private UserInfoRequest userInfoLoader;
    private View.OnClickListener clickListener = new ThreadItemClickListener(
            this);

    Fragment fragment;

    public ChatThreadListAdapter(Context context, List threads) {
        this.userInfoLoader = new UserInfoRequest(context);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.threads = threads;
    }

    public final void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Matches entries on friendAccount with a linear scan. On a match only the inner thread record
     * is replaced, so the existing entry keeps its cached avatar and URL; otherwise the new entry
     * is appended. For example, with [A, B], an update for B's account leaves two rows, while a
     * new account makes three.
     */
    public final void addOrUpdateThread(ChatThreadInfo threadInfo) {
        int position = -1;
        for (int i = 0; i < this.threads.size(); ++i) {
            ChatThreadInfo thread = (ChatThreadInfo) this.threads.get(i);
            if (thread.thread.friendAccount
                    .equals(threadInfo.thread.friendAccount)) {
                position = i;
                break;
            }
        }
        if (-1 == position) {
            this.threads.add(threadInfo);
        } else {
            ((ChatThreadInfo) this.threads.get(position)).thread =
                    threadInfo.thread;
        }
    }

    /**
     * Removes the first element equal to the argument; an absent entry leaves the list unchanged.
     */
    public final void removeThread(ChatThreadInfo threadInfo) {
        this.threads.remove(threadInfo);
    }

    @Override
    public final int getCount() {
        return this.threads == null ? 0 : this.threads.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.threads.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ThreadItemViewHolder vh;
        if (null == view) {
            vh = new ThreadItemViewHolder(this, (byte) 0);
            view = this.inflater.inflate(R.layout.chatting_thread_list_item,
                    null);
            vh.avatarView =
                    (ImageView) view.findViewById(
                            R.id.chatting_thread_friend_icon);
            vh.nameView =
                    (TextView) view.findViewById(R.id.chatting_thread_friend_name);
            vh.msgPreviewView =
                    (TextView) view.findViewById(R.id.chatting_thread_friend_msg_preview);
            vh.updateTimeView =
                    (TextView) view
                            .findViewById(R.id.chatting_thread_friend_msg_update_time);
            vh.unreadPointView =
                    (ImageView) view.findViewById(R.id.unread_point);
            // The click listener is attached once per inflated row; the tag set on the avatar
            // below tells it which friend was tapped.
            vh.avatarView.setOnClickListener(this.clickListener);
            view.setTag(vh);
        } else {
            vh = (ThreadItemViewHolder) view.getTag();
        }

        String updateTime = "";
        String msgSnapshot = "";

        ChatThreadInfo thread = (ChatThreadInfo) this.threads.get(position);
        if (null != thread.thread) {
            if (null != thread.thread.updateTime) {
                // Formats the update time to minute precision; a thread with no update time shows
                // an empty string.
                SimpleDateFormat sdf =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm");
                updateTime = sdf.format(thread.thread.updateTime);
            }
            msgSnapshot = thread.thread.msgSnapshot;
        }
        Bitmap bitmap = thread.getAvatar();

        vh.nameView.setText(thread.thread.friendAccount);
        vh.msgPreviewView.setText(msgSnapshot);
        vh.updateTimeView.setText(updateTime);
        // Stores the friend's user id on the avatar so ThreadItemClickListener can read it back as
        // a String when the avatar is tapped.
        vh.avatarView.setTag(thread.thread.friendUserId);

        // There are three cases. A cached bitmap is shown directly. An avatar URL of exactly ""
        // means the server returned no avatar, so the default image is used. Otherwise, when the
        // URL is null or the image has not arrived, the friend's info is requested and the row is
        // redrawn once the image is stored. Until a bitmap is stored, each redraw of the row
        // starts another request.
        if (bitmap != null) {
            vh.avatarView.setImageBitmap(bitmap);
        } else if (thread.mAvatarUrl != null && thread.mAvatarUrl.equals("")) {
            // 没有头像
            vh.avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            // 请求服务器获取头像
            userInfoLoader.getUserInfo(Long.parseLong(thread.thread.friendUserId), new UserInfoResponseCallback(
                    this, thread));
        }
        // The unread dot is keyed by friend account, not user id. It is set to GONE rather than
        // INVISIBLE, so it takes no space when nothing is unread.
        if (MicroMessage.getUnreadCountAboutUser(thread.thread.friendAccount) > 0) {
            vh.unreadPointView.setVisibility(View.VISIBLE);
        } else {
            vh.unreadPointView.setVisibility(View.GONE);
        }

        return view;
    }
}
