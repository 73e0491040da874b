/*
 * Shows three paged friend lists in a ViewPager: neighbours in the current community, searchable
 * by keyword, the user's friends, and friends following the user. onCreateView builds the views
 * once, then either reuses a held community list or requests one. A non-empty community list fills
 * the activity's side menu and picks the first community, which starts the first neighbour page.
 * Each list has its own List, has-more flag, in-flight counter and MainThreadDispatcher. Pages are
 * fetched 20 at a time from a 1-based index equal to the list size plus one.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.bean.community.CommunityListInfo.CommunityItemInfo;
import com.valratix.microcommunity.bean.social.SocialFriendsList;
import com.valratix.microcommunity.callback.CommunityRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.PageSelectListener;
import com.valratix.microcommunity.ui.neighbour.adapter.FriendsAdapter;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SocialFriendsListFragment extends Fragment {

	private TextView titleView;
	ViewPager viewPager;
	TextView findTab, friendsTab, followTab;
	View findTabLine, friendsTabLine, followTabLine;
	EditText searchKeyEdit;
	
	private View rootView, findPageView;
	private ListView findListView, friendsListView, followListView;
	FriendsAdapter findAdapter, friendsAdapter, followAdapter;
	
	/**
	 * Backing lists for the three adapters; each size sets the next page index, so a reset
	 * restarts paging at index 1.
	 */
	List findList = new ArrayList();
	List friendsList = new ArrayList();
	List followList = new ArrayList();
	/**
	 * The reset methods set these to true; while one is false its load method returns without
	 * sending.
	 */
	boolean findHasMore = true, friendsHasMore = true, followHasMore = true;
	/**
	 * In-flight counters: each load method increments its own before sending and will not send
	 * while it is non-zero, so a repeated call during a request does nothing.
	 */
	AtomicInteger findRequesting = new AtomicInteger(0),
			friendsRequesting = new AtomicInteger(0),
			followRequesting = new AtomicInteger(0);
	
	private CommunityRequest communityLoader;
	CommunityListInfo communityList;
	private PageSelectListener communitySelectListener = new FriendItemClickListener(this);
	private ResultCallback communityListCallback = new SocialFriendsCommunityCallback(this);
	CommunityItemInfo currentCommunity;
	
	private AdapterView.OnItemClickListener itemClickListener = new SocialFriendsItemClickListener(this);
	private View.OnClickListener clickListener = new SocialFriendsClickListener(this);
	private AbsListView.OnScrollListener friendsScrollListener = new SocialFriendsScrollListener(
			this);
	private AbsListView.OnScrollListener followScrollListener = new SocialFriendsPagedScrollListener(
			this);
	private AbsListView.OnScrollListener findScrollListener = new SocialFriendsRefreshScrollListener(
			this);
	
	/**
	 * findHandler wraps FriendsListLoadCallback and is used by loadFindPage; friendsHandler and
	 * followHandler serve loadFriendsPage and loadFollowPage with the callbacks shown.
	 */
	private MainThreadDispatcher findHandler = new MainThreadDispatcher(
			new FriendsListLoadCallback(this));
	
	MainThreadDispatcher friendsHandler = new MainThreadDispatcher(
			new FollowingListLoadCallback(this));
	
	MainThreadDispatcher followHandler = new MainThreadDispatcher(
			new FollowersListLoadCallback(this));

	private OnPageChangeListener pageChangeListener = new SocialFriendsPageChangeListener(
			this);
	
	ProgressDialog progressDialog;
	
	
	/**
	 * Builds everything only while rootView is null and returns the cached view afterwards, so
	 * listeners, adapters and the first loads are set up once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.social_friends_page,
					container, false);
			if (communityLoader == null) {
				communityLoader = new CommunityRequest(getActivity());
			}
			
			titleView = (TextView) rootView.findViewById(R.id.nav_bar_title);
			rootView.findViewById(R.id.sliding_menu_button).setOnClickListener(clickListener);
			
			findTab = (TextView) rootView.findViewById(R.id.social_friends_find);
			friendsTab = (TextView) rootView.findViewById(R.id.social_friends_friends);
			followTab = (TextView) rootView.findViewById(R.id.follow_my_friends);
			findTabLine = rootView.findViewById(R.id.social_friends_find_line);
			friendsTabLine = rootView.findViewById(R.id.social_friends_friends_line);
			followTabLine = rootView.findViewById(R.id.follow_my_friends_line);
			findTab.setOnClickListener(clickListener);
			friendsTab.setOnClickListener(clickListener);
			followTab.setOnClickListener(clickListener);
			viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
			viewPager.setOnPageChangeListener(pageChangeListener);
			// The resets run before the adapters exist, emptying the lists and re-enabling paging
			// for all three.
			resetFindList();
			resetFriendsList();
			resetFollowList();
			

			findPageView = LayoutInflater.from(getActivity()).inflate(
					R.layout.social_friends_sub_page_find, null);
			friendsListView = (ListView) LayoutInflater.from(getActivity())
					.inflate(R.layout.list, null);
			followListView = (ListView) LayoutInflater.from(getActivity())
					.inflate(R.layout.list, null);

			findListView = (ListView) findPageView.findViewById(R.id.find_list);
			View emptyView = findPageView.findViewById(R.id.empty_view);
			findListView.setEmptyView(emptyView);
			findPageView.findViewById(R.id.refresh_list).setOnClickListener(
					clickListener);
			friendsListView.setOnItemClickListener(itemClickListener);
			findListView.setOnItemClickListener(itemClickListener);
			followListView.setOnItemClickListener(itemClickListener);

			findAdapter = new FriendsAdapter(getActivity());
			findAdapter.setFragment(this);
			findList.clear();
			findAdapter.setItems(findList);
			
			friendsAdapter = new FriendsAdapter(getActivity());
			friendsAdapter.setFragment(this);
			friendsList.clear();
			friendsAdapter.setItems(friendsList);


			followAdapter = new FriendsAdapter(getActivity());
			followAdapter.setFragment(this);
			followList.clear();
			followAdapter.setItems(followList);


			findListView.setAdapter(findAdapter);
			friendsListView.setAdapter(friendsAdapter);
			followListView.setAdapter(followAdapter);
			// 设置拖动监听
			friendsListView.setOnScrollListener(friendsScrollListener);
			followListView.setOnScrollListener(followScrollListener);
			findListView.setOnScrollListener(findScrollListener);

			searchKeyEdit = (EditText) findPageView
					.findViewById(R.id.search_key);
			findPageView.findViewById(R.id.reset_search_key).setOnClickListener(clickListener);
			findPageView.findViewById(R.id.search_btn).setOnClickListener(clickListener);

			// Page positions follow this list: 0 is the find page, 1 the friends list, 2 the
			// follow list.
			viewPager.setAdapter(new ViewPagerAdapter(this, Arrays.asList(
					findPageView, friendsListView, followListView)));
			viewPager.setCurrentItem(0);
			
			
			// A community list this instance already holds is reused; otherwise progress is shown
			// and the list is requested, with the reply going to communityListCallback.
			if (communityList != null && communityList.data != null && communityList.data.length > 0) {
				onCommunityListLoaded(communityList);
			} else {
				showProgress("正在获取小区列表...");
				communityLoader.getCommunityList(communityListCallback);
			}

			// When onCommunityListLoaded has just picked a community, a find load is already out,
			// so this call returns early in loadFindPage while findRequesting is non-zero; with no
			// community set it does nothing.
			refreshCurrentCommunity();
		}

		return rootView;
	}
	
	/**
	 * Replaces the held list. For non-empty data it sends the community names to the side menu in
	 * data order, so menu position i means data[i], and then picks data[0]. The host activity must
	 * be a HomePageActivity.
	 */
	private void onCommunityListLoaded(CommunityListInfo communityList) {
		this.communityList = communityList;
		if (this.communityList.data != null && this.communityList.data.length > 0) {
			ArrayList names = new ArrayList(this.communityList.data.length);
			for (int i = 0; i < this.communityList.data.length; i++) {
				names.add(this.communityList.data[i].community_nanme);
			}
			((HomePageActivity)getActivity()).showMenuFragment("切换小区",
					names, communitySelectListener);
			setCurrentCommunity(this.communityList.data[0]);
		}
	}

	/**
	 * Static entry that lets callback classes reach the private onCommunityListLoaded.
	 */
	static void applyCommunityList(SocialFriendsListFragment fragment,
			CommunityListInfo communityList) {
		fragment.onCommunityListLoaded(communityList);
	}

	/**
	 * Each reset empties one list and sets its has-more flag; no adapter is notified here.
	 */
	final void resetFollowList() {
		this.followList.clear();
		this.followHasMore = true;
	}
	
	final void resetFriendsList() {
		this.friendsList.clear();
		this.friendsHasMore = true;
	}
	
	final void resetFindList() {
		this.findList.clear();
		this.findHasMore = true;
	}

	/**
	 * Requests the next find page for the current community and shows its name in the title. It
	 * does not reset findList, so callers that want page 1 reset first. With no community set it
	 * does nothing.
	 */
	final void refreshCurrentCommunity() {
		if (this.currentCommunity != null) {
			loadFindPage(currentCommunity.community_id);
			titleView.setText(currentCommunity.community_nanme);
		}
	}

	/**
	 * The new community is taken when none is set yet, or when both are non-null and their ids
	 * differ. Example: current id "12" and new id "12" change nothing, while new id "15" clears
	 * the search key, resets findList and loads from index 1.
	 */
	private void setCurrentCommunity(CommunityItemInfo currentCommunity) {
		if (this.currentCommunity == null
				|| currentCommunity != null
				&& this.currentCommunity != null
				&& !currentCommunity.community_id
						.equals(this.currentCommunity.community_id)) {
			// if these two communities are not same, refreshCurrentCommunity data
			this.currentCommunity = currentCommunity;
			// The search key is cleared first because loadFindPage reads it for the key_word
			// parameter.
			searchKeyEdit.setText("");
			resetFindList();
			refreshCurrentCommunity();
		}
	}

	static void selectCommunity(SocialFriendsListFragment fragment,
			CommunityItemInfo community) {
		fragment.setCurrentCommunity(community);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sends one neighbour page request unless paging is done or a request is out; the progress
	 * dialog appears only for the first page, when findList is empty.
	 */
	final void loadFindPage(String communityId) {
		if (!findHasMore) {
			return;
		}
		if (findRequesting.get() != 0) {
			return;
		}
		if (this.findList.isEmpty()) {
			showProgress("正在获取推荐好友列表...");
		}
		findRequesting.addAndGet(1);

		// The trimmed keyword is URL-encoded twice as UTF-8, so "a b" becomes "a+b" and then
		// "a%2Bb"; if encoding throws, the raw trimmed text is used.
		String keyWord = searchKeyEdit.getText().toString().trim();
		try {
			keyWord = URLEncoder.encode(URLEncoder.encode(keyWord, "UTF-8"),
					"UTF-8");
		} catch (Exception e) {
		}
		// Index is findList.size() + 1 with 20 items per page: with 40 neighbours loaded, the
		// request asks for index 41.
		String url = String.format(
				"http://app.example/scframe"
						+ "/circle/neighbour/list/?access_token=%1$s&cid=%2$s"
						+ "&index=%3$d&size=%4$d&key_word=%5$s",
				UserPrefs.getInstance().getAccessToken(), communityId,
				findList.size() + 1, 20, keyWord);
		// The task receives findHandler and the SocialFriendsList response type; the instance
		// itself is not kept.
		new JsonHttpTask(url, findHandler, null, SocialFriendsList.class,
				getActivity());
	}

	// type 1 requests the user's friends
	static void loadFriendsPage(SocialFriendsListFragment fragment) {
		// Same guards as loadFindPage, but the request carries no community id or keyword.
		if (fragment.friendsHasMore && fragment.friendsRequesting.get() == 0) {
			if (fragment.friendsList.isEmpty()) {
				fragment.showProgress("正在获取我的好友列表...");
			}
			fragment.friendsRequesting.addAndGet(1);
			String url = String.format(
					"http://app.example/scframe"
							+ "/circle/friend/list/?access_token=%1$s"
							+ "&index=%2$d&size=%3$d&type=%4$d",
					UserPrefs.getInstance().getAccessToken(),
					fragment.friendsList.size() + 1, 20, 1);
			new JsonHttpTask(url, fragment.friendsHandler, null,
					SocialFriendsList.class, fragment.getActivity());
		}
	}

	// type 2 requests the friends following the user
	static void loadFollowPage(SocialFriendsListFragment fragment) {
		if (fragment.followHasMore && fragment.followRequesting.get() == 0) {
			if (fragment.followList.isEmpty()) {
				fragment.showProgress("正在获取关注我的好友列表...");
			}
			fragment.followRequesting.addAndGet(1);
			String url = String.format(
					"http://app.example/scframe"
							+ "/circle/friend/list/?access_token=%1$s"
							+ "&index=%2$d&size=%3$d&type=%4$d",
					UserPrefs.getInstance().getAccessToken(),
					fragment.followList.size() + 1, 20, 2);
			new JsonHttpTask(url, fragment.followHandler, null,
					SocialFriendsList.class, fragment.getActivity());
		}
	}
	
	/**
	 * Creates the dialog through ProgressDialogUtils on first use; later calls only swap the
	 * message, and show is called in both cases.
	 */
	final void showProgress(String string) {
		if (progressDialog == null) {
			progressDialog = ProgressDialogUtils.showProgressDialog(
					getActivity(), string);
		} else {
			progressDialog.setMessage(string);
		}
		progressDialog.show();
	}
	
	/**
	 * Does nothing when no dialog has been created or it is already hidden.
	 */
	static void hideProgress(SocialFriendsListFragment fragment) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	/**
	 * The keyboard is hidden through the focused view's window token, so with nothing focused
	 * there is nothing to hide it from.
	 */
	static void hideSoftInput(SocialFriendsListFragment fragment) {
		View focus = fragment.getActivity().getCurrentFocus();
		if (focus == null) {
			return;
		}
		((InputMethodManager) fragment.getActivity().getSystemService("input_method"))
				.hideSoftInputFromWindow(focus.getWindowToken(), 2);
	}

	/**
	 * A null or empty detail gives the prefix alone; otherwise the detail follows a colon, as in
	 * prefix:detail.
	 */
	protected final void showFindError(String string) {
		Toast.makeText(
				getActivity(),
				TextUtils.isEmpty(string) ? "获取推荐好友失败" : "获取推荐好友失败:" + string,
				Toast.LENGTH_SHORT).show();
	}

	static void showFriendsError(SocialFriendsListFragment fragment, String string) {
		Toast.makeText(
				fragment.getActivity(),
				TextUtils.isEmpty(string) ? "获取我的好友失败" : "获取我的好友失败:" + string,
				Toast.LENGTH_SHORT).show();
	}

	static void showFollowError(SocialFriendsListFragment fragment, String string) {
		Toast.makeText(
				fragment.getActivity(),
				TextUtils.isEmpty(string) ? "获取关注我的好友失败" : "获取关注我的好友失败:" + string,
				Toast.LENGTH_SHORT).show();
	}

	static void showCommunityListError(SocialFriendsListFragment fragment) {
		Toast.makeText(fragment.getActivity(), "获取小区列表失败", Toast.LENGTH_SHORT).show();
	}
}
