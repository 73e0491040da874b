package com.valratix.microcommunity.ui.neighbour;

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
import android.support.v4.app.FragmentActivity;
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

public class HomePageSocialSaidFragment extends Fragment
  implements View.OnClickListener
{
  PullToRefreshListView listView;
  private View headerView;
  SaidListAdapter adapter;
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
  HomePageSaidCallback signUpdateCallback = new HomePageSaidCallback(this, 0);

  HomePageSaidCallback bgUpdateCallback = new HomePageSaidCallback(this, 1);
  Runnable refreshRunnable = new DelayedRefreshRunnable(this);
  private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshHandler(this);

  private void setCurrentCommunity(CommunityListInfo.CommunityItemInfo paramCommunityItemInfo)
  {
    if ((this.currentCommunity == null) || (
      (paramCommunityItemInfo != null) && (this.currentCommunity != null) && (!paramCommunityItemInfo.community_id.equals(this.currentCommunity.community_id))))
    {
      this.saidList.clear();
      this.currentCommunity = paramCommunityItemInfo;
      loadSaidList();
    }
  }

  private void onCommunityListLoaded(CommunityListInfo paramCommunityListInfo)
  {
    this.communityList = paramCommunityListInfo;
    if ((this.communityList.data == null) || (this.communityList.data.length <= 0))
      return;
    setCurrentCommunity(this.currentCommunity != null ? this.currentCommunity : this.communityList.data[0]);
    ArrayList localArrayList = new ArrayList(this.communityList.data.length);
    int i = 0;
    while (true)
    {
      if (i >= this.communityList.data.length)
      {
        ((HomePageActivity)getActivity()).showMenuFragment("切换小区", localArrayList, this.communitySwitchListener);
        return;
      }
      localArrayList.add(this.communityList.data[i].community_nanme);
      i += 1;
    }
  }

  // Entry points used by the listener classes of this screen.
  static void changeCommunity(HomePageSocialSaidFragment paramFragment, CommunityListInfo.CommunityItemInfo paramCommunityItemInfo)
  {
    paramFragment.setCurrentCommunity(paramCommunityItemInfo);
  }

  static void applyCommunityList(HomePageSocialSaidFragment paramFragment, CommunityListInfo paramCommunityListInfo)
  {
    paramFragment.onCommunityListLoaded(paramCommunityListInfo);
  }

  static void showUserInfo(HomePageSocialSaidFragment paramFragment, UserInfoReceive paramUserInfoReceive)
  {
    if ("2".equals(paramUserInfoReceive.data.sex))
      paramFragment.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
    else
      paramFragment.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
    paramFragment.nameView.setText(" " + paramUserInfoReceive.data.nick);
    if (StringUtil.isValidText(paramUserInfoReceive.data.avatar))
      ImageLoader.getInstance().displayImage(paramUserInfoReceive.data.avatar, paramFragment.avatarView);
    paramFragment.signView.setText(!StringUtil.isValidText(paramUserInfoReceive.data.sign)
      ? "赶紧写下个性签名吧！" : paramUserInfoReceive.data.sign);
    String str = StringUtil.isValidText(paramUserInfoReceive.data.floor) ? paramUserInfoReceive.data.floor : " ";
    paramFragment.addressView.setText(paramUserInfoReceive.data.communityName + "·" + str + "栋");
  }

  static void showPraiseFailed(HomePageSocialSaidFragment paramFragment, String paramString)
  {
    String str = !TextUtils.isEmpty(paramString) ? "点赞失败:" + paramString : "点赞失败";
    Toast.makeText(paramFragment.getActivity(), str, Toast.LENGTH_SHORT).show();
  }

  final void showProgress(String paramString)
  {
    if (this.progressDialog == null)
    {
      this.progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), paramString);
      this.progressDialog.show();
      return;
    }
    this.progressDialog.setMessage(paramString);
    this.progressDialog.show();
  }

  final void hideProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  final void loadSaidList()
  {
    if ((this.currentCommunity == null) || (TextUtils.isEmpty(this.currentCommunity.community_id)))
      return;
    this.titleView.setText(this.currentCommunity.community_nanme);
    if (this.saidList.isEmpty())
      showProgress("加载中...");
    MainThreadDispatcher localMainThreadDispatcher = this.saidListCallback;
    FragmentActivity localFragmentActivity = getActivity();
    Object[] arrayOfObject = new Object[4];
    Object localConfig = JsonHttpTask.sessionExpired;
    UserPrefs.getInstance();
    arrayOfObject[0] = UserPrefs.getAccessToken();
    arrayOfObject[1] = this.currentCommunity.community_id;
    arrayOfObject[2] = Integer.valueOf(1 + this.saidList.size());
    arrayOfObject[3] = Integer.valueOf(9);
    new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/said/friend/?access_token=%1$s&cid=%2$s&index=%3$d&size=%4$d", arrayOfObject), localMainThreadDispatcher, null, SaidInfoList.class, localFragmentActivity);
  }

  static void showCommentFailed(HomePageSocialSaidFragment paramFragment, String paramString)
  {
    String str = !TextUtils.isEmpty(paramString) ? "评论失败:" + paramString : "评论失败";
    Toast.makeText(paramFragment.getActivity(), str, Toast.LENGTH_SHORT).show();
  }

  private void uploadPhoto()
  {
    String str = ImageCompressUtils.compressImage(this.photoUri.getPath(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
    if (TextUtils.isEmpty(str))
    {
      Toast.makeText(getActivity(), "选择照片失败", Toast.LENGTH_SHORT).show();
      return;
    }
    showProgress("上传图片到服务器...");
    FileUploader.getInstance().upload(str, new ImageUploadCallback(this));
  }

  static void onUserInfoFailed(HomePageSocialSaidFragment paramFragment)
  {
    Toast.makeText(paramFragment.getActivity(), "获取用户基本信息失败", Toast.LENGTH_SHORT).show();
    paramFragment.getFragmentManager().popBackStack();
  }

  private void hideOperationLayer()
  {
    if (this.operationLayer.getVisibility() == View.VISIBLE)
      this.operationLayer.setVisibility(View.GONE);
  }

  static void onCommunityListFailed(HomePageSocialSaidFragment paramFragment)
  {
    Toast.makeText(paramFragment.getActivity(), "获取小区列表失败", Toast.LENGTH_SHORT).show();
  }

  static void scheduleRefresh(HomePageSocialSaidFragment paramFragment)
  {
    paramFragment.handler.removeCallbacks(paramFragment.refreshRunnable);
    paramFragment.handler.postDelayed(paramFragment.refreshRunnable, 500L);
  }

  static void takePhoto(HomePageSocialSaidFragment paramFragment)
  {
    Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    String str = Environment.getExternalStorageDirectory().toString() + "/MicroCommunity";
    File localFile = new File(str);
    if (!localFile.exists())
      localFile.mkdirs();
    paramFragment.photoUri = Uri.fromFile(new File(localFile, System.currentTimeMillis() + ".jpg"));
    localIntent.putExtra(MediaStore.EXTRA_OUTPUT, paramFragment.photoUri);
    paramFragment.startActivityForResult(localIntent, 1);
  }

  public final void showCommentInput()
  {
    hideOperationLayer();
    this.commentLayout.setVisibility(View.VISIBLE);
    this.commentEdit.setText("");
    if (this.replyComment != null)
      this.commentEdit.setHint("回复 " + this.replyComment.comment_user_nick);
    else
      this.commentEdit.setHint("说点什么吧...");
    this.commentEdit.requestFocus();
    ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.commentEdit, 0);
  }
  protected final void onProfileUpdated(int paramInt){
    hideProgress();
    Context localContext = getActivity();
    if (localContext != null){
      Toast.makeText(getActivity(), "成功更新个人信息", Toast.LENGTH_SHORT).show();
      if (paramInt != 0){
    	ImageLoader.getInstance().displayImage(this.photoUri.toString(),  this.bgImageView);
    	ImageLoader.getInstance().displayImage(this.bgImageUrl.toString(),  this.bgImageView);
    	localContext.getSharedPreferences("info_bg", Context.MODE_PRIVATE).edit().putString("soical_said_bg_image", this.bgImageUrl).commit();
      }else{
        this.signView.setText(this.signText);
      }
    }
  }
  protected final void onProfileUpdateFailed(String paramString, int paramInt){
    hideProgress();
    Context localContext = getActivity();
    if (localContext != null){
      String str1 = localContext.getResources().getString(R.string.failed);
      String str2 = "更新个性签名失败";
      if (paramInt != 0)
        str2 = "设置个性背景图片失败";
      String str3 = str2;
      if (!(StringUtil.isEmptyString(paramString)))
        str3 = str3 + "，" + paramString;
      DialogUtils.showAlertDialog(localContext, str1, str3);
    }
  }
  public final void setReplyComment(SaidInfoList.SaidInfo.SaidComment.Comment paramComment)
  {
    this.replyComment = paramComment;
  }

  public final void setSaidInfo(SaidInfoList.SaidInfo paramSaidInfo)
  {
    this.saidInfo = paramSaidInfo;
  }

  public final boolean hideCommentInput()
  {
    if ((this.commentLayout.isShown()) || (this.commentLayout.getVisibility() == View.VISIBLE))
    {
      this.commentLayout.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  public final void sendComment(String paramString)
  {
    if (("2".equals(paramString)) && (TextUtils.isEmpty(this.commentEdit.getText().toString())))
    {
      Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
    CommentSaidSendBean localCommentSaidSendBean = new CommentSaidSendBean();
    localCommentSaidSendBean.comment_type = paramString;
    if ("2".equals(paramString))
    {
      localCommentSaidSendBean.comment_content = this.commentEdit.getText().toString();
      if (this.replyComment != null)
      {
        localCommentSaidSendBean.reply_user_id = this.replyComment.comment_user_id;
        localCommentSaidSendBean.comment_type = "3";
      }
    }
    localCommentSaidSendBean.said_id = this.saidInfo.said_id;
    Object localConfig = JsonHttpTask.sessionExpired;
    Object[] arrayOfObject = new Object[1];
    UserPrefs.getInstance();
    arrayOfObject[0] = UserPrefs.getAccessToken();
    MainThreadDispatcher localMainThreadDispatcher;
    if ("1".equals(paramString))
      localMainThreadDispatcher = this.replyCallback;
    else
      localMainThreadDispatcher = this.commentCallback;
    FragmentActivity localFragmentActivity = getActivity();
    new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/said/comment/?access_token=%1$s", arrayOfObject), localMainThreadDispatcher, localCommentSaidSendBean, BaseResponse.class, localFragmentActivity);
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    if (paramInt2 != -1)
      return;
    if (paramInt1 == 1)
    {
      uploadPhoto();
      return;
    }
    if (paramInt1 != 2)
      return;
    Uri localUri = paramIntent.getData();
    if (localUri == null)
      return;
    String str;
    if (Build.VERSION.SDK_INT >= 19)
      str = ImagePathUtil.getDocumentPath(getActivity(), localUri);
    else
      str = ImagePathUtil.getPath(getActivity(), localUri);
    if (TextUtils.isEmpty(str))
    {
      Toast.makeText(getActivity(), "选择照片失败", Toast.LENGTH_SHORT).show();
      return;
    }
    this.photoUri = Uri.fromFile(new File(str));
    uploadPhoto();
  }

  @Override
  public void onClick(View paramView)
  {
    int id = paramView.getId();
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
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.handler = new Handler();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.home_page_social_said_page_new, paramViewGroup, false);
    this.listView = ((PullToRefreshListView)localView.findViewById(R.id.pull_refresh_list));
    this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    this.listView.setOnRefreshListener(this.refreshListener);
    this.headerView = View.inflate(getActivity(), R.layout.home_page_social_said_page_header, null);
    this.titleView = ((TextView)localView.findViewById(R.id.nav_bar_title));
	this.nameView = (TextView)this.headerView.findViewById(R.id.my_info_name);
	this.avatarView = ((ImageView)this.headerView.findViewById(R.id.my_avatar_pic));
	this.bgImageView = ((ImageView)this.headerView.findViewById(R.id.my_info_bg_img));
    this.bgImageView.setOnClickListener(this);
    String str = getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).getString("soical_said_bg_image", "");
    if (!TextUtils.isEmpty(str))
      ImageLoader.getInstance().displayImage(str, this.bgImageView);
    this.signView = ((TextView)this.headerView.findViewById(R.id.my_info_sign));
    this.signView.setOnClickListener(this);
    this.addressView = ((TextView)this.headerView.findViewById(R.id.my_info_add));
    this.nameView.setText("");
    this.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    this.signView.setText("赶紧写下个性签名吧！");
    this.addressView.setText("");
    this.avatarView.setOnClickListener(this);
    localView.findViewById(R.id.nav_left_button).setOnClickListener(this);
    localView.findViewById(R.id.my_info_setting).setOnClickListener(this);
    this.commentLayout = ((LinearLayout)localView.findViewById(R.id.new_comment_layout));
    this.commentEdit = ((EditText)localView.findViewById(R.id.new_comment_edit));
    this.sendButton = ((TextView)localView.findViewById(R.id.new_comment_send));
    this.sendButton.setOnClickListener(this);
    this.operationLayer = localView.findViewById(R.id.operation_comment_layout);
    this.operationLayer.setVisibility(View.GONE);
    localView.findViewById(R.id.operation_comment_replay).setOnClickListener(this);
    localView.findViewById(R.id.operation_comment_delete).setOnClickListener(this);
    localView.findViewById(R.id.operation_comment_cancel).setOnClickListener(this);
    FragmentActivity localFragmentActivity = getActivity();
    View localView1 = this.headerView;
    this.adapter = new SaidListAdapter(localFragmentActivity, this, 2, localView1);
    ((ListView)this.listView.getRefreshableView()).setAdapter(this.adapter);
    this.saidList.clear();
    if (paramBundle != null)
      this.photoUri = (Uri)paramBundle.getParcelable("mOutImageUri");
    if (this.communityListLoader == null)
    {
      FragmentActivity localFragmentActivity1 = getActivity();
      this.communityListLoader = new CommunityRequest(localFragmentActivity1);
    }
    if (this.userInfoLoader == null)
    {
      FragmentActivity localFragmentActivity1 = getActivity();
      this.userInfoLoader = new UserInfoRequest( localFragmentActivity1);
    }
    showProgress("加载中...");
    UserInfoRequest localUserInfoRequest = this.userInfoLoader;
    UserPrefs.getInstance();
    localUserInfoRequest.getUserInfo(UserPrefs.getUserId(), this.userInfoCallback);
    if ((this.communityList != null) && (this.communityList.data != null) && (this.communityList.data.length > 0))
    {
      onCommunityListLoaded(this.communityList);
      loadSaidList();
      str = getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).getString("soical_said_bg_image", "");
      this.bgImageUrl = str;
      if (!TextUtils.isEmpty(str))
        ImageLoader.getInstance().displayImage(this.bgImageUrl, this.bgImageView);
      MainThreadDispatcher localMainThreadDispatcher = this.bgCallback;
      FragmentActivity localFragmentActivity2 = getActivity();
      Object[] arrayOfObject = new Object[1];
      Object localConfig = JsonHttpTask.sessionExpired;
      UserPrefs.getInstance();
      arrayOfObject[0] = UserPrefs.getAccessToken();
      new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/bg/?access_token=%1$s", arrayOfObject), localMainThreadDispatcher, null, CircleBg.class, localFragmentActivity2);
      return localView;
    }
    ((HomePageActivity)getActivity()).showMenuFragment("切换小区", null, this.communitySwitchListener);
    showProgress("正在获取小区列表...");
    this.communityListLoader.getCommunityList(this.communityListCallback);
    loadSaidList();
    str = getActivity().getSharedPreferences("info_bg", Context.MODE_PRIVATE).getString("soical_said_bg_image", "");
    this.bgImageUrl = str;
    if (!TextUtils.isEmpty(str))
      ImageLoader.getInstance().displayImage(this.bgImageUrl, this.bgImageView);
    MainThreadDispatcher localMainThreadDispatcher = this.bgCallback;
    FragmentActivity localFragmentActivity2 = getActivity();
    Object[] arrayOfObject = new Object[1];
    Object localConfig = JsonHttpTask.sessionExpired;
    UserPrefs.getInstance();
    arrayOfObject[0] = UserPrefs.getAccessToken();
    new JsonHttpTask(String.format("http://app.microcommunity.example/scframe/circle/bg/?access_token=%1$s", arrayOfObject), localMainThreadDispatcher, null, CircleBg.class, localFragmentActivity2);
    return localView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.saidListCallback.cancel();
    this.commentCallback.cancel();
    this.replyCallback.cancel();
    this.handler.removeCallbacks(this.refreshRunnable);
  }

  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putParcelable("mOutImageUri", this.photoUri);
  }
}
