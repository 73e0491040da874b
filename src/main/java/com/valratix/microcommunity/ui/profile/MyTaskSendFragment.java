/*
 * Lists the tasks the user sent. They are loaded through TaskRequest.getUserTasksByType1, and the
 * result goes to MyTaskSendLoadCallback. It follows the pattern of MyTaskReceiveFragment: static
 * helpers take the fragment and either refresh the adapter or open the task info, comment or
 * comment editor screens from the parent MyTaskFragment. Unlike the received list, showTasks shows
 * no toast here.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.task.TaskInfoFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;

public class MyTaskSendFragment extends Fragment {

	private ListView listView;
	private TaskRequest taskRequester;
	MyTaskSendAdapter adapter;
	
	private AdapterView.OnItemClickListener itemClickListener = new MyTaskSendItemClickListener(this);

	private ResultCallback resultListener = new MyTaskSendLoadCallback(this);

	static void showLoadFailed() {}

	/**
	 * Requires a MyTaskFragment parent, or the cast throws; FROM carries this class name alongside
	 * TASK_ID.
	 */
	static void openTaskInfo(MyTaskSendFragment fragment, long taskId) {
		MyTaskFragment parentFragment = (MyTaskFragment) fragment.getParentFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("TASK_ID", taskId);
		bundle.putString("FROM", MyTaskSendFragment.class.getName());
		FragmentSwitcher.getInstance();
		FragmentSwitcher.switchFragment(parentFragment, TaskInfoFragment.class, bundle);
	}

	/**
	 * Passes the whole list item under "task_info" and switches from the parent fragment.
	 */
	static void openTaskComment(MyTaskSendFragment fragment, TaskList.ListItem item) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("task_info", item);
		FragmentSwitcher.getInstance();
		FragmentSwitcher.switchFragment(fragment.getParentFragment(), TaskCommentInfoFragment.class, bundle);
	}

	/**
	 * Replaces the adapter's task list and refreshes the rows.
	 */
	static void showTasks(MyTaskSendFragment fragment, TaskList list) {
		fragment.adapter.setTaskList(list);
		fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * comment_type 1 marks the sent side; the received list passes 2 to the same editor.
	 */
	static void openTaskCommentEdit(MyTaskSendFragment fragment, TaskList.ListItem item) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("task_info", item);
		bundle.putInt("comment_type", 1);
		FragmentSwitcher.getInstance();
		FragmentSwitcher.switchFragment(fragment.getParentFragment(), TaskCommentInfoEditFragment.class, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MyTaskSendFragment", "onCreate...");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("MyTaskSendFragment", "onCreateView...");

		View rootView = inflater.inflate(R.layout.my_task_send, container,
				false);

		// A new requester is created each time the view is built, and the list is fetched again
		// each time.
		taskRequester = new TaskRequest(getActivity());

		listView = (ListView) rootView.findViewById(R.id.my_task_send_list);
		adapter = new MyTaskSendAdapter(getActivity());
		// Row actions go to MyTaskSendOperationListener; item taps go to itemClickListener below.
		adapter.setActionListener(new MyTaskSendOperationListener(this));
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(itemClickListener);

		taskRequester.getUserTasksByType1(resultListener);
		
		return rootView;
	}
}
