package com.valratix.microcommunity.network;

/**
 * Simple interface for results delivered by MainThreadDispatcher
 */
public interface ResultCallback {

	/**
	 * Called on the dispatcher's thread. onFailure means an unparseable response, and onCancel a
	 * failed request.
	 */
	public abstract void onSuccess(Object resultObject);

	public abstract void onCancel();
	
	public abstract void onFailure();

}
