/*
 * Handles the end of one image upload, using the same pendingUploads counter as the voice uploads.
 * Each success or error counts down, and a successful response adds its new_file to imageUrls. An
 * error only shows a toast, so the create request is still sent with the files that did upload.
 */
package com.valratix.microcommunity.ui.task;

import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.callback.UploadListener;

/**
 * 上传图片
 */
final class ImageUploadCallback implements UploadListener {
	

	final ContactPropertyFragment fragment;
	
	
	ImageUploadCallback(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.valratix.microcommunity.callback.UploadListener#onUploadComplete(com.valratix.microcommunity.bean.UploadResult)
	 */
	@Override
	public void onUploadComplete(UploadResult result) {
		
		// Counting down first means the zero check below already treats this upload as done.
		fragment.pendingUploads.addAndGet(-1);
		
		if(null != result && "0".equals(result.result_code)){
			fragment.imageUrls.add(result.data.new_file);
		}
		
		// The last upload to finish cancels the progress hint and calls sendCreateRequest.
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
		Toast.makeText(fragment.getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
		// An error still counts toward the total, so a failed last upload still sends the request.
		if(0 == fragment.pendingUploads.get()){
			fragment.handler.removeCallbacks(fragment.uploadProgressRunnable);
			ContactPropertyFragment.sendCreateRequest(fragment);
		}
	}
}
