package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;

import com.valratix.microcommunity.jpush.JpushReceiver;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.service.UpdateService;
import com.valratix.microcommunity.ui.HomeBlankFragment;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.SettingFragment;
import com.valratix.microcommunity.ui.ViewImageActivity;
import com.valratix.microcommunity.ui.ViewLawActivity;
import com.valratix.microcommunity.ui.authorize.BindPhoneActivity;
import com.valratix.microcommunity.ui.neighbour.SocialFriendsListFragment;
import com.valratix.microcommunity.ui.profile.MyPasswordEditFragment;
import com.valratix.microcommunity.ui.profile.MyProfileEditFragment;
import com.valratix.microcommunity.updateinfo.UpdateInfoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The home shell, my info, settings, the profile editor, and the web page and image viewers. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/**
	 * Static, so it keeps counting across the fresh instance JUnit makes for each test; together
	 * with System.nanoTime it keeps generated usernames distinct.
	 */
	private static int users;

	private final StandInServer server = Screens.server();
	/**
	 * Deep-copied when the test instance is built, before any test edits the published version, so
	 * restoreServerAndSession has the starting values to put back.
	 */
	private final JsonObject published = server.latestVersion.deepCopy();

	@After
	public void restoreServerAndSession() {
		// Adding each copied key overwrites any value a test changed, such as version and force. A
		// key a test added that was not in the copy stays on the server.
		published.entrySet().forEach(e -> server.latestVersion.add(e.getKey(), e.getValue()));
		// Cleared after each test, so a session a test marked as expired does not carry over to
		// the next test.
		JsonHttpTask.sessionExpired.set(false);
	}

	// ---- job 5: the home shell

	@Test
	public void homeShowsFiveTabsSavesTheCommunityContactsAndSlidesTheMenu() {
		// Signing in before Screens.home() makes the home screen start as a logged-in user rather
		// than a visitor.
		Screens.signIn(newUser("13900000000").get("username"));
		HomePageActivity home = Screens.home();
		TabWidget tabs = home.findViewById(android.R.id.tabs);
		assertEquals(5, tabs.getTabCount());
		SharedPreferences contacts = home.getSharedPreferences("communityContackInfo", Context.MODE_PRIVATE);
		// The contacts are saved only once the server's reply is handled, so the test waits for
		// one of them; the other phone number and the address are then read directly.
		Screens.idleUntil(() -> "028-85550101".equals(contacts.getString("property_tel", "")));
		assertEquals("028-85550100", contacts.getString("qx_tel", ""));
		assertEquals("成都市锦江区东大街1号", UserPrefs.getCommunityAddress());

		// Tab 4 is the my-info tab (myInfo() below uses the same index); its my_neighbour row
		// opens the friend list fragment.
		tabs.getChildTabViewAt(4).performClick();
		Screens.idle();
		home.findViewById(R.id.my_neighbour).performClick();
		Screens.idleUntil(() -> visible(home, SocialFriendsListFragment.class));
		ListView menu = home.findViewById(R.id.menu_frame_two).findViewById(android.R.id.list);
		// The sliding menu fills asynchronously; 3 rows here are its title row plus the two
		// communities that menuTexts lists.
		Screens.idleUntil(() -> menu.getCount() == 3);
		assertFalse(menu.isShown());
		home.findViewById(R.id.sliding_menu_button).performClick();
		Screens.idle();
		assertTrue(menu.isShown());
		String menuTexts = Screens.texts(home.findViewById(R.id.menu_frame_two));
		assertTrue(menuTexts, menuTexts.contains("切换小区\n锦江花园\n青羊小区"));
		// Row 1 is the first community under the title row; picking it closes the menu again.
		shadowOf(menu).performItemClick(1);
		Screens.idle();
		assertFalse(menu.isShown());

		tabs.getChildTabViewAt(2).performClick();
		Screens.idle();
		assertEquals(2, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
		// Switching tabs clears the fragment shown over the previous tab, so looking it up by its
		// tag returns null.
		assertNull("the tab pops what was shown over it", home.getSupportFragmentManager()
				.findFragmentByTag(SocialFriendsListFragment.class.getName()));
	}

	@Test
	public void pushDialogsOpenTheMessage() throws Exception {
		HomePageActivity home = visitorHome();
		// Another app's broadcast, without the permission the push receiver sends it with, shows nothing.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(home.getPackageManager()).installPackage(other);
		home.createPackageContext(other.packageName, 0).sendBroadcast(push("您的快递到了", "EXPRESS", "http://elsewhere.example/"));
		Screens.idle();
		assertNull(shownAlert());
		// Sent with PUSH_DIALOG as the required permission, the broadcast reaches the app's
		// receiver, which shows the alert.
		home.sendBroadcast(push("您的快递到了", "EXPRESS", "http://app.community.example/scframe/jsp/express/1.htm"), PUSH_DIALOG);
		Screens.idle();
		AlertDialog dialog = shownAlert();
		assertEquals("您的快递到了", shadowOf(dialog).getTitle());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// For type EXPRESS, the positive button opens the web page viewer, and the viewer's title
		// comes from the push type.
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewLawActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("快递代理", page.getStringExtra("url_title"));

		// With the viewer built, a second push should produce a dialog owned by the viewer rather
		// than by home, so the loop picks out dialogs through ownedBy.
		ViewLawActivity law = Robolectric.buildActivity(ViewLawActivity.class, page).setup().get();
		home.sendBroadcast(push("商品已称重", "WEIGHT", ""), PUSH_DIALOG);
		Screens.idle();
		AlertDialog tip = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && ownedBy(d, law)) {
				tip = (AlertDialog) d;
			}
		}
		assertEquals("商品已称重", shadowOf(tip).getTitle());
		click(tip, DialogInterface.BUTTON_POSITIVE);
		Intent cart = shadowOf(law).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), cart.getComponent().getClassName());
		// For type WEIGHT, the positive button reopens home on tab 2 and finishes the viewer.
		assertEquals(2, cart.getIntExtra("index", 0));
		assertTrue(law.isFinishing());
	}

	@Test
	public void anOpenedNotificationShowsTheDialogInFrontAndOpensItsScreenFromBehind() {
		HomePageActivity home = visitorHome();
		JpushReceiver receiver = new JpushReceiver();
		// While the app's process counts as in front, an opened notification only shows the dialog
		// and starts no activity.
		receiver.onReceive(RuntimeEnvironment.getApplication(), opened("您的订单已送达", "{\"type\":\"ARRIVAL\"}"));
		Screens.idle();
		assertEquals("您的订单已送达", shadowOf(shownAlert()).getTitle());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
				home.getPackageName(), Process.myPid(), null);
		// IMPORTANCE_CACHED marks the app's own process as behind, which makes the receiver start
		// the screen itself instead of showing a dialog.
		behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(behind));
		receiver.onReceive(RuntimeEnvironment.getApplication(), opened("您的订单已送达", "{\"type\":\"ARRIVAL\"}"));
		Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomePageActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(3, orders.getIntExtra("index", 0));
		// Building home from the started intent checks that the index extra selects tab 3.
		HomePageActivity shown = Robolectric.buildActivity(HomePageActivity.class, orders).setup().get();
		assertEquals(3, ((TabHost) shown.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void aStoredForcedUpdateLeavesOneBlankTabAndTheUpdateDialog() {
		// The update is saved before home is built, so home finds it when it starts and reacts to
		// the forced update.
		UpdateInfoStore store = new UpdateInfoStore(RuntimeEnvironment.getApplication());
		store.open();
		store.saveUpdateInfo("2", "http://app.example/scframe/files/MicroCommunity.apk", "2", "必须更新的版本");
		store.close();
		HomePageActivity home = visitorHome();
		// With a forced update stored, the test expects home to build only the one blank tab and
		// to show the update dialog over it.
		assertEquals(1, ((TabWidget) home.findViewById(android.R.id.tabs)).getTabCount());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeBlankFragment);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String shown = Screens.texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("必须更新的版本") && shown.contains("此版本为强制更新，请更新后使用"));

		dialog.findViewById(R.id.bt_update_do).performClick();
		// Services started during setup are queued too, so the last started one is taken as the
		// download request.
		Intent download = lastStartedService(home);
		assertTrue(download.getBooleanExtra("isOnlyDownload", false));
		assertTrue(home.isFinishing());
	}

	// ---- job 6: my info

	@Test
	public void myInfoShowsTheUserAndLinksWithTheToken() {
		Screens.signIn(newUser("13900000001").get("username"));
		HomePageActivity home = myInfo();
		// The bound phone shows only after the profile reply arrives; the nickname is on screen by
		// the time it does.
		Screens.idleUntil(() -> Screens.texts(home).contains("已绑定：13900000001"));
		assertTrue(Screens.texts(home).contains("王小二"));

		home.findViewById(R.id.yuyue).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("我的预约", page.getStringExtra("url_title"));
		// The viewer URL carries the saved token as its access_token query parameter.
		assertEquals(UserPrefs.getAccessToken(), Uri.parse(page.getStringExtra("url_info")).getQueryParameter("access_token"));

		home.findViewById(R.id.my_setting).performClick();
		Screens.idle();
		assertTrue(visible(home, SettingFragment.class));
	}

	@Test
	public void bindPhoneChecksTheServersAnswer() {
		// An empty phone makes the user unbound, so my info offers the bind row.
		Map<String, String> user = newUser("");
		Screens.signIn(user.get("username"));
		HomePageActivity home = myInfo();
		Screens.idleUntil(() -> Screens.texts(home).contains("未绑定手机号"));
		home.findViewById(R.id.bangding).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();

		type(bind, R.id.phone_num_input, "13900000002");
		bind.findViewById(R.id.login_by_phone_btn).performClick();
		// With no code typed, the check fails at once on the device and sends nothing, so the
		// toast is already there.
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		bind.findViewById(R.id.send_verify_code_btn).performClick();
		// The server records each code it sends under the phone number; the test waits for that
		// record to exist.
		Screens.idleUntil(() -> server.codes.containsKey("13900000002"));
		type(bind, R.id.veriy_code_input, wrongCode(server.codes.get("13900000002")));
		bind.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bind.isFinishing());
		// user is the map the server returned from addUser, so after a refused code its phone
		// stays empty.
		assertEquals("", user.get("phone"));

		type(bind, R.id.veriy_code_input, server.codes.get("13900000002"));
		bind.findViewById(R.id.login_by_phone_btn).performClick();
		Screens.idleUntil(() -> bind.isFinishing());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// Only the correct code makes the server store the phone, and the activity finishes after
		// the success toast.
		assertEquals("13900000002", user.get("phone"));
	}

	@Test
	public void logoutFromMyInfoLeavesAVisitor() {
		Screens.signIn(newUser("13900000003").get("username"));
		String token = UserPrefs.getAccessToken();
		HomePageActivity home = myInfo();
		home.findViewById(R.id.nav_right_button).performClick();
		click(shownAlert(), DialogInterface.BUTTON_POSITIVE);
		// The old token is replaced by a fresh visitor token; the non-empty check waits past any
		// moment when no token is saved yet.
		Screens.idleUntil(() -> !UserPrefs.getAccessToken().isEmpty() && !token.equals(UserPrefs.getAccessToken()));
		assertFalse(server.tokens.containsKey(token));
		// The new token maps to a user_id whose server record has type visitor.
		assertEquals("visitor", server.findUser("user_id", server.tokens.get(UserPrefs.getAccessToken())).get("type"));
		assertFalse(UserPrefs.isLoggedIn());
		assertTrue(home.findViewById(R.id.my_info_unlogin_layout).isShown());
	}

	// ---- job 7: settings

	@Test
	public void settingsShowTheContactsOpenTheirPagesAndLogOut() {
		Screens.signIn(newUser("13900000004").get("username"));
		String token = UserPrefs.getAccessToken();
		HomePageActivity home = settings();
		String shown = Screens.texts(home);
		// The settings screen shows the contact numbers saved when home loaded, each under its
		// label.
		assertTrue(shown, shown.contains("社区服务电话\n028-85550100") && shown.contains("物业服务电话\n028-85550101"));

		home.findViewById(R.id.my_center_law).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("http://app.community.example/scframe/jsp/rule/1.htm", page.getStringExtra("url_info"));
		home.findViewById(R.id.my_center_community_service_num).performClick();
		assertEquals("http://app.community.example/scframe/jsp/help/help.htm", shadowOf(home).getNextStartedActivity().getStringExtra("url_info"));
		home.findViewById(R.id.my_center_property_service_num).performClick();
		assertEquals("http://app.community.example/scframe/jsp/help/help.htm", shadowOf(home).getNextStartedActivity().getStringExtra("url_info"));
		home.findViewById(R.id.my_center_edit_profile).performClick();
		Screens.idle();
		assertTrue(visible(home, MyProfileEditFragment.class));
		// Popping the profile editor returns to settings, so the logout button below belongs to
		// the settings screen.
		home.getSupportFragmentManager().popBackStackImmediate();

		home.findViewById(R.id.nav_right_button).performClick();
		click(shownAlert(), DialogInterface.BUTTON_POSITIVE);
		// After logout, settings is no longer visible; the server drops the old token and knows
		// the new one.
		Screens.idleUntil(() -> !visible(home, SettingFragment.class));
		assertFalse(server.tokens.containsKey(token));
		assertTrue(server.tokens.containsKey(UserPrefs.getAccessToken()));
		assertFalse(UserPrefs.isLoggedIn());
	}

	@Test
	public void changePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
		Map<String, String> user = newUser("13900000005");
		Screens.signIn(user.get("username"));
		HomePageActivity home = settings();
		home.findViewById(R.id.my_center_edit_pwd).performClick();
		Screens.idle();
		assertTrue(visible(home, MyPasswordEditFragment.class));

		changePassword(home, "111111", "222222", "333333");
		// Two different new passwords are refused on the device before any request, so the toast
		// shows at once.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		changePassword(home, "000000", "222222", "222222");
		Screens.idleUntil(() -> "修改密码失败".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong old password makes the server refuse, leaving the stored password unchanged.
		assertEquals("111111", user.get("password"));
		changePassword(home, "111111", "222222", "222222");
		Screens.idleUntil(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("222222", user.get("password"));
	}

	@Test
	public void checkForUpdateOffersTheDownloadAndStoresAForcedUpdate() {
		// The server is made to publish version 2 as forced; restoreServerAndSession puts back the
		// old values afterwards.
		server.latestVersion.addProperty("version", "2");
		server.latestVersion.addProperty("force", "2");
		Screens.signIn(newUser("13900000006").get("username"));
		HomePageActivity home = settings();
		home.findViewById(R.id.my_center_update).performClick();
		assertEquals("正在检查新版本…", ShadowToast.getTextOfLatestToast());
		Intent check = lastStartedService(home);
		assertFalse(check.getBooleanExtra("isSilent", true));
		// Robolectric only records started services, so the test runs the check itself with the
		// intent the click produced.
		Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
		Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_update_do) != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("此版本为强制更新，请更新后使用"));
		UpdateInfoStore store = new UpdateInfoStore(home);
		store.open();
		Cursor stored = store.queryUpdateInfo();
		// The offer is stored, so a later start of home finds a forced update (see
		// aStoredForcedUpdateLeavesOneBlankTabAndTheUpdateDialog).
		assertEquals("2", stored.getString(stored.getColumnIndex("IS_FORCE")));
		assertEquals("2", stored.getString(stored.getColumnIndex("VERSION_CODE")));
		stored.close();
		store.close();

		// Marking external storage as mounted lets the download go ahead; the test expects it to
		// post one notification and close the offer.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		offer.findViewById(R.id.bt_update_do).performClick();
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Screens.idleUntil(() -> shadowOf(notifications).size() == 1);
		assertFalse(offer.isShowing());
	}

	// ---- job 8: my profile

	@Test
	public void editProfileSavesTheTextFieldsAndTheGender() {
		Map<String, String> user = newUser("13900000007");
		Screens.signIn(user.get("username"));
		HomePageActivity home = myInfo();
		home.findViewById(R.id.my_info_logined_layout).performClick();
		Screens.idle();
		MyProfileEditFragment edit = (MyProfileEditFragment) home.getSupportFragmentManager()
				.findFragmentByTag(MyProfileEditFragment.class.getName());
		Screens.idleUntil(() -> Screens.texts(edit.getView()).contains("王小二"));
		edit.getView().findViewById(R.id.nav_right_button).performClick();
		// Saving with nothing edited sends nothing and only shows the toast.
		assertEquals("没有更改", ShadowToast.getTextOfLatestToast());

		editText(edit, R.id.profile_item_nickname, "王大二");
		editText(edit, R.id.profile_item_room, "808");
		edit.getView().findViewById(R.id.profile_item_gender).performClick();
		AlertDialog gender = shownAlert();
		((Spinner) gender.findViewById(R.id.gender_spinner)).setSelection(1);
		click(gender, DialogInterface.BUTTON_POSITIVE);
		edit.getView().findViewById(R.id.nav_right_button).performClick();
		Screens.idleUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("王大二", user.get("nick"));
		assertEquals("808", user.get("room"));
		assertEquals("2", user.get("sex"));
		edit.getView().findViewById(R.id.nav_left_button).performClick();
		Screens.idle();
		// Once everything is saved, back leaves the editor directly, without showing the
		// unsaved-changes alert.
		assertFalse("saved: back leaves without asking", visible(home, MyProfileEditFragment.class));
	}

	@Test
	public void anAvatarUpdateLeavesUnsavedEditsUnsaved() throws IOException {
		Map<String, String> user = newUser("13900000008");
		Screens.signIn(user.get("username"));
		HomePageActivity home = myInfo();
		home.findViewById(R.id.my_info_logined_layout).performClick();
		Screens.idle();
		MyProfileEditFragment edit = (MyProfileEditFragment) home.getSupportFragmentManager()
				.findFragmentByTag(MyProfileEditFragment.class.getName());
		Screens.idleUntil(() -> Screens.texts(edit.getView()).contains("王小二"));
		// The signature edit is left unsaved on purpose, to check that the avatar upload does not
		// send it.
		editText(edit, R.id.profile_item_sign, "今天天气不错");

		edit.getView().findViewById(R.id.profile_item_avatar).performClick();
		// Item 1 of the avatar dialog picks an existing image, which starts a GET_CONTENT request.
		shadowOf(shownAlert()).clickOnItem(1);
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		write(picked, "picked image");
		// Robolectric returns no activity results, so the fragment gets them directly: request
		// code 2 for the picked image, then 3 once the crop has written its output.
		edit.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop writes to the file named in its EXTRA_OUTPUT, so the test writes the avatar
		// there.
		write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), "cropped avatar");
		edit.onActivityResult(3, Activity.RESULT_OK, null);
		Screens.idleUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
		// The avatar URL the server stored serves the bytes written as the crop's output, which
		// shows the uploaded file was the cropped one.
		try (InputStream avatar = new URL(user.get("avatar")).openStream()) {
			assertEquals("cropped avatar", new String(avatar.readAllBytes(), "UTF-8"));
		}
		assertNull("the signature was not sent", user.get("sign"));

		edit.getView().findViewById(R.id.nav_left_button).performClick();
		// The unsaved signature makes back ask whether to save before leaving.
		assertEquals("修改的用户信息尚未保存，是否保存？", shadowOf(shownAlert()).getMessage());
	}

	// ---- job 9: the web page and image viewers

	@Test
	public void webPageViewerAppendsTheTokenAndDialsTelLinks() {
		Screens.signIn(newUser("13900000009").get("username"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewLawActivity.class)
				.putExtra("url_info", "http://app.community.example/scframe/jsp/help/help.htm").putExtra("url_title", "帮助与关于");
		ViewLawActivity law = Robolectric.buildActivity(ViewLawActivity.class, intent).setup().get();
		WebView web = law.findViewById(R.id.community_single_page_content);
		// The viewer loads the given URL with the saved token appended as an access_token query.
		assertEquals("http://app.community.example/scframe/jsp/help/help.htm?access_token=" + UserPrefs.getAccessToken(),
				shadowOf(web).getLastLoadedUrl());
		assertTrue(Screens.texts(law).contains("帮助与关于"));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.community.example/scframe/jsp/rule/1.htm");
		// Links followed inside the page also get the token appended.
		assertEquals(UserPrefs.getAccessToken(), Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("access_token"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:028-85550101");
		Intent dial = shadowOf(law).getNextStartedActivity();
		// A tel link starts the dialer with the same URI instead of loading it in the page.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:028-85550101", dial.getDataString());
		law.findViewById(R.id.nav_left_button).performClick();
		assertTrue(law.isFinishing());
	}

	@Test
	public void imageViewerPagesThroughTheImagesAndClosesOnATap() {
		Parcelable[] images = {Uri.parse("http://app.example/scframe/files/a.jpg"),
				Uri.parse("http://app.example/scframe/files/b.jpg"), Uri.parse("http://app.example/scframe/files/c.jpg")};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
				.putExtra("image_paths", images).putExtra("index", 1);
		ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
		ViewPager pager = viewer.findViewById(R.id.image_view_viewpager);
		TextView index = viewer.findViewById(R.id.image_view_index);
		assertEquals(1, pager.getCurrentItem());
		// The label counts from 1, so index 1 of 3 images reads 2/3, and it follows page changes.
		assertEquals("2/3", index.getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3/3", index.getText().toString());
		// A tap on a page view finishes the viewer.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		assertTrue(viewer.isFinishing());
	}

	// ---- helpers

	/** A user of community 101 of its own, so the tests change no one else's account. */
	private Map<String, String> newUser(String phone) {
		Map<String, String> user = new LinkedHashMap<>();
		// Generated usernames never clash with earlier users on the server, so each test works on
		// its own account.
		user.put("username", "shell" + (++users) + "_" + System.nanoTime());
		user.put("password", "111111");
		user.put("phone", phone);
		user.put("nick", "王小二");
		user.put("community_id", "101");
		user.put("floor", "7");
		user.put("room", "701");
		// The returned map is the one the server keeps, and tests read it to see what the server
		// stored.
		return server.addUser(user);
	}

	/** The home screen of a visitor of community 101, as SelectCommunityActivity leaves it. */
	private HomePageActivity visitorHome() {
		Map<String, String> visitor = new LinkedHashMap<>();
		visitor.put("type", "visitor");
		visitor.put("community_id", "101");
		visitor.put("username", "visitor" + (++users) + "_" + System.nanoTime());
		Screens.signIn(server.addUser(visitor).get("username"));
		// Marked as a visitor after sign-in, because signIn(String) clears that flag.
		UserPrefs.setVisitor(true);
		return Screens.home();
	}

	private static HomePageActivity myInfo() {
		HomePageActivity home = Screens.home();
		((TabWidget) home.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick();
		Screens.idle();
		return home;
	}

	private static HomePageActivity settings() {
		HomePageActivity home = myInfo();
		home.findViewById(R.id.my_setting).performClick();
		Screens.idle();
		return home;
	}

	private static boolean visible(HomePageActivity home, Class<? extends Fragment> screen) {
		Fragment f = home.getSupportFragmentManager().findFragmentByTag(screen.getName());
		// isVisible is false for a fragment that is added but hidden or not shown, which is not
		// the same as merely being found by tag.
		return f != null && f.isVisible();
	}

	private static AlertDialog shownAlert() {
		AlertDialog shown = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The last showing alert wins; ProgressDialog also extends AlertDialog, so loading
			// dialogs are skipped.
			if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				shown = (AlertDialog) d;
			}
		}
		return shown;
	}

	private static boolean ownedBy(Dialog dialog, Activity activity) {
		Context c = dialog.getContext();
		// A dialog's context is often a wrapper around its activity, so the chain of base contexts
		// is walked until it reaches the activity or a context that is not a wrapper.
		while (c instanceof ContextWrapper && c != activity) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c == activity;
	}

	/** Taps a dialog button; the dialog hands the tap on through the main looper. */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Running the looper once delivers the posted click to the dialog's listener before the
		// caller checks its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent lastStartedService(Activity activity) {
		Intent last = null;
		// getNextStartedService removes each intent it returns, so this loop empties the queue and
		// keeps the last one.
		for (Intent i = shadowOf(activity).getNextStartedService(); i != null; i = shadowOf(activity).getNextStartedService()) {
			last = i;
		}
		return last;
	}

	/**
	 * The permission the app's push receiver requires from senders.
	 */
	private static final String PUSH_DIALOG = "com.valratix.microcommunity.permission.PUSH_DIALOG";

	private static Intent push(String alert, String type, String url) {
		// The action and extras a push dialog broadcast carries: its title, its type and an
		// optional page URL.
		return new Intent("com.valratix.microcommunity.jpush.dialog").putExtra("alert", alert).putExtra("type", type)
				.putExtra("url", url);
	}

	private static Intent opened(String alert, String extra) {
		// A notification-opened intent as JPush delivers it; extra is the JSON whose type field
		// picks the screen.
		return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_ALERT, alert)
				.putExtra(JPushInterface.EXTRA_EXTRA, extra);
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private static String wrongCode(String code) {
		// Always returns a code different from the real one: 000000, or 111111 when the real code
		// is 000000.
		return code.equals("000000") ? "111111" : "000000";
	}

	/** Taps a profile row and types into its edit dialog. */
	private static void editText(MyProfileEditFragment edit, int row, String text) {
		// Each profile row opens an edit dialog; its OK button copies the text back into the
		// editor but does not save it.
		edit.getView().findViewById(row).performClick();
		AlertDialog dialog = shownAlert();
		((TextView) dialog.findViewById(R.id.edit_dialog_input)).setText(text);
		dialog.findViewById(R.id.edit_dialog_ok).performClick();
	}

	private static void changePassword(HomePageActivity home, String old, String fresh, String again) {
		((EditText) home.findViewById(R.id.origin_password_input)).setText(old);
		((EditText) home.findViewById(R.id.new_password_input)).setText(fresh);
		((EditText) home.findViewById(R.id.re_new_password_input)).setText(again);
		// Confirm checks that the two new passwords match before sending anything to the server.
		home.findViewById(R.id.edit_password_confirm).performClick();
	}

	private static void write(File file, String content) throws IOException {
		// mkdirs makes the storage directory exist, so the stream can create the file.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
		}
	}
}
