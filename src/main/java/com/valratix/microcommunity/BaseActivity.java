/*
 * Base screen that listens for push-dialog broadcasts while it is alive and shows them through
 * TipReceiver. Subclasses inherit the pairing of registering in onCreate and unregistering in
 * onDestroy.
 */
package com.valratix.microcommunity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity  extends FragmentActivity {
	private BroadcastReceiver tipReceiver  = new TipReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		IntentFilter filter = new IntentFilter("com.valratix.microcommunity.jpush.dialog");			
		// Only senders holding the push-dialog permission can reach this receiver.
		registerReceiver(tipReceiver,filter,"com.valratix.microcommunity.permission.PUSH_DIALOG",null);
		
	}
	

	@Override
	protected void onDestroy() {
		unregisterReceiver(tipReceiver);
		super.onDestroy();
	}






}
