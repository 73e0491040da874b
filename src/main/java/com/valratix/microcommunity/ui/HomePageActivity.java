/*
 * Hosts the main screen: a right-side sliding menu plus a bottom tab bar of fragments, built in
 * onCreate. A forced-update check on the locally stored update record chooses between two setups:
 * one blank tab with a blocking update dialog, or the normal five tabs with a silent update check.
 * onCreate also requests the community contact info, starts the chat login for a logged-in user,
 * picks the starting tab from the launching intent and registers the push-dialog receiver that
 * onDestroy unregisters. Other screens drive it through the public tab, menu and index methods,
 * and the back key goes to visible detail fragments before default handling.
 */
package com.valratix.microcommunity.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.CommunityContactInfo;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.updateinfo.UpdateInfoStore;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.service.UpdateService;
import com.valratix.microcommunity.ui.community.SlidmenuListFragment;
import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.HomePageSocialSaidFragment;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;
import com.valratix.microcommunity.ui.profile.MyProfileEditFragment;
import com.valratix.microcommunity.ui.v3.HomePageMyInfoFragment_3;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.ui.v3.OrderDetailFragment_3;
import com.valratix.microcommunity.ui.v3.OrderListFragment_3;
import com.valratix.microcommunity.ui.v3.ShopCartFragment_3;
import com.valratix.microcommunity.ui.v3.firstpage.GoodsDetailFragment_3;
import com.valratix.microcommunity.ui.v3.firstpage.HomeFirstFragment;
import com.valratix.microcommunity.ui.v3.firstpage.HomeGoodsListPageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SmackAndroid;

public class HomePageActivity extends SlidingFragmentActivity {
	FragmentTabHost tabHost;
	AlertDialog updateDialog;
	/**
	 * The result of the contact-info request started in onCreate is handed through this dispatcher
	 * to HomeContactInfoCallback.
	 */
	private MainThreadDispatcher contactPresenter = new MainThreadDispatcher(
			new HomeContactInfoCallback(this));

	private SlidmenuListFragment menuFragment = null;

	/**
	 * Builds a tab indicator from the shared tab item layout with the given icon; the
	 * forced-update tab inflates the same layout without setting an icon.
	 */
	private static View createTabItemView(Context context, int icon) {
		View v = LayoutInflater.from(context).inflate(R.layout.tab_item_layout,
				null);
		ImageView iconImageView = (ImageView) v.findViewById(R.id.item_icon);
		iconImageView.setImageResource(icon);

		return v;
	}

	public static void showLoginPrompt(Context context) {
		Toast.makeText(context, "请登陆后使用", Toast.LENGTH_SHORT).show();
		context.startActivity(new Intent(context, LoginActivity_3.class));
	}

	/**
	 * Writes the five contact fields to the private communityContackInfo preferences and also
	 * stores the address in UserPrefs; apply saves the editor asynchronously without blocking.
	 */
	final void saveContactInfo(CommunityContactInfo.CommunityContactData data) {
		SharedPreferences.Editor editor = getSharedPreferences(
				"communityContackInfo", Context.MODE_PRIVATE).edit();
		editor.putString("property_msg_url", data.property_msg_url);
		editor.putString("property_tel", data.property_tel);
		editor.putString("qx_msg_url", data.qx_msg_url);
		editor.putString("qx_tel", data.qx_tel);
		editor.putString("community_addr", data.community_addr);
		UserPrefs.getInstance().saveCommunityAddress(data.community_addr);
		editor.apply();
	}

	/**
	 * Restores currentIndex to its default of 1 and returns it.
	 */
	final int resetCurrentIndex() {
		currentIndex = 1;
		return currentIndex;
	}

	final void dismissUpdateDialog() {
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}

	/**
	 * True only when the first stored update record has IS_FORCE equal to "2" and its VERSION_CODE
	 * is greater than the installed versionCode. For example, stored 5 against installed 3 forces
	 * an update, but stored 3 against installed 3 does not. An empty store gives an empty flag and
	 * so false. If the package lookup fails, versionNumber stays 0, so any stored code above 0
	 * forces.
	 */
	private boolean needsForceUpdate() {
		boolean isForce = false;
		UpdateInfoStore updateStore = new UpdateInfoStore(this);
		// query 1st version info 
		updateStore.open();
		String isForceUpdate = null;
		int firstVersionCode = 1;
		Cursor updateCursor = updateStore.queryUpdateInfo();
		if (updateCursor.getCount() > 0) {
			isForceUpdate = updateCursor.getString(updateCursor
					.getColumnIndex("IS_FORCE"));
			firstVersionCode = Integer.valueOf(updateCursor
					.getString(updateCursor
							.getColumnIndex("VERSION_CODE")));
		} else {
			isForceUpdate = "";
		}
		// The cursor and store are closed before the version comparison, which uses only the
		// values already copied out.
		updateCursor.close();
		updateStore.close();
		if (isForceUpdate.equals("2")) {
			int versionNumber = 0;
			try {
				PackageManager packageManager = getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				versionNumber = packInfo.versionCode;
			} catch (Exception e) {
				Log.e("VersionInfo", "Exception", e);
			}
			if (firstVersionCode > versionNumber)
				isForce = true;
		}

		return isForce;
	}

	/**
	 * Popping with a null name and the inclusive flag clears the whole back stack, so fragments
	 * pushed over the current tab do not stay on top of the newly selected one.
	 */
	public final void selectTab(int index) {
		getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		tabHost.setCurrentTab(index);
	}

	/**
	 * The first call adds the list fragment to menu_frame_two with the title and items as
	 * arguments; later calls update that same instance in place and replace its listener.
	 */
	public final void showMenuFragment(String title, ArrayList<String> items,
			PageSelectListener listener) {
		if (menuFragment == null) {
			menuFragment = new SlidmenuListFragment();
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putStringArrayList("strings", items);
			menuFragment.setArguments(args);
			menuFragment.setListener(listener);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.menu_frame_two, menuFragment);
			ft.commit();
		} else {
			menuFragment.setTitle(title);
			menuFragment.showItems(items);
			menuFragment.setListener(listener);
		}
	}

	/**
	 * Starts UpdateService with the isSilent extra; onCreate passes true on the normal path and
	 * skips the call when a forced update is already pending.
	 */
	public final void startUpdateService(boolean isSilent) {
		Intent serviceIntent = new Intent(getApplicationContext(),
				UpdateService.class);
		serviceIntent.putExtra("isSilent", isSilent);
		serviceIntent.setAction("UpdateService.START");
		startService(serviceIntent);
	}
	
	/**
	 * Defaults to 1. showOrderTab sets 2, a launch intent with index 3 sets 4, and
	 * resetCurrentIndex and setCurrentIndex change it from outside; its meaning is left to the
	 * callers of getCurrentIndex.
	 */
	int currentIndex = 1;
	
	public final void setCurrentIndex(int index){
		currentIndex = index;
	}
	
	/**
	 * Both visibility methods do nothing before onCreate has assigned tabHost; GONE also frees the
	 * bar's space in the layout.
	 */
	public final void showTabWidget() {
		if (tabHost != null)
			tabHost.getTabWidget().setVisibility(View.VISIBLE);
	}

	public final void hideTabWidget() {
		if (tabHost != null)
			tabHost.getTabWidget().setVisibility(View.GONE);
	}

	public final void toggleSlidingMenu() {
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else {
			getSlidingMenu().showMenu();
		}
	}

	/**
	 * Selects tab 3, the order list in the normal five-tab layout, and records index 2 beforehand.
	 */
	public final void showOrderTab() {
		currentIndex = 2;
		selectTab(3);
	}
	
	public final int getCurrentIndex(){
		return this.currentIndex;
	}
	
	/**
	 * Re-clicks the indicator of the current tab, running the click listener that onCreate
	 * attached at that index.
	 */
	public final void clickCurrentTab() {
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).performClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBehindContentView();
		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.l();
		sm.setShadowDrawable(R.drawable.shadow);
		sm.j();
		sm.setBehindScrollScale(0.75f);

		setContentView(R.layout.content_frame);

		// The menu opens from the right, and TOUCHMODE_NONE keeps swipes over the content from
		// opening it.
		sm.setMode(SlidingMenu.RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.c();
		sm.k();

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// On the force path there is one untitled blank tab whose indicator gets its own click
		// listener, and none of the five normal tabs are added.
		if (needsForceUpdate()) {
			View tabIndicator1 = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.tab_item_layout, null);

			tabHost.addTab(
					tabHost.newTabSpec(HomeBlankFragment.class.getName())
							.setIndicator(tabIndicator1),
					HomeBlankFragment.class, null);
			tabHost.getTabWidget().getChildAt(0).setOnClickListener(new HomeBlankTabListener(this));

		} else {
			View tabIndicator1 = createTabItemView(this,
					R.drawable.tab_item_life_bg_selector);

			// Tabs are added in a fixed order and each listener is attached by child index 0 to 4,
			// so reordering the addTab calls also means moving the getChildAt indexes. selectTab,
			// showOrderTab and the back-key handling rely on index 1 being the goods list and
			// index 3 the order list.
			tabHost.addTab(tabHost.newTabSpec(HomeFirstFragment.class.getName())
					.setIndicator(tabIndicator1), HomeFirstFragment.class, null);
			tabHost.getTabWidget().getChildAt(0).setOnClickListener(new HomeFirstTabListener(this));

			View tabIndicator2 = createTabItemView(this,
					R.drawable.tab_item_linli_bg_selector);
		    tabHost.addTab(tabHost
							.newTabSpec(HomeGoodsListPageFragment.class.getName())
							.setIndicator(tabIndicator2),
					HomeGoodsListPageFragment.class, null);
		    tabHost.getTabWidget().getChildAt(1).setOnClickListener(new HomeGoodsTabListener(this));
			
			View tabIndicator3 = createTabItemView(this,
					R.drawable.tab_item_bag_bg_selector);
			tabHost.addTab(
					tabHost.newTabSpec(ShopCartFragment_3.class.getName())
							.setIndicator(tabIndicator3),
					ShopCartFragment_3.class, null);
			tabHost.getTabWidget().getChildAt(2).setOnClickListener(new HomeShopCartTabListener(this));

			View tabIndicator4 = createTabItemView(this,
					R.drawable.tab_item_chat_bg_selector);
			tabHost.addTab(
					tabHost.newTabSpec(OrderListFragment_3.class.getName())
							.setIndicator(tabIndicator4),
					OrderListFragment_3.class, null);
			tabHost.getTabWidget().getChildAt(3).setOnClickListener(new HomeOrderTabListener(this));
			
			View tabIndicator5 = createTabItemView(this,
					R.drawable.tab_item_profile_bg_selector);
			tabHost.addTab(
					tabHost.newTabSpec(HomePageMyInfoFragment_3.class.getName())
							.setIndicator(tabIndicator5),
					HomePageMyInfoFragment_3.class, null);
			tabHost.getTabWidget().getChildAt(4).setOnClickListener(new HomeMyInfoTabListener(this));
			
		}

		// needsForceUpdate is evaluated again here and reopens the store. The dialog is built on
		// the application context, shown as a system alert window and made non-cancelable, so the
		// back key does not close it.
		if (needsForceUpdate()) {
			updateDialog = new AlertDialog.Builder(getApplicationContext())
					.create();
			View updateView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.activity_update_force, null, false);
			Button updateCancel = (Button) updateView
					.findViewById(R.id.bt_update_cancel);
			updateCancel.setOnClickListener(new HomeExitListener(this));
			Button updateDo = (Button) updateView.findViewById(R.id.bt_update_do);
			updateDo.setOnClickListener(new HomeUpdateListener(this));
			TextView forceText = (TextView) updateView
					.findViewById(R.id.tv_force_info);
			forceText.setVisibility(View.VISIBLE);

			// setup version info
			Map<String, String> infoMap = new HashMap<String, String>();
			// Reads the version code and description from the same first update record that
			// needsForceUpdate checked.
			UpdateInfoStore updateStore = new UpdateInfoStore(this);
			updateStore.open();
			Cursor updateCursor = updateStore.queryUpdateInfo();
			infoMap.put("version", updateCursor.getString(updateCursor
					.getColumnIndex("VERSION_CODE")));
			infoMap.put("desc", updateCursor.getString(updateCursor
					.getColumnIndex("UPDATE_DESC")));
			updateCursor.close();
			updateStore.close();

			TextView versionNum = (TextView) updateView
					.findViewById(R.id.tv_version_num);
			versionNum.setText(infoMap.get("version"));
			TextView updateInfo = (TextView) updateView
					.findViewById(R.id.tv_update_intro);
			updateInfo.setText(infoMap.get("desc"));

			updateDialog.setView(updateView, 0, 0, 0, 0);
			updateDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			updateDialog.setCancelable(false);
			updateDialog.show();
		} else {
			// check version update
			startUpdateService(true);
		}

		// load the community contact info
		String contactUrl = String.format(
				"http://community.example/scframe/community/contact/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		// Results for this contact-info request, which carries the access token in its URL, go to
		// contactPresenter.
		new JsonHttpTask(contactUrl, contactPresenter, null,
				CommunityContactInfo.class, HomePageActivity.this);

		// Chat login runs only for logged-in users: Smack is initialised with the application
		// context before the login thread starts.
		if (UserPrefs.getInstance().isLoggedIn()) {
			SmackAndroid.init(getApplicationContext());
			HomeXmppLoginThread xmppLogin = new HomeXmppLoginThread(this);
			xmppLogin.start();
		}
		// The index extra picks the starting tab and defaults to 0. For 3, the order list is
		// switched to order type 4 if its fragment already exists, and currentIndex becomes 4.
		int fromNotice = getIntent().getIntExtra("index", 0);
		if (fromNotice == 3) {
			if (getSupportFragmentManager()
					.findFragmentByTag(OrderListFragment_3.class.getName()) != null)
				((OrderListFragment_3) getSupportFragmentManager()
						.findFragmentByTag(OrderListFragment_3.class.getName()))
						.selectOrderType(4);
			currentIndex = 4;
		}
		tabHost.setCurrentTab(fromNotice);
		
		// Only broadcasts from senders holding the push-dialog permission are delivered;
		// dialogReceiver is already set because field initializers run before onCreate.
		IntentFilter dialogFilter = new IntentFilter(
				"com.valratix.microcommunity.jpush.dialog");
		registerReceiver(dialogReceiver, dialogFilter, "com.valratix.microcommunity.permission.PUSH_DIALOG", null);
	}
	
	private BroadcastReceiver dialogReceiver = new HomeBroadcastReceiver(this);
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(dialogReceiver);
		super.onDestroy();
	}

	/**
	 * On back, only the first of these fragments found by tag is checked, even if it is not
	 * visible; each returns true when it hid its own panel, which consumes the key. A visible
	 * order detail re-clicks the current tab instead. The goods-list bag check on tab 1 runs only
	 * when none of the listed tags are found, and anything not consumed falls to the default
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == event.KEYCODE_BACK) {
			if (getSupportFragmentManager().findFragmentByTag(GoodsDetailFragment_3.class.getName()) != null) {
				GoodsDetailFragment_3 goodsDetailFragment = (GoodsDetailFragment_3) getSupportFragmentManager().findFragmentByTag(GoodsDetailFragment_3.class.getName());
				if (goodsDetailFragment.isVisible()) {
					if (goodsDetailFragment.hideBagIfShown()) {
						return true;
					}
				}
			} else if (getSupportFragmentManager().findFragmentByTag(MySaidInfoFragment.class.getName()) != null) {
				MySaidInfoFragment mySaidFragment = (MySaidInfoFragment) getSupportFragmentManager()
						.findFragmentByTag(MySaidInfoFragment.class.getName());
				if (mySaidFragment.isVisible()) {
					if (mySaidFragment.hideCommentLayout()){
						return true;
					}
				}
			} else if (getSupportFragmentManager()
					.findFragmentByTag(HomePageSocialSaidFragment.class.getName()) != null) {
				HomePageSocialSaidFragment mySaidFragment = (HomePageSocialSaidFragment) getSupportFragmentManager()
						.findFragmentByTag(HomePageSocialSaidFragment.class.getName());
				if (mySaidFragment.isVisible()) {
					if (mySaidFragment.hideCommentInput())
						return true;
				}
			} else if (getSupportFragmentManager().findFragmentByTag(FriendSaidInfoFragment.class.getName()) != null) {
				FriendSaidInfoFragment friendFragment = (FriendSaidInfoFragment) getSupportFragmentManager()
						.findFragmentByTag(FriendSaidInfoFragment.class.getName());
				if (friendFragment.isVisible()) {
					if (friendFragment.hideCommentBox())
						return true;
				}
			} else if (getSupportFragmentManager().findFragmentByTag(MyProfileEditFragment.class.getName()) != null) {
				MyProfileEditFragment profileFragment = (MyProfileEditFragment) getSupportFragmentManager()
						.findFragmentByTag(MyProfileEditFragment.class.getName());
				if (profileFragment.isVisible()) {
					if (profileFragment.handleBackPress())
						return true;
				}
			} else if (getSupportFragmentManager().findFragmentByTag(OrderDetailFragment_3.class.getName()) != null) {
				OrderDetailFragment_3 orderDetailFragment = (OrderDetailFragment_3) getSupportFragmentManager().findFragmentByTag(OrderDetailFragment_3.class.getName());
				if (orderDetailFragment.isVisible()) {
					clickCurrentTab();
					return true;
				}					
			}  else {
				if (tabHost.getCurrentTab() == 1) {
					HomeGoodsListPageFragment homePageGoodFragment = (HomeGoodsListPageFragment) getSupportFragmentManager().findFragmentByTag(HomeGoodsListPageFragment.class.getName());
						if (homePageGoodFragment != null) {
							if (homePageGoodFragment.hideBagIfShown()) {
								return true;
							}
							
						}
						
					}
				}
			}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("HomePageActivity", "on new intent " + intent);
		intent.getAction();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.analytics.agent.AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.analytics.agent.AnalyticsAgent.onResume(this);
	}
}
