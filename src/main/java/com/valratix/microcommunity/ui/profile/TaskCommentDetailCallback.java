/*
 * Handles the comment detail reply for TaskCommentInfoFragment. A zero result code with data is
 * shown through showCommentDetail, and anything else yields a toast. No progress dialog is touched
 * on any path.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.bean.comment.TaskCommentDetail;

final class TaskCommentDetailCallback implements ResultCallback {
    final TaskCommentInfoFragment fragment;

    TaskCommentDetailCallback(TaskCommentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        // A null reply shows nothing at all.
        if (obj != null) {
            TaskCommentDetail taskCommentDetail = (TaskCommentDetail) obj;
            // result_code is compared as a number here, unlike the string "0" checks in the other
            // callbacks. A zero code with null data still counts as a failure.
            if (taskCommentDetail.result_code == 0 && taskCommentDetail.data != null) {
                TaskCommentInfoFragment.showCommentDetail(fragment, taskCommentDetail.data);
            } else {
                Toast.makeText(fragment.getActivity(), "获取评价详情失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onFailure() {
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
