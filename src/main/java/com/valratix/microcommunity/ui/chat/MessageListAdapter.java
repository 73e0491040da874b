/*
 * Backs the chat ListView with a caller-supplied message list, choosing a left or right layout for
 * each message and showing a cached avatar bitmap for each side. Messages are appended straight
 * into that list, and the avatars are set later by the image-loader callbacks. Callers must call
 * notifyDataSetChanged after either change.
 */
package com.valratix.microcommunity.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.MicroMessage;

import java.util.List;

public final class MessageListAdapter extends BaseAdapter
{

    /**
     * The list passed in by the fragment; addMessage mutates it in place, so it must support add.
     */
    private List messages;
    private LayoutInflater inflater;
    private Bitmap selfAvatar;
    private Bitmap peerAvatar;
    private android.view.View.OnClickListener avatarClickListener;
    /**
     * Package-visible so MessageItemClickListener can read it at click time; it may be null.
     */
    MessageClickListener messageClickListener;

    public MessageListAdapter(Context context, List list)
    {
        selfAvatar = null;
        peerAvatar = null;
        messages = list;
        inflater = LayoutInflater.from(context);
    }

    public final void addMessage(MicroMessage message)
    {
        messages.add(message);
    }

    public final int getCount()
    {
        return messages.size();
    }

    public final Object getItem(int pos)
    {
        return messages.get(pos);
    }

    public final long getItemId(int pos)
    {
        return (long)pos;
    }

    public final View getView(int pos, View view, ViewGroup viewgroup)
    {
        Log.d("ChattingMsgListAdapter", (new StringBuilder("Get view pos")).append(pos).append(" mMessageList size").append(messages.size()).toString());
        MicroMessage msg = (MicroMessage)messages.get(pos);
        boolean isAudioMsg = false;
        // messageType 2 selects an audio layout, which gets no text binding; any other type is
        // treated as text.
        if(msg.messageType == 2)
            isAudioMsg = true;
        
        Bitmap avatar;
        // Direction 1 is incoming and is drawn on the left with the peer avatar; any other value,
        // including the 2 set for sent messages, goes on the right with the self avatar.
        if(msg.direction == 1)
        {
            // The recycled view argument is overwritten, so each call inflates a fresh row.
            if(isAudioMsg)
                view = inflater.inflate(R.layout.chatting_audio_msg_list_item_left, null);
            else
                view = inflater.inflate(R.layout.chatting_text_msg_list_item_left, null);
            avatar = peerAvatar;
        } else
        {
            if(isAudioMsg)
                view = inflater.inflate(R.layout.chatting_audio_msg_list_item_right, null);
            else
                view = inflater.inflate(R.layout.chatting_text_msg_list_item_right, null);
            avatar = selfAvatar;
        }
        if(!isAudioMsg)
        {
        	TextView contentText = (TextView) view.findViewById(R.id.text_msg_content);
            contentText.setText(msg.text);
        }
        // Until the matching bitmap has loaded, the avatar view keeps its layout default and gets
        // no click listener.
        if(avatar != null)
        {
            ImageView avatarView = (ImageView)view.findViewById(R.id.msg_icon_avatar);
            avatarView.setOnClickListener(avatarClickListener);
            avatarView.setImageBitmap(avatar);
        }
        LinearLayout bubble = (LinearLayout)view.findViewById(R.id.bubble_background);
        // The bubble gets its own listener carrying pos, so a tap is routed to
        // messageClickListener.
        bubble.setFocusable(false);
        bubble.setOnClickListener(new MessageItemClickListener(this, pos));
        
        return view;
    }

    public final void setAvatarClickListener(android.view.View.OnClickListener avatarClickListener)
    {
        this.avatarClickListener = avatarClickListener;
    }

    public final void setMessageClickListener(MessageClickListener messageClickListener)
    {
        this.messageClickListener = messageClickListener;
    }

    public final void setPeerAvatar(Bitmap bitmap)
    {
        peerAvatar = bitmap;
    }

    public final void setSelfAvatar(Bitmap bitmap)
    {
        selfAvatar = bitmap;
    }
}
