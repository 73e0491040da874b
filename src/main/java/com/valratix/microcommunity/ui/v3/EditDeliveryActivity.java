/*
 * Lets the user edit a delivery contact name, phone and address, prefilled from the launching
 * intent, and saves them to the server. onCreate fills the three inputs. Tapping save validates
 * them in order, packs the trimmed values into a UserInfoUpdateSend and passes it to
 * UserInfoRequest.updateUserInfo with responseListener, then shows a progress dialog.
 * dismissProgressDialog closes that dialog and can be called from outside the instance.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.BaseActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

public class EditDeliveryActivity extends BaseActivity implements View.OnClickListener {
    private UserInfoRequest userInfoService;
    private String userName;
    private String phone;
    private String address;
    EditText userNameInput;
    EditText phoneInput;
    EditText addressInput;
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_delivery_info);
        findViewById(R.id.nav_left_button).setOnClickListener(this);
        findViewById(R.id.edit_info_save).setOnClickListener(this);

        userNameInput = (EditText)findViewById(R.id.edit_user_input);
        phoneInput = (EditText)findViewById(R.id.edit_phone_input);
        addressInput = (EditText)findViewById(R.id.edit_address_input);

        // Missing extras come back as null; setText treats null as empty text, so a form opened
        // without extras just starts blank.
        userName = getIntent().getStringExtra("user");
        phone = getIntent().getStringExtra("phone");
        address = getIntent().getStringExtra("address");

        userNameInput.setText(userName);
        phoneInput.setText(phone);
        addressInput.setText(address);
        // Built with this activity passed in, after the views are bound; onClick uses it for every
        // save.
        userInfoService = new UserInfoRequest(this);
    }

    /**
     * This field initializer runs when the activity object is constructed, before onCreate, and
     * hands the callback this activity.
     */
    private ResultCallback responseListener = new EditDeliveryCallback(this);

    /**
     * Static and package-level, so it takes the activity as a parameter. It does nothing when the
     * dialog was never created or is already hidden, so calling it twice does no harm.
     */
    static void dismissProgressDialog(EditDeliveryActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.nav_left_button:
                finish();
                break;
            case R.id.edit_info_save:
                // Checks run name, then phone, then address. Each failure shows one toast and
                // returns, so no request is sent and no dialog is shown. For example, a blank name
                // with a bad phone only reports the name.
                if (TextUtils.isEmpty(userNameInput.getText().toString().trim()))
                {
                    Toast.makeText(this, "联系人不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // StringUtil.isPhoneNumber judges the trimmed text, so surrounding spaces alone
                // never cause a rejection.
                if (!StringUtil.isPhoneNumber(phoneInput.getText().toString().trim()))
                {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(addressInput.getText().toString().trim()))
                {
                    Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                UserInfoUpdateSend data = new UserInfoUpdateSend();
                data.order_addr = addressInput.getText().toString().trim();
                data.order_phone = phoneInput.getText().toString().trim();
                data.order_user = userNameInput.getText().toString().trim();

                // The request is issued before the dialog appears. The dialog is created on the
                // first save and reused on later ones, with its message reset each time.
                userInfoService.updateUserInfo(data, responseListener);
                if (progressDialog == null) {
                    progressDialog = ProgressDialogUtils.showProgressDialog(this, "正在保存收货地址信息");
                } else {
                    progressDialog.setMessage("正在保存收货地址信息");
                }

                progressDialog.show();
                break;

            default:
                break;
        }
    }

}
