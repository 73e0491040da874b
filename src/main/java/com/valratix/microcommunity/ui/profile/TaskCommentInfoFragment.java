/*
 * Shows a completed task's summary together with the two comments left on it, one per tab. When
 * the task_info argument is present, onCreateView starts two requests: TaskRequest.getTaskDetail,
 * which reports to taskLoadCallback, and a JsonHttpTask for the comment detail, which reports
 * through detailRequestController. showTaskDetail fills the summary from taskDetail and taskItem.
 * showCommentDetail fills both comment panels from a comment detail object, and switchCommentTab
 * swaps the visible panel.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.comment.TaskCommentDetail;
import com.valratix.microcommunity.bean.task.TaskDetail;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.util.CommentsStarLayout;
import com.valratix.microcommunity.util.DateUtil;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.StringResUtil;

import java.util.HashMap;

public class TaskCommentInfoFragment extends Fragment{
	/**
	 * taskItem comes from the arguments and supplies the publish time, remaining time and sender
	 * type. taskDetail supplies the title, tip and receiver name.
	 */
	TaskList.ListItem taskItem;
	TaskDetail.Info taskDetail;
	private NavigationBar navBar;
	
	TextView taskTitleView;
	TextView taskTipCountView;
	TextView taskReceiverNameView;
	TextView taskPublishTimeView;
	TextView taskValidTimeView;
	
	TextView myCommentTab;
	TextView receiverCommentTab;
	RelativeLayout myCommentLayout;
	RelativeLayout receiverCommentLayout;
	
	CommentsStarLayout senderScoreLayout;
	CommentsStarLayout receiverScoreLayout;
	
	TextView myCommentDescView;
	TextView receiverCommentDescView;
	
	TextView senderIntimeView;
	TextView senderCommunicationView;
	TextView receiverIntimeView;
	TextView receiverCommunicationView;
	
	TextView propertyAuthenticView;
	
	/**
	 * These tables map comment codes to display text. communicationLabels serves both sides'
	 * communication answers, senderTigLabels the sender's timing answer, and receiverTigLabels the
	 * receiver's. Because they are HashMaps, a key matches only when it equals the code value; a
	 * code of a different type is not found.
	 */
	HashMap receiverTigLabels = new RewardTimeMap(this);
	HashMap communicationLabels = new CommunicationHappyMap(this);
	HashMap senderTigLabels = new TaskStatusMap(this);
	
	/**
	 * Shared by both tabs, but attached only to whichever tab is not currently selected.
	 */
	View.OnClickListener tabClickListener = new CommentInfoClickListener(this);
	
	/**
	 * Carries the comment detail reply and is cancelled in onDestroy. The task detail reply goes
	 * to taskLoadCallback instead, which is not cancelled here.
	 */
	private MainThreadDispatcher detailRequestController = new MainThreadDispatcher(new TaskCommentDetailCallback(this));
	private ResultCallback taskLoadCallback = new TaskDetailCallback(this);
	
	/**
	 * Does nothing while taskDetail is null. Otherwise it also reads taskItem, so taskItem must be
	 * set, and a non-numeric task_remainTime throws NumberFormatException from parseLong.
	 */
	static void showTaskDetail(TaskCommentInfoFragment fragment) {
		if (fragment.taskDetail != null) {
			fragment.taskTitleView.setText(fragment.taskDetail.task_title);
			// A tip that is empty or the literal string "null" is skipped, leaving the view's
			// existing text.
			if (!TextUtils.isEmpty(fragment.taskDetail.task_tip)
					&& !"null".equals(fragment.taskDetail.task_tip)) {
				fragment.taskTipCountView.setText(fragment.taskDetail.task_tip + "\u5143");
			}
			fragment.taskReceiverNameView.setText(StringResUtil.getFormattedString(
					fragment.getActivity(), R.string.my_task_receiver_name,
					fragment.taskDetail.receive_user_name));
			fragment.taskPublishTimeView.setText(StringResUtil.getFormattedString(
					fragment.getActivity(), R.string.task_publish_time,
					DateUtil.formatToMinute(fragment.taskItem.task_publishTime)));
			// The publish time and remaining minutes come from the list item, not the detail, and
			// are computed the same way as in the edit form.
			String validTime = DateUtil.formatToMinute(DateUtil.addMinutes(
					fragment.taskItem.task_publishTime,
					Long.parseLong(fragment.taskItem.task_remainTime)));
			fragment.taskValidTimeView.setText(StringResUtil.getFormattedString(
					fragment.getActivity(), R.string.task_vaild_time, validTime));
			if ("2".equals(fragment.taskItem.task_sender_type)) {
				fragment.propertyAuthenticView.setVisibility(View.VISIBLE);
			} else {
				fragment.propertyAuthenticView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The tapped tab loses its listener and the other tab gets it back, so only the unselected tab
	 * reacts. For example, tapping the receiver tab shows its panel, highlights it and makes the
	 * my-comment tab tappable again. A view with any other id only loses its listener.
	 */
	static void switchCommentTab(TaskCommentInfoFragment fragment, View view) {
		view.setOnClickListener(null);
		if (view.getId() == R.id.task_comment_info_my_comment) {
			fragment.receiverCommentTab.setOnClickListener(fragment.tabClickListener);
			fragment.myCommentLayout.setVisibility(View.VISIBLE);
			fragment.myCommentTab.setBackgroundResource(R.drawable.task_comment_type_selected);
			fragment.receiverCommentLayout.setVisibility(View.GONE);
			fragment.receiverCommentTab.setBackgroundResource(R.drawable.task_comment_type_nor);
		} else if (view.getId() == R.id.task_comment_info_receiver_comment) {
			fragment.myCommentTab.setOnClickListener(fragment.tabClickListener);
			fragment.receiverCommentLayout.setVisibility(View.VISIBLE);
			fragment.receiverCommentTab.setBackgroundResource(R.drawable.task_comment_type_selected);
			fragment.myCommentLayout.setVisibility(View.GONE);
			fragment.myCommentTab.setBackgroundResource(R.drawable.task_comment_type_nor);
		}
	}
	
	static void showCommentDetail(TaskCommentInfoFragment fragment,
			TaskCommentDetail.TaskCommentDetailInfo info) {
		if (info != null) {
			// Each score is parsed in its own try block. A missing or non-numeric level on one
			// side leaves that star layout unchanged, while the other side still updates.
			try {
				fragment.senderScoreLayout.setScore(Integer.parseInt(info.send_user_comment_level));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				fragment.receiverScoreLayout.setScore(Integer.parseInt(info.reveive_user_comment_level));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A code absent from a label map yields null from get, and that null is passed
			// straight to setText.
			fragment.senderCommunicationView.setText((CharSequence) fragment.communicationLabels
					.get(info.send_user_communication_comment));
			fragment.senderIntimeView.setText((CharSequence) fragment.senderTigLabels
					.get(info.send_user_tig_comment));
			fragment.receiverCommunicationView.setText((CharSequence) fragment.communicationLabels
					.get(info.reveive_user_communication_comment));
			fragment.receiverIntimeView.setText((CharSequence) fragment.receiverTigLabels
					.get(info.reveive_user_tig_comment));
			// Descriptions are set only when non-empty and not the literal "null"; otherwise the
			// panel keeps its layout text.
			if (!TextUtils.isEmpty(info.send_user_comment_dec)
					&& !"null".equals(info.send_user_comment_dec)) {
				fragment.myCommentDescView.setText(info.send_user_comment_dec);
			}
			if (!TextUtils.isEmpty(info.reveive_user_comment_dec)
					&& !"null".equals(info.reveive_user_comment_dec)) {
				fragment.receiverCommentDescView.setText(info.reveive_user_comment_dec);
			}
		}
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.task_comment_info, container,
				false);
		navBar = NavigationBar.getNavigationBar(view);
		navBar.setTitle(R.string.task_comment_info_page_title);
		navBar.setViewVisible(R.id.nav_left_button, true);
		navBar.setFragmentManager(getFragmentManager(), true);
		
		taskTitleView = (TextView)view.findViewById(R.id.task_comment_task_title);
		taskTipCountView = (TextView)view.findViewById(R.id.task_comment_task_tip_count);
		taskReceiverNameView = (TextView)view.findViewById(R.id.task_comment_task_receiver_name);
		taskPublishTimeView = (TextView)view.findViewById(R.id.task_comment_task_publish_time);
		taskValidTimeView = (TextView)view.findViewById(R.id.task_comment_task_vaild_time);
		
		myCommentTab = (TextView)view.findViewById(R.id.task_comment_info_my_comment);
		// The my-comment tab starts selected, so at first only the receiver tab gets the click
		// listener.
		myCommentTab.setOnClickListener(null);
		receiverCommentTab = (TextView)view.findViewById(R.id.task_comment_info_receiver_comment);
		receiverCommentTab.setOnClickListener(tabClickListener);
		
		myCommentDescView = (TextView)view.findViewById(R.id.task_comment_info_my_comment_desc);
		receiverCommentDescView = (TextView)view.findViewById(R.id.task_comment_info_receiver_comment_desc);
		
		myCommentLayout = (RelativeLayout)view.findViewById(R.id.task_comment_info_my_comment_view);
		receiverCommentLayout = (RelativeLayout)view.findViewById(R.id.task_comment_info_receiver_comment_view);
		
		senderIntimeView = (TextView)view.findViewById(R.id.task_comment_info_sender_intime);
		senderCommunicationView = (TextView)view.findViewById(R.id.task_comment_info_sender_communication);
		receiverCommunicationView = (TextView)view.findViewById(R.id.task_comment_info_receiver_communication);
		receiverIntimeView = (TextView)view.findViewById(R.id.task_comment_info_receiver_given_intime);
		
		senderScoreLayout = (CommentsStarLayout)view.findViewById(R.id.task_comment_info_sender_score);
		receiverScoreLayout = (CommentsStarLayout)view.findViewById(R.id.task_comment_info_receiver_score);
		
		propertyAuthenticView = (TextView)view.findViewById(R.id.property_authentic);
		taskItem = (TaskList.ListItem) getArguments().getSerializable("task_info");
		// Without task_info no request is made, and every view keeps its layout text.
		if (taskItem != null) {
			TaskRequest request = new TaskRequest(getActivity());
			// task_id is parsed as a long for the detail request but inserted unchanged into the
			// comment URL. A non-numeric id throws here, before either request starts.
			request.getTaskDetail(Long.parseLong(taskItem.task_id), taskLoadCallback);
			final String url = String.format(
					"http://app.community.example/scframe/comment/task/view/?task_id=%1$s",
					taskItem.task_id);
			// No request body is sent, and TaskCommentDetail.class is given as the expected reply
			// type.
			new JsonHttpTask(url, detailRequestController, null, TaskCommentDetail.class, getActivity());
		}
		return view;
	}

	@Override
	public void onDestroy(){
	    super.onDestroy();
	    // This cancel covers only the comment detail request.
	    detailRequestController.cancel();
	}
	
}
