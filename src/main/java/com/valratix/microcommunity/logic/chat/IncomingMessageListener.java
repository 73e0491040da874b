/*
 * Turns each incoming XMPP message body into a stored MicroMessage and refreshes its conversation
 * thread. The body is parsed as keyed JSON and saved as unread, then dispatched through the
 * manager to its listeners. If any listener reports that it handled the message, the message is
 * re-saved as read. Otherwise a system notification is shown. Finally the sender's thread gets the
 * new snapshot and time, is saved, and listeners are told it changed.
 */
package com.valratix.microcommunity.logic.chat;

import android.util.Log;

import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;
import com.valratix.microcommunity.util.NotificationHelper;
import com.valratix.microcommunity.util.StringUtil;

import java.util.Date;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

final class IncomingMessageListener implements MessageListener {

	final XmppConnectionManager manager;
	
	IncomingMessageListener(XmppConnectionManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void processMessage(Chat chat, Message message) {
		String messageBody = message.getBody();
        String from = message.getFrom();
		Log.d("MyXMPPConnection","Receive message:" + messageBody);
        Log.d("MyXMPPConnection","Receive message frome" + from);
        if(messageBody == null) {
            Log.d("MyXMPPConnection","Ignore an empty message");
        } else {
            XmppJsonMessage xmppMsg = XmppJsonMessage.fromJsonMessage(messageBody);
            MicroMessage chatMessage = new MicroMessage();
            // messageType 1 marks plain text and 2 marks audio, chosen by whether the payload has
            // an audioUrl.
            if(StringUtil.isEmptyString(xmppMsg.audioUrl)) {
                chatMessage.messageType = 1;
            } else {
                chatMessage.messageType = 2;
            }

            // The name is the JID part before "@", so "user1@host/res" gives "user1". The from
            // address must contain "@".
            String participantName = from.substring(0,from.indexOf("@"));
            chatMessage.direction = 1;
            chatMessage.text = xmppMsg.text;
            chatMessage.audioUrl = xmppMsg.audioUrl;
            chatMessage.timeStamp = new Date();
            chatMessage.sender = from;
            // aboutTask is kept only when it is a numeric string.
            try {
                // An absent field arrives as the default "0" and stores 0. A null or non-numeric
                // value throws and leaves the MicroMessage's own default.
                chatMessage.aboutTask = Long.parseLong(xmppMsg.aboutTask);
            } catch (NumberFormatException e) {
                Log.d("MyXMPPConnection","Message has no numeric task id");
            }
            // The message is saved first as 2 (unread) and changed to 1 and saved again only when
            // a listener reports it handled the message.
            chatMessage.read = 2;
            chatMessage.save();
            boolean isNotify = manager.dispatchMessage(chatMessage);
            if(isNotify) {
                chatMessage.read = 1;
                chatMessage.save();
            } else {
                NotificationHelper.getInstance().showNotification(participantName, xmppMsg.text);
            }

            // The thread is looked up by the bare name, while friendJid keeps the full from
            // address.
            MicorThread thread = MicorThread.getThreadAboutUser(participantName);
            thread.setFriendJid(from);
            thread.setFriendUserId(xmppMsg.senderId);
            thread.setMsgSnapshot(xmppMsg.text);
            thread.updateTime = new Date();
            thread.save();
            manager.notifyThreadUpdated(thread);

        }
	}
	
	
}
