/*
 * Collects a goods review made of a star level, text and photos taken with the camera or picked
 * from the gallery, then uploads the photos and posts the review. Each picked image is compressed
 * and shown as a thumbnail inserted before the trailing add button. It is recorded in mImagePaths
 * (images currently attached) and in mAllImagePaths (every image added since the last reset, whose
 * position becomes the thumbnail's tag). Submission has two phases: uploadImages starts one upload
 * per attached image and arms a timeout, and submitComment sends the create request only when
 * there is one uploaded path per attached image. The request's reply goes to uploadCallback.
 */
package com.valratix.microcommunity.ui.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.MainActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.community.GoodsCommentCreateSendInfo;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.CommentsStarLayout;
import com.valratix.microcommunity.util.ImageCompressUtils;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.ImagePathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CommentGoodsFragment extends Fragment {
	
	/**
	 * 拍照返回码
	 */
	public static final int REQUEST_CAMERA = 1;
	/**
	 * 相册返回码
	 */
	public static final int REQUEST_GALLERY = 2;
	/**
	 * Holds the camera target or the picked file and is then replaced by the compressed copy; it
	 * is saved with the instance state so a camera result can still find it after recreation.
	 */
	Uri mOutImageUri;
	/**
	 * Untyped lists of Uri; onSaveInstanceState writes them as parcelable lists.
	 */
	ArrayList mImagePaths = new ArrayList();
	ArrayList mAllImagePaths = new ArrayList();
	String productId;
	private Button mAddImageBtn;
	LinearLayout mImageContainer;
	private Dialog photoChoiceDialog;
	Dialog mLimitDialog;
	String orderId;
	TextView saidContent;
	String serialId;

	ProgressDialog progressDialog;
	/**
	 * Counts uploads started in the current round; uploadImages resets it to zero on each call.
	 */
	AtomicInteger uploadCount = new AtomicInteger();
	List uploadedPaths = new ArrayList();
    MainThreadDispatcher uploadCallback = new MainThreadDispatcher(new CommentCreateListener(this));
    CommentsStarLayout commentLevelView;
    Handler handler;
    
    /**
     * Rounds to the nearest pixel: 70dp at density 1.5 gives 70*1.5+0.5 = 105.5, truncated to 105.
     */
    private int dpToPx(float dp)
    {
    	return (int) (dp * getActivity().getResources().getDisplayMetrics().density + 0.5f);
    }
	
    /**
     * Makes a 70dp square thumbnail with 5dp side padding; the tag is an index into
     * mAllImagePaths, not the child position, and it is never updated afterwards.
     */
    private ImageView createImageView(int index) {
    	ImageView imageView = new ImageView(getActivity()); 
    	imageView.setLayoutParams(new ViewGroup.LayoutParams(dpToPx(70f), dpToPx(70f))); 
    	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    	imageView.setPadding(dpToPx(5f), 0, dpToPx(5f), 0);
    	imageView.setTag(index);
    	imageView.setOnCreateContextMenuListener(new ImageContextMenuListener(this));
    	imageView.setOnClickListener(imageClickListener);
    	return imageView;
    }

    /**
     * 关闭进度对话框
     */
    static void dismissProgress(CommentGoodsFragment fragment) {
    	// Does nothing when no dialog was ever created or it is already hidden, so onDestroy can
    	// call it unconditionally.
    	if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
    		fragment.progressDialog.dismiss();
    	}
    }
    
    /**
     * 显示进度对话框
     * @param message
     */
    private void showProgress(String message) {
        // The dialog is created once and reused; later calls only change its message.
        if (progressDialog == null) {
        	progressDialog = ProgressDialogUtils.createProgressDialog(getActivity(), message);
        } else {
        	progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * 清空已填写的评价内容并返回上一页
     */
    static void resetAndGoBack(CommentGoodsFragment fragment) {
    	fragment.saidContent.setText("");
    	fragment.mAllImagePaths.clear();
    	fragment.mImagePaths.clear();
    	fragment.uploadedPaths.clear();
    	// 保留最后的添加按钮
    	while (fragment.mImageContainer.getChildCount() > 1) {
    		// Removing index 0 repeatedly strips thumbnails from the front, since they are
    		// inserted ahead of the add button.
    		fragment.mImageContainer.removeViewAt(0);
    	}
    	MainActivity.hideSoftInput(fragment.getActivity());
    	fragment.getFragmentManager().popBackStack();
    }
	
    private void addPickedImage() {
    	// 压缩图片后再上传
    	String compressedFile = ImageCompressUtils.compressImage(mOutImageUri.getPath(),
    			getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    	
    	// An empty or null path is treated as an error: the container and both lists stay
    	// unchanged and a toast is shown.
    	if (!TextUtils.isEmpty(compressedFile)) {
    		mOutImageUri = Uri.fromFile(new File(compressedFile));
    		// The tag is the size of mAllImagePaths before the add. For example, with two images
    		// added and none removed, the new thumbnail gets tag 2 and goes in at child position
    		// 2, directly before the add button.
    		ImageView imageView = createImageView(mAllImagePaths.size());
        	mImageContainer.addView(imageView, mImagePaths.size());
        	ImageLoader.getInstance().displayImage(mOutImageUri.toString(), imageView);
        	mImagePaths.add(mOutImageUri);
        	mAllImagePaths.add(mOutImageUri);
    	} else {
    		Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
		}
    }

    /**
     * 图片全部上传后提交评价
     */
    static void submitComment(CommentGoodsFragment fragment) {
    	// Any mismatch, e.g. three attached but two uploaded, ends with a toast and nothing is
    	// sent.
    	if (fragment.uploadedPaths.size() != fragment.mImagePaths.size()) {
    		Toast.makeText(fragment.getActivity(), "图片文件上传失败，请重试！", Toast.LENGTH_SHORT).show();
    	} else {
    		GoodsCommentCreateSendInfo info = new GoodsCommentCreateSendInfo();
    		info.comment_dec = fragment.saidContent.getText().toString();
    		// Repeats the check above, so comment_pics stays unset only when no images are
    		// attached.
    		if (fragment.mImagePaths.size() > 0 && fragment.uploadedPaths.size() == fragment.mImagePaths.size()) {
    			// 图片地址以"|"分隔
    			StringBuffer buffer = new StringBuffer();
    			// Paths a, b, c become "a|b|c", with no separator after the last one.
    			for (int i = 0; i < fragment.uploadedPaths.size(); i++) {
    				buffer.append((String) fragment.uploadedPaths.get(i));
    				if (i + 1 < fragment.uploadedPaths.size()) {
    					buffer.append("|");
    				}
    			}
    			info.comment_pics = buffer.toString();
    		}
    		fragment.showProgress("正在提交评价...");
    		info.order_id = fragment.orderId;
    		info.product_id = fragment.productId;
    		info.serial_id = fragment.serialId;
    		info.comment_level = fragment.commentLevelView.getLevel();
    		// The access token from UserPrefs is substituted for %1$s in the query string.
    		String url = String.format("http://api.community.example/scframe/comment/service/create/?access_token=%1$s",
    				UserPrefs.getInstance().getAccessToken());
    		new JsonHttpTask(url, fragment.uploadCallback, info, BaseResponse.class, fragment.getActivity());
    	}
    }

    /**
     * 逐个上传已选择的图片
     */
    static void uploadImages(CommentGoodsFragment fragment) {
    	fragment.showProgress("正在上传文件...");
    	// The counter is reset and the 5-second timeout is posted before any upload is issued, so
    	// the timeout spans the whole batch.
    	fragment.uploadCount.set(0);
    	fragment.handler.postDelayed(fragment.uploadTimeoutTask, 5000L);
    	// Replaced by a new list sized to the image count, dropping paths from any earlier round.
    	fragment.uploadedPaths = new ArrayList(fragment.mImagePaths.size());
    	for (int i = 0; i < fragment.mImagePaths.size(); i++) {
    		// Incremented just before each upload call; with no attached images the loop starts
    		// nothing and only the timeout stays pending.
    		fragment.uploadCount.addAndGet(1);
    		FileUploader.getInstance().upload(((Uri) fragment.mImagePaths.get(i)).getPath(),
    				new ImageUploadListener(fragment));
    	}
    }

    /**
     * 提示图片数量限制
     */
    static void showImageLimitDialog(CommentGoodsFragment fragment) {
    	// Built once on first use and reused.
    	if (fragment.mLimitDialog == null) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    		builder.setTitle("提示")
    				.setMessage("为节约流量，当前最多添加三张图片；如需删除可长按图片选择操作。")
    				.setPositiveButton(android.R.string.ok, null);
    		fragment.mLimitDialog = builder.create();
    	}
    	fragment.mLimitDialog.show();
    }

    /**
     * 拍照，照片保存到外部存储的MicroCommunity目录
     */
    static void takePhoto(CommentGoodsFragment fragment) {
    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	// Photos go to a MicroCommunity folder under the external storage root, and the folder is
    	// created when missing.
    	String dirPath = Environment.getExternalStorageDirectory().toString() + "/MicroCommunity";
    	File dir = new File(dirPath);
    	if (!dir.exists()) {
    		dir.mkdirs();
    	}
    	// Named by the current time in milliseconds. The Uri is stored before launch because the
    	// camera branch of onActivityResult ignores the returned intent and reads this field.
    	fragment.mOutImageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    	intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.mOutImageUri);
    	fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }
    
    /**
	 * 打开照片选择窗口
	 */
	protected final void showPhotoChoice() {
		if (photoChoiceDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(new String[]{"拍照", "从相册中选择"}, new PhotoChoiceListener(this));
			photoChoiceDialog = builder.create();
		}
		photoChoiceDialog.show();
	}
	
	/**
	 * 打开相册
	 */
	protected final void openGallery() {
		Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        // 使用Intent.ACTION_GET_CONTENT这个Action
        intent.setAction(Intent.ACTION_GET_CONTENT);
		// 激活系统图库，选择一张图片
		try {
			// Without an app able to handle the intent, startActivityForResult throws; the
			// exception is only printed.
			this.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				addPickedImage();
			} else if (requestCode == REQUEST_GALLERY) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = "";
					// Below API 19 the content Uri is resolved with getPath; from 19 on it is
					// resolved with getDocumentPath.
					if (Build.VERSION.SDK_INT < 19) {
						path = ImagePathUtil.getPath(getActivity(), uri);
					} else {
						// api >= 19
						path = ImagePathUtil.getDocumentPath(getActivity(), uri);
					}
					if (!TextUtils.isEmpty(path)) {
						// The resolved file becomes mOutImageUri, so gallery picks go through the
						// same compression as camera photos.
						mOutImageUri = Uri.fromFile(new File(path));
						addPickedImage();
					} else {
						Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private View.OnClickListener imageClickListener = new ImageClickListener(this);
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only group 1, the long-press menu on thumbnails, is handled, and its item id carries the
		// image index; true is returned for every item, so the selection is always consumed here.
		switch(item.getGroupId()) {
	        case 1:// 点击了长按图片弹出的menu
	        	final int index = item.getItemId();
	        	new AlertDialog.Builder(getActivity())
	        		.setTitle("提示") 
	        		.setMessage("确定删除该图片吗？")
	        		.setNegativeButton(android.R.string.cancel, new DeleteCancelListener(this))
	        		.setPositiveButton(android.R.string.ok, new DeleteImageListener(this, index))
	        		.setCancelable(true)
	        		.create()
	        		.show();
	        	break;
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created on the thread running onCreate, the main thread, so the upload timeout runs
		// there.
		handler = new Handler();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.comment_goods_page, container, false);
		
		// An arguments bundle is required; these three ids are copied into the create request by
		// submitComment.
		orderId = getArguments().getString("order_id");
		productId = getArguments().getString("product_id");
		serialId = getArguments().getString("serial_id");
		View navLeft = (View) view.findViewById(R.id.nav_left_button);
		navLeft.setOnClickListener(navClickListener);
		View navRight = (View) view.findViewById(R.id.nav_right_button);
		navRight.setOnClickListener(navClickListener);
		
		commentLevelView = (CommentsStarLayout) view.findViewById(R.id.comment_goods_comment_level);
		// The star rating starts at five.
		commentLevelView.setLevel(5);
		saidContent = (TextView) view.findViewById(R.id.said_content);
		
		mImageContainer = (LinearLayout) view.findViewById(R.id.contact_pro_add_image);
		mAddImageBtn = (Button) view.findViewById(R.id.contact_pro_add_image_btn);
		mAddImageBtn.setOnClickListener(new AddImageClickListener(this));
		
		// Restores the text, both lists and the pending camera Uri, then rebuilds one thumbnail
		// per attached image in order, tagging each with its index in mAllImagePaths.
		if (savedInstanceState != null) {
			mAllImagePaths = savedInstanceState.getParcelableArrayList("mAllImagePaths");
			mImagePaths = savedInstanceState.getParcelableArrayList("mImagePaths");
			mOutImageUri = savedInstanceState.getParcelable("mOutImageUri");
			saidContent.setText(savedInstanceState.getString("mTaskDesc"));
			if (!(mImagePaths == null || mImagePaths.isEmpty())) {
				for(int i = 0; i < mImagePaths.size(); i++) {
					ImageView imageView = createImageView(mAllImagePaths.indexOf(mImagePaths.get(i)));
					mImageContainer.addView(imageView, i);
					ImageLoader.getInstance().displayImage(((Uri) mImagePaths.get(i)).toString(), imageView);
				}
			}
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("mImagePaths", mImagePaths);
		outState.putParcelableArrayList("mAllImagePaths", mAllImagePaths);
		outState.putParcelable("mOutImageUri", mOutImageUri);
		// The review text is stored under "mTaskDesc", the key read back in onCreateView.
		outState.putString("mTaskDesc", saidContent.getText().toString());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Calls cancel on the dispatcher, removes any pending upload timeout so it cannot run
		// after destruction, and closes the dialog.
		uploadCallback.cancel();
		handler.removeCallbacks(uploadTimeoutTask);
		dismissProgress(this);
	}
	
	/**
	 * 上传超时任务
	 */
	Runnable uploadTimeoutTask = new UploadTimeoutTask(this);
	
	/**
	 * 标题栏按钮点击事件
	 */
    private View.OnClickListener navClickListener = new NavClickListener(this);
	
}
