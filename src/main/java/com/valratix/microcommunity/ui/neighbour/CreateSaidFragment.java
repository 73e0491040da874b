/*
 * Builds a post from text and attached images and sends it. Camera or gallery results reach
 * onActivityResult, handleSelectedImage compresses each file and adds a thumbnail, imagePaths
 * lists attached images in display order, and thumbnail tags index allImagePaths. uploadImages
 * hands each attached file to FileUploader, and sendSaid posts through JsonHttpTask only when
 * uploadedPaths matches imagePaths in size. The static helpers act on a fragment passed in, and
 * lists, pending camera Uri and text survive recreation through the saved Bundle.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.social.CreateSaidSendBean;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.util.ImageCompressUtils;
import com.valratix.microcommunity.util.ImagePathUtil;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CreateSaidFragment extends Fragment {

	LinearLayout imageContainer;
	private Button addImageButton;
	ArrayList<Uri> imagePaths = new ArrayList<Uri>();
	ArrayList<Uri> allImagePaths = new ArrayList<Uri>();
	private Dialog chooseDialog;
	Dialog tipDialog;
	/**
	 * Set by takePhoto before the camera starts or from a gallery result, then replaced with the
	 * compressed file; it is saved with the instance state so a camera result can still find its
	 * file after recreation.
	 */
	Uri imageUri;
	private View.OnClickListener navClickListener = new NavClickListener(this);
	TextView contentText;
	MainThreadDispatcher requestManager = new MainThreadDispatcher(new CreateSaidCallback(this));

	AtomicInteger uploadCount = new AtomicInteger();
	ProgressDialog progressDialog;
	List uploadedPaths = new ArrayList();

	/**
	 * Created in onCreate; uploadImages schedules uploadTimeoutTask on it and onDestroy removes
	 * that task.
	 */
	Handler handler;
	Runnable uploadTimeoutTask = new UploadProgressRunnable(this);

	/**
	 * Rounds dp to pixels: at density 2.0, 70dp gives 70*2+0.5 = 140.5, truncated to 140.
	 */
	private int dpToPx(float dpValue) {
		final float scale = getActivity().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private ImageView createImageView(int i) {
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(70), dpToPx(70)));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setPadding(dpToPx(5), 0, dpToPx(5), 0);
		imageView.setTag(i);
		imageView.setOnCreateContextMenuListener(new DeleteContextMenuListener(this));
		imageView.setOnClickListener(imageClickListener);
		return imageView;
	}

	static void dismissProgress(CreateSaidFragment fragment) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	private void showProgress(String message) {
		// The dialog is created once and reused, only its message changing between the upload and
		// send steps.
		if (progressDialog == null)
			progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
		else
			progressDialog.setMessage(message);
		progressDialog.show();
	}

	private void handleSelectedImage() {

		DisplayMetrics metric = getResources().getDisplayMetrics();
		// Compresses the picked file given the screen's width and height in pixels; an empty
		// result attaches nothing and shows an error toast.
		String filePath = ImageCompressUtils.compressImage(imageUri.getPath(), metric.widthPixels, metric.heightPixels);
		if (!TextUtils.isEmpty(filePath)) {
			// From here imageUri points at the compressed file, which is what gets shown, attached
			// and later uploaded.
			imageUri = Uri.fromFile(new File(filePath));
			// The tag is the size of allImagePaths before this add, and the view goes at position
			// imagePaths.size(), right after the existing thumbnails; with 2 attached, the new one
			// is inserted at index 2.
			ImageView imageView = createImageView(allImagePaths.size());
			imageContainer.addView(imageView, imagePaths.size());
			ImageLoader.getInstance().displayImage(imageUri.toString(), imageView);
			imagePaths.add(imageUri);
			allImagePaths.add(imageUri);
		} else {
			Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
		}
	}

	static void hideSoftKeyboard(CreateSaidFragment fragment) {
		((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	static void sendSaid(CreateSaidFragment fragment) {
		// With no images both sizes are 0, so a text-only post goes straight through.
		if (fragment.uploadedPaths.size() != fragment.imagePaths.size()) {
			Toast.makeText(fragment.getActivity(), "图片文件上传失败，请重试！", Toast.LENGTH_SHORT).show();
		} else {
			CreateSaidSendBean bean = new CreateSaidSendBean();
			bean.said_content = fragment.contentText.getText().toString();
			if (fragment.imagePaths.size() > 0 && fragment.uploadedPaths.size() == fragment.imagePaths.size()) {
				// uploaded picture paths are sent as one '|'-separated string
				StringBuffer buffer = new StringBuffer();
				// Separators go only between entries, so a, b and c become "a|b|c".
				for (int i = 0; i < fragment.uploadedPaths.size(); i++) {
					buffer.append((String) fragment.uploadedPaths.get(i));
					if (i + 1 < fragment.uploadedPaths.size()) {
						buffer.append("|");
					}
				}
				bean.said_pic = buffer.toString();
			}
			fragment.showProgress("正在发送...");
			// The current access token from UserPrefs is formatted into the request URL's query.
			String url = String.format("http://app.community.example/scframe/circle/said/create/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
			// The response is delivered through requestManager to CreateSaidCallback; onDestroy
			// cancels it.
			new JsonHttpTask(url, fragment.requestManager, bean, BaseResponse.class, fragment.getActivity());
		}
	}

	static void uploadImages(CreateSaidFragment fragment) {
		fragment.showProgress("正在上传文件...");
		// The counter is reset before the timeout task is posted and before any upload starts, so
		// it counts only this round's files.
		fragment.uploadCount.set(0);
		fragment.handler.postDelayed(fragment.uploadTimeoutTask, 5000L);
		// A fresh list replaces paths from any earlier attempt, so stale entries do not count
		// toward sendSaid's size check.
		fragment.uploadedPaths = new ArrayList(fragment.imagePaths.size());
		for (int i = 0; i < fragment.imagePaths.size(); i++) {
			fragment.uploadCount.addAndGet(1);
			FileUploader.getInstance().upload(((Uri) fragment.imagePaths.get(i)).getPath(), new UploadCompletionCallback(fragment));
		}
	}

	static void showImageLimitTip(CreateSaidFragment fragment) {
		if (fragment.tipDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setTitle("提示")
					.setMessage("为节约流量，当前最多添加三张图片；如需删除可长按图片选择操作。")
					.setPositiveButton(android.R.string.ok, null);
			fragment.tipDialog = builder.create();
		}
		fragment.tipDialog.show();
	}

	static void takePhoto(CreateSaidFragment fragment) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String dirPath = Environment.getExternalStorageDirectory().toString() + "/MicroCommunity";
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		fragment.imageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
		// The camera writes the image to imageUri, which is why request code 1 in onActivityResult
		// reads imageUri rather than the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.imageUri);
		fragment.startActivityForResult(intent, 1);
	}

	private View.OnClickListener imageClickListener = new CreateSaidImageClickListener(this);

	protected final void showImageSourceDialog() {
		if (chooseDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			PhotoPickDialogListener dialogListener = new PhotoPickDialogListener(this);
			// setItems reports the clicked position to PhotoPickDialogListener: 0 for the camera
			// option, 1 for the gallery option.
			builder.setItems(new String[] { "拍照", "从相册中选择" }, dialogListener);
			chooseDialog = builder.create();
		}
		chooseDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored; code 1 is the camera request started by
		// takePhoto, and code 2 a pick whose Uri arrives in data.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				handleSelectedImage();
			} else if (requestCode == 2) {
				Uri result = data.getData();
				if (result != null) {
					String path = null;
					// Below API 19 the picked Uri is resolved with ImagePathUtil.getPath, from 19
					// on with getDocumentPath.
					if (Build.VERSION.SDK_INT < 19) {
						path = ImagePathUtil.getPath(getActivity(), result);
					} else {
						path = ImagePathUtil.getDocumentPath(getActivity(), result);
					}
					if (!TextUtils.isEmpty(path)) {
						imageUri = Uri.fromFile(new File(path));
						handleSelectedImage();
					} else {
						Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only group 1 items are handled, and the item id is handed to DeleteImageDialogListener
		// as the index once the user confirms; every item is reported as consumed by returning
		// true.
		switch (item.getGroupId()) {
		case 1:
			int index = item.getItemId();
			new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定删除该图片吗？").setNegativeButton(android.R.string.cancel, new DismissDialogListener2(this))
					.setPositiveButton(android.R.string.ok, new DeleteImageDialogListener(this, index)).setCancelable(true).create().show();
			break;

		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler binds to the thread running onCreate, which is where uploadImages later
		// posts the timeout task.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.write_said_comment_page, container, false);
		view.findViewById(R.id.nav_left_button).setOnClickListener(navClickListener);
		view.findViewById(R.id.nav_right_button).setOnClickListener(navClickListener);
		contentText = (TextView) view.findViewById(R.id.said_content);
		imageContainer = (LinearLayout) view.findViewById(R.id.contact_pro_add_image);
		addImageButton = (Button) view.findViewById(R.id.contact_pro_add_image_btn);
		addImageButton.setOnClickListener(new AddImageClickListener(this));
		// State saved in onSaveInstanceState is restored here, and thumbnails are rebuilt because
		// the new view hierarchy starts empty.
		if (savedInstanceState != null) {
			allImagePaths = savedInstanceState.getParcelableArrayList("mAllImagePaths");
			imagePaths = savedInstanceState.getParcelableArrayList("mImagePaths");
			imageUri = savedInstanceState.getParcelable("mOutImageUri");
			contentText.setText(savedInstanceState.getString("mTaskDesc"));
			if (imagePaths != null && !imagePaths.isEmpty()) {
				for (int i = 0; i < imagePaths.size(); i++) {
					// Each restored thumbnail gets the position its Uri has in allImagePaths,
					// matching the tag handleSelectedImage assigned.
					ImageView imageView = createImageView(allImagePaths.indexOf(imagePaths.get(i)));
					imageContainer.addView(imageView, i);
					ImageLoader.getInstance().displayImage(((Uri) imagePaths.get(i)).toString(), imageView);
				}
			}
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending send callback and the upload timeout so neither runs against a
		// destroyed fragment.
		requestManager.cancel();
		handler.removeCallbacks(uploadTimeoutTask);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("mImagePaths", imagePaths);
		outState.putParcelableArrayList("mAllImagePaths", allImagePaths);
		outState.putParcelable("mOutImageUri", imageUri);
		outState.putString("mTaskDesc", contentText.getText().toString());
	}
}
