/*
 * Collects a repair request's text, pictures and voice messages and sends them in two stages.
 * Pictures arrive through the camera or gallery results and addImage, which appends each one to
 * imageUris and adds a tagged thumbnail; beginRecording and finishRecording build the voice
 * messages. uploadFiles clears the url lists and sets pendingUploads before starting one upload
 * per file, and sendCreateRequest joins the collected urls into the request. imageUris, audioMsgs
 * and cameraUri survive recreation through the saved-state bundle, and the record-error receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.valratix.microcommunity.ui.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.property.PropertyCreateTaskInfo;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.logic.chat.recorder.RecorderStopListener;
import com.valratix.microcommunity.logic.chat.recorder.SoundRecorder;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.ImagePathUtil;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 联系物业：提交报修任务。概要必填，描述和语音留言至少要有一项；图片和语音先逐个上传，
 * 全部上传结束后带着上传成功的文件提交报修请求。
 */
public class ContactPropertyFragment extends Fragment implements View.OnClickListener, RecorderStopListener {

	/**
	 * 语音留言：本地文件路径和时长（秒）
	 */
	public static class AudioMsg implements Parcelable {
		/**
		 * Parcelable requires a public static CREATOR. It rebuilds AudioMsg items when onCreate
		 * reads audio_msgs back from the saved bundle.
		 */
		public static final Parcelable.Creator CREATOR = new AudioMsgCreator();

		String audioPath;
		int duration;

		AudioMsg(String audioPath, int duration) {
			this.audioPath = audioPath;
			this.duration = duration;
		}

		/**
		 * Reads the fields in the order writeToParcel writes them: the path string, then the
		 * duration int. Changing one order without the other corrupts restored messages.
		 */
		AudioMsg(Parcel source) {
			this.audioPath = source.readString();
			this.duration = source.readInt();
		}

		/**
		 * 0 because the object carries no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(audioPath);
			dest.writeInt(duration);
		}
	}

	private NavigationBar navigationBar;

	EditText summaryEdit;
	EditText descEdit;

	// imageContainer's child k shows imageUris[k]
	ViewGroup imageContainer;
	/**
	 * Pictures in the order added, each one a file uri. The list is saved across recreation and
	 * uploaded one by one in uploadFiles.
	 */
	ArrayList<Uri> imageUris = new ArrayList<Uri>();
	// a thumbnail's tag indexes this list, which gives the thumbnail's uri
	List<Uri> imageViews = new ArrayList<Uri>();
	/**
	 * File uri passed to the camera as EXTRA_OUTPUT. It is saved in the bundle so a recreated
	 * fragment can still add the photo when request code 1 comes back.
	 */
	Uri cameraUri;

	/**
	 * Kept voice messages with their local path and length. The list is saved across recreation
	 * and shown through audioAdapter, which needs notifyDataSetChanged after a change.
	 */
	ArrayList<AudioMsg> audioMsgs = new ArrayList<AudioMsg>();
	AudioMsgAdapter audioAdapter;
	SoundRecorder soundRecorder;
	Dialog recordDialog;
	long recordStartTime;
	/**
	 * Millisecond name of the current recording, without extension. finishRecording rebuilds the
	 * full path from it.
	 */
	String recordFileName;
	String avatarUrl;

	/**
	 * Server urls filled by the upload callbacks and joined with commas in sendCreateRequest.
	 */
	List<String> imageUrls = new ArrayList<String>();
	List<String> audioUrls = new ArrayList<String>();
	/**
	 * AtomicInteger, so decrements from separate upload callbacks are not lost.
	 */
	AtomicInteger pendingUploads = new AtomicInteger();
	Handler handler = new Handler();
	/**
	 * Posted 10 seconds after uploads begin and removed in onDestroy.
	 */
	Runnable uploadProgressRunnable = new UploadProgressRunnable(this);
	/**
	 * One dialog field serves both the upload stage and the submit stage, which lets
	 * sendCreateRequest reuse a dialog that is still open.
	 */
	ProgressDialog progressDialog;

	private BroadcastReceiver recordErrorReceiver = new RecordErrorReceiver(this);
	/**
	 * Delivers the create request's reply to SubmitCallback, and is cancelled in onDestroy.
	 */
	private MainThreadDispatcher submitRequest = new MainThreadDispatcher(new SubmitCallback(this));
	/**
	 * One listener instance serves all thumbnails, so it has to read the view's tag to know which
	 * picture was hit.
	 */
	private View.OnClickListener imageClickListener = new ImageClickListener(this);
	private View.OnCreateContextMenuListener imageMenuCreator = new ImageContextMenuCreator(this);

	/**
	 * Shows the recording dialog and records into <storage>/<current ms>.amr.
	 */
	static void beginRecording(ContactPropertyFragment fragment) {
		// The dialog is built on the first recording and reused afterwards.
		if (fragment.recordDialog == null) {
			fragment.recordDialog = new Dialog(fragment.getActivity());
			fragment.recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			fragment.recordDialog.setContentView(R.layout.audio_recording_state_pop);
			// Touches outside the dialog cannot close it while recording.
			fragment.recordDialog.setCanceledOnTouchOutside(false);
		}
		fragment.recordDialog.show();
		// A millisecond timestamp gives each recording its own file, unless two recordings start
		// in the same millisecond.
		fragment.recordFileName = "" + System.currentTimeMillis();
		// reset() clears the recorder's file, so startRecording uses the new name.
		fragment.soundRecorder.reset();
		fragment.soundRecorder.startRecording(fragment.recordFileName, ".amr");
	}

	/**
	 * Stops the recorder. keep adds the recording as a voice message; otherwise its file is
	 * deleted. A recording that never started has 0 elapsed seconds and is not kept.
	 */
	static void finishRecording(ContactPropertyFragment fragment, boolean keep) {
		if (fragment.recordDialog != null) {
			fragment.recordDialog.dismiss();
		}
		fragment.soundRecorder.updateElapsed();
		// The same name beginRecording used: storage path, "/", the millisecond name and ".amr".
		String path = fragment.soundRecorder.getStoragePath() + "/" + fragment.recordFileName + ".amr";
		// keep=false and a zero-length recording both take the delete branch. The delete result is
		// not checked.
		if (keep && fragment.soundRecorder.getElapsedSeconds() > 0) {
			fragment.audioMsgs.add(new AudioMsg(path, fragment.soundRecorder.getElapsedSeconds()));
			fragment.audioAdapter.notifyDataSetChanged();
		} else {
			new File(path).delete();
		}
	}

	static void dismissProgress(ContactPropertyFragment fragment) {
		// The guard lets any callback path call this whether the dialog was never shown or is
		// already closed.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	static void closePage(ContactPropertyFragment fragment) {
		fragment.getFragmentManager().popBackStack();
	}

	/**
	 * Uploads every picture and voice message. Each upload callback counts pendingUploads down,
	 * and the last one sends the request.
	 */
	static void uploadFiles(ContactPropertyFragment fragment) {
		// Clearing first keeps urls from an earlier attempt out of this request.
		fragment.imageUrls.clear();
		fragment.audioUrls.clear();
		// Set to the full total before any upload starts, so a callback that finishes during the
		// loop cannot reach zero early. For example, 2 pictures and 1 voice message give 3. With
		// no files the count is 0 and no upload starts here.
		fragment.pendingUploads.set(fragment.imageUris.size() + fragment.audioMsgs.size());
		fragment.progressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(), "正在上传文件...");
		// After 10 seconds the progress runnable runs. onDestroy removes it if the page closes
		// first.
		fragment.handler.postDelayed(fragment.uploadProgressRunnable, 10000);
		for (Uri uri : fragment.imageUris) {
			// The uploader takes a file path. This works because each uri in imageUris comes from
			// Uri.fromFile, either for the camera file or for the resolved gallery path.
			FileUploader.getInstance().upload(uri.getPath(), new ImageUploadCallback(fragment));
		}
		for (AudioMsg msg : fragment.audioMsgs) {
			// Voice files use their own callback class, separate from the one for pictures.
			FileUploader.getInstance().upload(msg.audioPath, new AudioUploadCallback2(fragment));
		}
	}

	/**
	 * Sends the repair request with the uploaded file urls, comma separated.
	 */
	static void sendCreateRequest(ContactPropertyFragment fragment) {
		PropertyCreateTaskInfo info = new PropertyCreateTaskInfo();
		// Both texts are trimmed before sending.
		info.task_title = fragment.summaryEdit.getText().toString().trim();
		info.task_dec = fragment.descEdit.getText().toString().trim();
		// join turns urls a and b into "a,b", and an empty list into an empty string.
		info.pics = TextUtils.join(",", fragment.imageUrls);
		info.audios = TextUtils.join(",", fragment.audioUrls);
		// The upload dialog is reused if it is still open. A new submit dialog appears only when
		// none is showing.
		if (fragment.progressDialog == null || !fragment.progressDialog.isShowing()) {
			fragment.progressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(), "正在提交报修...");
		}
		UserPrefs.getInstance();
		String url = String.format("http://api.example/scframe/task/property/create/?access_token=%1$s",
				UserPrefs.getAccessToken());
		// The reply is parsed as BaseResponse and handed to submitRequest.
		new JsonHttpTask(url, fragment.submitRequest, info, BaseResponse.class, fragment.getActivity());
	}

	/**
	 * The camera writes the photo to cameraUri; request code 1 adds it in onActivityResult.
	 */
	static void takePhoto(ContactPropertyFragment fragment) {
		// Photos go into an app folder on external storage, created on first use. The mkdirs
		// result is not checked.
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/MicroCommunity");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Request code 1 later reads this stored uri rather than the result intent, because camera
		// apps given EXTRA_OUTPUT may return no data.
		fragment.cameraUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraUri);
		fragment.startActivityForResult(intent, 1);
	}

	final void addImage(Uri uri) {
		// Both lists grow together here, which is what keeps the thumbnail row in the same order
		// as imageUris.
		imageUris.add(uri);
		addImageView(uri);
	}

	private void addImageView(Uri uri) {
		// 70 dp in pixels, rounded. Density 1.5 gives (int)(105 + 0.5) = 105, and density 2.0
		// gives 140.
		int size = (int) (70 * getResources().getDisplayMetrics().density + 0.5f);
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The padding is 5 raw pixels per side, not scaled by density.
		imageView.setPadding(5, 0, 5, 0);
		// The tag is the size of imageViews before the add, so the first thumbnail gets 0, and
		// imageViews at the tag index is this uri.
		imageView.setTag(Integer.valueOf(imageViews.size()));
		imageViews.add(uri);
		imageView.setOnClickListener(imageClickListener);
		imageView.setOnCreateContextMenuListener(imageMenuCreator);
		imageContainer.addView(imageView);
		// Universal Image Loader fills the view from the file uri in the background.
		ImageLoader.getInstance().displayImage(uri.toString(), imageView);
	}

	@Override
	public void onRecorderStopped() {
		// The recorder could not start: close the dialog so the release keeps nothing.
		if (recordDialog != null && recordDialog.isShowing()) {
			recordDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the add-image button routes here. The picker offers the camera as item 0 and the
		// gallery as item 1, handled by ImagePickClickListener.
		switch (v.getId()) {
		case R.id.contact_pro_add_image:
			new AlertDialog.Builder(getActivity())
					.setItems(new String[] {"拍照", "从相册中选择"}, new ImagePickClickListener(this))
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Both branches only ask for confirmation; the removal happens in the positive button's
		// listener.
		if (item.getGroupId() == 1) {
			// a picture; the item id is the thumbnail's tag
			new AlertDialog.Builder(getActivity())
					.setMessage("确定删除这张图片吗？")
					.setPositiveButton("删除", new RemoveImageListener(this, item.getItemId()))
					.setNegativeButton("取消", new CloseDialogListener(this))
					.show();
			return true;
		} else if (item.getGroupId() == 0 && item.getMenuInfo() instanceof AdapterView.AdapterContextMenuInfo) {
			// a voice message row
			int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
			new AlertDialog.Builder(getActivity())
					.setMessage("确定删除这条语音留言吗？")
					.setPositiveButton("删除", new RemoveAudioListener(this, position))
					.setNegativeButton("取消", new DismissDialogListener(this))
					.show();
			return true;
		}
		// Unmatched items go to the default, which returns false, so other handlers can still take
		// them.
		return super.onContextItemSelected(item);
	}

	// Request codes: 1 = camera photo, 2 = gallery image
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results add nothing. After a cancelled photo, cameraUri keeps the unused file
		// uri until the next takePhoto.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The null check covers a camera result with no stored uri, such as after a restore where
		// camera_uri was never saved.
		if (requestCode == 1 && cameraUri != null) {
			addImage(cameraUri);
		} else if (requestCode == 2) {
			Uri imageUri = data == null ? null : data.getData();
			String imagePath = null;
			if (imageUri != null) {
				// Below API 19 the uri is resolved with getPath; from API 19 on, getDocumentPath
				// is used.
				imagePath = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
						? ImagePathUtil.getPath(getActivity(), imageUri)
						: ImagePathUtil.getDocumentPath(getActivity(), imageUri);
			}
			// A uri that resolves to no path gives an error toast instead of an image.
			if (!TextUtils.isEmpty(imagePath)) {
				addImage(Uri.fromFile(new File(imagePath)));
			} else {
				Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys match those written in onSaveInstanceState. imageViews is not restored here;
		// onCreateView rebuilds it.
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("camera_uri");
			ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList("image_uris");
			ArrayList<AudioMsg> msgs = savedInstanceState.getParcelableArrayList("audio_msgs");
			// A missing list keeps its empty default.
			if (uris != null) {
				imageUris = uris;
			}
			if (msgs != null) {
				audioMsgs = msgs;
			}
		}
		soundRecorder = new SoundRecorder(getActivity());
		soundRecorder.setListener(this);
		// RecorderService broadcasts this when a recording cannot start.
		getActivity().registerReceiver(recordErrorReceiver, new IntentFilter("com.valratix.microcommunity.RECORD_ERROR"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.contact_property, container, false);

		navigationBar = NavigationBar.getNavigationBar(v);
		navigationBar.setTitle("联系物业");
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		v.findViewById(R.id.nav_left_button).setOnClickListener(new ResubmitClickListener(this));

		summaryEdit = (EditText) v.findViewById(R.id.contact_pro_summary);
		descEdit = (EditText) v.findViewById(R.id.contact_pro_desc);

		imageContainer = (ViewGroup) v.findViewById(R.id.contact_pro_images);
		// Clearing and rebuilding from imageUris makes the tags run from 0 to n-1 for each new
		// view, so they match the fresh thumbnails after a restore or view recreation.
		imageViews.clear();
		for (Uri uri : imageUris) {
			addImageView(uri);
		}
		v.findViewById(R.id.contact_pro_add_image).setOnClickListener(this);

		ListView audioList = (ListView) v.findViewById(R.id.contact_pro_audio_list);
		audioAdapter = new AudioMsgAdapter(this, getActivity());
		audioAdapter.setItems(audioMsgs);
		audioList.setAdapter(audioAdapter);
		audioList.setOnItemClickListener(new AudioItemClickListener(this));
		audioList.setOnCreateContextMenuListener(new DeleteMenuCreator(this));

		// Recording is driven by touches on the record button rather than by clicks.
		v.findViewById(R.id.contact_pro_record).setOnTouchListener(new RecordTouchListener2(this));
		v.findViewById(R.id.contact_pro_submit_task).setOnClickListener(new SubmitClickListener(this));

		// the user's avatar is shown on the voice message rows
		new UserInfoRequest(getActivity()).getUserInfo(UserPrefs.getUserId(), new UserInfoCallback(this));
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uri and AudioMsg are both Parcelable, which putParcelableArrayList needs. The keys must
		// match those read in onCreate.
		outState.putParcelable("camera_uri", cameraUri);
		outState.putParcelableArrayList("image_uris", imageUris);
		outState.putParcelableArrayList("audio_msgs", audioMsgs);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleanup mirrors onCreate and uploadFiles: it removes the slow-upload runnable, cancels
		// the pending submit dispatch and unregisters the receiver from the same activity it was
		// registered on.
		handler.removeCallbacks(uploadProgressRunnable);
		submitRequest.cancel();
		getActivity().unregisterReceiver(recordErrorReceiver);
	}
}
