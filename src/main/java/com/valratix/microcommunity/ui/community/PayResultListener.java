package com.valratix.microcommunity.ui.community;

/**
 * 支付结果回调监听器
 */
public interface PayResultListener {

	/** 支付成功 */
	public abstract void onPaySuccess();

	/**
	 * @param msg
	 *            信息
	 */
	public abstract void onPayMessage(String msg);

}
