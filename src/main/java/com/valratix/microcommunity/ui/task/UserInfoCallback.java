/*
 * Handles the user-info request for ContactPropertyFragment. A successful response with a usable
 * avatar sets avatarUrl, which AudioMsgAdapter shows beside each voice message. Cancel and failure
 * show the same error toast. A response with another code or with no usable avatar changes nothing
 * and shows no message.
 */
package com.valratix.microcommunity.ui.task;

import android.widget.Toast;

import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.StringUtil;

/**
 * 查询用户信息
 */
final class UserInfoCallback implements ResultCallback {
	
	
	final ContactPropertyFragment fragment;

	
	UserInfoCallback(ContactPropertyFragment fragment) {
		this.fragment = fragment;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.valratix.microcommunity.network.ResultCallback#onCancel()
	 */
	@Override
	public void onCancel() {
		Toast.makeText(fragment.getActivity(), "获取个人信息出错", Toast.LENGTH_SHORT).show();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.valratix.microcommunity.network.ResultCallback#onSuccess(java.lang.Object)
	 */
	@Override
	public void onSuccess(Object result) {
		if(null != result){
			UserInfoReceive receive = (UserInfoReceive) result;
			if("0".equals(receive.result_code)){
				// A null data block, or an avatar that StringUtil.isValidText rejects, leaves
				// avatarUrl unchanged.
				if(null != receive.data && StringUtil.isValidText(receive.data.avatar)){
					fragment.avatarUrl = receive.data.avatar;
					// Rows bound before the avatar arrived were drawn without it, so the list is
					// redrawn. With no adapter or no messages, there is nothing to redraw.
					if(null != fragment.audioAdapter && !fragment.audioMsgs.isEmpty()){
						fragment.audioAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.valratix.microcommunity.network.ResultCallback#onFailure()
	 */
	@Override
	public void onFailure() {
		Toast.makeText(fragment.getActivity(), "获取个人信息出错", Toast.LENGTH_SHORT).show();
	}
}
