package com.valratix.microcommunity.ui.profile;

import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.bean.task.TaskDetail;

final class TaskDetailCallback implements ResultCallback {
    final TaskCommentInfoFragment fragment;

    TaskDetailCallback(TaskCommentInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        Toast.makeText(fragment.getActivity(), R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(Object obj) {
        // Null results are ignored. result_code is not checked; data is stored on the fragment
        // before binding, and showTaskDetail reads it from there.
        if (obj != null) {
            fragment.taskDetail = ((TaskDetail) obj).data;
            TaskCommentInfoFragment.showTaskDetail(fragment);
        }
    }

    @Override
    public final void onFailure() {
        Toast.makeText(fragment.getActivity(), R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }
}
