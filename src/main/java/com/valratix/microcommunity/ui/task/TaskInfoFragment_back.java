/*
 * Shows one task's details, plays its voice note and holds a chat about the task. onCreateView
 * reads the TASK_ID and FROM arguments, binds the views and requests the task detail.
 * refreshTaskInfoUI then fills the views and requests the sender's info. The send button saves a
 * MicroMessage, sends it on a SendMessageThread and appends it to the chat list. Clicking the
 * audio row plays a local file if one is known, or otherwise downloads the task's audio URL. The
 * callback objects are built with this fragment and reach its package-private fields and static
 * helpers.
 */
package com.valratix.microcommunity.ui.task;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.task.TaskDetail;
import com.valratix.microcommunity.callback.FileDownloader;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.logic.chat.ChatEventListener;
import com.valratix.microcommunity.logic.chat.recorder.SoundRecorder;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.chat.MessageListAdapter;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;

/**
 * The static helpers act on a fragment passed in rather than on this, so code in the package that
 * holds the fragment can update it.
 */
@Deprecated
public class TaskInfoFragment_back extends Fragment implements View.OnClickListener {
	private NavigationBar navigationBar;

	// views in task info
	TextView taskTitleView;
	TextView tipCountView;
	TextView descView;
	TextView addrView;
	TextView publishTimeView;
	TextView expirationTimeView;

	LinearLayout audioInfoLayout;
	private TaskRequest taskRequester;
	UserInfoRequest userInfoRequester;
	Button acceptButton;

	static void noOp() {}

	/**
	 * getActivity() is null once the fragment is detached, so the toast is skipped then, while the
	 * log line is always written.
	 */
	static void onTaskDetailFailed(TaskInfoFragment_back fragment) {
		Log.d("TaskInfoFragment", "Get task detail failed for " + fragment.taskId);
		if (fragment.getActivity() != null) {
			Toast.makeText(fragment.getActivity(), "获取任务详情失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * After notifyDataSetChanged, getCount() - 1 is the row just added, so the list scrolls to the
	 * newest message.
	 */
	static void appendMessage(TaskInfoFragment_back fragment, MicroMessage msg) {
		// show in list view
		fragment.chatAdapter.addMessage(msg);
		fragment.chatAdapter.notifyDataSetChanged();
		fragment.chatListView.setSelection(fragment.chatAdapter.getCount() - 1);
	}

	static void refreshTaskInfoUI(TaskInfoFragment_back fragment, TaskDetail detail) {
		Log.d("TaskInfoFragment", "Get task detail success for " + fragment.taskId);
		// The detail is stored before the attach check, so the audio and send handlers can read it
		// even when the views are not filled.
		fragment.taskDetail = detail;
		// A detached fragment has no resources or context, so the views are not filled and the
		// sender request is not made.
		if (fragment.getActivity() == null) {
			return;
		}
		Toast.makeText(fragment.getActivity(), "获取任务详情成功", Toast.LENGTH_SHORT).show();
		// set task info texts.
		fragment.taskTitleView.setText(detail.data.task_title);
		fragment.tipCountView.setText(detail.data.task_tip);
		fragment.descView.setText(detail.data.task_dec);
		fragment.addrView.setText(detail.data.task_addr);
		// The task_info_publish_time string is a format pattern that takes the publish time as its
		// single argument; the expiration string below works the same way with the remaining time.
		String publishTime = String.format(fragment.getActivity().getResources().getString(R.string.task_info_publish_time),
				detail.data.task_publishTime);
		fragment.publishTimeView.setText(publishTime);
		String expirationTime = String.format(fragment.getActivity().getResources()
				.getString(R.string.task_info_expiration_time), detail.data.task_remainTime);
		fragment.expirationTimeView.setText(expirationTime);

		// show the audio info only when the task has audio.
		if (!StringUtil.isEmptyString(detail.data.task_audio)) {
			// The audio row is made visible only here; an empty audio URL leaves it as the layout
			// set it.
			fragment.audioInfoLayout.setVisibility(View.VISIBLE);
		}
		// Unless the FROM argument names the task list, the button shows the task's status text
		// and has no click listener.
		if (!fragment.isFromTaskList()) {
			String taskStatusDesc = TaskDetail.getTaskStatusDesc(detail.data.task_status);
			fragment.acceptButton.setText(taskStatusDesc);
			fragment.acceptButton.setOnClickListener(null);
		}
		// request the sender's info.
		fragment.userInfoRequester.getUserInfo(Long.parseLong(detail.data.send_user_id), fragment.senderInfoCallback);
	}

	static void onSenderInfoFailed(TaskInfoFragment_back fragment) {
		DialogUtils.showAlert(fragment.getActivity(), "失败",
				"获取任务发送者详情失败，无法发起对话");
	}

	/**
	 * from starts as "" and is replaced only by the FROM argument, so a fragment opened without
	 * arguments is never treated as coming from the task list.
	 */
	final boolean isFromTaskList() {
		return TaskListFragment.class.getName().equals(from);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatting_send: {
			// The input is cleared even when it is empty, and an empty text sends nothing.
			String itext = inputEditText.getText().toString();
			inputEditText.setText("");
			if (!StringUtil.isEmptyString(itext)) {
				MicroMessage msg = new MicroMessage();
				msg.direction = 2;
				msg.text = itext;
				msg.receiver = currentUserInfo.data.loginName + "@chat.example";
				msg.timeStamp = new Date();
				// taskDetail must already be loaded, and parseLong throws if task_id is not a
				// decimal number.
				msg.aboutTask = Long.parseLong(taskDetail.data.task_id);
				// The message is saved before the send thread starts, so the local record exists
				// whatever the send outcome.
				msg.save();

				// Sending runs on its own thread, so the click handler returns at once and the
				// message is shown right away.
				SendMessageThread sendThread = new SendMessageThread(this, msg);
				sendThread.start();

				// show in list view
				chatAdapter.addMessage(msg);
				chatAdapter.notifyDataSetChanged();
				chatListView.setSelection(chatAdapter.getCount() - 1);
			}
		}
			break;
		case R.id.task_audio_info:
			// Clicks on the audio row do nothing until the task detail has arrived.
			if (taskDetail != null) {
				// A non-empty audioPath is played directly. Otherwise the task's audio URL is
				// downloaded, and the progress dialog goes to AudioDownloadCallback2.
				if (!StringUtil.isEmptyString(audioPath)) {
					audioRecorder.startPlayback(audioPath);
				} else {
					final String audioUrl = taskDetail.data.task_audio;
					// A task without an audio URL makes this click do nothing.
					if (!StringUtil.isEmptyString(audioUrl)) {
						final ProgressDialog pd = ProgressDialogUtils.showProgressDialog(getActivity(), "正在下载语音");
						FileDownloader.getInstance().download(audioUrl, new AudioDownloadCallback2(this, pd));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private UserInfoReceive currentUserInfo;
	String audioPath;
	SoundRecorder audioRecorder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The recorder is created in onCreate, before onCreateView, so the audio click handler
		// finds it ready.
		audioRecorder = new SoundRecorder(getActivity());
	}

	long taskId;
	TaskDetail taskDetail;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.task_info_back, container, false);

		// initialize task requester.
		taskRequester = new TaskRequest(getActivity());
		
		userInfoRequester = new UserInfoRequest(getActivity());

		// get task id and the class name of the caller.
		Bundle args = getArguments();
		// Without arguments, taskId stays 0 and from stays "".
		if (args != null) {
			this.taskId = args.getLong("TASK_ID");
			from = args.getString("FROM");
		}

		// set the nav bar.
		navigationBar = NavigationBar.getNavigationBar(v);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		
		navigationBar.setFragmentManager(getFragmentManager(), true);
		navigationBar.setTitle("任务详情");

		// task views.
		taskTitleView = (TextView) v.findViewById(R.id.task_info_title);
		tipCountView = (TextView) v.findViewById(R.id.task_info_tip_count);
		descView = (TextView) v.findViewById(R.id.task_info_desc);
		addrView = (TextView) v.findViewById(R.id.task_info_addr);
		publishTimeView = (TextView) v.findViewById(R.id.task_info_publish_time);
		expirationTimeView = (TextView) v.findViewById(R.id.task_info_expiration_time);
		acceptButton = (Button) v.findViewById(R.id.task_info_accept_task);

		audioInfoLayout = (LinearLayout) v.findViewById(R.id.task_audio_info);
		audioInfoLayout.setFocusable(false);
		audioInfoLayout.setOnClickListener(this);

		// Only the task-list path attaches this fragment to the accept button. Otherwise the
		// placeholder text stays until refreshTaskInfoUI puts the status there.
		if (isFromTaskList()) {
			acceptButton.setOnClickListener(this);
		} else {
			acceptButton.setText("正在获取状态...");
		}

		// initialize the message list view.
		chatListView = (ListView) v.findViewById(R.id.chat_list_about_task);
		chatListView.setDivider(null);
		
		// setup message input bar
		inputBar = (LinearLayout) v.findViewById(R.id.msg_input_bar);
		inputEditText = (EditText) v.findViewById(R.id.chatting_text_input);
		inputBar.findViewById(R.id.chatting_send).setOnClickListener(this);

		// request task's detail.
		taskRequester.getTaskDetail(taskId, taskDetailCallback);

		return v;
	}
	
	private LinearLayout inputBar;
	ListView chatListView;
	private EditText inputEditText;
	/**
	 * "" matches no class name, which makes isFromTaskList false by default.
	 */
	private String from = "";
	
	MessageListAdapter chatAdapter;

	/**
	 * Field initializers run before onCreateView, so this callback exists when the detail request
	 * is made.
	 */
	private ResultCallback taskDetailCallback = new TaskDetailCallback(this);

	private List messages = new ArrayList();
	
	private ChatEventListener chatListener = new TaskChatListener(this);
	Chat chat;

	ResultCallback senderInfoCallback = new SenderInfoCallback(this);
	
	/**
	 * The handler is bound to the main looper, so messages sent to it from other threads are
	 * handled on the UI thread.
	 */
	Handler handler = new MainThreadHandler(this, Looper.getMainLooper());

}
