/*
 * Handles the reply to a delivery-details save from EditDeliveryActivity, and closes the progress
 * dialog first on every path. On result code "0" it trims the address, name and phone. It returns
 * them to the caller as result extras, stores them in default shared preferences, and then
 * finishes the activity. On any other code it shows the server's description in a toast.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.network.ResultCallback;

final class EditDeliveryCallback implements ResultCallback {
    final EditDeliveryActivity activity;

     EditDeliveryCallback(EditDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        EditDeliveryActivity.dismissProgressDialog(this.activity);
        BaseResponse response = (BaseResponse) data;
        if ("0".equals(response.result_code)) {
            Intent intent = new Intent();
            intent.putExtra("address", this.activity.addressInput.getText().toString()
                    .trim());
            intent.putExtra("user", this.activity.userNameInput.getText().toString()
                    .trim());
            intent.putExtra("phone", this.activity.phoneInput.getText().toString()
                    .trim());
            // Stores the same three trimmed values under order_addr, order_phone and order_user.
            // apply writes them asynchronously, so the finish below does not wait for the disk.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
            sp.edit().putString("order_addr", this.activity.addressInput.getText().toString()
                    .trim()).putString("order_phone", this.activity.phoneInput.getText().toString()
                    .trim()).putString("order_user", this.activity.userNameInput.getText().toString()
                    .trim()).apply();
            // The result is set before finish so the caller receives RESULT_OK together with this
            // intent.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, response.result_dec, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure() {
        EditDeliveryActivity.dismissProgressDialog(this.activity);
        // onFailure and onCancel differ only in the message shown: parsing failed here, network
        // failure on cancel.
        Toast.makeText(this.activity, R.string.prase_data_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        EditDeliveryActivity.dismissProgressDialog(this.activity);
        Toast.makeText(this.activity, R.string.connect_net_failed, Toast.LENGTH_SHORT).show();
    }
}
