/*
 * One-to-one chat screen for the peer named in its arguments (jid, user id, avatar url).
 * onCreateView loads stored history for that peer into a MessageListAdapter and marks it read. It
 * then registers ChattingMessageListener with the connection manager, opens a smack Chat, and
 * requests both avatars for the adapter. Sending saves the message, updates the peer's thread
 * entry, hands delivery to ChattingSendThread, and appends the message through ChattingHandler.
 * Incoming messages reach the list through the same handler, and the listener is removed in
 * onDestroyView.
 */
package com.valratix.microcommunity.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.logic.chat.ChatEventListener;
import com.valratix.microcommunity.logic.chat.XmppConnectionManager;
import com.valratix.microcommunity.logic.chat.recorder.RecorderStopListener;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;

public class ChattingFragment extends Fragment implements View.OnClickListener,
		RecorderStopListener {
	private UserInfoRequest userInfoFetcher;
	private ChatManager chatManager;
	/**
	 * Stays null when no connection existed at view creation; ChattingSendThread sends through it.
	 */
	Chat chat;
	MessageListAdapter adapter;
	ListView messageList;
	private NavigationBar navigationBar;
	/**
	 * 输入框
	 */
	private EditText inputText;
	/**
	 * 语音，文字 输入转换
	 */
	private Button selectInputButton;
	/**
	 * 发送消息
	 */
	private Button sendButton;

	/**
	 * Full peer jid, possibly with an @ part; the text before @ is used as the title, the
	 * read-status key, the thread key and the match key for incoming messages.
	 */
	String chatWithUser = "";// dest
	String chatWithUserId = "";// dest user Id
	private String chatWithUserAvatar = ""; // dest user avatar

	private ChatEventListener messageListener = new ChattingMessageListener(this);

	/**
	 * Bound to the main looper, so list updates posted from the send thread or the chat listener
	 * run on the UI thread.
	 */
	Handler handler = new ChattingHandler(this, Looper.getMainLooper());

	private MessageClickListener messageClickListener = new ChattingItemClickListener(this);

	private View.OnClickListener friendInfoClickListener = new FriendInfoClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userInfoFetcher = new UserInfoRequest(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Whoever opens this fragment must supply these three argument keys.
		chatWithUser = getArguments().getString("ChatWithUser");
		chatWithUserId = getArguments().getString("ChatWithUserId");
		chatWithUserAvatar = getArguments().getString("ChatWithUserAvatar");

		View rootView = inflater.inflate(R.layout.chatting, container, false);

		navigationBar = NavigationBar.getNavigationBar(rootView);

		// Example: "alice@host" gives index 5 and the title "alice"; a value without @ is shown
		// unchanged.
		int index = chatWithUser.indexOf("@");
		if (-1 != index) {
			navigationBar.setTitle(chatWithUser.substring(0, index));
		} else {
			navigationBar.setTitle(chatWithUser);
		}

		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);

		// Get the message from database
		messageList = (ListView) rootView.findViewById(R.id.chatting_msg_list);
		// History comes from local storage, and this same list object is later appended to by the
		// adapter.
		List messages = MicroMessage.getAllAboutUser(chatWithUser);
		// Set to adapter
		adapter = new MessageListAdapter(getActivity(), messages); 
		adapter.setMessageClickListener(messageClickListener);
		adapter.setAvatarClickListener(friendInfoClickListener);
		messageList.setAdapter(adapter);
		messageList.setDivider(null);

		inputText = (EditText) rootView.findViewById(R.id.chatting_text_input);
		selectInputButton = (Button) rootView.findViewById(R.id.chatting_text_select_input_btn);
		selectInputButton.setOnClickListener(this);

		sendButton = (Button) rootView.findViewById(R.id.chatting_send);
		sendButton.setOnClickListener(this);

		String dest = chatWithUser;
		// Read status is keyed by the bare name, whereas the history lookup above passes the full
		// jid.
		if (-1 != chatWithUser.indexOf("@")) {
			dest = chatWithUser.substring(0, chatWithUser.indexOf("@"));
		}
		MicroMessage.readAllMessageAboutUser(dest);

		if (StringUtil.isEmptyString(chatWithUser)) {
			Log.e("ChattingFragment", "Can't init chating for an empty user");
		} else {
			// Without a connection the screen cannot send, so it shows an error and pops itself
			// off the back stack; chat stays null in that case.
			if (null != XmppConnectionManager.getInstance().getConnection()) {
				XmppConnectionManager.getInstance().addListener(messageListener);
				chatManager = XmppConnectionManager.getInstance()
						.getConnection().getChatManager();
				// The chat is created with no listener of its own; incoming messages are handled
				// by messageListener registered on the manager instead.
				chat = chatManager.createChat(chatWithUser, null);
			} else {
				Toast.makeText(getActivity(),
						"登录聊天失败，请重新登录再试！", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			}
		}

		ImageLoader.getInstance().loadImage(chatWithUserAvatar,
				new PeerAvatarLoadListener(this));

		// load user's own avatar
		SelfAvatarLoadListener selfAvatarLoadListener = new SelfAvatarLoadListener(this);
		// The self avatar takes two steps: PeerInfoCallback receives the profile for the current
		// user id, then loads its avatar url into SelfAvatarLoadListener.
		final PeerInfoCallback peerInfoCallback = new PeerInfoCallback(this, selfAvatarLoadListener);
		userInfoFetcher.getUserInfo(UserPrefs.getInstance().getUserId(),peerInfoCallback);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Removing the listener here stops incoming messages from being posted to a fragment whose
		// views are gone.
		XmppConnectionManager.getInstance().removeListener(messageListener);
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.chatting_text_select_input_btn:
			selectInputButton.setVisibility(View.GONE);
			inputText.setVisibility(View.VISIBLE);
			break;
		case R.id.chatting_send: {
			String sendedContent = inputText.getText().toString();
			// empty string return
			if (StringUtil.isEmptyString(sendedContent)) {
				return;
			}
			MicroMessage msg = new MicroMessage();
			// Direction 2 marks an outgoing message; the adapter draws any direction other than 1
			// on the right with the self avatar.
			msg.direction = 2;
			msg.text = sendedContent;
			msg.receiver = chatWithUser;
			msg.timeStamp = new Date();
			// The message is saved before sending, so it stays in history even if
			// ChattingSendThread later fails and posts what 3.
			msg.save();

			String listJid = msg.receiver;
			if (-1 != msg.receiver.indexOf("@")) {
				listJid = msg.receiver.substring(0, listJid.indexOf("@"));
			}
			MicorThread listItem = MicorThread.getThreadAboutUser(listJid);
			listItem.setFriendJid(msg.receiver);
			listItem.setFriendUserId(chatWithUserId);
			listItem.setMsgSnapshot(msg.text);
			listItem.updateTime = new Date();
			listItem.save();

			// Delivery runs off the main thread, while the what 2 message appends the row at once
			// without waiting for the send result.
			new ChattingSendThread(this, msg).start();
			Message chatMessage = handler.obtainMessage();
			chatMessage.what = 2;
			chatMessage.obj = msg;
			chatMessage.sendToTarget();

			inputText.setText("");
		}
			break;
		}
	}

	@Override
	public void onRecorderStopped() {
	}
}
