package com.valratix.microcommunity.ui.v3.firstpage;

/**
 * Lets refreshBag be passed wherever a Runnable is accepted.
 */
final class GoodsDetailRefreshRunnable implements Runnable{
	
	final GoodsDetailFragment_3 fragment;
	GoodsDetailRefreshRunnable(GoodsDetailFragment_3 fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.refreshBag();
	}
}
