/*
 * Shows one task fetched by id and lets the user accept it, mark it completed, play its voice
 * note, chat with the other party or report it. onCreateView reads the task id and the opening
 * screen's class name from the arguments, wires the views and starts the detail request. Results
 * come back through callback and listener objects built with this fragment. Static handlers such
 * as onTaskDetailLoaded take the fragment explicitly, dismiss the matching progress dialog, update
 * the shared fields (taskDetail, dialogs, chat state) and redraw through bindTaskDetail. Which
 * buttons work depends on which screen opened the fragment.
 */
package com.valratix.microcommunity.ui.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.bean.task.ReportIllegalTaskSendBean;
import com.valratix.microcommunity.bean.task.TaskDetail;
import com.valratix.microcommunity.callback.FileDownloader;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;
import com.valratix.microcommunity.logic.chat.recorder.SoundRecorder;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.chat.ChattingFragment;
import com.valratix.microcommunity.ui.profile.MyTaskReceiveFragment;
import com.valratix.microcommunity.ui.profile.MyTaskSendFragment;
import com.valratix.microcommunity.util.DateUtil;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringResUtil;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Date;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;

/**
 * The fragment is itself the click listener for the accept button, the audio row and the chat
 * button. Report-panel and completion clicks go to the separate listener objects held in the
 * fields below.
 */
@Deprecated
public class TaskInfoFragment extends Fragment implements OnClickListener {
	private static final String TAG = "TaskInfoFragment";

	private NavigationBar navigationBar;

	private TextView titleText;
	private TextView tipCountText;
	private TextView descText;
	private TextView addrText;
	private TextView publishTimeText;
	private TextView expirationTimeText;// 到期时间
	/**
	 * Read from the "TASK_ID" argument and sent both to getTaskDetail and, as a string, to
	 * acceptTask; it stays 0 when no arguments were given.
	 */
	long taskId;
	Button acceptButton;
	/**
	 * Null until onTaskDetailLoaded stores it; after accept or complete its task_status is changed
	 * locally so bindTaskDetail can redraw without another request.
	 */
	TaskDetail taskDetail;
	private LinearLayout audioInfoLayout;
	/**
	 * When non-empty, the audio row plays this local path directly instead of downloading
	 * task_audio again.
	 */
	String audioPath;
	SoundRecorder audioPlayer;

	private TaskRequest taskDetailLoader;

	/**
	 * Each progress dialog is created just before its request and dismissed by the matching result
	 * handler; detailDialog is also nulled so a second dismiss is skipped.
	 */
	ProgressDialog detailDialog;
	ProgressDialog acceptDialog;
	ProgressDialog reportDialog;
	
	LinearLayout receiverInfoLayout;
	private LinearLayout senderInfoLayout;
	Button chatButton;
	/**
	 * Both stay null unless onAcceptTaskSuccess finds a live XMPP connection and a non-empty own
	 * JID.
	 */
	ChatManager chatManager;
	Chat chat;
	
	/**
	 * Class name of the screen that opened this one, from the "FROM" argument; "" or null matches
	 * none of the isFrom checks, so neither accept nor chat partner is chosen.
	 */
	private String sourceTag = "";
	
	/**
	 * Hidden in onCreateView and shown only when bindTaskDetail recognises the status.
	 */
	private View statusLayout;
	private TextView statusUnDealText;
	private TextView statusDoingText;
	private TextView statusDoneText;
	private TextView statusCommentingText;
	private TextView statusCommentText;
	private ImageView timelineImage;
	
	/**
	 * Frame that hosts the report panel while it is shown.
	 */
	FrameLayout mainContent;
	private ImageView overlayImage;
	/**
	 * Loaded once in onCreate with fillAfter so the panel stays where the animation ends.
	 */
	private TranslateAnimation slideInAnimation;
	TranslateAnimation slideOutAnimation;
	
	TextView receiverAuthBg;
	private TextView senderAuthBg;
	
	private TextView illegalReportLink;
	/**
	 * Inflated without a parent and attached to mainContent only while shown; showReportPanel
	 * checks its parent to avoid adding it twice.
	 */
	View illegalReportDialogView;
	Dialog reportTypeDialog;
	
	/**
	 * Sent as report_type by sendReport; stays "" until a type is chosen.
	 */
	String reportType = "";

	/**
	 * Removes the overlay only when it exists and is attached, so calling this when nothing is
	 * shown does nothing.
	 */
	final synchronized void removeOverlay() {
		if (overlayImage != null && overlayImage.getParent() != null) {
			mainContent.removeView(overlayImage);
        }
	}

	/**
	 * Both callbacks receive this fragment so their results can update its views and fields.
	 */
	private ResultCallback detailCallback = new TaskDetailCallback2(this);
	private ResultCallback acceptCallback = new TaskActionCallback(this);

	OnClickListener reportDialogListener = new ReportOptionClickListener(this);
	
	/**
	 * Handed to JsonHttpTask in sendReport as the handler for the report reply.
	 */
	MainThreadDispatcher responseHandler = new MainThreadDispatcher(new ReportCallback(this));

	/**
	 * Attached by bindTaskDetail only when the fragment was opened from the sent-tasks screen and
	 * the status is "2".
	 */
	private View.OnClickListener completeTaskListener = new TaskAcceptClickListener(this);

	/**
	 * Needs an attached activity, since it reads resources through getActivity(). It can run again
	 * after accept or complete, so every state-dependent view is set again each time.
	 */
	final void bindTaskDetail(TaskDetail taskDetail) {
        String title = taskDetail.data.task_title;
        titleText.setText(title);
        String tip = taskDetail.data.task_tip;
        // The tip is shown with a yuan suffix, so a tip of "5" displays as "5元".
        tipCountText.setText(tip + "元");
        String desc = taskDetail.data.task_dec;
        descText.setText(desc);
        String addr = taskDetail.data.task_addr;
        addrText.setText(addr);
        String publishTime = taskDetail.data.task_publishTime;
        // The publish time is shortened by DateUtil and placed into the task_info_publish_time
        // template.
        String publishTimeStr = String.format(getActivity().getResources().getString(R.string.task_info_publish_time), DateUtil.formatToShort(publishTime));
        publishTimeText.setText(publishTimeStr);
        String remainTime = taskDetail.data.task_remainTime;
        // Expiry is publish time plus task_remainTime minutes; with a remain value of "90" it is
        // 90 minutes after publishing. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        String expirationTime = DateUtil.formatToShort(DateUtil.addMinutes(publishTime, Long.parseLong(remainTime)));
        expirationTimeText.setText(String.format(getActivity().getResources().getString(R.string.task_info_expiration_time), 
        		expirationTime));
        
        // The audio row is only made visible here, never hidden, so once shown it stays visible.
        if(!StringUtil.isEmptyString(taskDetail.data.task_audio)){
        	audioInfoLayout.setVisibility(View.VISIBLE);
        }

        //显示任务状态
        if(!isFromTaskList()){
        	// Outside the task list the accept button becomes a read-only label with the status
        	// description.
        	String desc2 = TaskDetail.getTaskStatusDesc(taskDetail.data.task_status);
        	acceptButton.setText(desc2);
        	//移除点击事件
        	acceptButton.setOnClickListener(null);
        } else {//来自任务列表
        	// From the task list, status "2" means already taken, so accepting is switched off;
        	// other statuses keep the listener set in onCreateView.
        	if("2".equals(taskDetail.data.task_status)){
        		//已接单
        		acceptButton.setText(R.string.receive_task_received_text);
        		acceptButton.setOnClickListener(null);
        	}
        }
        
        // All five labels go back to gray first so that a redraw after a status change leaves only
        // one highlighted.
        int defaultColor = getResources().getColor(R.color.gray_m);
        statusUnDealText.setTextColor(defaultColor);
        statusDoingText.setTextColor(defaultColor);
        statusDoneText.setTextColor(defaultColor);
        statusCommentingText.setTextColor(defaultColor);
        statusCommentText.setTextColor(defaultColor);
        //根据任务状态设置状态行
        if("1".equals(taskDetail.data.task_status)){
        	// Statuses "1" to "4" highlight successive labels with images time_1 to time_4, "6"
        	// looks the same as "4", "7" highlights the last label with time_5 and "5" hides the
        	// row. Any other value leaves the row as it was, with every label gray.
        	statusUnDealText.setTextColor(getResources().getColor(R.color.red));
        	timelineImage.setImageResource(R.drawable.time_1);
        	statusLayout.setVisibility(View.VISIBLE);
        } else if("2".equals(taskDetail.data.task_status)){
        	statusDoingText.setTextColor(getResources().getColor(R.color.red));
        	timelineImage.setImageResource(R.drawable.time_2);
        	statusLayout.setVisibility(View.VISIBLE);
        } else if("3".equals(taskDetail.data.task_status)){
        	statusDoneText.setTextColor(getResources().getColor(R.color.red));
        	timelineImage.setImageResource(R.drawable.time_3);
        	statusLayout.setVisibility(View.VISIBLE);
        } else if("4".equals(taskDetail.data.task_status)){
        	statusCommentingText.setTextColor(getResources().getColor(R.color.red));
        	timelineImage.setImageResource(R.drawable.time_4);
        	statusLayout.setVisibility(View.VISIBLE);
        } else if("5".equals(taskDetail.data.task_status)){
        	statusLayout.setVisibility(View.GONE);
        } else if("6".equals(taskDetail.data.task_status)){
        	statusCommentingText.setTextColor(getResources().getColor(R.color.red));
        	timelineImage.setImageResource(R.drawable.time_4);
        	statusLayout.setVisibility(View.VISIBLE);
        } else if("7".equals(taskDetail.data.task_status)){
        	statusCommentText.setTextColor(getResources().getColor(R.color.red));
        	timelineImage.setImageResource(R.drawable.time_5);
        	statusLayout.setVisibility(View.VISIBLE);
        }
        //发单用户可以设置为已完成
        if(isFromMySend() && "2".equals(taskDetail.data.task_status)){
        	// This must follow the status branch above, which clears the listener; here the sender
        	// can mark an accepted task done.
        	acceptButton.setText("设置为已完成");
        	acceptButton.setOnClickListener(completeTaskListener);
        }
        //发单人认证标识
        if("2".equals(taskDetail.data.task_sender_type)){
        	// A sender type of "2" shows the sender's badge; anything else hides it.
        	senderAuthBg.setVisibility(View.VISIBLE);
        } else {
        	senderAuthBg.setVisibility(View.GONE);
        }
        
    }

	/**
	 * Dismisses the loading dialog and alerts only if still attached. taskDetail stays null, so
	 * the chat button stays disabled and the audio row ignores clicks.
	 */
	static void onTaskDetailFailed(TaskInfoFragment fragment) {
		Log.d(TAG, "Get task detail failed for " + fragment.taskId);
		if (fragment.detailDialog != null) {
			fragment.detailDialog.dismiss();
			fragment.detailDialog = null;
		}
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			DialogUtils.showAlertDialog(activity, "失败", "获取任务详情失败");
		}
	}

	//高亮选中的举报类型
	static void setReportTypeSelected(TaskInfoFragment fragment, int viewId) {
		((TextView) fragment.illegalReportDialogView.findViewById(R.id.illegal_report_type_bl))
				.setTextColor(fragment.getResources().getColor(R.color.gray_h));
		((TextView) fragment.illegalReportDialogView.findViewById(R.id.illegal_report_type_fd))
				.setTextColor(fragment.getResources().getColor(R.color.gray_h));
		((TextView) fragment.illegalReportDialogView.findViewById(R.id.illegal_report_type_hs))
				.setTextColor(fragment.getResources().getColor(R.color.gray_h));
		((TextView) fragment.illegalReportDialogView.findViewById(R.id.illegal_report_type_qt))
				.setTextColor(fragment.getResources().getColor(R.color.gray_h));
		((TextView) fragment.illegalReportDialogView.findViewById(viewId))
				.setTextColor(fragment.getResources().getColor(R.color.black));
	}

	/**
	 * Stores the detail and enables chat even when detached, but binds views only while an
	 * activity exists.
	 */
	static void onTaskDetailLoaded(TaskInfoFragment fragment, TaskDetail detail) {
		Log.d(TAG, "Get task detail success for " + fragment.taskId);
		if (fragment.detailDialog != null) {
			fragment.detailDialog.dismiss();
			fragment.detailDialog = null;
		}
		fragment.taskDetail = detail;
		fragment.chatButton.setEnabled(true);
		if (fragment.getActivity() != null) {
			fragment.bindTaskDetail(detail);
			// The receiver panel applies only when opened from the sent-tasks screen; from the
			// list or the received screen the chat partner is the sender.
			if (!fragment.isFromTaskList() && !fragment.isFromMyReceive()) {
				if (fragment.isFromMySend()) {
					// With no receiver name there is nobody to chat with, so chat is disabled
					// again and grayed.
					if (StringUtil.isEmptyString(detail.data.receive_user_name)) {
						//还没有接单人，不能聊天
						fragment.chatButton.setEnabled(false);
						fragment.chatButton.setBackgroundResource(R.drawable.gray_btn_bg);
					} else {
						// Shows the receiver's nick. The phone is written into the address view,
						// which is then hidden.
						fragment.receiverInfoLayout.setVisibility(View.VISIBLE);
						((TextView) fragment.receiverInfoLayout.findViewById(R.id.task_receiver_nick))
								.setText(detail.data.receive_user_name);
						TextView receiverAddrText = (TextView) fragment.receiverInfoLayout.findViewById(R.id.task_receiver_addr);
						receiverAddrText.setText(detail.data.receive_user_phone);
						receiverAddrText.setVisibility(View.GONE);
						// A receiver type of "2" shows the receiver's badge.
						if ("2".equals(detail.data.receive_user_type)) {
							fragment.receiverAuthBg.setVisibility(View.VISIBLE);
						} else {
							fragment.receiverAuthBg.setVisibility(View.GONE);
						}
					}
					StringUtil.isEmptyString(detail.data.receive_user_id);
				}
			} else {
				StringUtil.isEmptyString(detail.data.send_user_id);
			}
		}
	}

	/**
	 * The button listener is cleared first so completion cannot be sent again whatever the result.
	 * The result is cast to BaseResponse.
	 */
	static void onCompleteTaskResult(TaskInfoFragment fragment, Object result) {
		fragment.acceptButton.setOnClickListener(null);
		BaseResponse response = (BaseResponse) result;
		// On result code "0" the status is set to "3" and redrawn, which moves the timeline to
		// step 3 and does not reattach the completion listener.
		if ("0".equals(response.result_code)) {
			Toast.makeText(fragment.getActivity(), "成功设置任务完成！", Toast.LENGTH_SHORT).show();
			fragment.taskDetail.data.task_status = "3";
			fragment.bindTaskDetail(fragment.taskDetail);
		} else {
			// On failure the server's result_dec is appended to the message.
			Toast.makeText(fragment.getActivity(),
					"设置任务完成失败！" + response.result_dec, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the generic hint when the server gave no description; otherwise the description goes
	 * into the formatted hint. Needs an attached activity.
	 */
	static void onAcceptTaskFailed(TaskInfoFragment fragment, String failedDesc) {
		fragment.acceptDialog.dismiss();
		String title = fragment.getActivity().getResources().getString(R.string.failed);
		String message = StringUtil.isEmptyString(failedDesc)
				? fragment.getActivity().getResources().getString(R.string.receive_task_failed_hint)
				: StringResUtil.getFormattedString(fragment.getActivity(), R.string.receive_task_failed_desc_hint, failedDesc);
		DialogUtils.showAlertDialog(fragment.getActivity(), title, message);
	}

	/**
	 * Closes the sending dialog and toasts success or failure.
	 */
	static void onReportResult(TaskInfoFragment fragment, boolean success) {
		fragment.reportDialog.dismiss();
		Toast.makeText(fragment.getActivity(),
				success
				? "您已成功举报，我们会尽快核查，谢谢！"
				: "举报失败，请稍后再试...", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the sender's JID from the sender account plus the domain part of the user's own JID,
	 * taken from "@" onward; for example account "bob" and own JID "me@host" give "bob@host". The
	 * own JID must contain "@".
	 */
	static void onAcceptTaskSuccess(TaskInfoFragment fragment) {
		Toast.makeText(fragment.getActivity(), "接受任务成功", Toast.LENGTH_SHORT).show();
		String senderJid = "";
		UserPrefs.getInstance();
		String myJid = UserPrefs.getJid();
		if (!StringUtil.isEmptyString(myJid)) {
			senderJid = fragment.taskDetail.data.send_user_account + myJid.substring(myJid.indexOf("@"));
		}
		// No chat is created when the own JID is empty or there is no connection; the notification
		// is then skipped, but the button is still updated.
		if (!StringUtil.isEmptyString(senderJid) && XmppConnectionManager.getInstance().getConnection() != null) {
			fragment.chatManager = XmppConnectionManager.getInstance().getConnection().getChatManager();
			fragment.chat = fragment.chatManager.createChat(senderJid, null);
		}
		if (fragment.chat == null) {
			Log.d(TAG, "会话连接没有建立，不能发送通知消息");
		} else {
			//通知发单人已接单
			String sendUserAccount = fragment.taskDetail.data.send_user_account;
			UserPrefs.getInstance();
			String jid = UserPrefs.getJid();
			// Recomputes the same JID as senderJid, for the stored message and the thread.
			String receiverJid = sendUserAccount + jid.substring(jid.indexOf("@"));
			MicroMessage message = new MicroMessage();
			message.direction = 2;
			message.text = fragment.getActivity().getResources()
					.getString(R.string.receive_task_send_notify_to_sender_text);
			message.receiver = receiverJid;
			message.timeStamp = new Date();
			// The message is saved locally and the conversation thread snapshot updated before
			// sending starts.
			message.save();
			MicorThread thread = MicorThread.getThreadAboutUser(sendUserAccount);
			thread.setFriendJid(receiverJid);
			thread.setFriendUserId(fragment.taskDetail.data.send_user_id);
			thread.setMsgSnapshot(message.text);
			thread.updateTime = new Date();
			thread.save();
			// Sending runs on a new thread rather than the UI thread.
			new NotifyMessageSendThread(fragment, message).start();
		}
		fragment.acceptDialog.dismiss();
		fragment.acceptButton.setOnClickListener(null);
		fragment.acceptButton.setText(R.string.receive_task_received_text);
		// Setting status "2" and redrawing puts the timeline on step 2 and, when opened from the
		// list, keeps the received label with no listener.
		fragment.taskDetail.data.task_status = "2";
		fragment.bindTaskDetail(fragment.taskDetail);
	}
	
	/**
	 * Compares the opening screen's class name with the task list class.
	 */
	final boolean isFromTaskList() {
		boolean isFrom = TaskListFragment.class.getName().equals(sourceTag);
		return isFrom;
	}

	/**
	 * Plays the slide-out animation, detaches the panel from mainContent and removes the overlay.
	 */
	static void hideReportPanel(TaskInfoFragment fragment) {
		fragment.illegalReportDialogView.startAnimation(fragment.slideOutAnimation);
		fragment.mainContent.removeView(fragment.illegalReportDialogView);
		fragment.removeOverlay();
	}

	/**
	 * The parent check stops a second show, since adding a view that already has a parent throws
	 * IllegalStateException. The panel is full width and anchored to the bottom.
	 */
	static void showReportPanel(TaskInfoFragment fragment) {
		if (fragment.illegalReportDialogView.getParent() != null) {
			return;
		}
		fragment.mainContent.addView(fragment.illegalReportDialogView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		fragment.illegalReportDialogView.startAnimation(fragment.slideInAnimation);
	}

	final boolean isFromMySend() {
		boolean isFrom = MyTaskSendFragment.class.getName().equals(sourceTag);
		return isFrom;
	}

	/**
	 * Needs a loaded taskDetail. The description is always empty; only the chosen type and the
	 * task id are sent.
	 */
	static void sendReport(TaskInfoFragment fragment) {
		ReportIllegalTaskSendBean bean = new ReportIllegalTaskSendBean();
		bean.report_dec = "";
		bean.report_type = fragment.reportType;
		bean.task_id = fragment.taskDetail.data.task_id;
		fragment.reportDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(), "正在发送举报请求...");
		UserPrefs.getInstance();
		// The access token from UserPrefs goes in as the access_token query parameter.
		String url = String.format("http://app.taskservice.example/scframe/task/report/?access_token=%1$s",
				UserPrefs.getAccessToken());
		// responseHandler receives the reply, parsed as BaseResponse.
		new JsonHttpTask(url, fragment.responseHandler, bean, BaseResponse.class, fragment.getActivity());
	}
	
	final boolean isFromMyReceive() {
		boolean isFrom = MyTaskReceiveFragment.class.getName().equals(sourceTag);
		return isFrom;
	}

	/**
	 * The dialog is built once and cached, so later calls show the same dialog with its earlier
	 * spinner selection. It reuses the gender selector layout, filled with the four report labels
	 * in the order fd, bl, hs, qt.
	 */
	static void showReportTypeDialog(TaskInfoFragment fragment) {
		if (fragment.reportTypeDialog == null) {
			View selectorView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gender_selector_view, null);
			Spinner spinner = (Spinner) selectorView.findViewById(R.id.gender_spinner);
			String[] reportTypes = {fragment.getString(R.string.illegal_report_type_fd),
					fragment.getString(R.string.illegal_report_type_bl),
					fragment.getString(R.string.illegal_report_type_hs),
					fragment.getString(R.string.illegal_report_type_qt)};
			spinner.setAdapter(new ArrayAdapter<String>(fragment.getActivity(),
					R.layout.gender_spinner_item, R.id.gender_name, reportTypes));
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(),
					android.R.style.Theme_Holo_Light_Dialog));
			builder.setTitle("选择举报类型");
			builder.setView(selectorView);
			builder.setCancelable(true);
			builder.setNegativeButton("取消", null);
			// The confirm listener is given the spinner together with the fragment.
			builder.setPositiveButton("确认", new ReportTypeConfirmListener(fragment, spinner));
			fragment.reportTypeDialog = builder.create();
		}
		fragment.reportTypeDialog.show();
	}

	/**
	 * Clears the listener so the button cannot resend, then toasts the failure.
	 */
	static void onCompleteTaskFailed(TaskInfoFragment fragment) {
		fragment.acceptButton.setOnClickListener(null);
		Toast.makeText(fragment.getActivity(), "设置任务完成失败！", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.task_info_accept_task:
			// The task id is sent as a decimal string, and the dialog stays open until an accept
			// handler dismisses it.
			acceptDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在接受任务...");
			taskDetailLoader.acceptTask("" + this.taskId, acceptCallback);
			break;
		case R.id.task_audio_info:
			// Audio clicks are ignored until the detail has loaded.
			if(taskDetail == null){
				break;
			}
			//音频文件播放
			if(!StringUtil.isEmptyString(audioPath)){
				audioPlayer.startPlayback(audioPath);
			} else {
				String audioUrl = taskDetail.data.task_audio;
				if(!StringUtil.isEmptyString(audioUrl)){
					//先下载
					final ProgressDialog audioDownloadingDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在下载语音");
					// Only when nothing is cached locally and a URL exists; the progress dialog is
					// handed to the download callback.
					FileDownloader.getInstance().download(audioUrl, new AudioDownloadCallback(this, audioDownloadingDialog));
				}
			}
			break;
		case R.id.chatting_btn:
			String chatUserAccount = "";
			String chatUserId = "";
			String chatUserAvatar = "";
			// From the list or the received screen the partner is the sender; from the sent screen
			// it is the receiver; from any other source all three stay "".
			if(isFromTaskList() || isFromMyReceive()) {
				chatUserAccount = taskDetail.data.send_user_account;
				chatUserId = taskDetail.data.send_user_id;
				chatUserAvatar = taskDetail.data.send_user_avatar;
			} else if(isFromMySend()) {
				chatUserAccount = taskDetail.data.receive_user_account;
				chatUserId = taskDetail.data.receive_user_id;
				chatUserAvatar = taskDetail.data.receive_user_avatar;
			}
			UserPrefs.getInstance();
			// When StringUtil.isDifferent reports that the partner id matches the user's own id,
			// an alert is shown and no chat opens.
			if(!StringUtil.isDifferent(chatUserId, "" + UserPrefs.getUserId())){
				DialogUtils.showAlertDialog(getActivity(), R.string.failed, R.string.task_info_start_chat_with_self);
				break;
			}
			
			UserPrefs.getInstance();
			String myJid = UserPrefs.getJid();
			// Uses the same JID rule as onAcceptTaskSuccess: partner account plus own domain. For
			// example "bob" and "me@host" give "bob@host".
			String chatWithJid = chatUserAccount + myJid.substring(myJid.indexOf("@"));
			Log.d(TAG, "Chat jid>>" + chatWithJid);
			Bundle data = new Bundle();
			// The partner's JID, id and avatar go into the bundle under these keys for
			// ChattingFragment.
			data.putString("ChatWithUser", chatWithJid);
			data.putString("ChatWithUserId", chatUserId);
			data.putString("ChatWithUserAvatar", chatUserAvatar);
			FragmentSwitcher.getInstance();
			FragmentSwitcher.switchFragment(this, ChattingFragment.class, data);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The audio player and both panel animations are created once per fragment instance, before
	 * any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		audioPlayer = new SoundRecorder(getActivity());
		slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
		slideInAnimation.setFillAfter(true);
		slideOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
		slideOutAnimation.setFillAfter(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must be read before the isFromTaskList check below. The detail request is
		// made last, after every view its handlers touch has been found.
		View contentView = inflater.inflate(R.layout.task_info, container, false);

		taskDetailLoader = new TaskRequest(getActivity());
		Bundle arg = getArguments();
		if (arg != null) {
			// A missing "TASK_ID" key reads as 0.
			taskId = arg.getLong("TASK_ID");
			sourceTag = arg.getString("FROM");
		}

		navigationBar = NavigationBar.getNavigationBar(contentView);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);
		navigationBar.setTitle("任务详情");
		
		titleText = (TextView) contentView.findViewById(R.id.task_info_title);
		tipCountText = (TextView) contentView.findViewById(R.id.task_info_tip_count);
		descText = (TextView) contentView.findViewById(R.id.task_info_desc);
		addrText = (TextView) contentView.findViewById(R.id.task_info_addr);
		publishTimeText = (TextView) contentView.findViewById(R.id.task_info_publish_time);
		expirationTimeText = (TextView) contentView.findViewById(R.id.task_info_expiration_time);
		acceptButton = (Button) contentView.findViewById(R.id.task_info_accept_task);
		audioInfoLayout = (LinearLayout) contentView.findViewById(R.id.task_audio_info);
		audioInfoLayout.setFocusable(false);
		audioInfoLayout.setOnClickListener(this);

		// Only the task list starts with an active accept button; other sources show a placeholder
		// until bindTaskDetail puts in the status.
		if(isFromTaskList() ){
			acceptButton.setOnClickListener(this);
		} else {
			acceptButton.setText("正在获取状态...");
		}
		
		//聊天
		chatButton = (Button) contentView.findViewById(R.id.chatting_btn);
		// Chat stays disabled until the detail arrives.
		chatButton.setEnabled(false);
		chatButton.setOnClickListener(this);
		
		receiverInfoLayout = (LinearLayout) contentView.findViewById(R.id.task_receiver_info_area);
		receiverInfoLayout.setVisibility(View.GONE);
		//发单人
		senderInfoLayout = (LinearLayout) contentView.findViewById(R.id.task_sender_info_area);
		senderInfoLayout.setVisibility(View.GONE);
		
		//状态行
		statusLayout = contentView.findViewById(R.id.task_info_status_layout);
		statusLayout.setVisibility(View.GONE);
		statusUnDealText = (TextView) contentView.findViewById(R.id.task_info_status_un_deal);
		statusDoingText = (TextView) contentView.findViewById(R.id.task_info_status_doing);
		statusDoneText = (TextView) contentView.findViewById(R.id.task_info_status_done);
		statusCommentingText = (TextView) contentView.findViewById(R.id.task_info_status_commenting);
		statusCommentText = (TextView) contentView.findViewById(R.id.task_info_status_comment);
		timelineImage = (ImageView) contentView.findViewById(R.id.task_info_timeline);
		
		mainContent = (FrameLayout) contentView.findViewById(R.id.main_content);
		
		illegalReportLink = (TextView) contentView.findViewById(R.id.illegal_report);
		//illegal report dialog
		illegalReportDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.illegal_dialog_layout, null);
		String reportText = getResources().getString(R.string.illegal_report_text);
		SpannableString spannableString = new SpannableString(reportText);
		ViewDetailSpan viewDetailSpan = new ViewDetailSpan(this);
		// The clickable span covers the last two characters of the report text, so the string
		// needs at least two characters. LinkMovementMethod is required for the span to receive
		// clicks.
		spannableString.setSpan(viewDetailSpan, reportText.length() - 2, reportText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		illegalReportLink.setText(spannableString);
		illegalReportLink.setMovementMethod(LinkMovementMethod.getInstance());
		//cancel
		illegalReportDialogView.findViewById(R.id.illegal_report_dia_cancel).setOnClickListener(reportDialogListener);
		illegalReportDialogView.findViewById(R.id.illegal_report_dia_ok).setOnClickListener(reportDialogListener);
		
		illegalReportDialogView.findViewById(R.id.illegal_report_type_bl).setOnClickListener(reportDialogListener);
		illegalReportDialogView.findViewById(R.id.illegal_report_type_fd).setOnClickListener(reportDialogListener);
		illegalReportDialogView.findViewById(R.id.illegal_report_type_hs).setOnClickListener(reportDialogListener);
		illegalReportDialogView.findViewById(R.id.illegal_report_type_qt).setOnClickListener(reportDialogListener);
		
		senderAuthBg = (TextView) contentView.findViewById(R.id.task_info_auth_bg);
		receiverAuthBg = (TextView) contentView.findViewById(R.id.task_receiver_auth_bg);
		
		// The dialog is shown before the request so the result handler finds it to dismiss.
		detailDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取任务详情，请稍后...");
		taskDetailLoader.getTaskDetail(taskId, detailCallback);

		return contentView;
	}
}
