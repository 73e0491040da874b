/*
 * Drives the neighbour circle screens under Robolectric against the backend server: the community
 * feed with paging and a community switch, praise, comments and replies, posting with pictures,
 * deleting one's own posts, background and signature, a neighbour's page with follow and chat, the
 * neighbours list with paging and search, and the picture viewer. Most tests reach a screen
 * through open, which signs in, taps an entry on the My info tab, and then finds the fragment by
 * its class-name tag through shown. Server state is checked directly with ask, which fetches a
 * user's access token and calls the REST paths; register and fillCommunity201 seed users and
 * posts, with guards so existing records are reused. The tall-screen qualifier lets lists lay out
 * more rows as children, and those children are what row and rowOf search.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.ViewImageActivity;
import com.valratix.microcommunity.ui.chat.ChattingFragment;
import com.valratix.microcommunity.ui.neighbour.CreateSaidFragment;
import com.valratix.microcommunity.ui.neighbour.FriendSaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.HomePageSocialSaidFragment;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.SocialFriendsListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** The neighbour circle: the feed, praise and comments, posts, signature and background, neighbours and follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CircleTest {

	private final StandInServer server = Screens.server();

	@After
	public void forgetExpiredSession() {
		// sessionExpired is a static flag, so it is cleared after each test to keep one test's
		// expired session from affecting the next.
		JsonHttpTask.sessionExpired.set(false);
	}

	@Test
	public void theFeedPagesSwitchesCommunityAndLoadsPageOneOnce() throws IOException {
		// posts201 is 12, the number of posts in community 201.
		int posts201 = fillCommunity201();
		HomePageActivity home = open("wangwu", R.id.my_square);
		HomePageSocialSaidFragment feed = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> Screens.texts(feed.getView()).contains("小区东门的桂花开了，很香！"));
		String page = Screens.texts(feed.getView());
		assertEquals("锦江花园", title(feed));
		// The nick carries a leading space and is followed by the community and floor, then the
		// signature.
		assertTrue(page, page.contains(" 王五\n") && page.contains("锦江花园·2栋\n")
				&& page.contains("早起跑步的王五\n") && page.contains("周末有人一起打羽毛球吗？"));
		// A post known on the server is absent from this community's feed.
		assertFalse(page.contains("今晚停水"));

		// The setting button opens the community menu, the ListFragment in menu_frame_two.
		feed.getView().findViewById(R.id.my_info_setting).performClick();
		Screens.idle();
		ListView menu = ((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two)).getListView();
		assertTrue(menu.isShown());
		clickRow(menu, "渝中家园");
		assertFalse("the menu closes", menu.isShown());
		// The new community's first page holds 9 posts, the same page size the ask paths use with
		// size=9.
		Screens.idleUntil(() -> rows(feed) == 9);
		assertEquals("渝中家园", title(feed));

		Screens.pullUp(pull(feed));
		// Pulling up loads the next page: 9 + 3 = 12 posts.
		Screens.idleUntil(() -> rows(feed) == posts201);
		// Lets the refresh indicator finish before pulling in the opposite direction.
		settle();
		Screens.pullDown(pull(feed));
		// Pulling down reloads page 1 alone, so the count drops back to 9.
		Screens.idleUntil(() -> rows(feed) == 9);

		feed.getView().findViewById(R.id.nav_left_button).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(shown(home, CreateSaidFragment.class));
		home.onBackPressed();
		HomePageSocialSaidFragment back = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> rows(back) == 9);
		Screens.idle();
		// After returning from the create screen and running an extra idle, the count is still 9
		// rather than 18, which shows page 1 was loaded once and not appended a second time. The
		// chosen community is also kept.
		assertEquals("page 1 once", 9, rows(back));
		assertEquals("渝中家园", title(back));
	}

	@Test
	public void praiseCommentAndReplyShowAtOnceAndOnTheNextRead() throws IOException {
		HomePageActivity home = open("zhaoliu", R.id.my_square);
		HomePageSocialSaidFragment feed = shown(home, HomePageSocialSaidFragment.class);
		String post = "周末有人一起打羽毛球吗？";
		Screens.idleUntil(() -> Screens.texts(feed.getView()).contains(post));

		row(feed, post).findViewById(R.id.said_item_parse).performClick();
		Screens.idleUntil(() -> "成功点赞".equals(ShadowToast.getTextOfLatestToast()));
		// The praise line names the praiser and a count of 1.
		assertTrue(Screens.texts(row(feed, post)).contains("赵六等1人觉得很赞"));

		row(feed, post).findViewById(R.id.said_item_comment).performClick();
		EditText input = (EditText) feed.getView().findViewById(R.id.new_comment_edit);
		assertTrue(input.isShown());
		shadowOf(home).setCurrentFocus(input);
		feed.getView().findViewById(R.id.new_comment_send).performClick();
		// An empty comment only produces the toast and posts nothing.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("我也去");
		feed.getView().findViewById(R.id.new_comment_send).performClick();
		Screens.idleUntil(() -> Screens.texts(row(feed, post)).contains("赵六:我也去"));
		assertFalse(input.isShown());

		// Tapping wangwu's comment turns the next comment into a reply to wangwu, as the hint
		// shows.
		commentRow(row(feed, post), "王五:算我一个").performClick();
		assertEquals("回复 王五", input.getHint().toString());
		input.setText("几点？");
		feed.getView().findViewById(R.id.new_comment_send).performClick();
		// Newest first: the reply appears above zhaoliu's own comment and wangwu's earlier one.
		Screens.idleUntil(() -> Screens.texts(row(feed, post)).contains("赵六回复王五:几点？\n赵六:我也去\n王五:算我一个"));

		settle();
		// The pull-down re-reads the feed from the server, so the praise and comments must survive
		// that read.
		Screens.pullDown(pull(feed));
		Screens.idleUntil(() -> rows(feed) > 0);
		assertTrue(Screens.texts(row(feed, post)).contains("赵六等1人觉得很赞"));
		assertTrue(Screens.texts(row(feed, post)).contains("赵六回复王五:几点？\n赵六:我也去\n王五:算我一个"));
		// Reads zhangsan's posts as lisi and checks the stored praiser, a comment count of 3, the
		// commenter's nick, and the reply's target as wangwu's IM name.
		String held = ask("lisi", "/circle/said/me/?index=1&size=9&user_id=" + id("zhangsan"), null);
		assertTrue(held, held.contains("\"praise_users\":\"赵六\"") && held.contains("\"comment_amount\":3")
				&& held.contains("\"comment_user_nick\":\"赵六\",\"comment_date\"")
				&& held.contains("\"comment_content\":\"几点？\",\"reply_user\":\"" + server.findUser("username", "wangwu").get("im_name")));
	}

	@Test
	public void aPostWithThreePicturesShowsInTheFeedAndInMyPosts() throws IOException {
		HomePageActivity home = open("lisi", R.id.my_square);
		HomePageSocialSaidFragment feed = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> rows(feed) > 0);
		feed.getView().findViewById(R.id.nav_left_button).performClick();
		Screens.idle();
		CreateSaidFragment create = shown(home, CreateSaidFragment.class);
		View screen = create.getView();
		screen.findViewById(R.id.nav_right_button).performClick();
		// With no text, the post is refused with a toast.
		assertEquals("说说内容不能为空", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 3; i++) {
			screen.findViewById(R.id.contact_pro_add_image_btn).performClick();
			pickImage(home, "said" + i);
		}
		ViewGroup pictures = (ViewGroup) screen.findViewById(R.id.contact_pro_add_image);
		// Three thumbnails plus the add button make 4 children.
		assertEquals(3 + 1, pictures.getChildCount());
		// A fourth tap shows the limit tip instead of the photo dialog.
		screen.findViewById(R.id.contact_pro_add_image_btn).performClick();
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(tip).getMessage().toString().startsWith("为节约流量，当前最多添加三张图片"));
		tip.dismiss();

		EditText text = (EditText) screen.findViewById(R.id.said_content);
		text.requestFocus();
		shadowOf(home).setCurrentFocus(text);
		text.setText("楼下新开了一家面馆");
		screen.findViewById(R.id.nav_right_button).performClick();
		Screens.idleUntil(() -> "说说发布成功".equals(ShadowToast.getTextOfLatestToast()));
		HomePageSocialSaidFragment again = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> again.getView() != null && Screens.texts(again.getView()).contains("楼下新开了一家面馆"));
		assertEquals(3, ((ViewGroup) row(again, "楼下新开了一家面馆").findViewById(R.id.said_item_pics_layout)).getChildCount());

		String held = ask("lisi", "/circle/said/me/?index=1&size=9&user_id=" + id("lisi"), null);
		assertTrue(held, held.contains("\"said_content\":\"楼下新开了一家面馆\",\"said_pics\":\"http://app.server.example/scframe/files/"));
		// said_pics is a list of URLs separated by |; the third picture is fetched to show it was
		// stored.
		String pics = held.split("\"said_pics\":\"")[1].split("\"")[0];
		assertEquals(3, pics.split("\\|").length);
		assertTrue(fetch(pics.split("\\|")[2]).length > 0);

		// Tab 4 and then my_said open the user's own posts, where the new post must appear too.
		home.selectTab(4);
		Screens.idle();
		home.findViewById(R.id.my_said).performClick();
		Screens.idle();
		MySaidInfoFragment mine = shown(home, MySaidInfoFragment.class);
		Screens.idleUntil(() -> Screens.texts(mine.getView()).contains("楼下新开了一家面馆"));
	}

	@Test
	public void myPostsAndDeletingOneAfterTheConfirm() throws IOException {
		// The post is created through the API before the screen opens, so it is part of the first
		// load.
		ask("sunqi", "/circle/said/create/", "{\"said_content\":\"明早小区组织义诊\"}");
		HomePageActivity home = open("sunqi", R.id.my_said);
		MySaidInfoFragment mine = shown(home, MySaidInfoFragment.class);
		Screens.idleUntil(() -> Screens.texts(mine.getView()).contains("明早小区组织义诊"));
		assertTrue(Screens.texts(mine.getView()).contains("今晚停水，大家注意储水"));

		row(mine, "明早小区组织义诊").findViewById(R.id.said_item_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除说说吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> "成功删除说说！".equals(ShadowToast.getTextOfLatestToast()));
		Screens.idle();
		assertFalse(Screens.texts(mine.getView()).contains("明早小区组织义诊"));
		// The user's other post stays, and the server no longer lists the deleted one.
		assertTrue(Screens.texts(mine.getView()).contains("今晚停水，大家注意储水"));
		assertFalse(ask("zhangsan", "/circle/said/me/?index=1&size=9&user_id=" + id("sunqi"), null).contains("明早小区组织义诊"));
	}

	@Test
	public void aBackgroundKeepsThePlaceholderOutOfTheSignatureWhichIsEditedApart() throws IOException {
		// register returns the server's own record, so changes the app makes later show up in
		// user.
		Map<String, String> user = register("zhoujiu", "周九", "101");
		HomePageActivity home = open("zhoujiu", R.id.my_square);
		HomePageSocialSaidFragment feed = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> Screens.texts(feed.getView()).contains(" 周九\n"));
		TextView sign = (TextView) feed.getView().findViewById(R.id.my_info_sign);
		// A new user has no signature, so the placeholder is shown.
		assertEquals("赶紧写下个性签名吧！", sign.getText().toString());

		feed.getView().findViewById(R.id.my_info_bg_img).performClick();
		pickImage(home, "background");
		Screens.idleUntil(() -> "成功更新个人信息".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(user.get("bgpic").startsWith("http://app.server.example/scframe/files/"));
		// Saving the background left the placeholder out of the signature, which stays null.
		assertNull(user.get("sign"));
		assertTrue(ask("zhoujiu", "/circle/bg/", null).contains("\"circle_bg_url\":\"" + user.get("bgpic") + "\""));

		// Clears the toasts so the next wait needs a new success toast, not the earlier one with
		// the same text.
		ShadowToast.reset();
		sign.performClick();
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) edit.findViewById(R.id.edit_dialog_input)).setText("喜欢下棋");
		edit.findViewById(R.id.edit_dialog_ok).performClick();
		Screens.idleUntil(() -> "成功更新个人信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("喜欢下棋", sign.getText().toString());
		assertEquals("喜欢下棋", user.get("sign"));
	}

	@Test
	public void aNeighboursPageFollowsUnfollowsAndStartsAChat() {
		HomePageActivity home = open("zhangsan", R.id.my_square);
		HomePageSocialSaidFragment feed = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> Screens.texts(feed.getView()).contains("小区东门的桂花开了，很香！"));
		row(feed, "小区东门的桂花开了，很香！").findViewById(R.id.social_item_left_user_avatar).performClick();
		Screens.idle();
		FriendSaidInfoFragment page = shown(home, FriendSaidInfoFragment.class);
		Screens.idleUntil(() -> Screens.texts(page.getView()).contains("小区东门的桂花开了，很香！"));
		assertEquals(" 王五", title(page));
		// The page shows that user's community and signature and only that user's posts.
		assertTrue(Screens.texts(page.getView()).contains("锦江花园\n早起跑步的王五\n"));
		assertFalse(Screens.texts(page.getView()).contains("周末有人一起打羽毛球吗？"));

		TextView comment = (TextView) commentRow(row(page, "小区东门的桂花开了，很香！"), "赵六:真的，早上路过闻到了")
				.findViewById(R.id.said_comment_item_username);
		((Spanned) comment.getText()).getSpans(0, 2, ClickableSpan.class)[0].onClick(comment);
		Screens.idleUntil(() -> title(page).equals(" 赵六") && Screens.texts(page.getView()).contains("锦江花园\n爱养花\n"));
		assertTrue(Screens.texts(page.getView()).contains("谁家的猫跑丢了？在3栋楼下"));

		page.getView().findViewById(R.id.user_relation_type).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消关注用户：zhaoliu", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// relation reads the server's relation_type: "0" after unfollowing, "1" after following.
		assertEquals("0", relation("zhangsan", "zhaoliu"));
		page.getView().findViewById(R.id.user_relation_type).performClick();
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否关注用户：zhaoliu", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", relation("zhangsan", "zhaoliu"));

		// Stores zhangsan's JID in the form the chat login would save it, since this test never
		// logs in to chat.
		UserPrefs.saveJid(server.findUser("username", "zhangsan").get("im_name") + "@chat.example/Smack");
		Map<String, Fragment> opened = new LinkedHashMap<>();
		// Records each fragment under its nav bar title as its view is created, so the chat screen
		// can be found by the peer's IM name.
		home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
				opened.put(((TextView) v.findViewById(R.id.nav_bar_title)).getText().toString(), f);
			}
		}, false);
		page.getView().findViewById(R.id.user_chat).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		String peer = server.findUser("username", "zhaoliu").get("im_name");
		Fragment chat = opened.get(peer);
		assertTrue(opened.toString(), chat instanceof ChattingFragment);
		// The chat fragment gets the peer's full JID, backend user_id and nick as arguments.
		assertEquals(peer + "@chat.example/Smack", chat.getArguments().getString("ChatWithUser"));
		assertEquals(id("zhaoliu"), chat.getArguments().getString("ChatWithUserId"));
		assertEquals("赵六", chat.getArguments().getString("ChatWithUserNick"));
	}

	@Test
	public void theNeighboursScreenFollowsFromARowListsFollowsAndPagesPast20() {
		fillCommunity201();
		HomePageActivity home = open("zhangsan", R.id.my_neighbour);
		SocialFriendsListFragment screen = shown(home, SocialFriendsListFragment.class);
		ListView find = (ListView) screen.getView().findViewById(R.id.find_list);
		Screens.idleUntil(() -> Screens.texts(find).contains("李四"));
		assertTrue(Screens.texts(find), Screens.texts(find).contains("赵六\n锦江花园\n爱养花\n"));
		// The signed-in user is left out of the neighbours list.
		assertFalse(Screens.texts(find).contains("张三"));

		assertEquals("0", relation("zhangsan", "lisi"));
		rowOf(find, "李四").findViewById(R.id.user_relation_type).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否关注用户：李四", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", relation("zhangsan", "lisi"));

		screen.getView().findViewById(R.id.social_friends_friends).performClick();
		// Page 1 of the pager holds the user's followings, including the newly followed lisi.
		Screens.idleUntil(() -> page(screen, 1).contains("李四") && page(screen, 1).contains("赵六"));
		rowOf(pageList(screen, 1), "李四").findViewById(R.id.user_relation_type).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", relation("zhangsan", "lisi"));
		screen.getView().findViewById(R.id.follow_my_friends).performClick();
		// Page 2 holds the followers, where wangwu appears.
		Screens.idleUntil(() -> page(screen, 2).contains("王五"));

		screen.getView().findViewById(R.id.sliding_menu_button).performClick();
		Screens.idle();
		clickRow(((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two)).getListView(), "渝中家园");
		// Community 201 has 25 neighbours: the first page shows 20, and dragging loads the
		// remaining 5.
		Screens.idleUntil(() -> find.getAdapter().getCount() == 20);
		assertEquals("渝中家园", title(screen));
		drag(find);
		Screens.idleUntil(() -> find.getAdapter().getCount() == 25);
	}

	@Test
	public void aSearchWithNothingFocusedKeepsAFullLastPageWhenDraggedPastIt() {
		// Users qy01 to qy20 in community 102 are registered only when missing, so a search for qy
		// fills exactly one page of 20.
		for (int i = 1; i <= 20; i++) {
			if (server.findUser("username", String.format("qy%02d", i)) == null) {
				register(String.format("qy%02d", i), String.format("青羊%02d", i), "102");
			}
		}
		HomePageActivity home = open("zhangsan", R.id.my_neighbour);
		SocialFriendsListFragment screen = shown(home, SocialFriendsListFragment.class);
		ListView find = (ListView) screen.getView().findViewById(R.id.find_list);
		Screens.idleUntil(() -> Screens.texts(find).contains("李四"));
		screen.getView().findViewById(R.id.sliding_menu_button).performClick();
		Screens.idle();
		clickRow(((ListFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame_two)).getListView(), "青羊小区");
		Screens.idleUntil(() -> Screens.texts(find).contains("孙七"));
		((EditText) screen.getView().findViewById(R.id.search_key)).setText("qy");
		screen.getView().findViewById(R.id.search_btn).performClick();
		Screens.idleUntil(() -> find.getAdapter().getCount() == 20 && !Screens.texts(find).contains("孙七"));
		ShadowToast.reset();
		// Dragging past a full last page must keep all 20 rows and show no toast. Two idles let
		// any load started by the drag finish.
		drag(find);
		Screens.idle();
		Screens.idle();
		assertEquals("the list stays after the last page", 20, find.getAdapter().getCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPostsPicturesShowFullScreen() {
		HomePageActivity home = open("zhaoliu", R.id.my_square);
		HomePageSocialSaidFragment feed = shown(home, HomePageSocialSaidFragment.class);
		Screens.idleUntil(() -> Screens.texts(feed.getView()).contains("小区东门的桂花开了，很香！"));
		ViewGroup pictures = (ViewGroup) row(feed, "小区东门的桂花开了，很香！").findViewById(R.id.said_item_pics_layout);
		// The post has two pictures; tapping the second must open the viewer at index 1, labelled
		// "2/2".
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), intent.getComponent().getClassName());

		ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_view_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_view_index)).getText().toString());
	}

	// ---- helpers

	/** Lets the screen's delayed work run: the pull-to-refresh indicator goes once the page is in. */
	private static void settle() {
		// Advances the main looper by two seconds, which runs its delayed tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The list of the neighbours screen's page 1 (my followings) or 2 (my followers), once the pager holds it. */
	private static ListView pageList(SocialFriendsListFragment screen, int page) {
		ViewPager pager = (ViewPager) screen.getView().findViewById(R.id.viewpager);
		int lists = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Counts only ListView children in the pager's child order and returns the page-th
			// one, or null while the pager has not built it yet.
			if (pager.getChildAt(i) instanceof ListView && ++lists == page) {
				return (ListView) pager.getChildAt(i);
			}
		}
		return null;
	}

	private static String page(SocialFriendsListFragment screen, int page) {
		// Returns "" while the page is missing, so idleUntil conditions can keep polling.
		return pageList(screen, page) == null ? "" : Screens.texts(pageList(screen, page));
	}

	/** Signs the user in, opens the home screen's My info tab and taps the entry with that id. */
	private static HomePageActivity open(String username, int entry) {
		Screens.signIn(username);
		HomePageActivity home = Screens.home();
		home.selectTab(4);
		Screens.idle();
		home.findViewById(entry).performClick();
		Screens.idle();
		return home;
	}

	private static <F extends Fragment> F shown(HomePageActivity home, Class<F> screen) {
		// cast gives null when no fragment has that tag, and throws if the tag belongs to another
		// type.
		return screen.cast(home.getSupportFragmentManager().findFragmentByTag(screen.getName()));
	}

	private static String title(Fragment screen) {
		return ((TextView) screen.getView().findViewById(R.id.nav_bar_title)).getText().toString();
	}

	private static PullToRefreshListView pull(Fragment screen) {
		return (PullToRefreshListView) screen.getView().findViewById(R.id.pull_refresh_list);
	}

	/** The posts the list holds (its first row is the header). */
	private static int rows(Fragment screen) {
		// Returns -1 while the view is null so count waits keep polling. Otherwise one is taken
		// off for the header, so 10 rows means 9 posts.
		return screen.getView() == null ? -1 : Screens.rows(pull(screen).getRefreshableView()) - 1;
	}

	/** The post row on show that holds text. */
	private static View row(Fragment screen, String text) {
		return rowOf(pull(screen).getRefreshableView(), text);
	}

	private static View rowOf(ListView list, String text) {
		// Only rows laid out as children are searched, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + text + " in\n" + Screens.texts(list));
	}

	private static View commentRow(View post, String text) {
		ViewGroup comments = (ViewGroup) post.findViewById(R.id.said_item_comment_layout);
		for (int i = 0; i < comments.getChildCount(); i++) {
			// Requires an exact match including the trailing newline, so a comment whose text
			// merely contains the wanted text doesn't match.
			if (Screens.texts(comments.getChildAt(i)).equals(text + "\n")) {
				return comments.getChildAt(i);
			}
		}
		throw new AssertionError("no comment " + text);
	}

	private static void clickRow(ListView list, String text) {
		View row = rowOf(list, text);
		// The position comes from the row view and the id from the adapter, matching what a real
		// tap passes.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Drags the list up by its height, slowly, as a finger does, and lets it go. */
	private static void drag(ListView list) {
		long down = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() - 10f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Forty moves, one every 50 ms, each of height/40. For a height of 800 the finger goes
		// from 790 to -10 in 20 px steps, then lifts at 2100 ms.
		for (int i = 1; i <= 40; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y - i * (list.getHeight() / 40f), 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2100, MotionEvent.ACTION_UP, x, 10f, 0));
	}

	/** Picks "从相册中选择" in the photo dialog and answers the gallery with a new picture. */
	private static void pickImage(HomePageActivity home, String name) throws IOException {
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("android.intent.action.GET_CONTENT", pick.intent.getAction());
		File file = new File(home.getCacheDir(), name + ".png");
		// A new 40×30 PNG in the cache directory; its file Uri is returned as the gallery result.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Screens.idle();
	}

	/** Community 201: 25 neighbours, the first of them with 12 posts. Returns the number of its posts. */
	private int fillCommunity201() {
		// Seeding happens only when ny01 is missing; either way the method returns 12, the number
		// of posts ny01 gets.
		if (server.findUser("username", "ny01") == null) {
			for (int i = 1; i <= 25; i++) {
				register(String.format("ny%02d", i), String.format("邻居%02d", i), "201");
			}
			for (int i = 1; i <= 12; i++) {
				try {
					ask("ny01", "/circle/said/create/", "{\"said_content\":\"渝中第" + i + "条\"}");
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}
		}
		return 12;
	}

	/**
	 * Each registered user gets a fixed password and floor 1; the server's record is returned.
	 */
	private Map<String, String> register(String username, String nick, String community) {
		Map<String, String> user = new LinkedHashMap<>();
		user.put("username", username);
		user.put("password", "123456");
		user.put("nick", nick);
		user.put("community_id", community);
		user.put("floor", "1");
		return server.addUser(user);
	}

	private String id(String username) {
		return server.findUser("username", username).get("user_id");
	}

	/** How a follows b, as /user/info/ tells a. */
	private String relation(String a, String b) {
		try {
			String info = ask(a, "/user/info/?user_id=" + id(b), null);
			// Takes the first character after "relation_type":" in the reply.
			return info.split("\"relation_type\":\"")[1].substring(0, 1);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Asks the stand-in server as that user: GET, or POST with a JSON body. */
	private String ask(String username, String path, String json) throws IOException {
		@SuppressWarnings("unchecked")
		Map<String, String> token = (Map<String, String>) server.tokenReply(server.findUser("username", username)).get("data");
		// Appends the token with & when the path already has a query and with ? otherwise, so
		// "/user/info/?user_id=7" gets "&access_token=…".
		URL url = new URL("http://app.example/scframe" + path + (path.contains("?") ? "&" : "?") + "access_token=" + token.get("access_token"));
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Writing a body sets doOutput, which turns the request into a POST; without a body it
		// stays a GET.
		if (json != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static byte[] fetch(String url) throws IOException {
		return new URL(url).openConnection().getInputStream().readAllBytes();
	}
}
