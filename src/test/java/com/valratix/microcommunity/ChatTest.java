/*
 * Drives the app under Robolectric against a live XMPP server and the backend's user store,
 * checking the chat login, how incoming messages are stored and notified, the chat thread list,
 * the chatting screen and the keep-alive ping. Before and after each test, disconnect closes every
 * peer client and the app's connection, then clears the XmppConnectionManager singleton, so no
 * connection carries into the next test. Incoming messages come from peer, a second Smack client
 * per username that is cached in peers; send uses it to post JSON bodies in the app's wire format
 * to zhangsan. The helpers user and im register an unknown username on first lookup, so a test can
 * name any user.
 */
package com.valratix.microcommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.HomePageChatFriendFragment;
import com.valratix.microcommunity.ui.chat.ChattingFragment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StandInServer;

/** Chat over XMPP with prosody at chat.example: logging in, the chat list, chatting, a message with no chat open, the ping. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private final StandInServer server = Screens.server();
	/**
	 * Peer clients keyed by username, filled by peer and closed by disconnect. JUnit makes a new
	 * instance for each test, so the map starts empty every time.
	 */
	private final Map<String, XMPPConnection> peers = new LinkedHashMap<>();

	@Before
	public void launch() throws Exception {
		// Resets the singleton before launching as well, so the app's first getInstance call
		// builds a fresh manager.
		disconnect();
		// the app starts from its launcher, which sets up the notifications
		RuntimeEnvironment.getApplication().getSharedPreferences("first_launch_pref_4", Context.MODE_PRIVATE)
				.edit().putBoolean("first_launch", false).commit();
		// setup takes MainActivity through create, start and resume, so its launch work is done
		// before the test body runs.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void disconnect() throws Exception {
		for (XMPPConnection peer : peers.values()) {
			peer.disconnect();
		}
		// The manager's connection is closed before the singleton is dropped; once the field is
		// cleared, nothing else would reach that connection.
		XmppConnectionManager.getInstance().disconnect();
		// Clears the private static field by reflection, so the next getInstance creates a new
		// manager instead of handing back this test's closed connection.
		java.lang.reflect.Field instance = XmppConnectionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void homeAndChatListLogInToChat() {
		Screens.signIn("zhangsan");
		HomePageActivity home = Screens.home();
		// The home screen's chat login runs asynchronously and the stored JID becomes non-empty
		// only once it is done, so the test waits for the JID before it reads the connection.
		Screens.idleUntil(() -> !UserPrefs.getJid().isEmpty());
		assertEquals(im("zhangsan") + "@chat.example/Smack", UserPrefs.getJid());
		XMPPConnection first = XmppConnectionManager.getInstance().getConnection();
		assertTrue(first.isAuthenticated());

		// chatList waits for a different, authenticated connection. The first connection being
		// closed afterwards shows that the chat list replaces the home screen's connection rather
		// than adding a second one.
		chatList(home);
		assertFalse(first.isConnected());
		assertTrue(XmppConnectionManager.getInstance().getConnection().isAuthenticated());
		assertEquals(im("zhangsan") + "@chat.example/Smack", UserPrefs.getJid());
		// Checks every dialog shown during the test: an AlertDialog titled with the
		// R.string.failed text would mean a chat login error reached the user.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse("a chat login failure shown", dialog instanceof AlertDialog
					&& home.getString(R.string.failed).equals(shadowOf((AlertDialog) dialog).getTitle().toString()));
		}
	}

	@Test
	public void aMessageWithNoChatOpenIsStoredAndNotified() throws Exception {
		HomePageActivity home = loggedIn("zhangsan");
		send("lisi", "今晚业主会几点开？");

		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The wait needs exactly one notification, so a second notification for the same message
		// would not satisfy it.
		Screens.idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(im("lisi"), shadowOf(shown).getContentTitle().toString());
		assertEquals("今晚业主会几点开？", shadowOf(shown).getContentText().toString());

		// Messages are looked up by the sender's IM name; a size of exactly one shows the message
		// was saved once.
		List<?> stored = MicroMessage.getAllAboutUser(im("lisi"));
		assertEquals(1, stored.size());
		MicroMessage message = (MicroMessage) stored.get(0);
		assertEquals("今晚业主会几点开？", message.text);
		assertEquals(MicroMessage.UNREAD, message.read);
		MicorThread thread = MicorThread.getThreadAboutUser(im("lisi"));
		assertEquals("今晚业主会几点开？", thread.msgSnapshot);
		// send puts the sender's backend user_id in senderId, so this checks that the thread keeps
		// that id.
		assertEquals(user("lisi").get("user_id"), thread.friendUserId);
	}

	@Test
	public void theChatListShowsThreadsNewestFirstAndALongPressDeletesOne() throws Exception {
		// Only sunba gets an uploaded 24×24 PNG avatar, and this happens before login; lisi keeps
		// none, so the two rows can be told apart by their avatar.
		user("sunba").put("avatar", upload(avatarPng()));
		HomePageActivity home = loggedIn("zhangsan");
		send("lisi", "快递到了吗");
		// Each send waits for its thread to exist before the next send, which fixes the arrival
		// order that newest-first sorting depends on.
		Screens.idleUntil(() -> MicorThread.getAllThread().size() == 1);
		send("sunba", "借个梯子");
		Screens.idleUntil(() -> MicorThread.getAllThread().size() == 2);

		HomePageChatFriendFragment list = chatList(home);
		ListView rows = (ListView) list.getView().findViewById(R.id.chat_thread_list);
		// Row 0 counts as ready only once its ImageView holds a BitmapDrawable rather than the
		// placeholder, so the avatar load is part of the wait.
		Screens.idleUntil(() -> rows.getChildCount() == 2 && avatar(rows.getChildAt(0)) instanceof BitmapDrawable);
		// The prefix is the IM name, a newline and the four-character message. For an IM name of
		// 10 characters that is 10 + 1 + 4 = 15 characters. lisi's message has five characters,
		// hence + 6 on the next line.
		assertEquals(im("sunba") + "\n借个梯子", Screens.texts(rows.getChildAt(0)).substring(0, im("sunba").length() + 5));
		assertEquals(im("lisi") + "\n快递到了吗", Screens.texts(rows.getChildAt(1)).substring(0, im("lisi").length() + 6));
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.unread_point).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.unread_point).getVisibility());
		// A width of 24 matches avatarPng, which shows that the uploaded image is the one drawn.
		assertEquals(24, ((BitmapDrawable) avatar(rows.getChildAt(0))).getBitmap().getWidth());
		assertEquals(R.drawable.default_avatar, shadowOf(avatar(rows.getChildAt(1))).getCreatedFromResId());

		// Long-presses the second row, lisi's older thread, through its listener; the positive
		// button of the confirm dialog then deletes it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idleUntil(() -> rows.getChildCount() == 1);
		assertTrue(Screens.texts(rows).startsWith(im("sunba") + "\n"));
		assertEquals(1, MicorThread.getAllThread().size());
		// Deleting the thread removes lisi's messages as well, while sunba's single message stays.
		assertTrue(MicroMessage.getAllAboutUser(im("lisi")).isEmpty());
		assertEquals(1, MicroMessage.getAllAboutUser(im("sunba")).size());
	}

	@Test
	public void deletingAChatKeepsThatOfAUserWhoseNameItBegins() throws Exception {
		// lisi0's IM name is lisi's with a 0 appended, so the test shows that deleting lisi's
		// thread leaves lisi0's messages alone. The user is added only when missing, so a server
		// that already holds lisi0 gets no duplicate.
		if (server.findUser("username", "lisi0") == null) {
			Map<String, String> lisi0 = new LinkedHashMap<>();
			lisi0.put("username", "lisi0");
			lisi0.put("password", "888888");
			lisi0.put("community_id", "101");
			lisi0.put("im_name", im("lisi") + "0");
			server.addUser(lisi0);
		}
		loggedIn("zhangsan");
		send("lisi", "快递到了吗");
		Screens.idleUntil(() -> MicorThread.getAllThread().size() == 1);
		send("lisi0", "借个梯子");
		Screens.idleUntil(() -> MicorThread.getAllThread().size() == 2);
		assertEquals(1, MicroMessage.getUnreadCountAboutUser(im("lisi")));

		MicorThread.getThreadAboutUser(im("lisi")).delete();
		assertTrue(MicroMessage.getAllAboutUser(im("lisi")).isEmpty());
		// Here lisi0's messages are looked up by the bare JID including the domain.
		assertEquals(1, MicroMessage.getAllAboutUser(im("lisi0") + "@chat.example").size());
	}

	@Test
	public void chattingSendsAndReceivesAndKeepsOtherPeersOut() throws Exception {
		HomePageActivity home = loggedIn("zhangsan");
		// The collector is created before any send; peer caches lisi's client, so zhangsan's later
		// reply to that same connection is queued here.
		PacketCollector toLisi = peer("lisi").createPacketCollector(new PacketTypeFilter(Message.class));
		send("lisi", "在吗");
		Screens.idleUntil(() -> MicorThread.getAllThread().size() == 1);

		HomePageChatFriendFragment list = chatList(home);
		ListView rows = (ListView) list.getView().findViewById(R.id.chat_thread_list);
		Screens.idleUntil(() -> rows.getChildCount() == 1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Commits the fragment transaction the row click started, so findFragmentByTag can find
		// the ChattingFragment by its class name.
		home.getSupportFragmentManager().executePendingTransactions();
		ChattingFragment chat = (ChattingFragment) home.getSupportFragmentManager().findFragmentByTag(ChattingFragment.class.getName());
		View screen = chat.getView();
		Screens.idle();
		assertTrue(Screens.texts(screen).contains("在吗"));
		// Opening the chat marks lisi's stored messages as read.
		assertEquals(0, MicroMessage.getUnreadCountAboutUser(im("lisi")));

		View textOrVoice = screen.findViewById(R.id.chatting_text_select_input_btn);
		// The toggle switches from voice to text input: the toggle button hides and the text field
		// shows.
		textOrVoice.performClick();
		assertEquals(View.GONE, textOrVoice.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.chatting_text_input).getVisibility());

		((EditText) screen.findViewById(R.id.chatting_text_input)).setText("在的，什么事？");
		screen.findViewById(R.id.chatting_send).performClick();
		Screens.idleUntil(() -> Screens.texts(screen).contains("在的，什么事？"));
		// Waits up to ten seconds for zhangsan's reply to reach lisi's client.
		Message sent = (Message) toLisi.nextResult(10000);
		assertNotNull("lisi got nothing", sent);
		// The reply uses the same wire format that send builds: an XmppJsonMessage object carrying
		// text, senderId and aboutTask.
		JsonObject body = JsonParser.parseString(sent.getBody()).getAsJsonObject().getAsJsonObject("XmppJsonMessage");
		assertEquals("在的，什么事？", body.get("text").getAsString());
		assertEquals(user("zhangsan").get("user_id"), body.get("senderId").getAsString());
		assertEquals("0", body.get("aboutTask").getAsString());
		assertEquals("在的，什么事？", MicorThread.getThreadAboutUser(im("lisi")).msgSnapshot);
		// Both messages are stored: lisi's incoming one and zhangsan's reply.
		assertEquals(2, MicroMessage.getAllAboutUser(im("lisi")).size());

		send("lisi", "明天帮我收个快递");
		Screens.idleUntil(() -> Screens.texts(screen).contains("明天帮我收个快递"));
		// A message from the peer whose chat is open counts as read as soon as it arrives.
		assertEquals(0, MicroMessage.getUnreadCountAboutUser(im("lisi")));

		// sunba writes while lisi's chat is open. The message must stay off this screen but still
		// be stored as unread and notified.
		send("sunba", "楼下停车位是你的吗");
		Screens.idleUntil(() -> MicorThread.getAllThread().size() == 2);
		// An extra idle lets any late screen update run before the test asserts that the text is
		// absent.
		Screens.idle();
		assertFalse(Screens.texts(screen).contains("楼下停车位是你的吗"));
		assertEquals("楼下停车位是你的吗", MicorThread.getThreadAboutUser(im("sunba")).msgSnapshot);
		assertEquals(1, MicroMessage.getUnreadCountAboutUser(im("sunba")));
		NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(im("sunba"), shadowOf(shown).getContentTitle().toString());
		assertEquals("楼下停车位是你的吗", shadowOf(shown).getContentText().toString());

		// with the connection gone, a message that can't go out says so
		XmppConnectionManager.getInstance().getConnection().disconnect();
		((EditText) screen.findViewById(R.id.chatting_text_input)).setText("还在吗");
		screen.findViewById(R.id.chatting_send).performClick();
		// Sending after the connection has been closed must produce the failure toast.
		Screens.idleUntil(() -> "消息发送失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theKeepAlivePingIsAnsweredByTheServer() throws Exception {
		loggedIn("zhangsan");
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		List<String> pings = new ArrayList<>();
		// Records the packet ID of each outgoing IQ whose child XML carries the XMPP ping
		// namespace.
		connection.addPacketInterceptor(packet -> {
			if (packet instanceof IQ && ((IQ) packet).getChildElementXML().contains("urn:xmpp:ping")) {
				pings.add(packet.getPacketID());
			}
		}, new PacketTypeFilter(IQ.class));
		List<Packet> answers = new ArrayList<>();
		// Keeps only incoming packets whose ID matches a recorded ping, which means the replies to
		// those pings.
		connection.addPacketListener(answers::add, packet -> pings.contains(packet.getPacketID()));
		long start = System.currentTimeMillis();
		// Polls every 500 ms for up to 75 seconds, so the app's keep-alive ping has to go out and
		// be answered within that window.
		while (answers.isEmpty() && System.currentTimeMillis() - start < 75000) {
			Thread.sleep(500);
		}
		// Exactly one ping and one answer: an IQ RESULT sent from the server's domain.
		assertEquals(1, pings.size());
		assertEquals(1, answers.size());
		assertEquals(IQ.Type.RESULT, ((IQ) answers.get(0)).getType());
		assertEquals("chat.example", answers.get(0).getFrom());
	}

	// ---- helpers

	/** A user of the backend, and so of the chat server; one not in the seed is registered on first use. */
	private Map<String, String> user(String username) {
		// An unknown username is registered with a fixed password in community 101. The map
		// addUser returns is the one handed back, and later lookups of user_id and im_name read
		// it.
		Map<String, String> user = server.findUser("username", username);
		if (user == null) {
			user = new LinkedHashMap<>();
			user.put("username", username);
			user.put("password", "888888");
			user.put("community_id", "101");
			user = server.addUser(user);
		}
		return user;
	}

	private String im(String username) {
		return user(username).get("im_name");
	}

	/** The home screen of a signed-in user, once its chat login is done. */
	private HomePageActivity loggedIn(String username) {
		Screens.signIn(username);
		HomePageActivity home = Screens.home();
		Screens.idleUntil(() -> !UserPrefs.getJid().isEmpty());
		return home;
	}

	/** My info → my_chat_msg, as the user taps them; returns once the chat list's own chat login is done. */
	private HomePageChatFriendFragment chatList(HomePageActivity home) {
		// Keeps the current connection so the wait below can tell a new login apart from the old
		// connection.
		XMPPConnection before = XmppConnectionManager.getInstance().getConnection();
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		tabs.getTabWidget().getChildAt(4).performClick();
		Screens.idle();
		home.findViewById(R.id.my_chat_msg).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		// The chat list's login counts as done only when the connection is non-null, is a
		// different object from before, and is authenticated.
		Screens.idleUntil(() -> XmppConnectionManager.getInstance().getConnection() != null
				&& XmppConnectionManager.getInstance().getConnection() != before
				&& XmppConnectionManager.getInstance().getConnection().isAuthenticated());
		// A further idle lets the list fragment's work queued after the login run before the
		// fragment is returned.
		Screens.idle();
		return (HomePageChatFriendFragment) home.getSupportFragmentManager()
				.findFragmentByTag(HomePageChatFriendFragment.class.getName());
	}

	/** Another user of the app on the chat server: a second XMPP client, logged in as the app logs in. */
	private XMPPConnection peer(String username) throws XMPPException {
		// Returning the cached client makes repeated sends share one connection, which is what
		// lets the collector in the chatting test see every packet lisi receives.
		if (peers.containsKey(username)) {
			return peers.get(username);
		}
		// Connects on port 5222 with SASL turned off and TLS required, accepts a self-signed
		// certificate, and skips loading the roster.
		ConnectionConfiguration config = new ConnectionConfiguration("chat.example", 5222);
		config.setSASLAuthenticationEnabled(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setSelfSignedCertificateEnabled(true);
		config.setDebuggerEnabled(false);
		config.setRosterLoadedAtLogin(false);
		XMPPConnection peer = new XMPPConnection(config);
		peer.connect();
		// The client goes into peers before login, so disconnect closes it even if login throws.
		peers.put(username, peer);
		peer.login(im(username), user(username).get("password"));
		return peer;
	}

	/** A text from another user's client to zhangsan, in the app's wire format. */
	private void send(String from, String text) throws XMPPException {
		// senderId is the sender's backend user_id and time is the current epoch milliseconds as a
		// string; everything is wrapped under XmppJsonMessage.
		JsonObject message = new JsonObject();
		message.addProperty("senderId", user(from).get("user_id"));
		message.addProperty("text", text);
		message.addProperty("time", String.valueOf(System.currentTimeMillis()));
		message.addProperty("aboutTask", "0");
		JsonObject body = new JsonObject();
		body.add("XmppJsonMessage", message);
		// Chats to zhangsan's bare JID with a null listener, so nothing on the peer side handles
		// replies.
		peer(from).getChatManager().createChat(im("zhangsan") + "@chat.example", null).sendMessage(body.toString());
	}

	private static Drawable avatar(View row) {
		return ((ImageView) row.findViewById(R.id.chatting_thread_friend_icon)).getDrawable();
	}

	/**
	 * A 24×24 image whose width the chat list test checks after the avatar loads.
	 */
	private static byte[] avatarPng() {
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3a7bd5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Uploads an image to the backend as the app's uploads do; its URL. */
	private static String upload(byte[] png) throws Exception {
		// Builds a multipart body by hand with a fixed boundary and a single part named file that
		// holds the PNG.
		HttpURLConnection http = (HttpURLConnection) new URL("http://app.server.example/scframe/common/upload/").openConnection();
		http.setDoOutput(true);
		http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		try (OutputStream out = http.getOutputStream()) {
			out.write("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"avatar.png\"\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.write(png);
			out.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.ISO_8859_1));
		}
		// The reply's data.new_file is a path under the app's base, so the base is put in front of
		// it to form the full URL stored as the avatar.
		String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return "http://app.server.example/scframe" + JsonParser.parseString(reply).getAsJsonObject()
				.getAsJsonObject("data").get("new_file").getAsString();
	}
}
