/*
 * Background service that checks the server for a newer app version and downloads it.
 * onStartCommand stores the silent and onlyDownload flags from the intent and, for the
 * UpdateService.START action, posts the current versionCode; the reply reaches
 * UpdateCallbackHandler through a MainThreadDispatcher. That handler calls showUpdateDialog or
 * startDownload, the dialog buttons go through UpdateClickListener, and startDownload queues an
 * AppDownloadTask whose DownloadCallbackImpl checks the file before installing. The flags are
 * shared state read by the handlers, so each start command changes how the next reply is shown.
 */
package com.valratix.microcommunity.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.UpdateResult;
import com.valratix.microcommunity.bean.UpdateSendInfo;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.update.AppDownloadTask;
import com.valratix.microcommunity.update.DownloadInfoManager;
import com.valratix.microcommunity.update.DownloadInfoManager.DownloadInfo;
import com.valratix.microcommunity.update.DownloadTaskManager;
import com.valratix.microcommunity.updateinfo.UpdateInfoStore;
import com.valratix.microcommunity.util.StorageUtils;

import java.util.Collection;
import java.util.LinkedList;

public class UpdateService extends Service{
	/**
	 * When true, the handlers show no toasts; read from the isSilent extra on each start command.
	 */
	boolean silent;
	/**
	 * When true, a successful check downloads directly without asking; read from isOnlyDownload.
	 */
	boolean onlyDownload;
	private MainThreadDispatcher updateCallback;
	private AlertDialog updateDialog;
	/**
	 * Created once per service instance and wrapped anew in a MainThreadDispatcher for each check.
	 */
	private ResultCallback responseHandler = new UpdateCallbackHandler(this);
	private Toast toast;
	
	View.OnClickListener clickListener = new UpdateClickListener(this);
	
	/**
	 * Returns 0 when package info cannot be read, so the server is sent "0".
	 */
	private static int getVersionCode(Context context) {
	    int version = 0 ;
	    try {
	        version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	    } catch (Exception e) {
	        Log.e("VersionInfo", "Exception", e);
	    }
	    return version;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	// The task manager is set up here, before any startDownload can enqueue to it.
    	DownloadTaskManager.init(getApplicationContext());
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);		
		final String action = intent.getAction();				
		silent = intent.getBooleanExtra("isSilent", false);
		onlyDownload = intent.getBooleanExtra("isOnlyDownload", false);
		
		Log.i("UpdateService", "Received action of " + action);
		// A null action only logs, and no check is made.
		if (action == null) {
			Log.i("UpdateService", "Starting service with no action\n Probably from a crash");
		} else if (action.equals("UpdateService.START")) {
			Log.i("UpdateService", "Received Update Service ACTION_START");					
			UpdateSendInfo updateInfo = new UpdateSendInfo();
			// Sent as a decimal string, e.g. versionCode 12 becomes "12".
			updateInfo.CurrentVersion = getVersionCode(getApplicationContext()) + "";			
			updateCallback = new MainThreadDispatcher(responseHandler);
			new JsonHttpTask("http://app.example/scframe/common/checkupgrade/", updateCallback, updateInfo, UpdateResult.class, getApplicationContext());
		} else if (action.equals("UpdateService.STOP")) {
			Log.i("UpdateService", "Received Update Service ACTION_STOP");						
		}		

		// If the process is killed, the system restarts the service and redelivers the last
		// intent.
		return Service.START_REDELIVER_INTENT;
	}
	
	final void dismissDialog() {
		// Does nothing when no dialog was built or it is already hidden.
		if(updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
	}
	
	
	// 显示安装更新对话框
	final void showUpdateDialog(UpdateResult responseData) {
		// Ignores a second reply while a dialog is visible, so dialogs never stack.
		if (responseData == null || (updateDialog != null && updateDialog.isShowing())) {
			return;
		}
		// Built on the application context, so it needs the window type set below to appear.
		updateDialog = new AlertDialog.Builder(getApplicationContext()).create();
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View v = inflater.inflate(R.layout.fragment_update_dialog, null, false);

		Button cancel_bt = (Button) v.findViewById(R.id.bt_update_cancel);
		cancel_bt.setOnClickListener(clickListener);

		Button do_update_bt = (Button) v.findViewById(R.id.bt_update_do);
		do_update_bt.setOnClickListener(clickListener);

		TextView version_num_tv = (TextView) v.findViewById(R.id.tv_version_num);
		version_num_tv.setText(responseData.data.LatestVersion);

		TextView force_tv = (TextView) v.findViewById(R.id.tv_force_info);
		TextView update_intro_tv = (TextView) v.findViewById(R.id.tv_update_intro);
		update_intro_tv.setText(responseData.data.UpdateDescription);
		// The update button's tag carries the download URL for UpdateClickListener.
		do_update_bt.setTag(responseData.data.LatestVersionUrl);
		
		// For IsUpdateNeeded "2" the update details are saved in open, save, close order and the
		// force notice is shown.
		if (responseData.data.IsUpdateNeeded.equals("2")) {
			UpdateInfoStore updateInfo = new UpdateInfoStore(UpdateService.this);
			updateInfo.open();
			updateInfo.saveUpdateInfo(responseData.data.IsUpdateNeeded, responseData.data.LatestVersionUrl, responseData.data.LatestVersion, responseData.data.UpdateDescription);
			updateInfo.close();
			
			force_tv.setVisibility(View.VISIBLE);			
		}
		updateDialog.setView(v, 0, 0, 0, 0);
		// TYPE_SYSTEM_ALERT, so the dialog can be shown from a service
		updateDialog.getWindow().setType(2003);
		updateDialog.show();
	}
	
	final void startDownload(String url) {
		// A null or empty URL starts nothing.
		if(url == null || url.length() <= 0) {
			return;
		}
		
		// Storage state is refreshed before checking for an SD card, so the check reflects the
		// current mount.
		StorageUtils.updateStorageState();
		if(!StorageUtils.hasSdCard()) {
			Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.sdcard_not_exist_download_failure), Toast.LENGTH_SHORT).show();
			return;
		}
		
		Log.i("UpdateService", "Url: "+url);
		DownloadInfo downloadInfo = new DownloadInfo();
		// The full URL goes in suffix and the saved file is always named MicroCommunity.apk.
		downloadInfo.suffix = url;
		downloadInfo.fileName = "MicroCommunity.apk";
		DownloadCallbackImpl callback = new DownloadCallbackImpl(UpdateService.this);
		// The callback is kept in downloadListeners for the service's lifetime as well as
		// registered with DownloadInfoManager.
		downloadListeners.add(callback);
		DownloadInfoManager.getInstance().addListener(downloadInfo, callback);
		DownloadInfoManager.cacheInfo(downloadInfo);

		AppDownloadTask updateTask = new AppDownloadTask(downloadInfo);
		DownloadTaskManager.getInstance().enqueue(updateTask);
				
	}
	
	/**
	 * One Toast is reused, so repeated messages replace its text instead of queueing new toasts.
	 */
	final void showToast(int stringId) {
    	if(toast == null) {
    		toast = Toast.makeText(getApplicationContext(), stringId, Toast.LENGTH_SHORT);
    	}else {
    		toast.setText(stringId);
    	}
    	toast.show();
    }

	/**
	 * Collects every DownloadCallbackImpl created by startDownload.
	 */
	private final Collection downloadListeners = new LinkedList();

	
}
