/*
 * Singleton store for login, community and order details, kept as strings in the app's default
 * shared preferences and reached through BaseApplication. Most accessors are static and read or
 * write one key, returning "" for keys never written. saveAccessToken is the stateful step: it
 * either stores the token's fields or clears the login keys and disconnects chat. It then resumes
 * push with the user id as the alias, or stops push.
 */
package com.valratix.microcommunity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.bean.account.UserInfoReceive;

public final class UserPrefs {

	private UserPrefs() {}

	public static synchronized UserPrefs getInstance() {
		if (instance == null) {
			instance = new UserPrefs();
		}
		return instance;
	}

	public static String getDeviceId2(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * apply writes to disk in the background, but getString2 sees the new value at once.
	 */
	private static void putString2(String key, String value) {
		PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance())
				.edit().putString(key, value).apply();
	}

	/**
	 * Missing keys come back as "", so callers test with TextUtils.isEmpty rather than against
	 * null.
	 */
	private static String getString2(String key) {
		return PreferenceManager.getDefaultSharedPreferences(
				BaseApplication.getInstance()).getString(key, "");
	}

	private static UserPrefs instance;

	private AccessTokenReceive tokenReceive;

	/**
	 * user and user.data must be non-null, or the first field access throws a
	 * NullPointerException.
	 */
	public static void saveUserInfo(UserInfoReceive user) {
		UserPrefs.getInstance().putString2(UserPrefs.COMMUNITY_ID,
				user.data.communityId);
		UserPrefs.getInstance().putString2(UserPrefs.COMMUNITY_NAME,
				user.data.communityName);
		UserPrefs.getInstance().putString2(UserPrefs.COMMUNITY_ADD,
				user.data.community_addr);
		putString2(UserPrefs.ORDER_ADDR,
				user.data.order_addr);
		putString2(UserPrefs.ORDER_PHONE,
				user.data.order_phone);
		putString2(UserPrefs.ORDER_USER,
				user.data.order_user);

	}

	/**
	 * Defaults to true, so until setVisitor(false) is called the user counts as a visitor and
	 * isLoggedIn returns false.
	 */
	public static boolean isVisitor() {
		return PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance())
				.getBoolean(UserPrefs.IS_VISTIOR, true);
	}

	public static void setVisitor(boolean isVisitor) {
		PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getInstance())
				.edit().putBoolean(UserPrefs.IS_VISTIOR, isVisitor).apply();
	}

	/**
	 * 用户选择了小区
	 * 
	 * @param communityId
	 */
	public static void saveCommunityId(String communityId) {
		putString2(UserPrefs.COMMUNITY_ID, communityId);
	}

	public static String getCommunityId() {
		return getString2(UserPrefs.COMMUNITY_ID);
	}

	/**
	 * After a clearing call such as saveAccessToken(null), the token and login name are both "",
	 * so this returns false.
	 */
	public static boolean isLoggedIn() {
		return !UserPrefs.getInstance().isVisitor()
				&& !TextUtils.isEmpty(getString2(
						UserPrefs.ACCESS_TOKEN))
				&& !TextUtils.isEmpty(getString2(
						UserPrefs.LOGIN_NAME));
	}

	public static String getAccessToken() {
		return getString2(UserPrefs.ACCESS_TOKEN);
	}

	public static void saveCommunityName(String communityName) {
		putString2(UserPrefs.COMMUNITY_NAME,
				communityName);
	}

	public static void saveCommunityAddress(String address) {
		putString2(UserPrefs.COMMUNITY_ADD, address);
	}

	/**
	 * 保存登录返回的token，为空时清除登录信息
	 */
	public void saveAccessToken(AccessTokenReceive tokenReceive) {
		this.tokenReceive = tokenReceive;
		// A token whose data is null is handled like a null token and clears the login state.
		if (this.tokenReceive != null && this.tokenReceive.data != null) {
			putString2(UserPrefs.ACCESS_TOKEN,
					tokenReceive.data.access_token);
			putString2(UserPrefs.LOGIN_NAME,
					tokenReceive.data.im_name);
			putString2(UserPrefs.USER_ID,
					tokenReceive.data.user_id);

			// An empty password leaves the stored one unchanged, so a token without a password
			// keeps the earlier password.
			if (!TextUtils.isEmpty(tokenReceive.data.user_pwd)) {
				putString2(UserPrefs.PASSWORD,
						tokenReceive.data.user_pwd);
			}
		} else {
			putString2(UserPrefs.ACCESS_TOKEN, "");
			putString2(UserPrefs.LOGIN_NAME, "");
			putString2(UserPrefs.USER_ID, "");
			// This branch also clears the JID and the password, which the store branch never
			// overwrites with blanks.
			putString2(UserPrefs.JID, "");
			putString2(UserPrefs.PASSWORD, "");

			new ChatThread(this).start();

		}

		// Push follows the token's user id: a non-empty id resumes push and registers the
		// just-stored id as the alias. Missing data or an empty id stops push.
		if (tokenReceive != null && tokenReceive.data != null
				&& !TextUtils.isEmpty(tokenReceive.data.user_id)) {
			JPushInterface.resumePush(BaseApplication.getInstance());
			if (!TextUtils.isEmpty(getString2(UserPrefs.USER_ID))) {
				JPushInterface.setAlias(BaseApplication.getInstance(),
						getString2(UserPrefs.USER_ID),
						new AliasCallback(this));
			}
		} else {
			JPushInterface.stopPush(BaseApplication.getInstance());
		}
	}

	/**
	 * An empty stored id gives 0, and a non-numeric string throws NumberFormatException.
	 */
	public static long getUserId() {
		if (!TextUtils.isEmpty(getString2(
				UserPrefs.USER_ID))) {
			return Long.parseLong(getString2(
					UserPrefs.USER_ID));
		} else {
			return 0;
		}
	}

	public static String getLoginName() {
		return getString2(UserPrefs.LOGIN_NAME);
	}

	public static String getCommunityName() {
		return getString2(UserPrefs.COMMUNITY_NAME);
	}

	public static void saveJid(String jid) {
		putString2(UserPrefs.JID, jid);
	}

	public static String getJid() {
		return getString2(UserPrefs.JID);
	}

	public static String getCommunityAddress() {
		return getString2(UserPrefs.COMMUNITY_ADD);
	}

	public static String getOrderUser() {
		return getString2(UserPrefs.ORDER_USER);
	}

	public static String getPassword() {
		return getString2(UserPrefs.PASSWORD);
	}

	// 是否是游客
	public static final String IS_VISTIOR = "isVistior";

	/**
	 * These strings are preference key names, so renaming one orphans values already stored on
	 * devices.
	 */
	public static final String ACCESS_TOKEN = "access_token";

	// 登录帐号
	public static final String LOGIN_NAME = "login_name";
	
	public static final String JID = "jid";
	
	//用户ID
	public static final String USER_ID= "user_id";

	// 登录密码
	public static final String PASSWORD = "password";

	// 当前小区ID
	public static final String COMMUNITY_ID = "community_id";
	// 当前小区名字
	public static final String COMMUNITY_NAME = "community_name";

	public static final String COMMUNITY_ADD = "community_add";
	public static final String ORDER_ADDR = "order_addr";
	public static final String ORDER_PHONE = "order_phone";
	public static final String ORDER_USER = "order_user";

}
