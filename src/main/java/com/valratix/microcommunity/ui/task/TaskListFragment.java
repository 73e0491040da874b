/*
 * Lists the tasks of the user's community and lets the user open or receive one. onCreateView
 * binds the adapter and empty view, then calls loadTasks, whose result arrives at onTaskListLoaded
 * or onTaskListLoadFailed. Tapping a row opens TaskInfoFragment inside the parent fragment.
 * Receiving a task uses two progress dialogs. receiveProgressDialog covers the receive request,
 * and on success it is swapped for refreshProgressDialog while the list reloads. The load handlers
 * close refreshProgressDialog.
 */
package com.valratix.microcommunity.ui.task;

import android.app.ProgressDialog;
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
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageTaskFragment;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringResUtil;
import com.valratix.microcommunity.util.StringUtil;

@Deprecated
public class TaskListFragment extends Fragment {
	private NavigationBar navigationBar;
	private ListView listView;

	private AdapterView.OnItemClickListener itemClickListener = new TaskListItemClickListener(this);
	
	View emptyView;

	/**
	 * The parent fragment must be a HomePageTaskFragment, or the cast throws. FROM carries this
	 * class name, the value TaskInfoFragment_back.isFromTaskList compares against.
	 */
	static void openTaskInfo(TaskListFragment fragment, long taskId) {
		HomePageTaskFragment parentFragment = (HomePageTaskFragment) fragment.getParentFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("TASK_ID", taskId);
		bundle.putString("FROM", TaskListFragment.class.getName());
		FragmentSwitcher.getInstance();
		FragmentSwitcher.switchFragment(parentFragment, TaskInfoFragment.class, bundle);
	}

	/**
	 * refreshProgressDialog exists only for reloads started by onReceiveTaskSuccess. The first
	 * load from onCreateView has none, hence the null check.
	 */
	static void onTaskListLoaded(TaskListFragment fragment, TaskList list) {
		if (fragment.refreshProgressDialog != null) {
			fragment.refreshProgressDialog.dismiss();
			fragment.refreshProgressDialog = null;
		}
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			Toast.makeText(activity, "获取任务列表成功", Toast.LENGTH_SHORT).show();
		}
		// if list is empty, display the empty view.
		if (list.data != null && list.data.length > 0) {
			fragment.emptyView.setVisibility(View.GONE);
		} else {
			fragment.emptyView.setVisibility(View.VISIBLE);
		}
		// loading the data to adapter.
		fragment.adapter.setTaskList(list);
		fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * receiveProgressDialog is dismissed without a null check, so it must be showing when this
	 * runs. An empty reason gives the generic hint, and any other reason is put into the formatted
	 * message.
	 */
	static void onReceiveTaskFailed(TaskListFragment fragment, String reason) {
		fragment.receiveProgressDialog.dismiss();
		fragment.receiveProgressDialog = null;
		String title = fragment.getActivity().getResources().getString(R.string.failed);
		String message = StringUtil.isEmptyString(reason)
				? fragment.getActivity().getResources().getString(R.string.receive_task_failed_hint)
				: StringResUtil.getFormattedString(fragment.getActivity(), R.string.receive_task_failed_desc_hint, reason);
		DialogUtils.showAlertDialog(fragment.getActivity(), title, message);
	}

	/**
	 * Only the refresh dialog is closed here. The old adapter contents and empty-view state stay
	 * as they were.
	 */
	static void onTaskListLoadFailed(TaskListFragment fragment) {
		if (fragment.refreshProgressDialog != null) {
			fragment.refreshProgressDialog.dismiss();
			fragment.refreshProgressDialog = null;
		}
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			Toast.makeText(activity, "获取任务列表失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The receive dialog is replaced by a refresh dialog, which onTaskListLoaded or
	 * onTaskListLoadFailed closes when the reload ends.
	 */
	static void onReceiveTaskSuccess(TaskListFragment fragment) {
		fragment.receiveProgressDialog.dismiss();
		fragment.receiveProgressDialog = null;
		// reload the list after a task was received.
		fragment.refreshProgressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(),
				R.string.receive_task_success_refresh_hint);
		fragment.loadTasks();
	}

	TaskListAdapter adapter;
	
	TaskRequest taskRequester;
	private UserInfoRequest userInfoRequester;

	private ResultCallback loadCallback = new TaskListLoadCallback(this);

	private TaskItemListener actionListener = new TaskListActionListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.task_list, container, false);

		// initialize requester.
		taskRequester = new TaskRequest(getActivity());
		userInfoRequester = new UserInfoRequest(getActivity());
		
		// get the notify text.
		notifyText = getActivity().getResources().getString(R.string.receive_task_send_notify_to_sender_text);
		// set the nav bar.
		navigationBar = NavigationBar.getNavigationBar(v);
		navigationBar.setTitle(R.string.task_list_title);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);

		// Row actions from the adapter go to actionListener, while whole-row taps go to
		// itemClickListener.
		this.adapter = new TaskListAdapter(getActivity(), this.actionListener);
		// set list view's adapter.
		this.listView = (ListView) v.findViewById(R.id.task_list);
		this.listView.setAdapter(this.adapter);
		this.listView.setDivider(null);
		this.emptyView = v.findViewById(R.id.empty);

		// the click listener for list view.
		this.listView.setOnItemClickListener(itemClickListener);
		
		// The load starts only after adapter and emptyView are bound, because onTaskListLoaded
		// writes to both.
		loadTasks();
		return v;
	}

	/**
	 * The community id is stored as text and parsed here. A value that is not a decimal number
	 * makes parseLong throw before any request is sent.
	 */
	final void loadTasks() {
		UserPrefs.getInstance();
		long cid = Long.parseLong(UserPrefs.getCommunityId());
		taskRequester.getTaskList(cid, "time", loadCallback);
	}

	String notifyText;
	ProgressDialog receiveProgressDialog;
	ProgressDialog refreshProgressDialog;
}
