/*
 * Shows another user's profile page: a header with their nickname, avatar, signature, community
 * and follow state, above a pull-to-refresh list of their posts with comment, reply and like
 * actions. onCreateView reads the "user_id" argument, then requests the user's profile, resets the
 * list and fetches the first page of posts; switchUser repeats those three steps for a different
 * id. Each network call builds a JsonHttpTask whose result comes back through a
 * MainThreadDispatcher wrapping a separate callback class that calls back into the package-private
 * methods near the end of the file. Dispatchers held in fields, and the pending delayed task, are
 * cancelled in onDestroy.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.social.CommentSaidSendBean;
import com.valratix.microcommunity.bean.social.OperationFriendSendBean;
import com.valratix.microcommunity.bean.social.SaidInfoList;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo.SaidComment.Comment;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.ViewImageActivity;
import com.valratix.microcommunity.ui.chat.ChattingFragment;
import com.valratix.microcommunity.ui.neighbour.adapter.SaidListAdapter;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.ArrayList;

public class FriendSaidInfoFragment extends Fragment implements View.OnClickListener{

	TextView 			        nameText;
	ImageView 			        avatarImage;
	private ImageView 			bgImage;
	TextView 			        signText;
	TextView 			        addressText;
	ImageView                   relationImage;
	private View                chatView;
	
	LinearLayout 		        commentLayout;
	EditText 			        commentEdit;
	private TextView 			commentSendView;
	
	/**
	 * The list's header row is headerView, which holds the profile widgets; each new adapter from
	 * initList receives it again.
	 */
	PullToRefreshListView       listView;
	private View 				headerView;
	SaidListAdapter             adapter;
    Handler                     handler;	
    
    
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    
    private  View               operationLayout;
    /**
     * The comment being replied to, if any; while it is non-null, sendComment turns a text comment
     * into a reply and showCommentBox shows the replied-to nickname as the hint.
     */
    Comment                     replyComment;
    /**
     * The post that sendComment targets; it must be set through setSaidInfo before sendComment
     * runs, because its said_id is read without a null check.
     */
    SaidInfo                    saidInfo;
	
	/**
	 * Holds the posts loaded so far; its size decides the next page index in loadSaidList, and
	 * initList empties it.
	 */
	ArrayList<SaidInfo> saidList;
	{
		saidList = new ArrayList<SaidInfo>();
	}
	String   userId;
	UserInfoReceive.User userInfo;
	private UserInfoRequest userInfoManager;
	/**
	 * These three dispatchers live in fields so onDestroy can cancel any reply still pending after
	 * the fragment goes away; likes and text comments use separate ones so their results reach
	 * different callbacks.
	 */
	private MainThreadDispatcher saidListRequest = new MainThreadDispatcher(new SaidListLoadCallback(this));
	private MainThreadDispatcher commentRequest = new MainThreadDispatcher(new CommentSubmitCallback(this));
	private MainThreadDispatcher likeRequest = new MainThreadDispatcher(new PraiseCallback2(this));
	
	AlertDialog confirmDialog = null;
	
	/**
	 * showUserInfo assigns one of these two listeners to the relation button according to the
	 * relation type.
	 */
	View.OnClickListener addFriendClickListener = new FollowClickListener(this);
	View.OnClickListener unfollowClickListener = new UnfollowClickListener(this);
	
	UserInfoReceive userInfoResult;
	UserInfoReceive selfInfoResult;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nav_left_button:
			getFragmentManager().popBackStack();
			break;
		case R.id.my_avatar_pic :
			if (userInfo != null && StringUtil.isValidText(userInfo.avatar)){
	    		Intent showAvatar = new Intent(getActivity(), ViewImageActivity.class);
	    		showAvatar.putExtra("image_paths", new Uri[] { Uri.parse(userInfo.avatar)});
	    		showAvatar.putExtra("index", 0);
	    		startActivity(showAvatar);
			}
			break;
		case R.id.new_comment_send:
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the window token of whatever view currently has
            // focus, normally the comment field.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Type "2" is a text comment; sendComment upgrades it to a reply when a reply target
            // is set.
            sendComment("2");
			break;
		case R.id.operation_comment_replay:
			hideOperationLayout();
			showCommentBox();
			break;
		case R.id.operation_comment_cancel:
			hideOperationLayout();
			break;
		case R.id.user_chat :
			if (userInfo != null){
				 String myName  = userInfo.nick;
				 String myAvatar = userInfo.avatar;
				 String userId  = this.userId;
				 String jid = UserPrefs.getInstance().getJid();
				 String userName  = userInfo.loginName;
				 // Chatting is refused when StringUtil.isDifferent reports the viewed id and the
				 // own id, the latter turned into a string, as not different.
				 if (!StringUtil.isDifferent(userId, UserPrefs.getInstance().getUserId() + "")){
					 Toast.makeText(getActivity(), R.string.task_info_start_chat_with_self, Toast.LENGTH_SHORT).show();
					 return;
				 }
				 if ( TextUtils.isEmpty(jid)){
					 Toast.makeText(getActivity(), "登录到聊天服务器失败！请稍后重试", Toast.LENGTH_SHORT).show();
					 return;
				 }
				 // Keeps the jid from its "@" onward and appends it to the viewed user's login
				 // name, so own jid "me@server" and login "bob" give the chat address
				 // "bob@server".
				 jid = jid.substring(jid.indexOf("@"));
				 userName += jid;
				 Bundle  chat = new Bundle();
				 chat.putString("ChatWithUser", userName);
				 chat.putString("ChatWithUserId", userId);
				 chat.putString("ChatWithUserAvatar", myAvatar);
				 chat.putString("ChatWithUserNick", myName);
			     FragmentSwitcher.getInstance().switchFragment(this, ChattingFragment.class, chat);
			}
			break;
			default:
				break;
		}
	}
	
	public final void showCommentBox(){
		// The operation menu is closed first so it and the input box are never open together.
		hideOperationLayout();
		commentLayout.setVisibility(View.VISIBLE);
		commentEdit.setText("");
		if (replyComment != null){
			commentEdit.setHint("回复 " + replyComment.comment_user_nick);
		} else {
			commentEdit.setHint("说点什么吧...");
		}
		commentEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentEdit, 0);
	}
	
	private void hideOperationLayout(){
		if (operationLayout.getVisibility() == View.VISIBLE || operationLayout.isShown()){
		    operationLayout.setVisibility(View.GONE);
    	}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	    // setFillAfter keeps each view at the animation's end position after it finishes instead
	    // of snapping back.
	    slideInAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
	    slideInAnimation.setFillAfter(true);
	    slideOutAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);
	    slideOutAnimation.setFillAfter(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.friend_said_info_page_new, container, false);
		userInfoManager = new UserInfoRequest(getActivity());
		
		Bundle  bundle = getArguments();
		// The "user_id" argument is required: getArguments must not be null and the value must be
		// a decimal number, since loadUserInfo parses it with Long.parseLong, which throws
		// NumberFormatException otherwise.
		userId = bundle.getString("user_id");
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		// BOTH lets the list be pulled from the top and from the bottom.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);
		headerView = View.inflate(getActivity(), R.layout.friend_said_info_page_header, null);
		nameText = (TextView) rootView.findViewById(R.id.nav_bar_title);
    	avatarImage = (ImageView) headerView.findViewById(R.id.my_avatar_pic);
    	avatarImage.setOnClickListener(this);
		bgImage = (ImageView) headerView.findViewById(R.id.my_info_bg_img);
		signText = (TextView) headerView.findViewById(R.id.my_info_sign);
		addressText = (TextView) headerView.findViewById(R.id.my_info_add);
		relationImage = (ImageView) headerView.findViewById(R.id.user_relation_type);
		rootView.findViewById(R.id.nav_left_button).setOnClickListener(this);
        chatView = headerView.findViewById(R.id.user_chat);
		chatView.setOnClickListener(this);
		relationImage.setOnClickListener(this);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.new_comment_layout);
		commentEdit = (EditText) rootView.findViewById(R.id.new_comment_edit);
		commentSendView = (TextView) rootView.findViewById(R.id.new_comment_send);
		commentSendView.setOnClickListener(this);
		operationLayout = rootView.findViewById(R.id.operation_comment_layout);
		operationLayout.setVisibility(View.GONE);
		rootView.findViewById(R.id.operation_comment_replay).setOnClickListener(this);
		rootView.findViewById(R.id.operation_comment_delete).setOnClickListener(this);
		rootView.findViewById(R.id.operation_comment_cancel).setOnClickListener(this);
		// Viewing one's own profile hides the follow and chat buttons; the own id is converted
		// with String.valueOf for the comparison.
		if (String.valueOf(UserPrefs.getInstance().getUserId()).equals(userId)){
			relationImage.setVisibility(View.GONE);
			chatView.setVisibility(View.GONE);
		} else {
			relationImage.setVisibility(View.VISIBLE);
			chatView.setVisibility(View.VISIBLE);
		}
		// The own profile is requested only when no cached result with a non-empty nickname
		// exists, so a fragment recreated with that result in hand skips the call.
		if (selfInfoResult == null || selfInfoResult.data == null || TextUtils.isEmpty(selfInfoResult.data.nick)) {
			userInfoManager.getUserInfo(UserPrefs.getInstance().getUserId(), userInfoCallback);
		}
		loadUserInfo();
		initList();
		loadSaidList();
		return rootView;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the dispatchers and removing the delayed task stop callbacks from touching
		// this fragment's views after it is destroyed.
		saidListRequest.cancel();
		commentRequest.cancel();
		likeRequest.cancel();
		handler.removeCallbacks(delayedTask);
	}
	
	private ResultCallback userInfoCallback = new UserInfoCallback2(this);
	/**
	 * Used by loadUserInfo for the viewed user's profile, not for the post list.
	 */
	private ResultCallback saidListCallback = new UserInfoLoadCallback(this);
	
	/**
	 * Posted by scheduleDelayedTask and removed in onDestroy.
	 */
	Runnable delayedTask = new ReloadRunnable(this);
	
	
	public final void switchUser(String userId){
		// Nothing reloads when the id is unchanged; otherwise the header buttons, profile and list
		// are refreshed in the same order as in onCreateView.
		if(!this.userId.equals(userId)) {
			this.userId = userId;
			if (String.valueOf(UserPrefs.getInstance().getUserId()).equals(this.userId)){
				relationImage.setVisibility(View.GONE);
				chatView.setVisibility(View.GONE);
			} else {
				relationImage.setVisibility(View.VISIBLE);
				chatView.setVisibility(View.VISIBLE);
			}
			loadUserInfo();
			initList();
			loadSaidList();
		}
	}
	
	private void loadUserInfo(){
		userInfoManager.getUserInfo(Long.parseLong(userId), saidListCallback);
	}
	
	ProgressDialog progressDialog;
	
	final void showProgress(String progressContent){
		// One dialog is created and then reused, so repeated calls only change its message instead
		// of stacking dialogs.
		if (progressDialog == null){
			progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), progressContent);
		} else {
			progressDialog.setMessage(progressContent);
		}
		progressDialog.show();
	}
 
	final void loadSaidList(){
		if (TextUtils.isEmpty(userId)){
			return;
		}
		// The blocking progress dialog appears only for the first page; loading further pages
		// relies on the list's own indicator.
		if (saidList.isEmpty()){
			showProgress("正在获取好友说说...");
		}
		String url = String.format("http://app.example/scframe/circle/said/me/?access_token=%1$s&user_id=%2$s&index=%3$d&size=%4$d",
				UserPrefs.getInstance().getAccessToken(), userId, saidList.size() + 1, 9);
		JsonHttpTask getSaidListTask = new JsonHttpTask(url,saidListRequest, null, SaidInfoList.class, getActivity());
	}
	
	 /**
     * listView下拉刷新监听函数
     */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new SaidListRefreshListener(this);

	
	private void initList(){
    	saidList.clear();
    	
    	// A fresh adapter replaces the old one so no rows from a previously viewed user remain.
    	adapter = new SaidListAdapter(getActivity(), this, 3, headerView);
    	listView.getRefreshableView().setAdapter(adapter);
    	if (userId == null){
    		Toast.makeText(getActivity(), "获取用户基本信息失败", Toast.LENGTH_SHORT).show();
    	}
	}
	
	public final boolean hideCommentBox(){
		// Returns true when it actually closed the box, letting a caller know whether the event
		// was used.
		if (commentLayout.isShown() || commentLayout.getVisibility() == View.VISIBLE){
			commentLayout.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public final void setReplyComment(Comment comment) {
		replyComment = comment;
	}

	public final void setSaidInfo(SaidInfo info) {
		saidInfo = info;
	}

	public final void sendComment(String commentType) {
		// Only a text comment needs content; a like ("1") is sent with no text.
		if ("2".equals(commentType) && TextUtils.isEmpty(commentEdit.getText().toString())){
			Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		CommentSaidSendBean bean = new CommentSaidSendBean();
		bean.comment_type = commentType;
		if ("2".equals(commentType)){
			bean.comment_content = commentEdit.getText().toString();
			if (replyComment != null){
				bean.reply_user_id = replyComment.comment_user_id;
				// A reply is sent as type "3" together with the id of the user who wrote the
				// replied-to comment.
				bean.comment_type = "3";
			}
		}
		bean.said_id = saidInfo.said_id;
		String url = String.format("http://app.example/scframe/circle/said/comment/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
		MainThreadDispatcher callback = commentRequest;
		// Likes report back through likeRequest, every other type through commentRequest, so each
		// result reaches its own callback.
		if ("1".equals(commentType)){
			callback = likeRequest;
		}
		JsonHttpTask task = new JsonHttpTask(url, callback, bean, BaseResponse.class, getActivity());
	}

	// restarts the delayed task after 1.5 seconds
	void scheduleDelayedTask() {
		// Removing first means repeated calls keep one pending run, so the timer restarts rather
		// than several runs queuing up.
		handler.removeCallbacks(delayedTask);
		handler.postDelayed(delayedTask, 1500L);
	}

	void showPraiseFailed(String message) {
		String text = !TextUtils.isEmpty(message) ? "点赞失败:" + message : "点赞失败";
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	void showConfirmDialog(String message, String confirmValue) {
		// The dialog is built once with the title and a "no" button; every call replaces the
		// message and rebinds the "yes" button to a listener carrying confirmValue.
		if (confirmDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setNegativeButton("否", null);
			confirmDialog = builder.create();
		}
		confirmDialog.setMessage(message);
		confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "是", new FollowDialogListener(this, confirmValue));
		confirmDialog.show();
	}

	void dismissProgressDialog() {
		// Safe to call when no dialog was ever created or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	void showCommentFailed(String message) {
		String text = !TextUtils.isEmpty(message) ? "评论失败:" + message : "评论失败";
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	void followFriend() {
		showProgress("关注好友...");
		OperationFriendSendBean bean = new OperationFriendSendBean();
		// Operation type "1" follows and "2" unfollows; the same value is passed to
		// FriendFollowCallback so it knows which action finished.
		bean.operation_type = "1";
		bean.user_id = userId;
		String url = String.format("http://app.example/scframe/circle/friend/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
		// Each follow request gets a new dispatcher, unlike the field dispatchers cancelled in
		// onDestroy.
		MainThreadDispatcher callback = new MainThreadDispatcher(new FriendFollowCallback(this, "1"));
		JsonHttpTask task = new JsonHttpTask(url, callback, bean, BaseResponse.class, getActivity());
	}

	void unfollowFriend() {
		showProgress("取消好友关注...");
		OperationFriendSendBean bean = new OperationFriendSendBean();
		bean.operation_type = "2";
		bean.user_id = userId;
		String url = String.format("http://app.example/scframe/circle/friend/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
		MainThreadDispatcher callback = new MainThreadDispatcher(new FriendFollowCallback(this, "2"));
		JsonHttpTask task = new JsonHttpTask(url, callback, bean, BaseResponse.class, getActivity());
	}

	void showUserInfo() {
		// Skipped while the profile is still unknown or the fragment is detached, because views
		// may not be usable then.
		if (userInfo != null && !isDetached()){
			nameText.setText(" " + userInfo.nick);
			// Sex "2" gets the female icon; any other value, including null, gets the male icon.
			if ("2".equals(userInfo.sex)){
				nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
			} else {
				nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
			}
			if (StringUtil.isValidText(userInfo.avatar)){
				ImageLoader.getInstance().displayImage(userInfo.avatar, avatarImage);
			}
			signText.setText(userInfo.sign);
			addressText.setText(userInfo.communityName);
			// the relation type decides the button image and its click action
			if ("0".equals(userInfo.relation_type)){
				relationImage.setImageResource(R.drawable.social_friends_ad_selector);
				relationImage.setOnClickListener(addFriendClickListener);
			} else if ("1".equals(userInfo.relation_type)){
				relationImage.setImageResource(R.drawable.social_friends_guanzhu_selector);
				relationImage.setOnClickListener(unfollowClickListener);
			} else if ("2".equals(userInfo.relation_type)){
				relationImage.setImageResource(R.drawable.social_friends_bguanzhu_selector);
				relationImage.setOnClickListener(addFriendClickListener);
			} else if ("3".equals(userInfo.relation_type)){
				relationImage.setOnClickListener(unfollowClickListener);
				relationImage.setImageResource(R.drawable.social_friends_hxgz_selector);
			}
		}
	}

	void onUserInfoFailed() {
		// The page cannot work without the profile, so a failed load closes it by popping the back
		// stack.
		Toast.makeText(getActivity(), "获取用户基本信息失败", Toast.LENGTH_SHORT).show();
		getFragmentManager().popBackStack();
	}
	
}
