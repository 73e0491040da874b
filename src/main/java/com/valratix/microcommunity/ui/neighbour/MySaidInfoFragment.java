/*
 * Shows the signed-in user's own page: a header with nickname, avatar, signature, community
 * address and background picture, above a pull-to-refresh list of that user's posts with praise,
 * comment, reply and delete actions. Network results arrive through MainThreadDispatcher fields,
 * each wrapping a small callback object built with this fragment so it can reach the fragment's
 * package-private fields and methods. onCreateView wires the views and then starts three loads:
 * user info, the first list page and the background lookup. onDestroy cancels the dispatchers and
 * the pending refresh. sendComment needs selectedSaid set first, through setSelectedSaid or a
 * delete button's tag. Photo changes pass through imageUri, which is kept across instance-state
 * restores.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.MainActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.social.CircleBg;
import com.valratix.microcommunity.bean.social.CommentSaidSendBean;
import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.SettingFragment;
import com.valratix.microcommunity.ui.neighbour.adapter.SaidListAdapter;
import com.valratix.microcommunity.ui.profile.MyProfileEditFragment;
import com.valratix.microcommunity.util.ImageCompressUtils;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ImagePathUtil;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class MySaidInfoFragment extends Fragment implements OnClickListener{

	/**
	 * Receives the server's background-image lookup started at the end of onCreateView; cancelled
	 * in onDestroy.
	 */
	private MainThreadDispatcher bgRequest = new MainThreadDispatcher(new MySaidBgCallback(this));

	//个人信息
	UserInfoReceive userInfo;
	TextView nameView;
	ImageView avatarView;
	ImageView bgImageView;
	TextView signView;
	TextView addressView;
	

	//评论模块
	LinearLayout commentLayout; //评论布局
	EditText commentEdit; //评论输入框
	private TextView sendView; 
	/**
	 * Passed to userInfoLoader.getUserInfo in onCreateView; its callback receives this fragment.
	 */
	private ResultCallback userInfoListener = new MySaidUserInfoCallback(this);
	
	//下拉刷新列表
	PullToRefreshListView listView;
	private View headerView;
	View emptyView;
	SaidListAdapter adapter;
	
	//底部操作
	private View operationLayout;

	
	private TranslateAnimation slideInAnimation;
	private TranslateAnimation slideOutAnimation;
	
	//说说列表网络请求和数据绑定
	private MainThreadDispatcher listRequest = new MainThreadDispatcher(new MySaidListCallback(this));
	/**
	 * sendComment routes type "1" to replyRequest and every other type to commentRequest.
	 */
	private MainThreadDispatcher commentRequest = new MainThreadDispatcher(new MySaidCommentCallback(this));
	private MainThreadDispatcher replyRequest = new MainThreadDispatcher(new MySaidPraiseCallback(this));
	
	//个性签名和背景图片更新
	private ProgressDialog progressDialog;
	/**
	 * The int tells the callback which update it reports: 0 is the signature and 1 is the
	 * background, matching the type argument of onUpdateFailed and onUpdateSuccess.
	 */
	MySaidPageCallback signUpdater = new MySaidPageCallback(this, 0);
	MySaidPageCallback bgUpdater = new MySaidPageCallback(this, 1);
	/**
	 * New signature text, written into signView only once the update reports success.
	 */
	String pendingSign;
	/**
	 * Read from shared preferences in onCreateView and written back there after a background
	 * update succeeds; onUpdateSuccess calls toString on it, so it must not be null by then.
	 */
	String bgImageUrl;
	/**
	 * Target file of a camera capture or the resolved gallery file. It is saved under
	 * "mOutImageUri" so it survives the fragment being recreated while the camera app is open.
	 */
	Uri imageUri;
	private Dialog optionsDialog;
	private AlertDialog deleteDialog;
	/**
	 * Cancelled in onDestroy together with the other request dispatchers.
	 */
	MainThreadDispatcher deleteRequest = new MainThreadDispatcher(new MySaidDeleteCallback(this));

	//下拉刷新需要数据
	ArrayList saidList = new ArrayList();
	/**
	 * Posted only through postRefresh and removed in onDestroy.
	 */
	Runnable refreshTask = new MySaidDelayedRunnable(this);
	Handler handler; 
	
	//当前选中的评论
	SaidInfoList.SaidInfo.SaidComment.Comment selectedComment;
	SaidInfoList.SaidInfo selectedSaid;
	UserInfoRequest userInfoLoader;
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new MySaidRefreshListener(this);
	
	
	
	//显示个人信息
	final void showUserInfo(UserInfoReceive receive){
		// A sex value of "2" gets the female icon; any other value, null included, gets the male
		// one.
		if("2".equals(receive.data.sex)){
			nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
		}else{
			nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
		}
		nameView.setText(" "+receive.data.nick);
		// The avatar is loaded only for valid text, so an invalid value leaves the current image
		// in place.
		if(StringUtil.isValidText(receive.data.avatar)){
			ImageLoader.getInstance().displayImage(receive.data.avatar, avatarView);
		}
		signView.setText(StringUtil.isValidText(receive.data.sign) ? receive.data.sign : "赶紧写下个性签名吧！");
		// Builds name, a middle dot, the floor (or a space) and 栋; community "A" with floor "3"
		// gives "A·3栋".
		addressView.setText(receive.data.communityName + "·"
				+ (StringUtil.isValidText(receive.data.floor) ? receive.data.floor : " ") + "栋");
	}
	
	final void showPraiseFailed(String reason){
		// The reason is appended after a colon when present: "timeout" gives "点赞失败:timeout".
		String info = !TextUtils.isEmpty(reason) ? "点赞失败:" + reason : "点赞失败";
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}
	
	final void loadSaidList(){
				
		// The blocking progress dialog appears only for the very first page, so later pages load
		// without it.
		if(saidList.isEmpty()) showProgress("正在加载说说信息...");
		// The index is the 1-based position of the next post and the page size is fixed at 9; with
		// 9 posts loaded, the request asks for index=10, size=9.
		String saidListUrl = String.format("http://app.community.example/scframe/circle/said/me/?access_token=%1$s&user_id=%2$s&index=%3$d&size=%4$d", UserPrefs.getInstance().getAccessToken(), 
				UserPrefs.getInstance().getUserId(),saidList.size()+1,9);
		new JsonHttpTask(saidListUrl, listRequest, null, SaidInfoList.class,getActivity());
	}
	
	final void showUserInfoFailed(){
		Toast.makeText(getActivity(), "获取用户基本信息失败", Toast.LENGTH_SHORT).show();
	}
	
	final void showCommentFailed(String reason){
		String info = !TextUtils.isEmpty(reason) ? "评论失败:" + reason : "评论失败";
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}
	
	final void showProgress(String message){
		// One dialog is created lazily and reused, so later calls only change its message before
		// showing it again.
		if(progressDialog==null){
			progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
		}else{
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	final void dismissProgress(){
		// Does nothing when no dialog exists yet or it is already hidden.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	//延迟500毫秒执行刷新任务，重复调用时只保留最后一次
	final void postRefresh(){
		// handler is created in onCreate, so this must not run before that.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 500L);
	}
	
	private void hideKeyboard(){
		MainActivity.hideSoftInput(getActivity());
	}
	
	
	private void uploadImage() {
		
		// The picture is scaled against the screen's pixel size. imageUri must already point at a
		// file, set by takePhoto or the gallery branch of onActivityResult. An empty result means
		// compression failed, and a toast appears instead of an upload.
		String compressFile = ImageCompressUtils.compressImage(imageUri.getPath(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		if(!TextUtils.isEmpty(compressFile)){
			showProgress("上传图片到服务器...");
			// The progress dialog shown just above is left for the upload callback to dismiss.
			FileUploader.getInstance().upload(compressFile, new MySaidUploadCallback(this));
		}else{
			Toast.makeText(getActivity(), "选择照片失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void hideOperationLayout(){
		if(operationLayout.getVisibility()==View.VISIBLE){
			operationLayout.setVisibility(View.GONE);
		}
	}
	
	//拍照，照片保存到外部存储的MicroCommunity目录
	final void takePhoto(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The folder is created on first use; a timestamp file name gives each capture its own
		// file.
		String dirPath = Environment.getExternalStorageDirectory().toString() + "/MicroCommunity";
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		imageUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// Request code 1 selects the camera branch of onActivityResult, where imageUri already
		// names the captured file.
		startActivityForResult(intent, 1);
	}

	public final void showCommentInput(){
		// The operation bar is hidden first so only the input row is visible.
		hideOperationLayout();
		commentLayout.setVisibility(View.VISIBLE);
		commentEdit.setText("");
		if(selectedComment!=null){
			commentEdit.setHint("回复 "+selectedComment.comment_user_nick);
		}else{
			commentEdit.setHint("说点什么吧...");
		}
		// Focus must be on the field before showSoftInput, or the keyboard has no target.
		commentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentEdit, 0);
	}
	
	
	
	protected final void onUpdateFailed(String reason, int type) {
		// getActivity is null once the fragment is detached, so a late result only dismisses the
		// progress dialog and shows nothing.
		dismissProgress();
		Context context = getActivity();
		if(context!=null){
			String failed = context.getResources().getString(R.string.failed);
			// Type 0 names the signature, any other value the background; a non-empty reason
			// follows a Chinese comma.
			String info = type==0? "更新个性签名失败" : "设置个性背景图片失败";
			info += !StringUtil.isEmptyString(reason)? "，"+reason:"";
			DialogUtils.showAlertDialog(context, failed, info);
		}
	}
	
	protected final void onDeleteFailed(String reason){
		dismissProgress();
		Context context = getActivity();
		if(context!=null){
			String failed = context.getResources().getString(R.string.failed);
			String info = "删除说说失败";
			info += !StringUtil.isEmptyString(reason)? "，"+reason:"";
			DialogUtils.showAlertDialog(context, failed, info);
		}
	}

	
	protected final void onUpdateSuccess(int type){
		dismissProgress();
		Context context = getActivity();
		if(context!=null){
			Toast.makeText(getActivity(), "成功更新个人信息", Toast.LENGTH_SHORT).show();
			// Type 0 copies pendingSign into the header. Otherwise the local imageUri is shown
			// first, then the server URL on the same view, and the URL is saved under the key
			// onCreateView reads at startup.
			if(type==0){
				signView.setText(pendingSign);
			}else{
				ImageLoader.getInstance().displayImage(imageUri.toString(), bgImageView);
				ImageLoader.getInstance().displayImage(bgImageUrl.toString(), bgImageView);
				context.getSharedPreferences("info_bg", Activity.MODE_PRIVATE).edit().putString("soical_said_bg_image", bgImageUrl).commit();
			}
		}
		
	}
	
	public final void setSelectedComment(SaidInfoList.SaidInfo.SaidComment.Comment comment){
		selectedComment = comment;
	}
	
	public final void setSelectedSaid(SaidInfoList.SaidInfo said){
		selectedSaid = said;
	}
	
	
	
	
	public final void sendComment(String type){
		// Only type "2" (a typed comment) requires text; other types are sent without content.
		if("2".equals(type) && TextUtils.isEmpty(commentEdit.getText().toString())){
			Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
			CommentSaidSendBean csend = new CommentSaidSendBean();
			csend.comment_type = type;
			if("2".equals(type)){
				csend.comment_content = commentEdit.getText().toString();
				// A selected comment turns the typed text into a reply: comment_type becomes "3"
				// and reply_user_id is that comment's author.
				if(selectedComment!=null){
					csend.reply_user_id = selectedComment.comment_user_id;
					csend.comment_type = "3";
				}
			}
			// selectedSaid must be set before this call, because its said_id is read without a
			// null check.
			csend.said_id = selectedSaid.said_id;
			showProgress("2".equals(type) ? "正在发送评论..." : "正在发送点赞...");
			String url = String.format("http://app.community.example/scframe/circle/said/comment/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
			// The check uses the argument, not csend.comment_type, so a reply changed to "3" still
			// goes through commentRequest.
			MainThreadDispatcher reqDispather = "1".equals(type) ? replyRequest : commentRequest;
			new JsonHttpTask(url, reqDispather, csend, BaseResponse.class,getActivity()); 
			
		}
		
	}
	
	
	
	
	public final boolean hideCommentLayout(){
		boolean hidden = false;
		// Returns true only when the layout was showing and has now been hidden.
		if(commentLayout.isShown()||commentLayout.getVisibility()==View.VISIBLE){
			commentLayout.setVisibility(View.GONE);
			hidden = true;
		}
		return hidden;
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Cancelled or failed results are ignored, and imageUri stays as it was.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==1){
				uploadImage();
			}else if(requestCode==2){
				// Code 2 is the gallery pick. A null URI is ignored silently; otherwise the file
				// path is resolved one way below API 19 and another way from then on.
				Uri uri = data.getData();
				if(uri!=null){
					String filePath =null;
					if (Build.VERSION.SDK_INT < 19) {
						filePath =  ImagePathUtil.getPath(getActivity(), uri);
					} else {
						filePath =  ImagePathUtil.getDocumentPath(getActivity(), uri);
					}
					
					if(!TextUtils.isEmpty(filePath)){
						// The resolved path replaces imageUri so uploadImage compresses the chosen
						// file.
						imageUri = Uri.fromFile(new File(filePath));
						uploadImage();
					}else{
						Toast.makeText(getActivity(), "选择照片失败", Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.nav_left_button:
			FragmentManager fm = getFragmentManager();
			fm.popBackStack();
			break;
		case R.id.my_info_bg_img: //设置背景
			// The photo-source dialog is built on first use and reused; MySaidPhotoChoiceListener
			// receives the chosen item.
			if(optionsDialog==null){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("设置个性背景图片");
				builder.setItems(new String[]{"拍照","从相册中选择"}, new MySaidPhotoChoiceListener(this));
				optionsDialog = builder.create();
			}
			optionsDialog.show();
			break;
		case R.id.my_avatar_pic:
			FragmentSwitcher.getInstance().switchFragment(this, MyProfileEditFragment.class, null);
			break;
		case R.id.my_info_sign:{
			// The signature editor is built fresh on each click. The OK listener gets the dialog
			// and the input field so it can read the text and close the dialog.
			View layout = LayoutInflater.from(getActivity()).inflate(R.layout.edit_layout_dialog, null);
			TextView titleView = (TextView)layout.findViewById(R.id.edit_dialog_title);
			titleView.setText("编辑个性签名");
			final TextView editTextView = (TextView)layout.findViewById(R.id.edit_dialog_input);
			AlertDialog.Builder myBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.no_title_dialog));
			myBuilder.setCancelable(true);		
			AlertDialog alertDialog = myBuilder.create();
			alertDialog.setIcon(Color.parseColor("#FFFFFF"));
			alertDialog.setView(layout, 0, 0, 0, 0);
			layout.findViewById(R.id.edit_dialog_cancel).setOnClickListener(new MySaidDialogDismissListener(this, alertDialog));
			layout.findViewById(R.id.edit_dialog_ok).setOnClickListener(new MySaidSignEditListener(this, alertDialog, editTextView));
			alertDialog.show();
			break;
		}
		case R.id.new_comment_send:
			// The keyboard is hidden before the request starts and the progress dialog appears.
			hideKeyboard();
			sendComment("2");
			break;
		case R.id.operation_comment_replay: //评论
			hideOperationLayout();
			showCommentInput();
			break;
		case R.id.operation_comment_cancel: //取消
			hideOperationLayout();
			break;
		case R.id.said_info_empty: //发布说说
			FragmentSwitcher.getInstance().switchFragment(this, CreateSaidFragment.class,null);
			break;
		case R.id.my_info_setting:
			FragmentSwitcher.getInstance().switchFragment(this, SettingFragment.class, null);
			break;
		case R.id.said_item_delete:{
			// The post comes from the clicked view's tag and is stored in selectedSaid before the
			// dialog shows; the dialog itself is built once and reused.
			selectedSaid = (SaidInfoList.SaidInfo)view.getTag();
			commentLayout.setVisibility(View.GONE);
			hideKeyboard();
			if(deleteDialog==null){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("提示");
				builder.setMessage("确定要删除说说吗？");
				builder.setPositiveButton("是", new MySaidDeleteListener(this));
				builder.setNegativeButton("否", null);
				deleteDialog = builder.create();
			}
			deleteDialog.show();
			break;
		}
		default:
			break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, on the main thread, so postRefresh runs refreshTask on that thread.
		handler = new Handler();
		slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
		// fillAfter keeps each view at the animation's end position once it finishes.
		slideInAnimation.setFillAfter(true);
		slideOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
		slideOutAnimation.setFillAfter(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_page_my_main_page_new, container, false);
		view.findViewById(R.id.nav_left_button).setOnClickListener(this);
		
		
		listView = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
		// BOTH lets the list be pulled from the top and from the bottom; refreshListener handles
		// both directions.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		
		// The header is inflated on its own and handed to the adapter, which places it above the
		// posts.
		headerView = View.inflate(getActivity(), R.layout.home_page_my_main_page_header, null);
		nameView = (TextView)headerView.findViewById(R.id.my_info_name);
		avatarView = (ImageView)headerView.findViewById(R.id.my_avatar_pic);
		bgImageView = (ImageView)headerView.findViewById(R.id.my_info_bg_img);
		bgImageView.setOnClickListener(this);
		signView = (TextView)headerView.findViewById(R.id.my_info_sign);
		signView.setOnClickListener(this);
		addressView = (TextView)headerView.findViewById(R.id.my_info_add);
		// Header fields start blank until showUserInfo fills them.
		nameView.setText("");
		nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		signView.setText("");
		addressView.setText("");
		
		avatarView.setOnClickListener(this);
		view.findViewById(R.id.nav_left_button).setOnClickListener(this);
		view.findViewById(R.id.my_info_setting).setOnClickListener(this);
		commentLayout = (LinearLayout)view.findViewById(R.id.new_comment_layout);
		commentEdit = (EditText)view.findViewById(R.id.new_comment_edit);
		sendView = (TextView)view.findViewById(R.id.new_comment_send);
		sendView.setOnClickListener(this);
		emptyView = headerView.findViewById(R.id.said_info_empty);
		emptyView.setOnClickListener(this);
		// The "create a post" placeholder lives in the header and starts hidden.
		emptyView.setVisibility(View.GONE);
		
		operationLayout = view.findViewById(R.id.operation_comment_layout);
		operationLayout.setVisibility(View.GONE);
		view.findViewById(R.id.operation_comment_replay).setOnClickListener(this);
		view.findViewById(R.id.operation_comment_delete).setOnClickListener(this);
		view.findViewById(R.id.operation_comment_cancel).setOnClickListener(this);
		
		//显示数据
		saidList.clear();
		adapter = new SaidListAdapter(getActivity(),this, 1, headerView);
		listView.getRefreshableView().setAdapter(adapter);
		
		if(savedInstanceState!=null){
			// Restores the capture target saved in onSaveInstanceState, so a camera result after
			// recreation still finds its file.
			imageUri = (Uri) savedInstanceState.getParcelable("mOutImageUri");
		}
		
		//加载个人信息
		userInfoLoader = new UserInfoRequest(getActivity());
		// Loads the profile; the result arrives through userInfoListener.
		userInfoLoader.getUserInfo(UserPrefs.getInstance().getUserId(), userInfoListener);
						
		//加载说说列表
		loadSaidList();
		
		//获取用户当前背景现有图片
		bgImageUrl = getActivity().getSharedPreferences("info_bg", Activity.MODE_PRIVATE).getString("soical_said_bg_image", "");
		if(!TextUtils.isEmpty(bgImageUrl)){
			ImageLoader.getInstance().displayImage(bgImageUrl, bgImageView);
		}
		
		//获取服务器上设置的图片
		String getUseBgUrl = String.format("http://app.community.example/scframe/circle/bg/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		// The server's background setting arrives through bgRequest.
		new JsonHttpTask(getUseBgUrl, bgRequest, null, CircleBg.class, getActivity());
		
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each pending request dispatcher is cancelled so late results do not reach a destroyed
		// fragment.
		listRequest.cancel();
		commentRequest.cancel();
		replyRequest.cancel();
		bgRequest.cancel();
		deleteRequest.cancel();
		// A refresh posted less than 500 ms earlier would otherwise still run after destruction.
		handler.removeCallbacks(refreshTask);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// May store null when no photo has been chosen yet; restoring then leaves imageUri null.
		outState.putParcelable("mOutImageUri", imageUri);
	}

}
