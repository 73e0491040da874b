/*
 * Settings page fragment that builds a list of profile rows, gives each row a click listener plus
 * an icon or title, and fills two phone rows from stored contact preferences. The left nav button
 * pops the back stack, and the right one confirms before logging out. Static helpers let separate
 * listener classes open profile or password editing, open a web page in ViewLawActivity, hide the
 * progress dialog, or run logout. Logout sends a logout request, clears the saved token, marks the
 * user as a visitor and starts an anonymous login whose result returns through
 * requestCallbackHolder.
 */
package com.valratix.microcommunity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.profile.MyPasswordEditFragment;
import com.valratix.microcommunity.ui.profile.MyProfileEditFragment;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProfileItem;

public class SettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Row views found in onCreateView; they are null until the view has been created.
	 */
	private ProfileItem editProfileItem;
	private ProfileItem changePwdItem;
	private ProfileItem communityServiceItem;
	private ProfileItem propertyServiceItem;
	private ProfileItem myCardItem;
	private ProfileItem helpAboutItem;
	private ProfileItem lawItem;
	private ProfileItem updateItem;

	/**
	 * Phone numbers read from stored preferences each time the view is created; each is an empty
	 * string when nothing is stored.
	 */
	private String propertyTel;
	private String communityTel;
	/**
	 * Listener objects are built once per fragment instance, so a recreated view gets the same
	 * listener instances.
	 */
	private View.OnClickListener editProfileClickListener = new EditProfileClickListener(
			this);
	private View.OnClickListener changePwdClickListener = new SettingClickListener(
			this);
	private View.OnClickListener myCardClickListener = new CardLinkClickListener(
			this);
	private View.OnClickListener lawClickListener = new LawLinkClickListener(
			this);
	private View.OnClickListener helpAboutClickListener = new HelpLinkClickListener(
			this);
	private View.OnClickListener myCenterClickListener = new ContactUsClickListener(
			this);
	private View.OnClickListener updateClickListener = new CheckVersionClickListener(
			this);
	/**
	 * Created on the first logout and reused afterwards. It is package-visible so helpers holding
	 * the fragment can show or hide it.
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Wraps the anonymous login callback. logout passes it to the imsiLogin request so the result
	 * reaches SettingLoginCallback.
	 */
	MainThreadDispatcher requestCallbackHolder = new MainThreadDispatcher(
			new SettingLoginCallback(this));
	/**
	 * Built on the first logout press and kept, so later presses show the same dialog.
	 */
	private AlertDialog logoutDialog = null;

	/**
	 * Replaces this fragment with MyProfileEditFragment through the shared FragmentSwitcher, with
	 * no arguments.
	 */
	static void openProfileEdit(SettingFragment fragment) {
		FragmentSwitcher.getInstance().switchFragment(fragment,
				MyProfileEditFragment.class, null);
	}

	/**
	 * Uses the "url_info" and "url_title" extras that ViewLawActivity reads. The viewer itself
	 * appends the access token when the url has none.
	 */
	static void openWebPage(SettingFragment fragment, String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url_info", url);
		bundle.putString("url_title", title);
		Intent intent = new Intent(fragment.getActivity(), ViewLawActivity.class);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}

	/**
	 * Replaces this fragment with MyPasswordEditFragment through the shared FragmentSwitcher, with
	 * no arguments.
	 */
	static void openPasswordEdit(SettingFragment fragment) {
		FragmentSwitcher.getInstance().switchFragment(fragment,
				MyPasswordEditFragment.class, null);
	}

	/**
	 * Does nothing when the dialog was never created or is not showing.
	 */
	static void dismissProgress(SettingFragment fragment) {
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	/**
	 * Runs the whole logout sequence and leaves a progress dialog on screen. dismissProgress hides
	 * it again.
	 */
	static void logout(SettingFragment fragment) {
		// Built while the current token is still stored, since the token is cleared just below. It
		// has a null callback and a null body.
		new JsonHttpTask(String.format(
				"http://app.service.example/scframe/user/logout/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken()), null, null,
				BaseResponse.class, fragment.getActivity());
		// The local state becomes visitor with no saved token whatever the outcome of the logout
		// request.
		UserPrefs.getInstance().setVisitor(true);
		UserPrefs.getInstance().saveAccessToken(null);
		new ChatConnectThread(fragment).start();
		// log in again anonymously with the device identifiers
		new JsonHttpTask("http://app.service.example/scframe/user/imsiLogin/",
				fragment.requestCallbackHolder, String.format(
						"{\"cid\":\"%1$s\",\"imsi\":\"%2$s\"}",
						UserPrefs.getInstance().getCommunityId(),
						UserPrefs.getInstance().getDeviceId2(fragment.getActivity())),
				AccessTokenReceive.class, fragment.getActivity());
		// The dialog is created with the logout message on first use. Later calls only reset its
		// message and reuse it.
		if (fragment.progressDialog == null) {
			fragment.progressDialog = ProgressDialogUtils.createProgressDialog(
					fragment.getActivity(), "正在注销用户信息");
		} else {
			fragment.progressDialog.setMessage("正在注销用户信息");
		}
		fragment.progressDialog.show();
	}

	/**
	 * Builds the page on every view creation, linking both nav buttons to onClick and each row to
	 * its own listener, icon and title.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View pageView = inflater.inflate(R.layout.home_page_my_info_center,
				container, false);

		// Both nav buttons use this fragment's onClick, which tells them apart by view id.
		View leftButton = pageView.findViewById(R.id.nav_left_button);
		leftButton.setOnClickListener(this);

		View rightButton = pageView.findViewById(R.id.nav_right_button);
		rightButton.setOnClickListener(this);

		// Unlike the other rows, this row gets no icon here.
		editProfileItem = ProfileItem.findProfileItem(pageView,
				R.id.my_center_edit_profile);
		editProfileItem.setOnClickListener(editProfileClickListener);

		changePwdItem = ProfileItem.findProfileItem(pageView,
				R.id.my_center_edit_pwd);
		changePwdItem.setIcon(R.drawable.profile_item_change_pwd);
		changePwdItem.setOnClickListener(changePwdClickListener);

		communityServiceItem = ProfileItem.findProfileItem(pageView,
				R.id.my_center_community_service_num);
		communityServiceItem.setIcon(R.drawable.profile_item_phone);
		// One listener instance serves both the community and the property service phone rows.
		communityServiceItem.setOnClickListener(myCenterClickListener);
		propertyServiceItem = ProfileItem.findProfileItem(pageView,
				R.id.my_center_property_service_num);
		propertyServiceItem.setIcon(R.drawable.profile_item_phone);
		propertyServiceItem.setOnClickListener(myCenterClickListener);

		myCardItem = ProfileItem.findProfileItem(pageView,
				R.id.my_center_my_card);
		myCardItem.setOnClickListener(myCardClickListener);
		myCardItem.setIcon(R.drawable.profile_item_card);

		helpAboutItem = ProfileItem.findProfileItem(pageView,
				R.id.my_center_help_about);
		helpAboutItem.setIcon(R.drawable.profile_item_help);

		lawItem = ProfileItem.findProfileItem(pageView, R.id.my_center_law);
		lawItem.setIcon(R.drawable.profile_item_law);

		updateItem = ProfileItem
				.findProfileItem(pageView, R.id.my_center_update);
		updateItem.setIcon(R.drawable.profile_item_update);

		helpAboutItem.setOnClickListener(helpAboutClickListener);
		lawItem.setOnClickListener(lawClickListener);
		updateItem.setOnClickListener(updateClickListener);

		// Missing keys give empty strings, so the phone rows show blank text rather than null.
		SharedPreferences sharedPrefs = getActivity().getSharedPreferences(
				"communityContackInfo", Context.MODE_PRIVATE);
		propertyTel = sharedPrefs.getString("property_tel", "");
		communityTel = sharedPrefs.getString("qx_tel", "");

		editProfileItem.setTitleRes(R.string.my_info_edit_profile_title);
		changePwdItem.setTitleRes(R.string.my_info_edit_pwd_title);
		communityServiceItem.setTitleRes(R.string.my_info_community_service_title);
		// The enter arrow is turned on only for the two phone rows.
		communityServiceItem.setEnterImageVisible(true);
		communityServiceItem.setShowText(communityTel);
		propertyServiceItem
				.setTitleRes(R.string.my_info_property_service_title);
		propertyServiceItem.setEnterImageVisible(true);
		propertyServiceItem.setShowText(propertyTel);
		// This title is a literal string, while every other row uses a string resource.
		myCardItem.setTitle("活动");
		helpAboutItem.setTitleRes(R.string.my_info_help_about_title);
		lawItem.setTitleRes(R.string.my_info_laws_title);
		updateItem.setTitleRes(R.string.my_info_update_title);

		return pageView;
	}

	/**
	 * Handles the two navigation buttons; clicks from any other view id are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_right_button:
			// The logout confirmation appears only for a logged-in user, so for visitors the right
			// button does nothing.
			if (UserPrefs.getInstance().isLoggedIn()) {

				if (logoutDialog == null) {
					AlertDialog.Builder diaBuilder = new AlertDialog.Builder(
							getActivity());
					diaBuilder.setTitle("提示");
					diaBuilder.setMessage("您确定退出登录吗？");
					diaBuilder
							.setPositiveButton(android.R.string.ok,
									new SettingDialogListener(this));
					diaBuilder.setNegativeButton(android.R.string.cancel, null);
					logoutDialog = diaBuilder.create();
				}
				logoutDialog.show();
			}
			break;
		case R.id.nav_left_button:
			// Returns to the previous back stack entry; with an empty back stack nothing happens.
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
	
}
