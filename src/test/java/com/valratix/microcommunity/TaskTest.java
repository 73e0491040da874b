package com.valratix.microcommunity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;
import com.valratix.microcommunity.logic.chat.recorder.RecorderService;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.HomePageTaskFragment;
import com.valratix.microcommunity.ui.ViewImageActivity;
import com.valratix.microcommunity.ui.chat.ChattingFragment;
import com.valratix.microcommunity.ui.profile.MyPropertyTaskInfoFragment;
import com.valratix.microcommunity.ui.profile.MyPropertyTaskListFragment;
import com.valratix.microcommunity.ui.profile.MyTaskFragment;
import com.valratix.microcommunity.ui.task.ContactPropertyFragment;
import com.valratix.microcommunity.ui.task.TaskInfoFragment;
import com.valratix.microcommunity.ui.task.TaskSendFragment;
import com.valratix.microcommunity.util.CommentsStarLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StandInServer;
import stubserver.TaskRoutes;

/** Property notices, tasks and repair requests; neighbour tasks, their reports, ratings and voice notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TaskTest {

	/**
	 * Tests look up seeded users with findUser and reach task data through TaskRoutes.of on this
	 * server.
	 */
	private final StandInServer server = Screens.server();
	/** What MediaPlayer was given to play or measure, in order; every sound lasts 4 s. */
	private final List<DataSource> played = new ArrayList<>();

	@After
	public void forgetExpiredSession() {
		// The flag is static, so it outlives the test that set it.
		JsonHttpTask.sessionExpired.set(false);
	}

	@Test
	public void propertyNoticesAndEachMonthsOwnTasks() {
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		MyPropertyTaskListFragment page = Screens.show(home, MyPropertyTaskListFragment.class, null);
		// The notice WebView is found by searching the view tree for its type, so the check does
		// not depend on a view id.
		assertEquals("http://app.community.example/scframe/jsp/notice/101.htm",
				shadowOf(find(page.getView(), WebView.class)).getLastLoadedUrl());

		// The click comes before the month list is looked up.
		page.getView().findViewById(R.id.property_task_list_title).performClick();
		ExpandableListView months = find(page.getView(), ExpandableListView.class);
		// Tapping a group header toggles it: this expands month 0, the next tap collapses it, and
		// then month 1 is expanded.
		tapGroup(months, 0);
		assertTrue(Screens.texts(months).contains("厨房水管漏水\n厨房水槽下面的水管一直在滴水\n"));
		tapGroup(months, 0);
		tapGroup(months, 1);
		// A month's tasks arrive asynchronously, so the test waits for the second month's row text
		// instead of asserting at once.
		Screens.idleUntil(() -> Screens.texts(months).contains("楼道灯不亮\n3栋二楼的楼道灯坏了\n"));
		// After collapsing, month 0's task is gone from the screen, yet the adapter still lists
		// it, so each month keeps its own tasks.
		assertFalse(Screens.texts(months).contains("厨房水管漏水"));
		assertEquals(List.of("厨房水管漏水"), titles(months, 0));
		assertEquals(List.of("楼道灯不亮"), titles(months, 1));
	}

	@Test
	public void propertyTaskDetailWithItsPictureAndVoice() throws Exception {
		// Installed before the detail screen opens, so every sound it prepares is recorded in
		// played and lasts 4000 ms.
		listenToTheSpeaker();
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		MyPropertyTaskListFragment page = Screens.show(home, MyPropertyTaskListFragment.class, null);
		ExpandableListView months = find(page.getView(), ExpandableListView.class);
		tapGroup(months, 0);
		// With month 0 expanded, its header sits at flat position 0, so flat position 1 is that
		// month's first child.
		shadowOf(months).performItemClick(1); // the month's first task
		MyPropertyTaskInfoFragment info = (MyPropertyTaskInfoFragment) shown(home);
		ListView voices = (ListView) info.getView().findViewById(R.id.my_property_task_recording_list);
		// The voice row appears only once the recording list has been filled.
		Screens.idleUntil(() -> voices.getCount() == 1);
		String texts = Screens.texts(info.getView());
		assertTrue(texts, texts.contains("厨房水管漏水\n"));
		assertTrue(texts, texts.contains("厨房水槽下面的水管一直在滴水\n3栋301\n张三\n13800000001\n"));
		// 4" is the provider's 4000 ms duration shown in whole seconds.
		assertTrue(texts, texts.contains("4\""));
		ImageView status = (ImageView) info.getView().findViewById(R.id.timeline);
		// The status picture is compared by the drawable resource it was created from.
		assertEquals(R.drawable.timeline2, shadowOf(status.getDrawable()).getCreatedFromResId());

		ViewGroup pictures = (ViewGroup) info.getView().findViewById(R.id.my_propert_task_info_images_layout);
		assertEquals(1, pictures.getChildCount());
		pictures.getChildAt(0).performClick();
		Intent viewer = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the server URL of the picture as a Uri, not a local file.
		assertEquals(Uri.parse("http://app.server.example/scframe/files/seed-pipe.png"), viewer.getParcelableArrayExtra("image_paths")[0]);

		// The voice is downloaded into community_download on external storage, under the server
		// file's name.
		File voice = new File(Environment.getExternalStorageDirectory(), "community_download/seed-pipe.amr");
		assertArrayEquals(file("http://app.server.example/scframe/files/seed-pipe.amr"), Files.readAllBytes(voice.toPath()));
		shadowOf(voices).performItemClick(0);
		// Playback uses the downloaded local file, and it is the most recent source handed to
		// MediaPlayer.
		assertEquals(DataSource.toDataSource(voice.getAbsolutePath()), played.get(played.size() - 1));
	}

	@Test
	public void repairRequestWithPictureAndVoiceShowsAmongMyTasks() throws Exception {
		Screens.signIn("lisi");
		// The user id is needed later to pick this user's property tasks out of the server's list.
		String lisi = server.findUser("username", "lisi").get("user_id");
		HomePageActivity home = Screens.home();
		MyPropertyTaskListFragment page = Screens.show(home, MyPropertyTaskListFragment.class, null);
		page.getView().findViewById(R.id.contact_pro).performClick();
		ContactPropertyFragment form = (ContactPropertyFragment) shown(home);
		View root = form.getView();

		// Submitting with an empty summary only raises a toast.
		root.findViewById(R.id.contact_pro_submit_task).performClick();
		assertEquals("请填写报修概要", ShadowToast.getTextOfLatestToast());

		type(root, R.id.contact_pro_summary, "卫生间灯不亮");
		View record = root.findViewById(R.id.contact_pro_record);
		// A 100 ms hold is too short: the app deletes the file and adds no row, while an 1100 ms
		// hold is kept and shown as 1".
		File tooShort = holdToRecord(record, 100);
		assertEquals("录音时间太短，请重新录音！", ShadowToast.getTextOfLatestToast());
		assertFalse(tooShort.exists());
		ListView voices = (ListView) root.findViewById(R.id.contact_pro_audio_list);
		assertEquals(0, voices.getCount());
		File kept = holdToRecord(record, 1100);
		assertEquals(1, voices.getCount());
		assertTrue(Screens.texts(voices).contains("1\""));

		File photo = pickFromGallery(home, root, "lamp.jpg");
		assertEquals(1, ((ViewGroup) root.findViewById(R.id.contact_pro_images)).getChildCount());

		root.findViewById(R.id.contact_pro_submit_task).performClick();
		// Submission is asynchronous; the success toast marks that the server has the task.
		Screens.idleUntil(() -> "报修提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Takes lisi's first stored property task.
		Map<String, Object> task = propertyTasksOf(lisi).get(0);
		assertEquals("卫生间灯不亮", task.get("task_title"));
		// The status is stored as a number here, so it is compared with the int 1.
		assertEquals(1, task.get("task_status"));
		// The stored URLs map back through file() to the bytes the app uploaded, so they must
		// equal the local picture and recording.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), file((String) ((List<?>) task.get("pics")).get(0)));
		assertArrayEquals(Files.readAllBytes(kept.toPath()), file((String) ((List<?>) task.get("audios")).get(0)));

		// After a successful submit the screen shown is the task list again; the cast fails
		// otherwise.
		page = (MyPropertyTaskListFragment) shown(home);
		ExpandableListView months = find(page.getView(), ExpandableListView.class);
		// The new request belongs to the first month group, which must hold exactly one task.
		Screens.idleUntil(() -> months.getExpandableListAdapter().getChildrenCount(0) == 1);
		assertEquals(List.of("卫生间灯不亮"), titles(months, 0));
	}

	@Test
	public void taskListAndReceivingATask() {
		Screens.signIn("zhangsan");
		String zhangsan = server.findUser("username", "zhangsan").get("user_id");
		HomePageActivity home = Screens.home();
		HomePageTaskFragment taskPage = Screens.show(home, HomePageTaskFragment.class, null);
		ListView list = (ListView) taskPage.getView().findViewById(R.id.task_list);
		// Rows appear only after the task list has loaded from the server.
		Screens.idleUntil(() -> row(list, "帮忙取快递") != null);
		// A row reads title, tip with 元, address and then the publish time.
		assertTrue(Screens.texts(row(list, "帮忙取快递")).startsWith("帮忙取快递\n5元\n5栋502\n发布时间："));

		row(list, "帮忙取快递").findViewById(R.id.task_list_item_receive).performClick();
		// Once received, the task leaves the open-task list.
		Screens.idleUntil(() -> row(list, "帮忙取快递") == null);
		Map<String, String> task = task("帮忙取快递");
		// The neighbour task's status is stored as a string, with 2 meaning received.
		assertEquals("2", task.get("task_status"));
		assertEquals(zhangsan, task.get("receive_user_id"));
	}

	@Test
	public void publishATaskWithAVoiceNoteThenTheNextStartsWithout() throws Exception {
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		HomePageTaskFragment taskPage = Screens.show(home, HomePageTaskFragment.class, null);
		TabWidget tabs = (TabWidget) taskPage.getView().findViewById(android.R.id.tabs);
		// Tab 1 shows TaskSendFragment as a child fragment tagged with its class name; idling lets
		// the tab switch finish.
		tabs.getChildTabViewAt(1).performClick();
		Screens.idle();
		View form = taskPage.getChildFragmentManager().findFragmentByTag(TaskSendFragment.class.getName()).getView();
		type(form, R.id.send_task_title_edit, "晚上帮忙遛狗");
		type(form, R.id.send_task_desc_edit, "七点以后，遛半小时");
		form.findViewById(R.id.send_task_expire_date_edit).performClick();
		DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate expiry = LocalDate.now().plusDays(3);
		// DatePicker months count from 0, so a LocalDate in May (5) is passed as 4.
		datePicker.updateDate(expiry.getYear(), expiry.getMonthValue() - 1, expiry.getDayOfMonth());
		datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		type(form, R.id.send_task_tip_edit, "8");
		type(form, R.id.send_task_addr_edit, "3栋301");
		((CheckBox) form.findViewById(R.id.send_task_type_professional_cb)).setChecked(false);
		File voice = holdToRecord(form.findViewById(R.id.send_task_sound_btn), 1100);
		// The audio row becomes visible once a recording is kept.
		assertEquals(View.VISIBLE, form.findViewById(R.id.send_task_audio_show).getVisibility());
		form.findViewById(R.id.send_task_submit_task).performClick();
		Screens.idleUntil(() -> task("晚上帮忙遛狗") != null);
		Map<String, String> task = task("晚上帮忙遛狗");
		assertEquals("七点以后，遛半小时", task.get("task_dec"));
		// The server stores the expiry as the ISO date followed by a space and a time.
		assertTrue(task.get("expires").startsWith(expiry + " "));
		assertEquals("8", task.get("tip"));
		assertEquals("3栋301", task.get("receive_addr"));
		// With the professional box unchecked, the task's target user type is 1.
		assertEquals("1", task.get("target_user_type"));
		assertArrayEquals(Files.readAllBytes(voice.toPath()), file(task.get("audio")));

		TabHost tabHost = (TabHost) taskPage.getView().findViewById(android.R.id.tabhost);
		// After publishing, the tab host goes back to the list tab, which then shows the new task.
		Screens.idleUntil(() -> tabHost.getCurrentTab() == 0);
		ListView list = (ListView) taskPage.getView().findViewById(R.id.task_list);
		Screens.idleUntil(() -> row(list, "晚上帮忙遛狗") != null);

		tabs.getChildTabViewAt(1).performClick();
		Screens.idle();
		View next = taskPage.getChildFragmentManager().findFragmentByTag(TaskSendFragment.class.getName()).getView();
		// The second form starts with no audio row, so the earlier recording is not carried over.
		assertEquals(View.GONE, next.findViewById(R.id.send_task_audio_show).getVisibility());
		type(next, R.id.send_task_title_edit, "帮忙收衣服");
		next.findViewById(R.id.send_task_submit_task).performClick();
		// A title alone, with neither description nor voice, is refused by an alert dialog.
		assertEquals("请填写任务描述或录制语音", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Idling first lets any request that had been sent finish, so the null check below means
		// nothing reached the server.
		Screens.idle();
		assertEquals(null, task("帮忙收衣服"));
	}

	@Test
	public void taskDetailVoiceReportAcceptAndChat() throws Exception {
		listenToTheSpeaker();
		Screens.signIn("zhangsan");
		Map<String, String> zhangsan = server.findUser("username", "zhangsan");
		Map<String, String> lisi = server.findUser("username", "lisi");
		UserPrefs.saveJid(zhangsan.get("im_name") + "@chat.example/Smack"); // as the chat login saves it
		HomePageActivity home = Screens.home();
		HomePageTaskFragment taskPage = Screens.show(home, HomePageTaskFragment.class, null);
		ListView list = (ListView) taskPage.getView().findViewById(R.id.task_list);
		Screens.idleUntil(() -> row(list, "周末帮忙照看小狗") != null);
		// The row is clicked by the list position of the view found by title.
		shadowOf(list).performItemClick(list.getPositionForView(row(list, "周末帮忙照看小狗")));
		TaskInfoFragment info = (TaskInfoFragment) shown(home);
		View root = info.getView();
		// The chat button becomes enabled once the task details have loaded.
		Screens.idleUntil(() -> root.findViewById(R.id.chatting_btn).isEnabled());
		String texts = Screens.texts(root);
		// The detail reads title, tip, description, the voice prompt and then the address.
		assertTrue(texts, texts.contains("周末帮忙照看小狗\n30元\n周六出门一天，帮忙喂两次狗粮\n点击播放语音\n5栋502\n"));

		// Tapping the audio view downloads the voice and then plays it, so the test waits until
		// played holds the local file.
		root.findViewById(R.id.task_audio_info).performClick();
		File voice = new File(Environment.getExternalStorageDirectory(), "community_download/seed-dog.amr");
		Screens.idleUntil(() -> played.contains(DataSource.toDataSource(voice.getAbsolutePath())));
		assertArrayEquals(file(task("周末帮忙照看小狗").get("audio")), Files.readAllBytes(voice.toPath()));

		TextView reportLink = (TextView) root.findViewById(R.id.illegal_report);
		Spanned link = (Spanned) reportLink.getText();
		// The report link is a ClickableSpan inside the TextView's text, so its onClick is invoked
		// directly instead of through a touch.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(reportLink);
		root.findViewById(R.id.illegal_report_type_fd).performClick();
		root.findViewById(R.id.illegal_report_dia_ok).performClick();
		Screens.idleUntil(() -> "您已成功举报，我们会尽快核查，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> report = tasks().reports.get(tasks().reports.size() - 1);
		assertEquals(task("周末帮忙照看小狗").get("task_id"), report.get("task_id"));
		// Choosing the fd report type is stored as 反动.
		assertEquals("反动", report.get("report_type"));
		assertEquals(zhangsan.get("user_id"), report.get("user_id"));

		Button accept = (Button) root.findViewById(R.id.task_info_accept_task);
		accept.performClick();
		// The accept button's text changes to 已接单 when the server confirms.
		Screens.idleUntil(() -> "已接单".equals(accept.getText().toString()));
		assertEquals("2", task("周末帮忙照看小狗").get("task_status"));
		assertEquals(zhangsan.get("user_id"), task("周末帮忙照看小狗").get("receive_user_id"));

		List<Fragment> opened = new ArrayList<>();
		// Records each fragment created after registration; false means fragments created by child
		// fragment managers are not reported.
		home.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
				opened.add(f);
			}
		}, false);
		root.findViewById(R.id.chatting_btn).performClick();
		shown(home);
		// The first fragment created after the chat click is the chat screen.
		Fragment chat = opened.get(0);
		assertTrue(chat instanceof ChattingFragment);
		// The chat is opened with lisi, whose JID is built from the IM name in the same format as
		// the saved one.
		assertEquals(lisi.get("im_name") + "@chat.example/Smack", chat.getArguments().getString("ChatWithUser"));
		assertEquals(lisi.get("user_id"), chat.getArguments().getString("ChatWithUserId"));
	}

	@Test
	public void mySentAndReceivedTasksAndMarkingOneFinished() {
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		MyTaskFragment myTasks = Screens.show(home, MyTaskFragment.class, null);
		ListView sent = (ListView) myTasks.getView().findViewById(R.id.my_task_send_list);
		// Both sent tasks must be loaded before either row is used.
		Screens.idleUntil(() -> row(sent, "借一把梯子") != null && row(sent, "帮忙搬书架") != null);
		// the row names who received the task
		String lisi = server.findUser("username", "lisi").get("im_name");
		assertTrue(Screens.texts(row(sent, "借一把梯子")).startsWith("借一把梯子\n0元\n" + lisi + "\n"));
		// An unfinished sent task shows 未完成 with the 设为已完成 action, and clicking that action sets
		// status 3 and the text 待评价 / 去评价.
		assertTrue(Screens.texts(row(sent, "借一把梯子")).endsWith("未完成\n设为已完成\n"));
		row(sent, "借一把梯子").findViewById(R.id.my_send_task_comment_action).performClick();
		Screens.idleUntil(() -> Screens.texts(row(sent, "借一把梯子")).endsWith("待评价\n去评价\n"));
		assertEquals("3", task("借一把梯子").get("task_status"));

		shadowOf(sent).performItemClick(sent.getPositionForView(row(sent, "帮忙搬书架")));
		TaskInfoFragment info = (TaskInfoFragment) shown(home);
		Button finish = (Button) info.getView().findViewById(R.id.task_info_accept_task);
		// For the sender of a received task, the detail button reads 设置为已完成 once loaded.
		Screens.idleUntil(() -> "设置为已完成".equals(finish.getText().toString()));
		assertTrue(Screens.texts(info.getView()).contains("李四"));
		finish.performClick();
		Screens.idleUntil(() -> "待评价".equals(finish.getText().toString()));
		assertEquals("3", task("帮忙搬书架").get("task_status"));

		// Going back returns to MyTaskFragment; shown runs the pop before the screen is read.
		home.getSupportFragmentManager().popBackStack();
		myTasks = (MyTaskFragment) shown(home);
		((TabWidget) myTasks.getView().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		Screens.idle();
		ListView received = (ListView) myTasks.getView().findViewById(R.id.my_receive_task_list);
		Screens.idleUntil(() -> row(received, "帮忙浇花") != null);
		assertTrue(Screens.texts(row(received, "帮忙浇花")).startsWith("帮忙浇花\n10元\n5栋502\n"));
		// 借一把梯子 appears only among sent tasks, not received ones.
		assertEquals(null, row(received, "借一把梯子"));
	}

	@Test
	public void rateTheOtherPartyAndViewTheRatings() {
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		MyTaskFragment myTasks = Screens.show(home, MyTaskFragment.class, null);
		ListView sent = (ListView) myTasks.getView().findViewById(R.id.my_task_send_list);
		Screens.idleUntil(() -> row(sent, "帮忙修自行车") != null);
		row(sent, "帮忙修自行车").findViewById(R.id.my_send_task_comment_action).performClick();
		View edit = shown(home).getView();
		// The row that shows the given reward is hidden when the sender rates and is shown when
		// the receiver rates.
		assertEquals(View.GONE, edit.findViewById(R.id.task_comment_info_given).getVisibility());
		((ViewGroup) edit.findViewById(R.id.task_comment_score)).getChildAt(3).performClick();
		((CheckBox) edit.findViewById(R.id.task_comment_info_edit_reward_ontime_delay)).setChecked(true);
		((CheckBox) edit.findViewById(R.id.task_comment_info_edit_commun_normal_happy)).setChecked(true);
		type(edit, R.id.task_comment_info_edit_desc, "修得很快");
		// The fourth star (child 3), the delay box and the normal box are stored as level 4,
		// timeliness 2 and communication 2.
		edit.findViewById(R.id.task_comment_info_edit_post).performClick();
		Screens.idleUntil(() -> "评价提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The sender's rating moves the task to status 4.
		assertEquals("4", task("帮忙修自行车").get("task_status"));
		assertEquals(Map.of("send_user_comment_level", "4", "send_user_tig_comment", "2", "send_user_communication_comment", "2",
				"send_user_comment_dec", "修得很快"), tasks().ratings.get(task("帮忙修自行车").get("task_id")));

		myTasks = (MyTaskFragment) shown(home);
		ListView sentAgain = (ListView) myTasks.getView().findViewById(R.id.my_task_send_list);
		Screens.idleUntil(() -> row(sentAgain, "帮忙修自行车") != null);
		// After the sender has rated, the row reads 发送者已评价 with the action 查看评价.
		assertTrue(Screens.texts(row(sentAgain, "帮忙修自行车")).endsWith("发送者已评价\n查看评价\n"));
		row(sentAgain, "帮忙修自行车").findViewById(R.id.my_send_task_comment_action).performClick();
		View ratings = shown(home).getView();
		// The stored codes are shown as labels: timeliness 2 as 延时完成 and communication 2 as 一般.
		Screens.idleUntil(() -> Screens.texts(ratings).contains("延时完成\n一般\n修得很快\n"));
		assertTrue(Screens.texts(ratings).contains("接单人：李四"));
		assertEquals(4, ((CommentsStarLayout) ratings.findViewById(R.id.task_comment_info_sender_score)).getScore());

		home.getSupportFragmentManager().popBackStack();
		myTasks = (MyTaskFragment) shown(home);
		((TabWidget) myTasks.getView().findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		Screens.idle();
		ListView received = (ListView) myTasks.getView().findViewById(R.id.my_receive_task_list);
		Screens.idleUntil(() -> row(received, "帮忙浇花") != null);
		row(received, "帮忙浇花").findViewById(R.id.my_receive_task_comment_action).performClick();
		edit = shown(home).getView();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.task_comment_info_given).getVisibility());
		((ViewGroup) edit.findViewById(R.id.task_comment_score)).getChildAt(4).performClick();
		((CheckBox) edit.findViewById(R.id.task_comment_info_edit_reward_is_given_in_time)).setChecked(true);
		((CheckBox) edit.findViewById(R.id.task_comment_info_edit_commun_very_happy)).setChecked(true);
		type(edit, R.id.task_comment_info_edit_desc, "报酬给得很爽快");
		// The fifth star (child 4), the in-time box and the very-happy box are stored as level 5,
		// timeliness 1 and communication 1.
		edit.findViewById(R.id.task_comment_info_edit_post).performClick();
		// The receiver's post returns to MyTaskFragment, which is waited for instead of a toast.
		Screens.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MyTaskFragment);
		// The receiver's rating moves the task to status 6, and its keys are spelled reveive as
		// the server stores them.
		assertEquals("6", task("帮忙浇花").get("task_status"));
		assertEquals(Map.of("reveive_user_comment_level", "5", "reveive_user_tig_comment", "1", "reveive_user_communication_comment", "1",
				"reveive_user_comment_dec", "报酬给得很爽快"), tasks().ratings.get(task("帮忙浇花").get("task_id")));
	}

	// ---- helpers

	/** A copy of the neighbour task the server holds under that title, or null. */
	private Map<String, String> task(String title) {
		// The server's threads may change the task list while the test reads it, so the search
		// holds the lock on the TaskRoutes object.
		synchronized (tasks()) {
			for (Map<String, String> t : tasks().tasks) {
				if (title.equals(t.get("task_title"))) {
					return new HashMap<>(t);
				}
			}
		}
		// Null lets tests check that a task was never created.
		return null;
	}

	/** The row of the list showing a task of that title, or null. */
	private static View row(ListView list, String title) {
		// Only rows laid out as the list's children are searched, so a task outside the visible
		// rows gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			// The title must be followed by a newline, so 帮忙 does not match a row titled 帮忙取快递.
			if (Screens.texts(list.getChildAt(i)).startsWith(title + "\n")) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** A picture chosen from the gallery for the repair request. */
	private static File pickFromGallery(HomePageActivity home, View form, String name) throws Exception {
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), ("a picture, " + name).getBytes(StandardCharsets.UTF_8));
		form.findViewById(R.id.contact_pro_add_image).performClick();
		// Item 1 of the add-image dialog opens the gallery, which the intent action check below
		// confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result is the local file's Uri, as a picker would return it.
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return picture;
	}

	/** Holds the record button for ms, with the recorder service started as Android starts it; returns the file recorded. */
	private static File holdToRecord(View button, long ms) throws Exception {
		// 100000 blocks with 50000 free and 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000); // room to record
		// Cleared so that the next started service is this recording's.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		long down = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RecorderService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services itself, so the service is built from the app's
		// intent and given a start command.
		Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1);
		assertTrue(RecorderService.isRecording());
		// The service's intent names the file it records into.
		File file = new File(start.getStringExtra("path"));
		// the microphone's sound, which the shadow MediaRecorder does not write
		Files.write(file.toPath(), ("#!AMR\n voice " + System.nanoTime()).getBytes(StandardCharsets.ISO_8859_1));
		// The real wait and the up event's time both span ms after the down event, for example
		// 1100 ms.
		Thread.sleep(ms);
		button.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 5, 5, 0));
		// Idling lets the recording stop before the service is checked.
		Screens.idle();
		assertFalse(RecorderService.isRecording());
		return file;
	}

	private void listenToTheSpeaker() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every source gets a 4000 ms duration and no preparation delay.
			return new ShadowMediaPlayer.MediaInfo(4000, 0);
		});
	}

	private List<Map<String, Object>> propertyTasksOf(String userId) {
		// Returns the server's own maps, not copies, in the order the server holds them.
		List<Map<String, Object>> found = new ArrayList<>();
		synchronized (tasks()) {
			for (Map<String, Object> t : tasks().propertyTasks) {
				if (userId.equals(t.get("user_id"))) {
					found.add(t);
				}
			}
		}
		return found;
	}

	private TaskRoutes tasks() {
		return TaskRoutes.of(server);
	}

	/** The bytes the server keeps for a file URL the app was given. */
	private byte[] file(String url) {
		return tasks().file(url);
	}

	/**
	 * The text is set directly, with no key events.
	 */
	private static void type(View root, int field, String text) {
		((EditText) root.findViewById(field)).setText(text);
	}

	/** The screen on show in HomePageActivity, once the transactions ran. */
	private static Fragment shown(HomePageActivity home) {
		// Pending fragment transactions are committed and the looper idled so the new screen's
		// views exist before it is returned.
		home.getSupportFragmentManager().executePendingTransactions();
		Screens.idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private static void tapGroup(ExpandableListView list, int group) {
		// A group's flat position depends on which groups above it are expanded; after month 0
		// collapses, month 1 is at flat position 1.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		shadowOf(list).performItemClick(flat);
		Screens.idle();
	}

	private static List<String> titles(ExpandableListView list, int group) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			// Titles come from the adapter, not from views, so a collapsed group's tasks are
			// listed too.
			titles.add(((PropertyTaskListInfo.PropertyTask) list.getExpandableListAdapter().getChild(group, i)).task_title);
		}
		return titles;
	}

	/**
	 * Depth-first search that returns the first match in child order, or null.
	 */
	private static <V> V find(View v, Class<V> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
