/*
 * Shows the "my" tab: either a logged-in header with nickname, avatar and phone-binding state, or
 * a prompt to log in, plus entries that open other screens. onCreateView inflates and wires the
 * view once and keeps it in rootView. Every onResume runs refreshLoginState, which picks the
 * layout from UserPrefs and, when logged in, requests the user's info with userInfoCallback. The
 * static package-level helpers take the fragment as a parameter, so objects holding it, like those
 * built with this in the field initializers, can update its views, show errors, close
 * progressDialog or log out. refreshLoginState depends on views and userInfoService set in
 * onCreateView, which the lifecycle runs before onResume.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.AccessTokenReceive;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageChatFriendFragment;
import com.valratix.microcommunity.ui.SettingFragment;
import com.valratix.microcommunity.ui.ViewLawActivity;
import com.valratix.microcommunity.ui.authorize.BindPhoneActivity;
import com.valratix.microcommunity.ui.community.ShoppingCardListFragment;
import com.valratix.microcommunity.ui.neighbour.HomePageSocialSaidFragment;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;
import com.valratix.microcommunity.ui.neighbour.SocialFriendsListFragment;
import com.valratix.microcommunity.ui.profile.MyProfileEditFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

/**
 * 我的信息(已登录/未登录)
 */
public class HomePageMyInfoFragment_3 extends Fragment implements View.OnClickListener {
    private TextView titleText;
    private Button rightButton;
    View rootView;
    private UserInfoRequest userInfoService;
    TextView nameText;
    ImageView avatarImage;
    UserInfoReceive userInfo;
    ProgressDialog progressDialog;
    TextView bindingDesc;

    /**
     * Built on the first tap of the right-hand button and reused afterwards.
     */
    private AlertDialog logoutDialog = null;


    /**
     * Receives the access-token response of the visitor login that logout sends; the wrapped
     * callback is given this fragment.
     */
    MainThreadDispatcher requestCallback =
            new MainThreadDispatcher(new AccessTokenCallback(this));

    /**
     * Passed to every user-info request that refreshLoginState makes.
     */
    private ResultCallback userInfoCallback = new UserInfoCallback2(this);

    /**
     * Clears the click handler on the binding text first, so an old handler never carries over a
     * state change. The logged-in branch starts a fresh user-info request on every call. The
     * logged-out branch only swaps layouts and leaves the name and avatar views as they were.
     */
    final void refreshLoginState() {
        bindingDesc.setOnClickListener(null);
        //UI更新
        if (UserPrefs.getInstance().isLoggedIn()) {
            rootView.findViewById(R.id.my_info_logined_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.my_info_unlogin_layout).setVisibility(View.GONE);
            userInfoService.getUserInfo(UserPrefs.getInstance().getUserId(),
                    userInfoCallback);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("安全退出");
            rightButton.setBackgroundResource(R.drawable.my_info_logout_bg);
        } else {
            rootView.findViewById(R.id.my_info_logined_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.my_info_unlogin_layout).setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE hides the logout button but still reserves its space in
            // the nav bar.
            rightButton.setVisibility(View.INVISIBLE);
            bindingDesc.setText("未登录");
        }
    }

    // Logs out on the server, clears the local session and logs in again as a visitor by IMSI
    static void logout(HomePageMyInfoFragment_3 fragment) {
        // Builds the server logout with the current token before the token is cleared below. It
        // has no callback or body, so its outcome isn't seen here.
        new JsonHttpTask(String.format("http://service.example/scframe/user/logout/?access_token=%1$s",
                UserPrefs.getInstance().getAccessToken()), null, null, BaseResponse.class, fragment.getActivity());
        // Local state becomes visitor with no token right away, without waiting for the server.
        UserPrefs.getInstance().setVisitor(true);
        UserPrefs.getInstance().saveAccessToken(null);
        new ChatInitThread(fragment).start();
        // Values are inserted as they are; for example, community id 12 and device id abc give
        // {"cid":"12","imsi":"abc"}.
        String body = String.format("{\"cid\":\"%1$s\",\"imsi\":\"%2$s\"}",
                UserPrefs.getCommunityId(),
                UserPrefs.getDeviceId2(fragment.getActivity()));
        // The visitor login's answer goes to requestCallback.
        new JsonHttpTask("http://service.example/scframe/user/imsiLogin/", fragment.requestCallback, body,
                AccessTokenReceive.class, fragment.getActivity());
        // The dialog is created once per fragment and reused, with its message reset each time.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(), "正在注销用户信息");
        } else {
            fragment.progressDialog.setMessage("正在注销用户信息");
        }
        fragment.progressDialog.show();
    }

    /**
     * Expects receive.data to be present. A sex value of "2" picks the female icon; any other
     * value, including null, picks the male one.
     */
    static void showUserInfo(HomePageMyInfoFragment_3 fragment, UserInfoReceive receive) {
        if ("2".equals(receive.data.sex)) {
            fragment.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.female, 0, 0, 0);
        } else {
            fragment.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.male, 0, 0, 0);
        }
        // The leading space separates the nickname from the icon drawn at its left.
        fragment.nameText.setText(" " + receive.data.nick);
        // Without a usable avatar value, the image view keeps whatever it showed before.
        if (StringUtil.isValidText(receive.data.avatar)) {
            ImageLoader.getInstance().displayImage(receive.data.avatar, fragment.avatarImage);
        }
        // An empty or null phone shows the unbound text; otherwise the number follows the bound
        // prefix.
        fragment.bindingDesc.setText(TextUtils.isEmpty(receive.data.phone) ? "未绑定手机号"
                : "已绑定：" + receive.data.phone);
        // Binding a phone is only offered while none is bound
        fragment.rootView.findViewById(R.id.bangding)
                .setOnClickListener(!TextUtils.isEmpty(receive.data.phone) ? null : fragment);
    }

    static void showUserInfoError(HomePageMyInfoFragment_3 fragment, String message) {
        // The server message is appended directly, so a null message appears as the text null.
        Toast.makeText(fragment.getActivity(), "获取用户基本信息失败！" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens ViewLawActivity with the page address and title under the url_info and url_title keys.
     */
    private void openWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url_info", url);
        bundle.putString("url_title", title);
        Intent intent = new Intent(getActivity(), ViewLawActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    static void dismissProgressDialog(HomePageMyInfoFragment_3 fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so later calls return the same view without inflating it or
        // attaching listeners again. The bangding entry is not wired here; it gets its listener
        // from showUserInfo.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.v3_fragment_home_my_info, container, false);
            titleText = (TextView) rootView.findViewById(R.id.nav_bar_title);
            titleText.setText("我的");

            rightButton = (Button) rootView.findViewById(R.id.nav_right_button);
            rightButton.setOnClickListener(this);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            nameText = (TextView) rootView.findViewById(R.id.my_info_name);
            avatarImage = (ImageView) rootView.findViewById(R.id.my_avatar_pic);
            nameText.setText("");
            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bindingDesc = (TextView) rootView.findViewById(R.id.bangding_desc);

            rootView.findViewById(R.id.my_info_unlogin_layout).setOnClickListener(this);
            rootView.findViewById(R.id.my_qx_card).setOnClickListener(this);
            rootView.findViewById(R.id.jingcaihodong).setOnClickListener(this);
            rootView.findViewById(R.id.yuyue).setOnClickListener(this);
            rootView.findViewById(R.id.my_chat_msg).setOnClickListener(this);
            rootView.findViewById(R.id.my_square).setOnClickListener(this);
            rootView.findViewById(R.id.my_neighbour).setOnClickListener(this);
            rootView.findViewById(R.id.my_said).setOnClickListener(this);
            rootView.findViewById(R.id.my_setting).setOnClickListener(this);
            rootView.findViewById(R.id.my_info_logined_layout).setOnClickListener(this);

            // Created with the current activity on first inflation; refreshLoginState uses it for
            // every user-info request.
            userInfoService = new UserInfoRequest(getActivity());

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the login, binding or other opened screens
        // updates the header and login state.
        refreshLoginState();
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.nav_right_button:
                // The confirmation dialog is built once. Its OK button hands this fragment to
                // LogoutDialogListener; cancel only closes the dialog.
                if (logoutDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("您确定退出登录吗？");
                    builder.setPositiveButton(android.R.string.ok, new LogoutDialogListener(this));
                    builder.setNegativeButton(android.R.string.cancel, null);

                    logoutDialog = builder.create();
                }
                logoutDialog.show();
                break;

            // This layout always leads to login, with no visitor check.
            case R.id.my_info_unlogin_layout:
                startActivity(new Intent(getActivity(), LoginActivity_3.class));
                break;

            // Here and in the entries that follow, visitors are sent to LoginActivity_3 instead;
            // logged-in users move to the target fragment through FragmentSwitcher or to a web
            // page.
            case R.id.my_info_logined_layout:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this,
                            MyProfileEditFragment.class, null);
                }
                break;


            case R.id.my_qx_card:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this,
                            ShoppingCardListFragment.class, null);
                }
                break;

            case R.id.jingcaihodong:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    // The access token is formatted into the page address as a query parameter,
                    // and the page opens in ViewLawActivity.
                    openWebPage(String.format("http://service.example/scframe/jsp/card/cardindex.jsp?access_token=%1$s", UserPrefs.getInstance().getAccessToken()), "我的卡牌");
                }
                break;

            // In this class only showUserInfo attaches this listener, and only when no phone is
            // bound.
            case R.id.bangding:
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;

            case R.id.yuyue:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    openWebPage(String.format("http://service.example/scframe/jsp/service/1.jsp?access_token=%1$s", UserPrefs.getInstance().getAccessToken()), "我的预约");
                }
                break;

            case R.id.my_chat_msg:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this,
                            HomePageChatFriendFragment.class, null);
                }
                break;

            case R.id.my_square:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this,
                            HomePageSocialSaidFragment.class, null);
                }
                break;

            case R.id.my_said:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this,
                            MySaidInfoFragment.class, null);
                }
                break;

            case R.id.my_neighbour:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this,
                            SocialFriendsListFragment.class, null);
                }
                break;

            // Settings also require a non-visitor account.
            case R.id.my_setting:
                if (UserPrefs.getInstance().isVisitor()) {
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else {
                    FragmentSwitcher.getInstance().switchFragment(HomePageMyInfoFragment_3.this, SettingFragment.class, null);
                }
                break;

        }
    }
}
