/*
 * Once run through the fragment's handler, changes the progress dialog's text to a longer-wait
 * message; the upload callbacks remove it when the last upload finishes.
 */
package com.valratix.microcommunity.ui.task;

/**
 * 上传进度提示回调
 *
 */
final class UploadProgressRunnable implements Runnable {
	

	final ContactPropertyFragment fragment;
	
	
	UploadProgressRunnable(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}

	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// If the dialog is null or not showing, nothing changes.
		if(null != fragment.progressDialog && fragment.progressDialog.isShowing()){
			fragment.progressDialog.setMessage("文件较大，正在为您努力上传...");
		}
	}
}
