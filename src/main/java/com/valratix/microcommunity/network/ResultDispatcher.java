package com.valratix.microcommunity.network;

/**
 * Simple HttpResultDispatcher interface allows result to be dispatched to other thread
 */
public interface ResultDispatcher {
	
	/**
	 * resultCode: 0 for success, 1 for a failed request, 2 when the response could not be parsed.
	 */
	public abstract void dispatch(int resultCode, Object resultObject);
}
