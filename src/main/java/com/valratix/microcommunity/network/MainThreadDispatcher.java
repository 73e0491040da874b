/*
 * Moves results from worker threads onto the thread that created it by posting them as Handler
 * messages, then calls the ResultCallback method chosen by the result code. One lock guards the
 * handler, the callback and the cancelled flag. After cancel returns, queued messages are removed
 * and no further callbacks run.
 */
package com.valratix.microcommunity.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadDispatcher implements Handler.Callback, ResultDispatcher {
	
	private Handler handler;
	private ResultCallback callback;
	private Object lock = new Object();
	private boolean cancelled = false;
	public MainThreadDispatcher(ResultCallback callback) {
		// The Handler binds to the calling thread's Looper, which is where handleMessage, and so
		// every callback, runs.
		Handler h = new Handler(this);
		if (!Looper.myLooper().equals(h.getLooper())) {
			throw new RuntimeException("Attach to wrong thread! You should create HttpResultListener in main thread!");
		}
		this.handler = h;
		this.callback = callback;
	}

	public final void cancel() {
		synchronized (lock) {
			this.handler.removeCallbacksAndMessages(null);
			this.callback = null;
			this.cancelled = true;
		}
	}

	
	public final void dispatch(int resultCode, Object resultObject) {
		synchronized(lock) {
			if (this.handler != null) {
				Message msg = handler.obtainMessage(resultCode, this);
				msg.obj = resultObject;
				this.handler.sendMessage(msg);
			} 
		}
	}


	public final boolean handleMessage(Message msg) {
		synchronized (lock) {
			if (cancelled || callback == null) {
				return false;
			}
			
			// 0: success, 1: request failed, 2: response could not be parsed
			switch(msg.what) {
			case 2:
				callback.onFailure();
				break;
			case 0:
				callback.onSuccess(msg.obj);
				break;
			case 1:
				callback.onCancel();
				break;
			}
		}
		return false;
	}
}
