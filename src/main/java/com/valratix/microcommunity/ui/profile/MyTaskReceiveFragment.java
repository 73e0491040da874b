/*
 * Lists the tasks the user received. They are loaded through TaskRequest.getUserTasksByType2 when
 * the view is created, and the result goes to MyTaskReceiveLoadCallback. The static helpers take
 * the fragment as a parameter and either show the list or a failure toast, or open the task info,
 * comment or comment editor screens. Navigation goes through the parent MyTaskFragment.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.task.TaskInfoFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

public class MyTaskReceiveFragment extends Fragment {

    private ListView listView;
    private TaskRequest taskRequester;
    MyTaskReceiveAdapter adapter;
 

    private ResultCallback resultListener = new MyTaskReceiveLoadCallback(this);
    
    private AdapterView.OnItemClickListener itemClickListener = new MyTaskReceiveItemClickListener(this);

    /**
     * getActivity returns null once the fragment is detached, and the toast is skipped then.
     */
    static void showLoadFailed(MyTaskReceiveFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, "获取我接受的任务失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires a MyTaskFragment parent, or the cast throws; FROM carries this class name alongside
     * TASK_ID.
     */
    static void openTaskInfo(MyTaskReceiveFragment fragment, long taskId) {
        MyTaskFragment parentFragment = (MyTaskFragment) fragment.getParentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("TASK_ID", taskId);
        bundle.putString("FROM", MyTaskReceiveFragment.class.getName());
        FragmentSwitcher.getInstance();
        FragmentSwitcher.switchFragment(parentFragment, TaskInfoFragment.class, bundle);
    }

    /**
     * Passes the whole list item under "task_info" and switches from the parent fragment.
     */
    static void openTaskComment(MyTaskReceiveFragment fragment, TaskList.ListItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_info", item);
        FragmentSwitcher.getInstance();
        FragmentSwitcher.switchFragment(fragment.getParentFragment(), TaskCommentInfoFragment.class, bundle);
    }

    /**
     * Replaces the adapter's task list and redraws the rows, then shows a success toast only if
     * the fragment is still attached.
     */
    static void showTasks(MyTaskReceiveFragment fragment, TaskList list) {
        fragment.adapter.setTaskList(list);
        fragment.adapter.notifyDataSetChanged();
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, "获取我接受的任务成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * comment_type 2 marks the received side; MyTaskSendFragment passes 1 to the same editor.
     */
    static void openTaskCommentEdit(MyTaskReceiveFragment fragment, TaskList.ListItem item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_info", item);
        bundle.putInt("comment_type", 2);
        FragmentSwitcher.getInstance();
        FragmentSwitcher.switchFragment(fragment.getParentFragment(), TaskCommentInfoEditFragment.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_task_receive, container, false);

        // A new requester is created each time the view is built, and the fetch below runs again
        // each time.
        taskRequester = new TaskRequest(getActivity());

        listView = (ListView) rootView.findViewById(R.id.my_receive_task_list);
        adapter = new MyTaskReceiveAdapter(getActivity());
        // Row actions go to MyTaskReceiveOperationListener, and taps on whole items go to
        // itemClickListener.
        adapter.setActionListener(new MyTaskReceiveOperationListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        taskRequester.getUserTasksByType2(resultListener);

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
