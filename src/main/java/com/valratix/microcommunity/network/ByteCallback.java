/*
 * Receives an HttpRequestThread result: the raw response bytes, or a bare failure signal.
 */
package com.valratix.microcommunity.network;

public interface ByteCallback {
	public abstract void onError();
	
	public abstract void onSuccess(byte[] responseBytes);
}
