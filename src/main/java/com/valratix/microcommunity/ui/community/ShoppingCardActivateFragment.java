/*
 * Activates a card from its 16-character password. A tap on activate_card validates the trimmed
 * input, shows a progress dialog and posts a CardActivateSendBean to the activate endpoint. The
 * reply, parsed as BaseResponse, goes through requestDispatcher to ActivateCardCallback; the
 * static dismissProgressDialog lets that separate class close the dialog given this fragment.
 */
package com.valratix.microcommunity.ui.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.card.CardActivateSendBean;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;

/**
 * 激活
 */
public class ShoppingCardActivateFragment extends Fragment implements
        View.OnClickListener {
    private NavigationBar navigationBar;

    EditText cardPwdInput;
    ProgressDialog progressDialog;

    /**
     * Built with the fragment, so the callback can reach its dialog when the reply arrives.
     */
    private MainThreadDispatcher requestDispatcher =
            new MainThreadDispatcher(new ActivateCardCallback(this));

    // 关闭绑定中的进度条
    static void dismissProgressDialog(ShoppingCardActivateFragment fragment) {
        // The dialog exists only after the first activation tap, so both a null dialog and one
        // that isn't showing are handled.
        if (fragment.progressDialog != null
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.shopping_card_activate_page,
                        container, false);
        navigationBar = NavigationBar.getNavigationBar(view);
        navigationBar.setViewVisible(R.id.nav_left_button, true);
        navigationBar.setViewVisible(R.id.nav_right_button, false);
        navigationBar.setFragmentManager(getFragmentManager(), true);

        navigationBar.setTitle("激活");

        cardPwdInput = (EditText) view.findViewById(R.id.activate_card_pwd);
        view.findViewById(R.id.activate_card).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nav_left_button:
            getFragmentManager().popBackStack();
            break;
        case R.id.activate_card:
            // Input is trimmed before both checks, so surrounding spaces don't count. An empty
            // entry and a wrong length, such as 15 characters, get the same toast.
            if (TextUtils.isEmpty(cardPwdInput.getText().toString().trim())) {

                Toast.makeText(getActivity(), "请输入区享卡16位密码",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (cardPwdInput.getText().toString().trim().length() != 16) {
                Toast.makeText(getActivity(), "请输入区享卡16位密码",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Created on the first tap and reused afterwards, with its message reset.
            if (progressDialog == null) {
                progressDialog =
                        ProgressDialogUtils.showProgressDialog(getActivity(),
                                "正在绑定...");
            } else {
                progressDialog.setMessage("正在绑定...");
            }
            progressDialog.show();
            // The access token travels in the query string.
            String url =
                    String.format("http://app.example/scframe/qxcard/activate/?access_token=%1$s",
                            UserPrefs.getInstance().getAccessToken());
            // The task object isn't kept, so this fragment holds no handle to the request once it
            // is sent.
            new JsonHttpTask(url, requestDispatcher, new CardActivateSendBean(
                    cardPwdInput.getText().toString().trim()),
                    BaseResponse.class, getActivity());

            break;

        default:

            break;
        }
    }

}
