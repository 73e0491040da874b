/*
 * Applies chat events to the fragment's list on the looper it was built with. What 1 (received)
 * and what 2 (sent) both append the message to the adapter, refresh it and scroll to the last row.
 * What 3 shows a send-failure toast, and other codes are ignored.
 */
package com.valratix.microcommunity.ui.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.valratix.microcommunity.bean.MicroMessage;

final class ChattingHandler extends Handler
{

	final ChattingFragment fragment;

    ChattingHandler(ChattingFragment fragment, Looper looper)
    {
        super(looper);
    	this.fragment = fragment;
    }
	
	@Override
	public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            MicroMessage microMessage = (MicroMessage)message.obj;
            fragment.adapter.addMessage(microMessage);
            fragment.adapter.notifyDataSetChanged();
            // getCount minus one is the index of the row just added; for example, with 10 messages
            // the list scrolls to position 9.
            fragment.messageList.setSelection(fragment.adapter.getCount() - 1);
            break;
        case 2:
        	MicroMessage msg = (MicroMessage)message.obj;
            fragment.adapter.addMessage(msg);
            fragment.adapter.notifyDataSetChanged();
            fragment.messageList.setSelection(fragment.adapter.getCount() - 1);
            break;
        case 3:
            Toast.makeText(fragment.messageList.getContext(), "消息发送失败", Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
        
    }

}
