/*
 * Runs the login screen. It prefills account and password from a private preferences store or from
 * intent extras, checks that neither is empty, stores the auto-login choice and sends the
 * community login request through the login manager. Results come back through static callbacks
 * that take the activity as an argument. On success the access token goes into the user session
 * and a chat-server login runs on its own thread, whose result code leads either to the home page
 * or to an alert. If a chat connection is already authenticated and a token already exists,
 * onCreate skips the form and goes straight to the home page.
 */
package com.valratix.microcommunity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserSession;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.logic.chat.ChatManager;
import com.valratix.microcommunity.manager.LoginManager;
import com.valratix.microcommunity.net.http.ResponseListener;
import com.valratix.microcommunity.util.AlertUtils;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringFormatUtils;
import com.valratix.microcommunity.util.StringUtils;

import org.jivesoftware.smack.SmackAndroid;

public class LoginActivity extends Activity implements View.OnClickListener 
{
    private EditText accountInput;
    EditText passwordInput;

    private Button registerButton;

    private Button loginButton;

    /**
     * 标题栏
     */
    private NavigationBar navigationBar;

    private LoginManager loginManager;
    private TextView registerView;
    private TextView forgetPasswordView;
    /**
     * Filled from intent extras; when non-empty they override the saved account and password, and
     * when both are set onCreate logs in at once.
     */
    private String presetAccount="";
	private String presetPassword="";
	private CheckBox autoLoginCheckBox;
	ProgressDialog progressDialog;
    
    /**
     * 从SharedPreferences读出之前保存的账户登录信息
     * @param key
     * @return
     */
	private String readPreference(String key) {
		// A key never written yields "", so the matching input simply starts blank.
		SharedPreferences settings = getSharedPreferences("login_info", Activity.MODE_PRIVATE);
		return settings.getString(key, "");
	}
    
	/**
	 * 尝试登录，用户数据需业务逻辑判断正确与否，而对界面，只需对输入框是否为空进行判断即可
	 */
	private void attemptLogin() {
		// Both values are trimmed, so input made only of spaces counts as empty and is rejected
		// below.
		final String account = accountInput.getText().toString().trim();
		final String password = passwordInput.getText().toString().trim();
	    if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
	    	AlertUtils.showAlert(this, R.string.failed, R.string.need_input_account_pwd);
	    	return;
	    } 
		// With auto-login checked the password is stored with the account; otherwise an empty
		// password is stored, so the next launch prefills only the account.
		if(autoLoginCheckBox.isChecked()){
			saveAutoLogin(true);
			saveCredentials(account, password);
		} else {
			saveAutoLogin(false);//保存自动登录
			saveCredentials(account, "");
		}
        Log.d("LoginActivity", "Login community account: " + account);
        // The dialog is created after the request is issued; the static callbacks below dismiss
        // whatever progressDialog holds at that time.
        loginManager.login(account, password, this.loginCallback);
        progressDialog = ProgressDialogUtils.createDialog(this, R.string.login_progress_hint);
	}

	/**
	 * 打开忘记密码界面
	 */
	static void startForgetPassword(LoginActivity activity) {
		activity.startActivity(new Intent(activity, ForgetPasswodActivity.class));
	}

	/**
	 * 聊天服务器登录结果处理
	 * @param result 登录结果码
	 */
	static void onXmppLoginResult(LoginActivity activity, int result) {
		// The dialog is dismissed and cleared first on every outcome; a retry creates a fresh one
		// in attemptLogin.
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
		// Result 1 opens the home page. -4 and 5 each select their own message string, and -3 or
		// any other value falls back to the generic chat login failure text.
		if (1 == result) {
			activity.gotoHomePage();
		} else {
			String title = activity.getResources().getString(R.string.failed);
			String message;
			if (-3 != result) {
				if (-4 == result) {
					message = activity.getResources().getString(R.string.login_xmpp_failed_already_logined);
				} else if (5 == result) {
					message = activity.getResources().getString(R.string.login_xmpp_failed_connect_failed);
				} else {
					message = activity.getResources().getString(R.string.login_xmpp_failed);
				}
			} else {
				message = activity.getResources().getString(R.string.login_xmpp_failed);
			}
			AlertUtils.showAlert(activity, title, message);
		}
	}

	/**
	 * 社区登录成功后保存令牌并登录聊天服务器
	 */
	static void onLoginSuccess(LoginActivity activity, AccessTokenReceive receive) {
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
		// A null body is treated as failure even on the success path, and no token is saved.
		if (receive == null) {
			AlertUtils.showAlert(activity, R.string.failed, R.string.login_failed);
			return;
		}
		UserSession.getInstance().saveAccessToken(receive);
		// The chat login uses the login name returned by the server, not the typed account,
		// together with the password read again from the input field.
		String loginName = receive.data.login_name;
		String password = activity.passwordInput.getText().toString();
		// Smack's Android support is initialised with the application context before the chat
		// login thread starts.
		SmackAndroid.init(activity.getApplicationContext());
		new XmppLoginThread(activity, loginName, password).start();
		// A second dialog covers the chat login; onXmppLoginResult closes it.
		activity.progressDialog = ProgressDialogUtils.createDialog(activity, R.string.login_xmpp_progress_hint);
	}

	/**
	 * 社区登录失败提示
	 * @param message 失败描述
	 */
	static void onLoginFailed(LoginActivity activity, String message) {
		// An empty message shows the generic failure text; otherwise the message is formatted into
		// login_failed_desc.
		activity.progressDialog.dismiss();
		AlertUtils.showAlert(activity, activity.getResources().getString(R.string.failed),
				StringUtils.isEmpty(message) ? activity.getResources().getString(R.string.login_failed)
				: StringFormatUtils.format(activity, R.string.login_failed_desc, message));
	}
    
    /**
     * 保存用户的登录名和密码
     * @param account  引导用户保存的账户登录名
     * @param password 引导用户保存的账户登录密码
     */
	private void saveCredentials(String account, String password) {
		SharedPreferences settings = getSharedPreferences("login_info", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("account", account);
		editor.putString("password", password);
		// commit writes synchronously, so the values are stored before attemptLogin goes on to
		// send the request.
		editor.commit();
	}

	/**
	 * 保存用户选择的自动登录
	 * @param auto 是否自动登录
	 */
	private void saveAutoLogin(boolean auto){
		SharedPreferences settings = getSharedPreferences("login_info", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_auto_login", auto);
		editor.commit();
	}
	
	/**
	 * 登录请求的回调函数
	 */
    private ResponseListener loginCallback = new LoginResponseListener(this);
    
    /**
     * Bound to the main looper, so any message it handles runs on the UI thread whatever thread
     * posted it.
     */
    Handler handler = new LoginHandler(this,Looper.getMainLooper());
    
 
    /**
     * Also called from onCreate when a session already exists; finishing here keeps the login
     * screen off the back stack.
     */
    final void gotoHomePage() {
        // 立即跳转到主页面，隐藏登录界面
    	Intent intent = new Intent(this, HomePageActivity.class);
		// 清除栈中位于主页面之上的界面
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 开启新的界面的Activity
        startActivity(intent);
        //关闭登录界面
        this.finish();
    }
    
    @Override
    public void onClick(View v) {
    	// Only the login and register ids are handled; any other id does nothing.
    	switch (v.getId()) {
	    	case R.id.login:
	    	    attemptLogin();
	    	    break;
	    	case R.id.register:
	    		startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
	    		break;
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        // Extras are read only when the intent carries a bundle; a missing key sets the field to
        // null instead of the "" default.
        if(this.getIntent().getExtras()!=null)
        {
        	presetAccount=this.getIntent().getExtras().getString("pass_account");
        	presetPassword=this.getIntent().getExtras().getString("pass_password");
        }
        //检查是否已进行聊天服务器连接认证
		boolean isAuthenticated = (ChatManager.getInstance().getConnection() != null &&
        		 ChatManager.getInstance().getConnection().isAuthenticated());
		//检查是否已进行社区认证
		boolean isTokened = (!StringUtils.isEmpty(UserSession.getInstance().getAccessToken()));
		Log.d("LoginActivity", "isAuthenticated : " + isAuthenticated + "isTokened : " + isTokened);
        // When both checks pass, none of the views below are looked up or wired and loginManager
        // stays null.
        if (isAuthenticated && isTokened) {
        	gotoHomePage();
        } else {
            loginManager = new LoginManager(this);
            navigationBar = NavigationBar.fromView(getWindow().getDecorView());
    		navigationBar.setTitle(R.string.login_title);
    		forgetPasswordView = (TextView) findViewById(R.id.common_title_right_bt);
    		forgetPasswordView.setOnClickListener(forgetPasswordListener);
            
            accountInput = (EditText) findViewById(R.id.account_input);
            // The saved value is set first, and a non-empty preset then overwrites it.
            accountInput.setText(readPreference("account"));
            if(!StringUtils.isEmpty(presetAccount))
            {
            	accountInput.setText(presetAccount);
            }
            
            passwordInput = (EditText) findViewById(R.id.password_input);
            passwordInput.setText(readPreference("password"));
            if(!StringUtils.isEmpty(presetPassword))
            {
            	passwordInput.setText(presetPassword);
            }

            loginButton = (Button) findViewById(R.id.login);
            loginButton.setOnClickListener(this);

            this.registerButton = (Button) findViewById(R.id.register);
            this.registerButton.setOnClickListener(this);
            registerView = (TextView) findViewById(R.id.register);
            registerView.setOnClickListener(this);
            autoLoginCheckBox = (CheckBox) findViewById(R.id.auto_login);
            // Defaults to checked when no choice has ever been saved.
            autoLoginCheckBox.setChecked(getSharedPreferences("login_info", Activity.MODE_PRIVATE).getBoolean("is_auto_login", true));
            // TextUtils.isEmpty treats null as empty, so the immediate login starts only when both
            // extras were present and non-empty.
            if(!TextUtils.isEmpty(presetAccount) && !TextUtils.isEmpty(presetPassword)){//使用传入的账户自动登录
            	this.attemptLogin();
            }
        }
    }
    
    private View.OnClickListener forgetPasswordListener = new ForgetPasswordClickListener(this);

    
	@Override
    protected void onResume() {
        super.onResume();
        com.b.a.f.b(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.f.a(this);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
}
