/*
 * Callbacks the chat manager fans out to each registered listener; onMessageReceived's result
 * decides whether a system notification is shown.
 */
package com.valratix.microcommunity.logic.chat;

import com.valratix.microcommunity.bean.MicorThread;
import com.valratix.microcommunity.bean.MicroMessage;

public interface ChatEventListener {
	
	public void onThreadUpdated(MicorThread thread);
	
	/**
	 * 通知监听消息已经收到
	 * @param chatMessage
	 * @return 	是否已被UI线程通知
	 */
	public boolean onMessageReceived(MicroMessage chatMessage);

}
