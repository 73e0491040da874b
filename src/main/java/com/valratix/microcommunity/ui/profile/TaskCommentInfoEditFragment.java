/*
 * Lets the user rate a task and send the rating: a star score, a communication answer, a reward
 * timing answer and free text. onCreateView reads the task_info and comment_type arguments, shows
 * either the on-time or the reward-given checkbox group, and fills in the task summary.
 * postSenderComment and postReceiverComment each build a request bean from the form and send it
 * through JsonHttpTask, whose reply goes to requestController and on to
 * TaskCommentInfoSubmitCallback. The sender post reads the on-time boxes and the receiver post
 * reads the given boxes, which correspond to comment types 1 and 2.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.comment.ReciverCommentSendInfo;
import com.valratix.microcommunity.bean.comment.SenderCommentSendInfo;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.CommentsStarLayout;
import com.valratix.microcommunity.util.DateUtil;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.StringResUtil;

public class TaskCommentInfoEditFragment extends Fragment {
	private NavigationBar navBar;
	private TextView taskTitleView;
	private TextView taskTipCountView;
	private TextView taskReceiverNameView;
	private TextView taskPublishTimeView;
	private TextView taskValidTimeView;
	private Button postButton;
	
	CommentsStarLayout scoreLayout;
	
	/**
	 * The checkboxes are only read through isChecked. When several boxes in a group are checked,
	 * the order of the tests in the post methods and in getCommunicationComment decides which one
	 * counts.
	 */
	EditText descEdit;
	CheckBox rewardOntimeYes;
	CheckBox rewardOntimeDelay;
	CheckBox rewardOntimeNone;
	CheckBox rewardGivenInTime;
	CheckBox rewardGivenDelay;
	CheckBox rewardGivenNo;
	CheckBox communVeryHappy;
	CheckBox communNormalHappy;
	CheckBox communDisHappy;
	
	/**
	 * Comes from the comment_type argument: 1 shows the on-time group, 2 shows the reward-given
	 * group, and any other value leaves both groups as the layout defines them.
	 */
	int commentType;
	
	private View ontimeLayout;
	private View givenLayout;
	
	private TextView propertyAuthenticView;
	
	TaskList.ListItem taskInfo;
	
	/**
	 * A single listener instance is shared by all nine checkboxes registered in onCreateView.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new TaskCommentInfoEditCheckListener(this);
	/**
	 * Receives the server reply for either comment post, and is cancelled in onDestroy.
	 */
	MainThreadDispatcher requestController = new MainThreadDispatcher(new TaskCommentInfoSubmitCallback(this));
	
	/**
	 * Maps the communication boxes to 3, 2 or 1, testing the unhappy box first. If both unhappy
	 * and normal are checked the result is 3; if none is checked, or only the very happy box, it
	 * stays 1.
	 */
	final int getCommunicationComment() {
		int i = 1;
		{
			if (communDisHappy.isChecked()) {
				i = 3;
			} else if (communNormalHappy.isChecked()) {
				i = 2;
			}
		}
		return i;
	}
	
	static void postReceiverComment(TaskCommentInfoEditFragment fragment) {
		ReciverCommentSendInfo info = new ReciverCommentSendInfo();
		// Throws NumberFormatException if task_id is not a decimal integer, before any request is
		// built.
		info.task_id = Integer.parseInt(fragment.taskInfo.task_id);
		info.reveive_user_comment_level = fragment.scoreLayout.getScore();
		// The reward answer below tests the delayed box before the not-given box. It falls back to
		// 1 when neither is checked, even if the in-time box is unchecked too.
		info.reveive_user_communication_comment = fragment.getCommunicationComment();
		// 2 = delayed, 3 = not given, 1 = given in time
		info.reveive_user_tig_comment = fragment.rewardGivenDelay.isChecked() ? 2
				: fragment.rewardGivenNo.isChecked() ? 3 : 1;
		info.reveive_user_comment_dec = fragment.descEdit.getText().toString();
		UserPrefs pref = UserPrefs.getInstance();
		// The access token goes into the query string. The JsonHttpTask is not kept, so its
		// outcome only arrives through requestController.
		String url = String.format(
				"http://app.community.example/scframe/comment/user/create_reveive/?access_token=%1$s",
				pref.getAccessToken());
		new JsonHttpTask(url, fragment.requestController, info, BaseResponse.class, fragment.getActivity());
	}
	
	static void postSenderComment(TaskCommentInfoEditFragment fragment) {
		SenderCommentSendInfo info = new SenderCommentSendInfo();
		info.task_id = Integer.parseInt(fragment.taskInfo.task_id);
		info.send_user_comment_level = fragment.scoreLayout.getScore();
		// Uses the same precedence as the receiver post, but over the on-time group: delayed gives
		// 2, otherwise none gives 3, otherwise 1.
		info.send_user_communication_comment = fragment.getCommunicationComment();
		// 2 = delayed, 3 = none, 1 = on time
		info.send_user_tig_comment = fragment.rewardOntimeDelay.isChecked() ? 2
				: fragment.rewardOntimeNone.isChecked() ? 3 : 1;
		info.send_user_comment_dec = fragment.descEdit.getText().toString();
		UserPrefs pref = UserPrefs.getInstance();
		String url = String.format(
				"http://app.community.example/scframe/comment/user/create_send/?access_token=%1$s",
				pref.getAccessToken());
		new JsonHttpTask(url, fragment.requestController, info, BaseResponse.class, fragment.getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.task_comment_info_edit, container, false);
		navBar = NavigationBar.getNavigationBar(view);
		navBar.setTitle(R.string.task_comment_info_edit_page_title);
		navBar.setViewVisible(R.id.nav_left_button, true);
		navBar.setFragmentManager(getFragmentManager(), true);
		
		givenLayout = view.findViewById(R.id.task_comment_info_given);
		ontimeLayout = view.findViewById(R.id.task_comment_info_ontime);
		
		taskTitleView = (TextView)view.findViewById(R.id.task_comment_edit_task_title);
		taskTipCountView = (TextView)view.findViewById(R.id.task_comment_edit_task_tip_count);
		taskReceiverNameView = (TextView)view.findViewById(R.id.task_comment_edit_task_receiver_name);
		taskPublishTimeView = (TextView)view.findViewById(R.id.task_comment_edit_task_publish_time);
		taskValidTimeView = (TextView)view.findViewById(R.id.task_comment_edit_task_vaild_time);
		
		scoreLayout = (CommentsStarLayout)view.findViewById(R.id.task_comment_score);
		
		descEdit = (EditText)view.findViewById(R.id.task_comment_info_edit_desc);
		postButton = (Button)view.findViewById(R.id.task_comment_info_edit_post);
		// The listener is set before the arguments are checked, and is removed again below when
		// there is no task.
		postButton.setOnClickListener(new TaskCommentInfoEditClickListener(this));
		
		rewardOntimeDelay = (CheckBox)view.findViewById(R.id.task_comment_info_edit_reward_ontime_delay);
		rewardOntimeNone = (CheckBox)view.findViewById(R.id.task_comment_info_edit_reward_ontime_none);
		rewardOntimeYes = (CheckBox)view.findViewById(R.id.task_comment_info_edit_reward_ontime_yes);
		rewardGivenDelay = (CheckBox)view.findViewById(R.id.task_comment_info_edit_reward_is_given_dely);
		rewardGivenNo = (CheckBox)view.findViewById(R.id.task_comment_info_edit_reward_is_given_no);
		rewardGivenInTime = (CheckBox)view.findViewById(R.id.task_comment_info_edit_reward_is_given_in_time);
		
		communDisHappy = (CheckBox)view.findViewById(R.id.task_comment_info_edit_commun_dis_happy);
		communNormalHappy = (CheckBox)view.findViewById(R.id.task_comment_info_edit_commun_normal_happy);
		communVeryHappy = (CheckBox)view.findViewById(R.id.task_comment_info_edit_commun_very_happy);
		
		// All nine boxes share one checkedChangeListener.
		rewardOntimeDelay.setOnCheckedChangeListener(checkedChangeListener);
		rewardOntimeNone.setOnCheckedChangeListener(checkedChangeListener);
		rewardOntimeYes.setOnCheckedChangeListener(checkedChangeListener);
		communDisHappy.setOnCheckedChangeListener(checkedChangeListener);
		communNormalHappy.setOnCheckedChangeListener(checkedChangeListener);
		communVeryHappy.setOnCheckedChangeListener(checkedChangeListener);
		rewardGivenDelay.setOnCheckedChangeListener(checkedChangeListener);
		rewardGivenNo.setOnCheckedChangeListener(checkedChangeListener);
		rewardGivenInTime.setOnCheckedChangeListener(checkedChangeListener);
		propertyAuthenticView = (TextView)view.findViewById(R.id.property_authentic);
		
		// getArguments() must be non-null here; a fragment created without arguments fails at this
		// line.
		taskInfo = (TaskList.ListItem) getArguments().getSerializable(
				"task_info");
		// With no task the form still shows but cannot be posted, and the summary views keep their
		// layout text.
		if (taskInfo == null) {
			postButton.setClickable(false);
			postButton.setOnClickListener(null);
		} else {
			commentType = getArguments().getInt("comment_type");
			if (2 == commentType) {
				ontimeLayout.setVisibility(View.GONE);
				givenLayout.setVisibility(View.VISIBLE);
			}else if(1 == commentType){
				ontimeLayout.setVisibility(View.VISIBLE);
				givenLayout.setVisibility(View.GONE);
			}
			
			taskTitleView.setText(taskInfo.task_title);
			// The tip is shown with a fixed suffix character appended.
			taskTipCountView.setText(taskInfo.task_tip + "\u5143");
			taskReceiverNameView
					.setText(StringResUtil.getFormattedString(getActivity(),
							R.string.my_task_receiver_name, ""));
			taskPublishTimeView
					.setText(StringResUtil.getFormattedString(getActivity(),
							R.string.task_publish_time, DateUtil
									.formatToMinute(taskInfo.task_publishTime)));
			
			// Passes the publish time and task_remainTime, parsed as a long, to
			// DateUtil.addMinutes, then formats the result to the minute. A non-numeric remaining
			// time throws NumberFormatException here.
			String validTime = DateUtil.addMinutes(taskInfo.task_publishTime,
					Long.parseLong(taskInfo.task_remainTime));
			validTime = DateUtil.formatToMinute(validTime);
			taskValidTimeView.setText(StringResUtil.getFormattedString(
					getActivity(), R.string.task_vaild_time, validTime));
			// Sender type "2" shows the property badge; every other value, including null, hides
			// it.
			if("2".equals(taskInfo.task_sender_type)){
				propertyAuthenticView.setVisibility(View.VISIBLE);
			}else{
				propertyAuthenticView.setVisibility(View.GONE);
			}
		}
		
		return view;
	}
	
	@Override
	public void onDestroy(){
	    super.onDestroy();
	    // Cancels the submit dispatcher when the fragment is destroyed.
	    requestController.cancel();
	}
	
}
