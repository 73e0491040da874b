/*
 * Handles the two buttons of the update dialog: cancel only dismisses it, while the update button
 * starts the download first and then dismisses.
 */
package com.valratix.microcommunity.service;

import android.view.View;

import com.valratix.microcommunity.R;

final class UpdateClickListener implements android.view.View.OnClickListener {
    final UpdateService service;

    UpdateClickListener(UpdateService service)
    {
        super();
        this.service = service;
    }

    @Override
    public final void onClick(View v) {
        switch(v.getId()) {
            default:
                break;
            case R.id.bt_update_cancel:
                service.dismissDialog();
                break;

            case R.id.bt_update_do:                
                // The tag holds LatestVersionUrl, set by showUpdateDialog.
                service.startDownload(v.getTag().toString());
                service.dismissDialog();
                break;
        }
    }
}
