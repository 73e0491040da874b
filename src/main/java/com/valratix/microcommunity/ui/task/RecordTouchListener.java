package com.valratix.microcommunity.ui.task;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Hold to record: releasing keeps and uploads the recording, moving out of the button cancels it.
 */
final class RecordTouchListener implements View.OnTouchListener {

	final TaskSendFragment fragment;

	RecordTouchListener(TaskSendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ViewParent vp = v.getParent();
			if (null != vp) {
				vp.requestDisallowInterceptTouchEvent(true);
			}
			TaskSendFragment.beginRecording(fragment);
			break;

		case MotionEvent.ACTION_UP:
			if (null != fragment.recordingPopup) {
				TaskSendFragment.finishRecording(fragment, true);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if ((event.getY() < 0 || event.getY() > v.getMeasuredHeight()) && null != fragment.recordingPopup) {
				TaskSendFragment.finishRecording(fragment, false);
			}
			break;
		}
		return false;
	}
}
