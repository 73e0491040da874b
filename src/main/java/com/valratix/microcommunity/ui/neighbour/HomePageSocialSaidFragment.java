/*
 * Shows the feed of posts for the user's selected community as a pull-to-refresh list, under a
 * profile header with name, signature, address, avatar and background image. It also sends
 * comments and praise and uploads a new background photo. onCreateView wires the views and starts
 * requests for user info, the community list (or reuses one already held), the first page of posts
 * and the background image. Their results come back through the callback objects declared as
 * fields, which call the static entry points and package methods here. saidList holds the loaded
 * posts: its size sets the next page index, and clearing it on a community change restarts paging
 * at 1. photoUri is shared by camera capture, gallery picking, upload and saved state.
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
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.bean.social.CircleBg;
import com.valratix.microcommunity.bean.social.CommentSaidSendBean;
import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.callback.CommunityRequest;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.PageSelectListener;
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

/**
 * Serves as the click handler for every header, navigation, comment-bar and operation-layer view
 * registered in onCreateView, dispatching on the view id.
 */
public class HomePageSocialSaidFragment extends Fragment
  implements View.OnClickListener
{
  PullToRefreshListView listView;
  private View headerView;
  SaidListAdapter adapter;
  /**
   * Posts loaded so far for currentCommunity. When it is empty, a load shows the blocking dialog.
   * Its size gives the 1-based index of the next page to request.
   */
  ArrayList saidList = new ArrayList();
  private CommunityRequest communityListLoader;
  UserInfoRequest userInfoLoader;
  CommunityListInfo communityList;
  TextView nameView;
  TextView signView;
  TextView addressView;
  ImageView avatarView;
  LinearLayout commentLayout;
  EditText commentEdit;
  Uri photoUri;
  SaidInfoList.SaidInfo saidInfo;
  /**
   * Comment being answered. When non-null, sendComment turns a text comment of type "2" into type
   * "3" and adds the replied user's id. It is set from outside through setReplyComment.
   */
  SaidInfoList.SaidInfo.SaidComment.Comment replyComment;
  private ProgressDialog progressDialog;
  private Dialog backgroundDialog;
  private TextView sendButton;
  private TextView titleView;
  private View operationLayer;
  Handler handler;
  UserInfoReceive userInfo;
  private CommunityListInfo.CommunityItemInfo currentCommunity;
  ImageView bgImageView;
  String signText;
  String bgImageUrl;
  private MainThreadDispatcher bgCallback = new MainThreadDispatcher(new CircleBgCallback(this));

  private PageSelectListener communitySwitchListener = new HomePageCommunitySelectListener(this);

  private ResultCallback userInfoCallback = new UserInfoCallback(this);

  private ResultCallback communityListCallback = new CommunityListCallback(this);
  private MainThreadDispatcher saidListCallback = new MainThreadDispatcher(new SaidListCallback(this));
  private MainThreadDispatcher commentCallback = new MainThreadDispatcher(new CommentPostCallback(this));
  private MainThreadDispatcher replyCallback = new MainThreadDispatcher(new PraiseCallback(this));
  /**
   * The second argument marks the kind of profile update: 0 for the signature, 1 for the
   * background image. It reaches onProfileUpdated and onProfileUpdateFailed as updateType, where
   * any non-zero value means background.
   */
  HomePageSaidCallback signUpdateCallback = new HomePageSaidCallback(this, 0);

  HomePageSaidCallback bgUpdateCallback = new HomePageSaidCallback(this, 1);
  /**
   * Posted with a 500 ms delay by scheduleRefresh and removed in onDestroy so it cannot fire after
   * the fragment is gone.
   */
  Runnable refreshRunnable = new DelayedRefreshRunnable(this);
  private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshHandler(this);

  private void setCurrentCommunity(CommunityListInfo.CommunityItemInfo community)
  {
    // Reloads only when no community was selected yet or the new one has a different community_id.
    // Example: current id "12" and new id "12" does nothing and keeps the list; new id "15" clears
    // saidList, so the next request starts again at index 1.
    if ((this.currentCommunity == null) || (
      (community != null) && (this.currentCommunity != null) && (!community.community_id.equals(this.currentCommunity.community_id))))
    {
      this.saidList.clear();
      this.currentCommunity = community;
      loadSaidList();
    }
  }

  private void onCommunityListLoaded(CommunityListInfo listInfo)
  {
    this.communityList = listInfo;
    // With missing or empty data, no community is picked and the switch menu is not refreshed.
    if ((this.communityList.data == null) || (this.communityList.data.length <= 0))
      return;
    // Keeps the community already chosen, for example when the view is rebuilt, and otherwise
    // defaults to the first entry. Passing the same community is a no-op in setCurrentCommunity.
    setCurrentCommunity(this.currentCommunity != null ? this.currentCommunity : this.communityList.data[0]);
    ArrayList names = new ArrayList(this.communityList.data.length);
    int i = 0;
    // Collects community names in the same order as communityList.data, then hands them to the
    // activity's menu together with communitySwitchListener.
    while (true)
    {
      if (i >= this.communityList.data.length)
      {
        ((HomePageActivity)getActivity()).showMenuFragment("切换小区", names, this.communitySwitchListener);
        return;
      }
      names.add(this.communityList.data[i].community_nanme);
      i += 1;
    }
  }

  // Entry points used by the listener classes of this screen.
  static void changeCommunity(HomePageSocialSaidFragment fragment, CommunityListInfo.CommunityItemInfo community)
  {
    fragment.setCurrentCommunity(community);
  }

  static void applyCommunityList(HomePageSocialSaidFragment fragment, CommunityListInfo listInfo)
  {
    fragment.onCommunityListLoaded(listInfo);
  }

  static void showUserInfo(HomePageSocialSaidFragment fragment, UserInfoReceive userInfo)
  {
    // Sex "2" gets the female icon; any other value, including null, gets the male icon.
    if ("2".equals(userInfo.data.sex))
      fragment.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
    else
      fragment.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
    fragment.nameView.setText(" " + userInfo.data.nick);
    if (StringUtil.isValidText(userInfo.data.avatar))
      ImageLoader.getInstance().displayImage(userInfo.data.avatar, fragment.avatarView);
    fragment.signView.setText(!StringUtil.isValidText(userInfo.data.sign)
      ? "赶紧写下个性签名吧！" : userInfo.data.sign);
    // A blank floor becomes a single space, so the address line keeps its shape: community name,
    // separator, floor, building suffix.
    String floor = StringUtil.isValidText(userInfo.data.floor) ? userInfo.data.floor : " ";
    fragment.addressView.setText(userInfo.data.communityName + "·" + floor + "栋");
  }

  static void showPraiseFailed(HomePageSocialSaidFragment fragment, String message)
  {
    String text = !TextUtils.isEmpty(message) ? "点赞失败:" + message : "点赞失败";
    Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
  }

  final void showProgress(String message)
  {
    // The dialog is created once and reused; later calls only replace its message and show it
    // again.
    if (this.progressDialog == null)
    {
      this.progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
      this.progressDialog.show();
      return;
    }
    this.progressDialog.setMessage(message);
    this.progressDialog.show();
  }

  final void hideProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  final void loadSaidList()
  {
    // Does nothing until a community with a non-empty id is selected, so an early call from
    // onCreateView before the list arrives is harmless.
    if ((this.currentCommunity == null) || (TextUtils.isEmpty(this.currentCommunity.community_id)))
      return;
    this.titleView.setText(this.currentCommunity.community_nanme);
    // Only the first page shows the blocking dialog; loading more pages keeps the list usable.
    if (this.saidList.isEmpty())
      showProgress("加载中...");
    UserPrefs.getInstance();
    // The index is the position of the next post, counted from 1, and each page holds 9 posts.
    // With 18 posts loaded the request asks for index 19, the third page. The response is parsed
    // as SaidInfoList and delivered to saidListCallback.
    new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/said/friend/?access_token=%1$s&cid=%2$s&index=%3$d&size=%4$d",
      UserPrefs.getAccessToken(), this.currentCommunity.community_id, 1 + this.saidList.size(), 9), this.saidListCallback, null, SaidInfoList.class, getActivity());
  }

  static void showCommentFailed(HomePageSocialSaidFragment fragment, String message)
  {
    String text = !TextUtils.isEmpty(message) ? "评论失败:" + message : "评论失败";
    Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
  }

  private void uploadPhoto()
  {
    // Shrinks the image to the screen size before upload. This needs photoUri to be set first, by
    // takePhoto or by the gallery branch of onActivityResult. An empty result path means
    // compression failed, so only a toast is shown and nothing is uploaded.
    String imagePath = ImageCompressUtils.compressImage(this.photoUri.getPath(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    if (TextUtils.isEmpty(imagePath))
    {
      Toast.makeText(getActivity(), "选择照片失败", Toast.LENGTH_SHORT).show();
      return;
    }
    showProgress("上传图片到服务器...");
    FileUploader.getInstance().upload(imagePath, new ImageUploadCallback(this));
  }

  static void onUserInfoFailed(HomePageSocialSaidFragment fragment)
  {
    Toast.makeText(fragment.getActivity(), "获取用户基本信息失败", Toast.LENGTH_SHORT).show();
    // Without user info this screen is not kept: it is popped off the back stack.
    fragment.getFragmentManager().popBackStack();
  }

  private void hideOperationLayer()
  {
    if (this.operationLayer.getVisibility() == View.VISIBLE)
      this.operationLayer.setVisibility(View.GONE);
  }

  static void onCommunityListFailed(HomePageSocialSaidFragment fragment)
  {
    Toast.makeText(fragment.getActivity(), "获取小区列表失败", Toast.LENGTH_SHORT).show();
  }

  static void scheduleRefresh(HomePageSocialSaidFragment fragment)
  {
    // Removing any pending run before posting collapses rapid calls into a single refresh 500 ms
    // after the last one.
    fragment.handler.removeCallbacks(fragment.refreshRunnable);
    fragment.handler.postDelayed(fragment.refreshRunnable, 500L);
  }

  static void takePhoto(HomePageSocialSaidFragment fragment)
  {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    String dirPath = Environment.getExternalStorageDirectory().toString() + "/MicroCommunity";
    File dir = new File(dirPath);
    if (!dir.exists())
      dir.mkdirs();
    // A timestamp-named file in the app folder on external storage. photoUri is stored before the
    // camera starts so that the result for request code 1 can compress this file.
    // onSaveInstanceState also keeps it in case the screen is recreated meanwhile.
    fragment.photoUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.photoUri);
    // Request code 1 means camera capture; onActivityResult treats code 2 as a gallery pick.
    fragment.startActivityForResult(intent, 1);
  }

  public final void showCommentInput()
  {
    hideOperationLayer();
    this.commentLayout.setVisibility(View.VISIBLE);
    this.commentEdit.setText("");
    // When answering a comment, the hint names that comment's author; otherwise a generic prompt
    // is shown.
    if (this.replyComment != null)
      this.commentEdit.setHint("回复 " + this.replyComment.comment_user_nick);
    else
      this.commentEdit.setHint("说点什么吧...");
    this.commentEdit.requestFocus();
    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.commentEdit, 0);
  }
  /**
   * updateType 0 means the signature was saved and is shown from signText. Any other value means
   * the background changed: the image is shown and its URL is written to the "info_bg"
   * preferences, which onCreateView reads to show it at once next time. signText or bgImageUrl
   * must be set before the request is sent.
   */
  protected final void onProfileUpdated(int updateType){
    hideProgress();
    Context context = getActivity();
    // getActivity() returns null once the fragment is detached, so the UI steps are skipped; the
    // progress dialog has already been dismissed above.
    if (context != null){
      Toast.makeText(getActivity(), "成功更新个人信息", Toast.LENGTH_SHORT).show();
      if (updateType != 0){
    	ImageLoader.getInstance().displayImage(this.photoUri.toString(),  this.bgImageView);
    	ImageLoader.getInstance().displayImage(this.bgImageUrl.toString(),  this.bgImageView);
    	context.getSharedPreferences("info_bg", Context.MODE_PRIVATE).edit().putString("soical_said_bg_image", this.bgImageUrl).commit();
      }else{
        this.signView.setText(this.signText);
      }
    }
  }
  protected final void onProfileUpdateFailed(String message, int updateType){
    hideProgress();
    Context context = getActivity();
    if (context != null){
      String title = context.getResources().getString(R.string.failed);
      String text = "更新个性签名失败";
      if (updateType != 0)
        text = "设置个性背景图片失败";
      // A non-empty server message is appended to the default failure text for the matching update
      // type.
      if (!(StringUtil.isEmptyString(message)))
        text = text + "，" + message;
      DialogUtils.showAlertDialog(context, title, text);
    }
  }
  public final void setReplyComment(SaidInfoList.SaidInfo.SaidComment.Comment comment)
  {
    this.replyComment = comment;
  }

  public final void setSaidInfo(SaidInfoList.SaidInfo saidInfo)
  {
    this.saidInfo = saidInfo;
  }

  public final boolean hideCommentInput()
  {
    // Hides the comment bar if it is visible. The return value tells the caller whether anything
    // was hidden.
    if ((this.commentLayout.isShown()) || (this.commentLayout.getVisibility() == View.VISIBLE))
    {
      this.commentLayout.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  public final void sendComment(String commentType)
  {
    // A text comment (type "2") must have content. Praise (type "1") sends no text at all.
    if (("2".equals(commentType)) && (TextUtils.isEmpty(this.commentEdit.getText().toString())))
    {
      Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
    CommentSaidSendBean bean = new CommentSaidSendBean();
    bean.comment_type = commentType;
    if ("2".equals(commentType))
    {
      bean.comment_content = this.commentEdit.getText().toString();
      if (this.replyComment != null)
      {
        bean.reply_user_id = this.replyComment.comment_user_id;
        bean.comment_type = "3";
      }
    }
    // saidInfo must already be set through setSaidInfo; it names the post being commented on or
    // praised.
    bean.said_id = this.saidInfo.said_id;
    UserPrefs.getInstance();
    MainThreadDispatcher dispatcher;
    // Praise results go to replyCallback, which wraps PraiseCallback. Text comments and replies go
    // to commentCallback. Both are posted to the same endpoint.
    if ("1".equals(commentType))
      dispatcher = this.replyCallback;
    else
      dispatcher = this.commentCallback;
    new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/said/comment/?access_token=%1$s", UserPrefs.getAccessToken()), dispatcher, bean, BaseResponse.class, getActivity());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled or failed pick is ignored, and photoUri stays as it was.
    if (resultCode != Activity.RESULT_OK)
      return;
    if (requestCode == 1)
    {
      uploadPhoto();
      return;
    }
    if (requestCode != 2)
      return;
    Uri uri = data.getData();
    if (uri == null)
      return;
    String path;
    // From API 19 a picked item can be a document URI, so it is resolved with getDocumentPath;
    // older versions use getPath.
    if (Build.VERSION.SDK_INT >= 19)
      path = ImagePathUtil.getDocumentPath(getActivity(), uri);
    else
      path = ImagePathUtil.getPath(getActivity(), uri);
    if (TextUtils.isEmpty(path))
    {
      Toast.makeText(getActivity(), "选择照片失败", Toast.LENGTH_SHORT).show();
      return;
    }
    // Turns the resolved path into a file URI so that uploadPhoto can read it back with getPath().
    this.photoUri = Uri.fromFile(new File(path));
    uploadPhoto();
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    switch (id)
    {
      
		default:
			return;
			
		case R.id.my_avatar_pic:
		      FragmentSwitcher.getInstance();
		      FragmentSwitcher.switchFragment(this,  MyProfileEditFragment.class, null);
		      return;
		case R.id.my_info_sign:
		      final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_layout_dialog, null);
		      ((TextView)dialogView.findViewById(R.id.edit_dialog_title)).setText("编辑个性签名");
		      final TextView signInput = ((TextView)dialogView.findViewById(R.id.edit_dialog_input));
		      // Builds a themed dialog for editing the signature. The OK listener receives the
		      // dialog and the input field; Cancel only dismisses the dialog.
		      AlertDialog.Builder building = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.no_title_dialog));
		      building.setCancelable(true);
		      final AlertDialog dialog = building.create();
		      dialog.setIcon(Color.parseColor("#FFFFFF"));
		      dialog.setView(dialogView,  0,  0,  0,  0);
		      dialogView.findViewById(R.id.edit_dialog_cancel).setOnClickListener(new DismissDialogListener(this, dialog));
		      dialogView.findViewById(R.id.edit_dialog_ok).setOnClickListener(new SignUpdateClickListener(this, dialog, signInput));
		      dialog.show();
		      return;
		case R.id.my_info_bg_img:
			// The background chooser (camera or gallery) is built once on first use and reused on
			// later clicks.
			if(this.backgroundDialog == null){
		      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		      builder.setTitle("设置个性化背景图");
		      String[] strItems = new String[] { "拍照", "从相册中选择" };
		      builder.setItems(strItems, new AvatarPickerClickListener(this));
		      this.backgroundDialog = builder.create();
			}
			this.backgroundDialog.show();
			return;
			
		case R.id.nav_left_button:
		      FragmentSwitcher.getInstance();
		      FragmentSwitcher.switchFragment(this,  CreateSaidFragment.class, null);
		      return;
		      
		case R.id.my_info_setting:
		      // The sliding menu opens only after a non-empty community list has loaded.
		      if ((this.communityList != null) && (this.communityList.data != null) && (this.communityList.data.length > 0))
		      {
		    	  ((HomePageActivity)getActivity()).toggleSlidingMenu();
		      }
		      return;
		      
		case R.id.operation_comment_cancel:
		      hideOperationLayer();
		      return;
		      
		case R.id.operation_comment_replay:
		      hideOperationLayer();
		      showCommentInput();
		      return;
		      
		case R.id.new_comment_send:
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			sendComment("2");
	  }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.handler = new Handler();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.home_page_social_said_page_new, container, false);
    this.listView = ((PullToRefreshListView)view.findViewById(R.id.pull_refresh_list));
    // BOTH lets the list be pulled down and up; both gestures go to refreshListener.
    this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    this.listView.setOnRefreshListener(this.refreshListener);
    this.headerView = View.inflate(getActivity(), R.layout.home_page_social_said_page_header, null);
    this.titleView = ((TextView)view.findViewById(R.id.nav_bar_title));
	this.nameView = (TextView)this.headerView.findViewById(R.id.my_info_name);
	this.avatarView = ((ImageView)this.headerView.findViewById(R.id.my_avatar_pic));
	this.bgImageView = ((ImageView)this.headerView.findViewById(R.id.my_info_bg_img));
    this.bgImageView.setOnClickListener(this);
    // Shows the background URL cached in preferences right away, before the server answers.
    String bgUrl = getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).getString("soical_said_bg_image", "");
    if (!TextUtils.isEmpty(bgUrl))
      ImageLoader.getInstance().displayImage(bgUrl, this.bgImageView);
    this.signView = ((TextView)this.headerView.findViewById(R.id.my_info_sign));
    this.signView.setOnClickListener(this);
    this.addressView = ((TextView)this.headerView.findViewById(R.id.my_info_add));
    this.nameView.setText("");
    this.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    this.signView.setText("赶紧写下个性签名吧！");
    this.addressView.setText("");
    this.avatarView.setOnClickListener(this);
    view.findViewById(R.id.nav_left_button).setOnClickListener(this);
    view.findViewById(R.id.my_info_setting).setOnClickListener(this);
    this.commentLayout = ((LinearLayout)view.findViewById(R.id.new_comment_layout));
    this.commentEdit = ((EditText)view.findViewById(R.id.new_comment_edit));
    this.sendButton = ((TextView)view.findViewById(R.id.new_comment_send));
    this.sendButton.setOnClickListener(this);
    this.operationLayer = view.findViewById(R.id.operation_comment_layout);
    this.operationLayer.setVisibility(View.GONE);
    view.findViewById(R.id.operation_comment_replay).setOnClickListener(this);
    view.findViewById(R.id.operation_comment_delete).setOnClickListener(this);
    view.findViewById(R.id.operation_comment_cancel).setOnClickListener(this);
    this.adapter = new SaidListAdapter(getActivity(), this, 2, this.headerView);
    ((ListView)this.listView.getRefreshableView()).setAdapter(this.adapter);
    // Clearing the list here makes the next loadSaidList start from index 1 again when the view is
    // rebuilt.
    this.saidList.clear();
    // Restores the camera target when the fragment is recreated while the camera is open.
    if (savedInstanceState != null)
      this.photoUri = (Uri)savedInstanceState.getParcelable("mOutImageUri");
    if (this.communityListLoader == null)
      this.communityListLoader = new CommunityRequest(getActivity());
    if (this.userInfoLoader == null)
      this.userInfoLoader = new UserInfoRequest(getActivity());
    showProgress("加载中...");
    UserPrefs.getInstance();
    this.userInfoLoader.getUserInfo(UserPrefs.getUserId(), this.userInfoCallback);
    // A community list held from an earlier view is reused. The menu is refilled and the first
    // page is loaded directly, because setCurrentCommunity skips an unchanged community. Otherwise
    // the list is fetched and loadSaidList only acts if a community is still selected.
    if ((this.communityList != null) && (this.communityList.data != null) && (this.communityList.data.length > 0))
    {
      onCommunityListLoaded(this.communityList);
      loadSaidList();
      bgUrl = getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).getString("soical_said_bg_image", "");
      this.bgImageUrl = bgUrl;
      if (!TextUtils.isEmpty(bgUrl))
        ImageLoader.getInstance().displayImage(this.bgImageUrl, this.bgImageView);
      UserPrefs.getInstance();
      // Asks the server for the current background image; the answer, parsed as CircleBg, goes to
      // bgCallback.
      new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/bg/?access_token=%1$s", UserPrefs.getAccessToken()), this.bgCallback, null, CircleBg.class, getActivity());
      return view;
    }
    ((HomePageActivity)getActivity()).showMenuFragment("切换小区", null, this.communitySwitchListener);
    showProgress("正在获取小区列表...");
    this.communityListLoader.getCommunityList(this.communityListCallback);
    loadSaidList();
    bgUrl = getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).getString("soical_said_bg_image", "");
    this.bgImageUrl = bgUrl;
    if (!TextUtils.isEmpty(bgUrl))
      ImageLoader.getInstance().displayImage(this.bgImageUrl, this.bgImageView);
    UserPrefs.getInstance();
    new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/bg/?access_token=%1$s", UserPrefs.getAccessToken()), this.bgCallback, null, CircleBg.class, getActivity());
    return view;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Cancels the three request dispatchers and removes any pending delayed refresh, so nothing
    // scheduled runs after destruction.
    this.saidListCallback.cancel();
    this.commentCallback.cancel();
    this.replyCallback.cancel();
    this.handler.removeCallbacks(this.refreshRunnable);
  }

  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Keeps the capture or pick target across recreation; onCreateView reads it back under the
    // same key.
    outState.putParcelable("mOutImageUri", this.photoUri);
  }
}
