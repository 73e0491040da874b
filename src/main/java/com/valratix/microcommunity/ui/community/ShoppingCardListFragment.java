/*
 * Shows the user's cards in a ListView backed by CardListAdapter, with an empty view when there
 * are none. Every onResume shows a loading dialog and requests the card list with type 1. The
 * reply, parsed as CardList, goes through cardListRequestDispatcher to CardListCallback, which can
 * close the dialog with dismissLoadingDialog. Both navigation buttons and the popup menu items
 * share ShoppingCardClickListener, and showMenuPopup builds the menu once and drops it below the
 * right button.
 */
package com.valratix.microcommunity.ui.community;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.card.CardList;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 区享卡列表
 */
public class ShoppingCardListFragment extends Fragment {

    private ListView cardListView;
    CardListAdapter cardAdapter;
    TextView rightNavButton;
    View.OnClickListener menuClickListener = new ShoppingCardClickListener(
    		this);
    SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());

    PopupWindow menuPopup;

    ProgressDialog loadingDialog;
    private MainThreadDispatcher cardListRequestDispatcher =
            new MainThreadDispatcher(new CardListCallback(this));

    // 在右侧导航按钮下方弹出菜单（激活卡、找密码）
    static void showMenuPopup(ShoppingCardListFragment fragment) {
        // Built lazily on the first call and kept, so later calls only show it again.
        if (fragment.menuPopup == null) {
            View view = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.shopping_card_list_page_popup_menu, null);
            view.findViewById(R.id.ji_huo_ka).setOnClickListener(
                    fragment.menuClickListener);
            view.findViewById(R.id.zhao_mi_ma).setOnClickListener(
                    fragment.menuClickListener);
            // The final true makes the popup focusable.
            fragment.menuPopup = new PopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable, even an empty one, is needed on older Android versions for
            // outside touches to dismiss the popup.
            fragment.menuPopup.setBackgroundDrawable(new ColorDrawable());
            fragment.menuPopup.setOutsideTouchable(true);
        }
        // Anchored to the right navigation button, which onCreateView must have set.
        fragment.menuPopup.showAsDropDown(fragment.rightNavButton, 0, 0);
    }

    static void dismissLoadingDialog(ShoppingCardListFragment fragment) {
        // Null before the first onResume, so it is checked before dismissing.
        if (fragment.loadingDialog != null
                && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.shopping_card_list_page, container,
                        false);
        view.findViewById(R.id.nav_left_button).setOnClickListener(
                menuClickListener);
        view.findViewById(R.id.nav_right_button).setOnClickListener(
                menuClickListener);

        rightNavButton = (TextView) view.findViewById(R.id.nav_right_button);

        cardListView = (ListView) view.findViewById(R.id.shop_cart_goods_list);
        cardAdapter = new CardListAdapter(this, getActivity());
        cardListView.setAdapter(cardAdapter);
        View emptyView = view.findViewById(R.id.empty_view);
        cardListView.setEmptyView(emptyView);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so coming back to this fragment reloads the list. The
        // dialog is created once, and its message is reset on later resumes.
        if (loadingDialog == null) {
            loadingDialog =
                    ProgressDialogUtils.showProgressDialog(getActivity(),
                            "正在获取区享卡信息...");
        } else {
            loadingDialog.setMessage("正在获取区享卡信息...");
        }
        loadingDialog.show();
        String url =
                String.format("http://app.example/scframe/qxcard/list/?access_token=%1$s&type=%2$s",
                        UserPrefs.getInstance().getAccessToken(), "1");
        // No request body is sent; the access token and type go in the query string.
        new JsonHttpTask(url, cardListRequestDispatcher, null, CardList.class,
                getActivity());
    }

}
