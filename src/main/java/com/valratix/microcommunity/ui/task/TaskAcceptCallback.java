/*
 * Relays the result of a task-completion request to TaskInfoFragment's static handlers. It reaches
 * the fragment through the TaskAcceptClickListener that created this callback, not through a
 * reference of its own.
 */
package com.valratix.microcommunity.ui.task;

import com.valratix.microcommunity.network.ResultCallback;

/**
 * Cancel and failure take the same path. The success content goes to onCompleteTaskResult
 * unchanged.
 */
final class TaskAcceptCallback implements ResultCallback {
	/**
	 * Only this listener's fragment field is read here.
	 */
	final TaskAcceptClickListener acceptListener;
	TaskAcceptCallback(TaskAcceptClickListener acceptListener) {
		this.acceptListener = acceptListener;
	}

	@Override
	public final void onCancel() {
		TaskInfoFragment.onCompleteTaskFailed(acceptListener.fragment);
	}

	@Override
	public final void onSuccess(Object content) {
		TaskInfoFragment.onCompleteTaskResult(acceptListener.fragment, content);
	}

	@Override
	public final void onFailure() {
		TaskInfoFragment.onCompleteTaskFailed(acceptListener.fragment);
	}
}
