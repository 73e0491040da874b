package com.valratix.microcommunity.ui.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;

/**
 * 提交报修任务
 */
final class SubmitClickListener implements View.OnClickListener {
	
	final ContactPropertyFragment fragment;
	
	SubmitClickListener(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//添加任务
		case R.id.contact_pro_submit_task:
			// The summary is required. The description may be empty only when at least one audio
			// message exists.
			if(TextUtils.isEmpty(fragment.summaryEdit.getText().toString().trim())){
				Toast.makeText(fragment.getActivity(), R.string.contact_pro_summary_empty, Toast.LENGTH_SHORT).show();
			}
			else if(TextUtils.isEmpty(fragment.descEdit.getText().toString().trim()) && fragment.audioMsgs.isEmpty()){
				Toast.makeText(fragment.getActivity(), "任务描述和语音留言不能同时为空！", Toast.LENGTH_SHORT).show();
			}
			else{
				// With no images and no audio there is nothing to upload, so sendCreateRequest is called
				// directly. Otherwise uploadFiles is called.
				if(fragment.imageUris.isEmpty() && fragment.audioMsgs.isEmpty()){
					ContactPropertyFragment.sendCreateRequest(fragment);
				}
				else{
					ContactPropertyFragment.uploadFiles(fragment);
				}
			}
			break;
		}
	}
}
