/*
 * A form for publishing a task, with title, description, optional voice note, expiry date and
 * time, tip, address and target user types. Touching the audio button drives beginRecording and
 * finishRecording. When finishRecording is asked to upload, it sends the recorded file to the
 * uploader with AudioUploadCallback. The submit listener calls submitTask, which validates the
 * form, sends a TaskSend through taskSender and locks the button. onTaskSendSuccess and
 * onTaskSendFailed unlock it. The recording file name, popup views, audio URL and progress dialog
 * are fields shared by these static helpers and the listener objects.
 */
package com.valratix.microcommunity.ui.task;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.task.TaskSend;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.callback.TaskRequest;
import com.valratix.microcommunity.logic.chat.recorder.RecorderStopListener;
import com.valratix.microcommunity.logic.chat.recorder.SoundRecorder;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class TaskSendFragment extends Fragment implements View.OnClickListener, RecorderStopListener {

	private NavigationBar navigationBar;

	EditText titleEdit;
	EditText descEdit;
	Button audioButton;
	TextView expireTimeView;
	TextView expireDateView;
	EditText tipEdit;
	EditText addrEdit;
	CheckBox professionalCheck;
	CheckBox otherCheck;
	Button submitButton;
	
	ProgressDialog sendProgressDialog;

	LinearLayout audioShowLayout;
	/**
	 * submitTask counts a non-empty audioUrl as task content in place of a description, and
	 * onTaskSendSuccess clears it to null.
	 */
	String audioUrl;

	/**
	 * Checks run in order: title, then a description or voice note, then both expiry texts, then
	 * an expiry not in the past. Only the first failing check shows an alert. An empty title with
	 * an empty description alerts only about the title.
	 */
	static void submitTask(TaskSendFragment fragment) {
		String title = fragment.titleEdit.getText().toString();
		String desc = fragment.descEdit.getText().toString();
		String tip = fragment.tipEdit.getText().toString();
		String addr = fragment.addrEdit.getText().toString();
		if (StringUtil.isEmptyString(title)) {
			DialogUtils.showAlertDialog(fragment.getActivity(), R.string.failed, R.string.need_input_task_title);
		} else if (StringUtil.isEmptyString(desc) && StringUtil.isEmptyString(fragment.audioUrl)) {
			// either a text description or an audio is required.
			DialogUtils.showAlertDialog(fragment.getActivity(), R.string.failed, R.string.need_input_task_content);
		} else if (!StringUtil.isEmptyString(fragment.expireDateView.getText().toString().trim())
				&& !StringUtil.isEmptyString(fragment.expireTimeView.getText().toString().trim())) {
			// If the two texts do not parse as yyyy-MM-dd HH:mm, getExpireTimestamp returns "" and
			// parseLong throws.
			Date expireDate = new Date(Long.parseLong(fragment.getExpireTimestamp()));
			// after() is strict, so an expiry equal to the current millisecond passes, and one a
			// minute earlier than now is refused.
			if (new Date().after(expireDate)) {
				DialogUtils.showAlertDialog(fragment.getActivity(), R.string.failed,
						R.string.need_input_time_illegal);
			} else {
				TaskSend task = new TaskSend();
				UserPrefs.getInstance();
				task.send_user_id = "" + UserPrefs.getUserId();
				task.task_title = title;
				task.task_dec = desc;
				task.expired = fragment.getExpireTimestamp();
				task.tip = tip;
				task.receive_addr = addr;
				task.audio = fragment.audioUrl;
				// Both boxes give "2|1", one box gives "2" or "1", and with neither box checked
				// target_user_type is not assigned here.
				if (fragment.professionalCheck.isChecked() && fragment.otherCheck.isChecked()) {
					task.target_user_type = "2|1";
				} else if (fragment.professionalCheck.isChecked()) {
					task.target_user_type = "2";
				} else if (fragment.otherCheck.isChecked()) {
					task.target_user_type = "1";
				}
				fragment.taskSender.submitTask(task, fragment.sendCallback);
				// The button stays unclickable until onTaskSendSuccess or onTaskSendFailed runs,
				// so a second tap cannot send the task twice.
				fragment.submitButton.setClickable(false);
				// The dialog is stored because the result handlers dismiss it without a null
				// check.
				fragment.sendProgressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(), R.string.task_send_dialog_text);
			}
		} else {
			DialogUtils.showAlertDialog(fragment.getActivity(), R.string.failed, R.string.need_input_time);
		}
	}

	/**
	 * Called both to finish and to cancel a recording. Only upload = true shows the playback row,
	 * changes the button text and uploads the file.
	 */
	static void finishRecording(TaskSendFragment fragment, boolean upload) {
		fragment.audioButton.setText(R.string.chat_audio_input_touch_to_record);
		if (fragment.recordingPopup != null) {
			fragment.recordingPopup.dismiss();
			fragment.recordingPopup = null;
		}
		// These views belong to the popup just dismissed, so they are dropped with it.
		fragment.recordingTipView = null;
		fragment.recordingMicIcon = null;
		fragment.audioRecorder.updateElapsed();
		Log.d("TaskSendFragment", "Stop recording..." + fragment.audioRecorder.getStoragePath());
		if (upload) {
			Log.d("TaskSendFragment", "Need to upload an audio message");
			fragment.audioShowLayout.setVisibility(View.VISIBLE);
			fragment.audioButton.setText(R.string.send_task_resound_btn_hint);
			// The path is rebuilt the same way beginRecording named the file: storage path, "/",
			// the millisecond name, then ".amr".
			String path = fragment.audioRecorder.getStoragePath() + "/" + fragment.audioFileName + fragment.audioExtension;
			ProgressDialog dialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(),
					"正在上传语音");
			FileUploader.getInstance().upload(path, new AudioUploadCallback(fragment, dialog));
		}
	}

	final void setDefaultExpireTime() {
		// 24 × 60 × 60 × 1000 = 86,400,000 ms. Times 7, the default expiry is 604,800,000 ms from
		// now.
		final long DEFAULT_EXPIRATION = (24 * 60 * 60 * 1000);	// one day in milliseconds.
		final long current = System.currentTimeMillis();
		Date expireDate = new Date(current + DEFAULT_EXPIRATION * 7);	// by default, 7 days.
		// Date and time go into separate views in the default time zone, and getExpireTimestamp
		// joins them again. Seconds are dropped, so the stored expiry falls up to a minute earlier
		// than now plus 7 days.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateStr = sdf.format(expireDate);
		expireDateView.setText(dateStr);
		
		sdf = new SimpleDateFormat("HH:mm");
		String timeStr = sdf.format(expireDate);
		expireTimeView.setText(timeStr);
	}
	
	/**
	 * The two texts are joined with one space and parsed to epoch milliseconds as a decimal
	 * string. A text like "09:30" has no seconds, so the result is always a multiple of 60,000. A
	 * parse failure is logged, and the empty string is returned.
	 */
	final String getExpireTimestamp() {
		String timestamp = "";
		String dateStr = expireDateView.getText().toString() + " " + expireTimeView.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = format.parse(dateStr);
			timestamp = String.valueOf(date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	static void playRecordedAudio(TaskSendFragment fragment) {
		// The playback row becomes visible only after a recording finished with upload, so
		// playback uses the file name set by the latest beginRecording.
		if (fragment.audioShowLayout.getVisibility() == View.VISIBLE) {
			String path = fragment.audioRecorder.getStoragePath() + "/" + fragment.audioFileName + fragment.audioExtension;
			fragment.audioRecorder.startPlayback(path);
		}
	}

	/**
	 * Each recording is named by the current milliseconds, so a new one never overwrites an
	 * earlier file. reset() must run before startRecording.
	 */
	static void beginRecording(TaskSendFragment fragment) {
		// While recording, the button shows the confirm-send tip, and finishRecording restores its
		// normal text.
		fragment.audioButton.setText(R.string.chat_audio_input_confirm_send_tip);
		View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.audio_recording_state_pop, null);
		// The popup is focusable and centered on the fragment's root view, so getView() must
		// already exist.
		fragment.recordingPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		fragment.recordingPopup.showAtLocation(fragment.getView(), Gravity.CENTER, 0, 0);
		fragment.recordingTipView = (TextView) view.findViewById(R.id.recording_pop_action_tip);
		fragment.recordingTipView.setText(R.string.task_audio_record_cancel_tip);
		fragment.recordingMicIcon = (ImageView) view.findViewById(R.id.recording_pop_mic_icon);
		Log.d("TaskSendFragment", "Start recording...");
		// the current time is used as the audio file name.
		fragment.audioFileName = "" + System.currentTimeMillis();
		fragment.audioRecorder.reset();
		fragment.audioRecorder.startRecording(fragment.audioFileName, fragment.audioExtension);
	}

	/**
	 * Resets the form to the onCreateView defaults: empty texts, tip "0", both boxes checked,
	 * expiry a week out, no voice note. It broadcasts only while attached.
	 */
	static void onTaskSendSuccess(TaskSendFragment fragment) {
		Log.d("TaskSendFragment", "send task success");
		// sendProgressDialog is set by submitTask before any result can arrive.
		fragment.sendProgressDialog.dismiss();
		fragment.submitButton.setClickable(true);
		fragment.titleEdit.setText("");
		fragment.descEdit.setText("");
		fragment.tipEdit.setText("0");
		fragment.addrEdit.setText("");
		fragment.professionalCheck.setChecked(true);
		fragment.otherCheck.setChecked(true);
		fragment.setDefaultExpireTime();
		// With audioUrl null, the next submit needs a description or a new voice note.
		fragment.audioUrl = null;
		fragment.audioShowLayout.setVisibility(View.GONE);
		fragment.audioButton.setText(R.string.send_task_sound_btn_hint);
		Context activity = fragment.getActivity();
		if (activity != null) {
			activity.sendBroadcast(new Intent("com.valratix.microcommunity.task_send_ok"));
		}
	}

	/**
	 * The form is left filled, so the user can retry. The alert and failure broadcast need an
	 * attached activity.
	 */
	static void onTaskSendFailed(TaskSendFragment fragment) {
		Log.d("TaskSendFragment", "send task failed");
		fragment.sendProgressDialog.dismiss();
		fragment.submitButton.setClickable(true);
		Context activity = fragment.getActivity();
		if (activity != null) {
			DialogUtils.showAlertDialog(activity, R.string.failed, R.string.task_send_failed_hint);
			activity.sendBroadcast(new Intent("com.valratix.microcommunity.task_send_failed"));
		}
	}
	
	/**
	 * Shared by recording, upload and playback, so all three build the same file path.
	 */
	String audioExtension = ".amr";

	PopupWindow recordingPopup;
	TextView recordingTipView;
	ImageView recordingMicIcon;
	
	SoundRecorder audioRecorder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the view exists, because beginRecording, finishRecording and
		// playRecordedAudio all use it.
		audioRecorder = new SoundRecorder(getActivity());
		// This fragment is the stop listener. finishRecording drives the UI, so onRecorderStopped
		// has nothing to do.
		audioRecorder.setListener(this);
	}
	
	@Override
	public final void onRecorderStopped() {
	}

	/**
	 * Assigned in onCreateView and used by submitTask.
	 */
	TaskRequest taskSender;
	private View.OnClickListener submitListener = new SubmitTaskClickListener(this);
	private DatePickerDialog.OnDateSetListener dateSetListener = new ExpireDateSetListener(this);
	private TimePickerDialog.OnTimeSetListener timeSetListener = new ExpireTimeSetListener(this);
	private View.OnClickListener audioClickListener = new SendTaskAudioClickListener(this);// audio click listener.
	/**
	 * Recording is driven by touch events on the audio button, not by clicks.
	 */
	private View.OnTouchListener audioTouchListener = new RecordTouchListener(this);

	@Override
	public void onClick(View v) {
		// Both pickers open at the current date or time, not at the values in the fields. The
		// chosen values go to ExpireDateSetListener or ExpireTimeSetListener.
		switch (v.getId()) {
		case R.id.send_task_expire_date_edit:
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH counts from 0, the same convention DatePickerDialog uses, so no
			// adjustment is needed.
			DatePickerDialog dateDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog), dateSetListener, year, month, day);
			dateDialog.show();
			break;
		case R.id.send_task_expire_time_edit:
			calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// The last argument true selects a 24-hour picker, which matches the HH:mm format read
			// by getExpireTimestamp.
			TimePickerDialog timeDialog = new TimePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Dialog), timeSetListener, hour, minute, true);
			timeDialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.send_task, container, false);

		taskSender = new TaskRequest(getActivity());

		navigationBar = NavigationBar.getNavigationBar(v);
		navigationBar.setTitle(R.string.send_task_page_title);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);
		
		this.titleEdit = (EditText) v.findViewById(R.id.send_task_title_edit);
		this.descEdit = (EditText) v.findViewById(R.id.send_task_desc_edit);
		this.audioButton = (Button) v.findViewById(R.id.send_task_sound_btn);
		audioButton.setText(R.string.send_task_sound_btn_hint);
		audioButton.setOnTouchListener(audioTouchListener);

		expireDateView = (TextView) v.findViewById(R.id.send_task_expire_date_edit);
		expireDateView.setOnClickListener(this);
		expireTimeView = (TextView) v.findViewById(R.id.send_task_expire_time_edit);
		expireTimeView.setOnClickListener(this);
		// This must run after both expiry views are bound, because it writes into them.
		setDefaultExpireTime();
		
		this.tipEdit = (EditText) v.findViewById(R.id.send_task_tip_edit);
		// "0" is the default tip, and onTaskSendSuccess restores it.
		tipEdit.setText("0");
		this.addrEdit = (EditText) v.findViewById(R.id.send_task_addr_edit);

		this.professionalCheck = (CheckBox) v.findViewById(R.id.send_task_type_professional_cb);
		// Both boxes start checked, so an untouched form sends "2|1".
		this.professionalCheck.setChecked(true);
		this.professionalCheck
				.setOnCheckedChangeListener(new ProfessionalCheckListener(this));

		this.otherCheck = (CheckBox) v.findViewById(R.id.send_task_type_other_cb);
		this.otherCheck.setChecked(true);
		this.otherCheck.setOnCheckedChangeListener(new OtherCheckListener(this));

		this.submitButton = (Button) v.findViewById(R.id.send_task_submit_task);
		this.submitButton.setOnClickListener(this.submitListener);

		this.audioShowLayout = (LinearLayout) v
				.findViewById(R.id.send_task_audio_show);
		this.audioShowLayout.setOnClickListener(audioClickListener);
		
		return v;
	}

	String audioFileName;
	ResultCallback sendCallback = new SendTaskCallback(this);
}
