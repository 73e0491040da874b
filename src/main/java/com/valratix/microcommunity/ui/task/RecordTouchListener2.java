/*
 * Runs press-to-record on a button. Pressing starts recording and notes the time; releasing or
 * dragging off the button ends it through finishRecording, with true only for a normal release.
 * Returning false leaves each event to the view's own handling.
 */
package com.valratix.microcommunity.ui.task;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

/**
 * 录音事件监听
 *
 */
final class RecordTouchListener2 implements View.OnTouchListener {
	

	final ContactPropertyFragment fragment;
	
	
	RecordTouchListener2(ContactPropertyFragment fragment){
		this.fragment = fragment;
	}


	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//禁止父视图拦截触摸事件
			ViewParent vp = v.getParent();
			if(null != vp){
				// Without this, a scrolling parent could take over the gesture partway through,
				// and this view would get a cancel in place of the later moves and the release.
				vp.requestDisallowInterceptTouchEvent(true);
			}
			ContactPropertyFragment.beginRecording(fragment);
			// The time is stamped after beginRecording, and ACTION_UP measures the hold length
			// from this point.
			fragment.recordStartTime = System.currentTimeMillis();
			break;
			
		case MotionEvent.ACTION_UP:
			//录音时长不足500毫秒时视为过短
			long now = System.currentTimeMillis();
			// A release under 500 ms with the dialog still showing calls finishRecording with false.
			// For example, a 300 ms hold counts as too short.
			if (now - fragment.recordStartTime < 500L
					&& null != fragment.recordDialog && fragment.recordDialog.isShowing()) {
				Toast.makeText(fragment.getActivity(), "录音时间太短，请重新录音！", Toast.LENGTH_SHORT).show();
				ContactPropertyFragment.finishRecording(fragment, false);
			}
			//点击中止录音
			else if(null != fragment.recordDialog && fragment.recordDialog.isShowing()){
				// A hold of 500 ms or more with the dialog showing ends the recording as one to
				// keep. If the dialog is already gone, the release does nothing.
				ContactPropertyFragment.finishRecording(fragment, true);
			}
			break;
			
		case MotionEvent.ACTION_MOVE: // 手指移出按钮范围时取消录音
			// Only the vertical position is tested: y below 0 or above the measured height counts
			// as leaving the button, while sideways drags keep recording.
			if(event.getY()  < 0 || event.getY() > v.getMeasuredHeight()){  
				if(null != fragment.recordDialog && fragment.recordDialog.isShowing()){
					ContactPropertyFragment.finishRecording(fragment, false);
				}
			}
			break;
		}
		
		return false;
	}
}
