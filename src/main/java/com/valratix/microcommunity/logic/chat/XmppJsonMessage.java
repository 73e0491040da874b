/*
 * Chat message payload serialized as JSON under a key equal to the simple class name and parsed
 * back through JsonUtil with the same class.
 */
package com.valratix.microcommunity.logic.chat;

import com.valratix.microcommunity.json.JsonUtil;

import java.util.Date;

public class XmppJsonMessage {
	public String senderId;
	public String text;
	public String audioUrl;
    /**
     * Defaults to the creation time in epoch milliseconds as a string; aboutTask defaults to "0",
     * which the receiver parses as task 0.
     */
    public String time=""+new Date().getTime();
    public String aboutTask = "0";

	public static XmppJsonMessage fromJsonMessage(String jsonMessage) {
		return (XmppJsonMessage) JsonUtil.fromKeyedJson(jsonMessage,
				XmppJsonMessage.class);
	}

	public String toJson() {
		return JsonUtil.toJsonWithKey(this, this.getClass().getSimpleName());
	}
}
