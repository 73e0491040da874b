/*
 * Supplies the list rows for the recorded voice messages, taking the avatar and the messages from
 * ContactPropertyFragment. Each row shows the fragment's avatar and the duration of one message.
 */
package com.valratix.microcommunity.ui.task;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

/**
 * 语音留言列表
 */
final class AudioMsgAdapter extends BaseListAdapter {
	

	final ContactPropertyFragment fragment;
	
	
	AudioMsgAdapter(ContactPropertyFragment fragment, Activity activity){
		super(activity);
		this.fragment = fragment;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as it is, so the layout is inflated only when convertView is
		// null, and it is inflated without a parent.
		if(null == convertView){
			convertView = LayoutInflater.from(fragment.getActivity())
					.inflate(R.layout.contact_property_audio_list_item, null);
		}

		ImageView icon = (ImageView)convertView.findViewById(R.id.audio_msg_icon);
		// With no avatarUrl yet, the icon is left as it was; UserInfoCallback redraws the list
		// once an avatar is set.
		if(!TextUtils.isEmpty(fragment.avatarUrl)){
			ImageLoader.getInstance().displayImage(fragment.avatarUrl, icon);
		}

		ContactPropertyFragment.AudioMsg item = (ContactPropertyFragment.AudioMsg) getItem(position);
		TextView lengthText = (TextView)convertView.findViewById(R.id.audio_msg_length);
		// The duration is followed by a double-quote mark, so a duration of 12 shows as 12".
		lengthText.setText(item.duration + "\"");
		
		return convertView;
	}
}
