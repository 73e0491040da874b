/*
 * Handles the end of one voice-file upload. Each finish, whether success or error, lowers the
 * fragment's pendingUploads count, which the image uploads share. The callback that sees the count
 * reach zero removes the queued progress hint and calls sendCreateRequest, so the create request
 * waits for every upload counted there.
 */
package com.valratix.microcommunity.ui.task;

import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.callback.UploadListener;

/**
 * 上传语音
 */
final class AudioUploadCallback2 implements UploadListener {
	

	final ContactPropertyFragment fragment;
	
	
	AudioUploadCallback2(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}


	/*
	 * (non-Javadoc)
	 * @see com.valratix.microcommunity.callback.UploadListener#onUploadComplete(com.valratix.microcommunity.bean.UploadResult)
	 */
	@Override
	public void onUploadComplete(UploadResult result) {

		// The count goes down before the zero check so that this upload is already counted as
		// finished.
		fragment.pendingUploads.addAndGet(-1);
		// A URL is added only for a non-null result with result_code "0"; a rejected response
		// still counts down.
		if(null != result && "0".equals(result.result_code)){
			fragment.audioUrls.add(result.data.new_file);
		}
		
		if(0 == fragment.pendingUploads.get()){
			fragment.handler.removeCallbacks(fragment.uploadProgressRunnable);
			ContactPropertyFragment.sendCreateRequest(fragment);
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.valratix.microcommunity.callback.UploadListener#onError()
	 */
	@Override
	public void onError() {
		fragment.pendingUploads.addAndGet(-1);
		Toast.makeText(fragment.getActivity(), "语音上传失败", Toast.LENGTH_SHORT).show();

		// The last upload to finish sends the request with the files that did upload, error or not.
		if(0 == fragment.pendingUploads.get()){
			fragment.handler.removeCallbacks(fragment.uploadProgressRunnable);
			ContactPropertyFragment.sendCreateRequest(fragment);
		}
	}
}
