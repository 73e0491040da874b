/*
 * Receives the result of the upgrade check sent by UpdateService and picks the next step.
 * Cancellation and parse failures only show a toast unless the service is silent. A successful
 * reply with result_code "0" and data either starts the download at once when onlyDownload is set,
 * or shows the update dialog when IsUpdateNeeded is not "0".
 */
package com.valratix.microcommunity.service;

import android.util.Log;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.UpdateResult;
import com.valratix.microcommunity.network.ResultCallback;

final class UpdateCallbackHandler implements ResultCallback {
    final UpdateService service;

    UpdateCallbackHandler(UpdateService service)
    {
        this.service = service;
    }

    @Override
    public final void onCancel() {
        if(!service.silent) {
            service.showToast(R.string.connect_net_failed);
        }
    }

    @Override
    public final void onFailure() {
        Log.d("UpdateService", "onParseFailed");
        if(!service.silent) {
            service.showToast(R.string.prase_data_failed);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        Log.d("UpdateService", "onSucceed");
        if (obj instanceof UpdateResult) {
        	UpdateResult uResult = (UpdateResult)obj;
            
            // Replies with another result code or no data are ignored without any message.
            if(uResult != null && "0".equals(uResult.result_code) && uResult.data != null) {
            	
            	if (service.onlyDownload) {
            		service.startDownload(uResult.data.LatestVersionUrl);
            	} else {
            		// IsUpdateNeeded "0" shows the has_new_version string instead of a dialog, and
            		// only when not silent.
            		if (!"0".equals(uResult.data.IsUpdateNeeded)) {
    	                service.showUpdateDialog(uResult);
                    } else {
    	                if(!service.silent) {
    	                    service.showToast(R.string.has_new_version);
    	                }
                    }
                }
            }
        }
    }
}
