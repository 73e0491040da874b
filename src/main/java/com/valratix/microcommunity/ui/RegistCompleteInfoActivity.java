/*
 * Second registration step: the user enters a user name, the password twice, a community, a
 * building and a room, and must tick the agreement before submitting. onCreate reads the phone
 * number passed in as PHONE_NUMBER, wires up the views and immediately requests the community
 * list. selectedCommunity and selectedCommunityId are read here but never assigned in this class.
 * Tapping the hint text fills the spinner from the loaded data and opens it. On submit the inputs
 * are checked in order, an AccoutRegistSend is sent through AccountRequest, and the result comes
 * back through onRegisterSuccess or onRegisterFailed.
 */
package com.valratix.microcommunity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.account.AccoutRegistSend;
import com.valratix.microcommunity.bean.community.CommunityListInfo;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.callback.AccountRequest;
import com.valratix.microcommunity.callback.CommunityRequest;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

/**
 * Activity to complete user information
 * 
 * 
 */
public class RegistCompleteInfoActivity extends Activity implements View.OnClickListener {

    private NavigationBar navBar;

    EditText userNameInput;

    EditText passwordInput;

    private EditText confirmPasswordInput;

    private Spinner communitySpinner;

    CommunitySpinnerAdapter communityAdapter;

    private EditText buildingInput;

    private EditText roomInput;

    private TextView agreeText;

    private Button nextButton;

    CheckBox agreeCheck;
    
    /**
     * -1 means no community has been chosen yet, and submission is refused while the value is
     * negative.
     */
    long selectedCommunityId = -1;
    
    /**
     * Its data array must be non-empty before a tap on the hint text can build the spinner
     * adapter.
     */
    CommunityListInfo selectedCommunity;
    
    private TextView titleText;
    
    private TextView communityHitText;

    private AdapterView.OnItemSelectedListener communitySelectedListener = new CommunitySpinnerSelectListener(this);

    private ResultCallback communityListListener = new CommunityListCallback(this);

    private ResultCallback registerListener = new UserInfoCallback(this);

    private AccountRequest registrationService;

    private CommunityRequest communityService;

    private String phoneNumber;

    /**
     * Created only when a registration request is sent, and dismissed by both onRegisterFailed and
     * onRegisterSuccess.
     */
    ProgressDialog progressDialog;
    
    final void showCommunityLoadFailed(){
        Toast.makeText(this, "获取小区列表失败", Toast.LENGTH_SHORT).show();
    }

    void showCommunityLoadSuccess() {
        Toast.makeText(this, "获取小区列表成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the given message when it is non-empty, otherwise the generic register-failed text.
     */
    void onRegisterFailed(String message) {
        Log.d("RegistCompleteInfo", "Regist failed");
        progressDialog.dismiss();
        DialogUtils.showAlertDialog(this, getResources().getString(R.string.failed),
                StringUtil.isEmptyString(message) ? getResources().getString(R.string.register_failed) : message);
    }

    /**
     * Passes the entered account and password to the login screen as pass_account and
     * pass_password, then finishes so that back does not return to this form.
     */
    void onRegisterSuccess() {
        Log.d("RegistCompleteInfo", "Regist success");
        progressDialog.dismiss();
        Toast.makeText(this, "账号注册成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, LoginActivity_3.class);
        intent.putExtra("pass_account", userNameInput.getText().toString());
        intent.putExtra("pass_password", passwordInput.getText().toString());
        startActivity(intent);
        finish();
    }

    /**
     * Each call issues a new request, and the result arrives through communityListListener.
     */
    private void requestCommunityList() {
        communityService.getCommunityList(communityListListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping either the select area or the spinner re-requests the list, so a failed load can
        // be retried from both.
        case R.id.select_community:
            requestCommunityList();
            break;
        case R.id.complete_community_input:
            requestCommunityList();
            break;
        case R.id.select_community_hit:
            // Without loaded data the tap only reports failure. Otherwise a new adapter is built
            // over the loaded list, performClick opens the spinner right away, and the tapped hint
            // view hides itself.
            if(selectedCommunity == null || selectedCommunity.data == null
                    || selectedCommunity.data.length <= 0){
                showCommunityLoadFailed();
                break;
            }else{
                communityAdapter = new CommunitySpinnerAdapter(this, this,selectedCommunity); 
                communitySpinner.setAdapter(communityAdapter);
                communityAdapter.notifyDataSetChanged();
                communitySpinner.performClick();
                v.setVisibility(View.GONE);
            }
            break;
        case R.id.complete_info_next_btn:
            // None of the inputs is validated until the agreement box is ticked.
            if (agreeCheck.isChecked()) {
                String userName = userNameInput.getText().toString();
                String password = passwordInput.getText().toString();
                String confirmPwd = confirmPasswordInput.getText().toString();
                // This string is built from the numeric id, so it is never empty. The id check
                // below is what catches a missing choice: the default -1 becomes "-1" and is
                // refused by selectedCommunityId < 0.
                String community = "" + selectedCommunityId;
                String building = buildingInput.getText().toString();
                String room = roomInput.getText().toString();

                // Both passwords are masked in the log.
                Log.d("RegistCompleteInfo", "\n userName:" + userName + "\n password:***" + "\n confirmPwd:***" + "\n community:" + community
                        + "\n building:" + building + "\n room:" + room);

                // The checks run in order and stop at the first failure: user name, password,
                // confirmation, equality of the two passwords, then a chosen community with a
                // non-empty adapter.
                if (StringUtil.isEmptyString(userName)) {
                    DialogUtils.showAlertDialog(RegistCompleteInfoActivity.this, R.string.failed, R.string.need_input_user_name);
                } else if (StringUtil.isEmptyString(password)) {
                    DialogUtils.showAlertDialog(RegistCompleteInfoActivity.this, R.string.failed, R.string.need_input_password);
                } else if (StringUtil.isEmptyString(confirmPwd)) {
                    DialogUtils.showAlertDialog(RegistCompleteInfoActivity.this, R.string.failed, R.string.need_input_repassword);
                } else if (StringUtil.isDifferent(password, confirmPwd)) {
                    DialogUtils.showAlertDialog(RegistCompleteInfoActivity.this, R.string.failed, R.string.need_confirm_password);
                } else if (selectedCommunityId < 0 || StringUtil.isEmptyString(community) ||
                        communityAdapter == null || communityAdapter.isEmpty()) {
                    DialogUtils.showAlertDialog(RegistCompleteInfoActivity.this, R.string.failed, R.string.need_input_community);
                } else {
                    AccoutRegistSend registerInfo = new AccoutRegistSend();
                    // The user name also fills name and nick. type is fixed to "1", and phone
                    // comes from the previous step's extra.
                    registerInfo.username = userName;
                    registerInfo.name = userName;
                    registerInfo.password = password;
                    registerInfo.type = "1";
                    registerInfo.community_id = community;
                    registerInfo.phone = phoneNumber;
                    registerInfo.nick = userName;
                    registerInfo.floor = building;
                    registerInfo.room = room;
                    registrationService.register(registerInfo, registerListener);
                    // The progress dialog is shown after the request is issued, and the result
                    // handlers dismiss it.
                    progressDialog = ProgressDialogUtils.showProgressDialog(this, R.string.register_progress_hint);
                }
            } else {
                Toast.makeText(RegistCompleteInfoActivity.this, R.string.register_complete_should_agree_law, Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_complete_info);

        this.registrationService = new AccountRequest(this);
        communityService = new CommunityRequest(this);

        Bundle bundle = getIntent().getExtras();
        // RegisterActivity.goToCompleteInfo supplies this extra, and the value is later copied
        // into the registration request as the phone.
        phoneNumber = bundle.getString("PHONE_NUMBER");

        View root = getWindow().getDecorView();
        navBar = NavigationBar.getNavigationBar(root);
        navBar.setTitle(R.string.register_complete_info_title);

        userNameInput = (EditText) findViewById(R.id.complete_user_name_input);
        passwordInput = (EditText) findViewById(R.id.complete_password_input);
        confirmPasswordInput = (EditText) findViewById(R.id.complete_comfirm_password_input);
        communitySpinner = (Spinner) findViewById(R.id.complete_community_input);
        communitySpinner.setOnItemSelectedListener(communitySelectedListener);
        buildingInput = (EditText) findViewById(R.id.complete_building_input);
        roomInput = (EditText) findViewById(R.id.complete_room_input);
        nextButton = (Button) findViewById(R.id.complete_info_next_btn);
        nextButton.setOnClickListener(this);

        agreeCheck = (CheckBox) findViewById(R.id.complete_agree_check);
        agreeText = (TextView) findViewById(R.id.complete_agree_text);

        SpannableString ss = new SpannableString(getResources().getString(R.string.register_complete_agree_law_text));
        // One span covers the whole agreement text. LinkMovementMethod is what lets clickable
        // spans in a TextView receive taps.
        ss.setSpan(new AgreementLawSpan(this), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.setText(ss);
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        View agreeParent = findViewById(R.id.complete_agree_check_layout);
        // A tap anywhere in the agreement row goes to AgreeCheckToggleListener.
        agreeParent.setOnClickListener(new AgreeCheckToggleListener(this));
        
        findViewById(R.id.select_community).setOnClickListener(this);
        findViewById(R.id.select_community_hit).setOnClickListener(this);
        
        titleText = (TextView) findViewById(R.id.base_info_title);
        // Section labels are built from HTML so that the required marker appears in red.
        titleText.setText(Html.fromHtml("登录项目<font color=\"red\">（必填）</font>"));
        communityHitText = (TextView) findViewById(R.id.select_community_hit);
        communityHitText.setOnClickListener(this);
        communityHitText.setText(Html.fromHtml("小区选择<font color=\"red\">（必填）</font>"));
        
        // The list is requested up front so the data can be loaded before the hint text is tapped.
        requestCommunityList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics calls are paired between onPause and onResume.
        com.analytics.agent.AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.agent.AnalyticsAgent.onResume(this);
    }

}
