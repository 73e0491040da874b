/*
 * Runs the shopping-cart screen. It loads the cart, works out the select-all state and the
 * selected total from cartData, and sends change-amount, delete and weighing requests. Each
 * request type has its own MainThreadDispatcher and callback, while pendingHolder, pendingDelta
 * and selectedProductId record which row a change or delete concerns. Visitors see only a login
 * prompt, and no cart is loaded for them. A push-dialog broadcast receiver is registered in each
 * onCreateView and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.community.OperationCartSendBean;
import com.valratix.microcommunity.bean.v3.ShopCartList_3;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

public class ShopCartFragment_3 extends Fragment {
    ExpandableListView cartListView;
    private NavigationBar navigationBar;
    CheckBox selectAllBox;
    /**
     * Product id of the latest delete request, set before that request is sent.
     */
    String selectedProductId;
    TextView totalPriceView;
    private BroadcastReceiver weightReceiver = new WeightBroadcastReceiver(this);
    AlertDialog weightTipDialog;
    View.OnClickListener clickListener = new CartItemClickListener(this);
    private MainThreadDispatcher weightRequester = new MainThreadDispatcher(new WeighRequestCallback(ShopCartFragment_3.this));
    MainThreadDispatcher operationRequester = new MainThreadDispatcher(new UpdateCartCallback(this));
    ProgressDialog progressDialog;
    AlertDialog deleteDialog;
    MainThreadDispatcher deleteRequester = new MainThreadDispatcher(new DeleteProductCallback(this));
    /**
     * The last loaded cart; every selection and price helper below tolerates this field, its data
     * or either product list being null.
     */
    ShopCartList_3 cartData;
    CompoundButton.OnCheckedChangeListener selectAllListener = new SelectAllCheckListener(this);
    private MainThreadDispatcher cartRequester = new MainThreadDispatcher(new CartLoadCallback(ShopCartFragment_3.this));
    ShopCartListAdapter adapter;
    /**
     * Row and delta of the latest amount change; each new change overwrites both, even while an
     * earlier request is still pending.
     */
    CartItemViewHolder pendingHolder;
    int pendingDelta;
    CompoundButton.OnCheckedChangeListener itemCheckListener = new CartItemCheckListener(this);
    private View visitorView;
    private View noVisitorView;

    /**
     * Rebuilds the adapter on every call, then either shows the visitor prompt or shows the cart
     * view and reloads the cart from the server.
     */
    final void refresh() {
        adapter = new ShopCartListAdapter(this);
        cartListView.setAdapter(adapter);
        if (UserPrefs.getInstance().isVisitor()) {
            noVisitorView.setVisibility(View.GONE);
            visitorView.setVisibility(View.VISIBLE);
        } else {
            noVisitorView.setVisibility(View.VISIBLE);
            visitorView.setVisibility(View.GONE);
            loadCart();
        }
    }

    /**
     * Adds delta to the current amount, floors the result at 0 and sends it in an op_type "2"
     * request. Example: an amount of 3 with a delta of -5 gives -2, which is clamped to 0, so 0 is
     * sent. An amount of 0 with a delta of -1 stays 0, equals the current amount, and nothing is
     * sent.
     */
    static void changeAmount(ShopCartFragment_3 fragment, CartItemViewHolder holder, int delta) {
        int amount = (int) holder.cartInfo.product_amount + delta;
        if (amount < 0) {
            amount = 0;
        }
        if (amount != holder.cartInfo.product_amount) {
            // The stock limit in cartInfo.amount applies unless isYuSou() is true: with 4 in stock
            // and 4 in the cart, a delta of +1 gives 5, so only a toast naming the remaining stock
            // appears.
            if (amount > holder.cartInfo.amount && !holder.cartInfo.isYuSou()) {
                Toast.makeText(fragment.getActivity(),
                        "修改购物袋失败！此商品仅剩" + (int) holder.cartInfo.amount + holder.cartInfo.product_unit,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Recorded before the request goes out; no progress dialog is shown for this
                // change.
                fragment.pendingDelta = delta;
                fragment.pendingHolder = holder;
                String productId = holder.cartInfo.product_id;
                OperationCartSendBean bean = new OperationCartSendBean();
                bean.op_type = "2";
                bean.product_id = productId;
                bean.product_amount = String.valueOf(amount);
                String operation = String.format("http://api.server.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
                new JsonHttpTask(operation, fragment.operationRequester, bean, BaseResponse.class, fragment.getActivity());
            }
        }
    }

    /**
     * Creates the shared progress dialog on first use; later calls reuse it with the new message.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    /**
     * Results arrive through cartRequester at CartLoadCallback, and the token is read fresh on
     * each call.
     */
    final void loadCart() {
        showProgress("正在获取购物车信息...");
        String getCart = String.format("http://api.server.example/scframe/cart/view3/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
        new JsonHttpTask(getCart, cartRequester, null, ShopCartList_3.class, getActivity());
    }

    /**
     * Sends op_type "3" for the product with no amount, after recording its id in
     * selectedProductId and showing the progress dialog.
     */
    static void deleteProduct(ShopCartFragment_3 fragment, String productId) {
        fragment.selectedProductId = productId;
        fragment.showProgress("正在删除...");
        OperationCartSendBean bean = new OperationCartSendBean();
        bean.op_type = "3";
        bean.product_id = productId;
        String operation = String.format("http://api.server.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
        new JsonHttpTask(operation, fragment.deleteRequester, bean, BaseResponse.class, fragment.getActivity());
    }

    // True if at least one product in the cart is selected
    static boolean hasSelection(ShopCartFragment_3 fragment) {
        // Returns at the first selected item, checking common products before weight products;
        // with no cart data it returns false.
        if (fragment.cartData != null && fragment.cartData.data != null) {
            if (fragment.cartData.data.common_products != null) {
                for (ShopCartList_3.CartInfoType.CartInfo info : fragment.cartData.data.common_products) {
                    if (info.isSelect()) {
                        return true;
                    }
                }
            }
            if (fragment.cartData.data.weight_products != null) {
                for (ShopCartList_3.CartInfoType.CartInfo info : fragment.cartData.data.weight_products) {
                    if (info.isSelect()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Built once and kept in deleteDialog; the cancel button has no listener and only closes the
     * dialog, while the confirm button goes to DeleteConfirmListener.
     */
    static void showDeleteDialog(ShopCartFragment_3 fragment) {
        if (fragment.deleteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle("温馨提示");
            builder.setMessage("确定要删除该商品吗？");
            builder.setPositiveButton("确定", new DeleteConfirmListener(fragment));
            builder.setNegativeButton("取消", null);
            fragment.deleteDialog = builder.create();
        }
        fragment.deleteDialog.show();
    }

    static void dismissProgress(ShopCartFragment_3 fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    // Weight products only count when their status is "3"
    static boolean isAllSelected(ShopCartFragment_3 fragment) {
        // Any unselected common product makes the result false, and weight products with any other
        // status are skipped. With no cart data, or with null or empty lists, the result is true.
        if (fragment.cartData != null && fragment.cartData.data != null && fragment.cartData.data.common_products != null) {
            for (ShopCartList_3.CartInfoType.CartInfo info : fragment.cartData.data.common_products) {
                if (!info.isSelect()) {
                    return false;
                }
            }
        }
        if (fragment.cartData != null && fragment.cartData.data != null && fragment.cartData.data.weight_products != null) {
            for (ShopCartList_3.CartInfoType.CartInfo info : fragment.cartData.data.weight_products) {
                if ("3".equals(info.status) && !info.isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    static void updateTotalPrice(ShopCartFragment_3 fragment) {
        // Sums getProduct_pic_sum() over every selected item in both lists; with no data the sum
        // stays 0.0.
        double total = 0.0;
        if (fragment.cartData != null && fragment.cartData.data != null) {
            if (fragment.cartData.data.common_products != null) {
                for (ShopCartList_3.CartInfoType.CartInfo info : fragment.cartData.data.common_products) {
                    if (info.isSelect()) {
                        total += info.getProduct_pic_sum();
                    }
                }
            }
            if (fragment.cartData.data.weight_products != null) {
                for (ShopCartList_3.CartInfoType.CartInfo info : fragment.cartData.data.weight_products) {
                    if (info.isSelect()) {
                        total += info.getProduct_pic_sum();
                    }
                }
            }
        }
        // Round to two decimal places
        double rounded = (int) (total * 100.0 + 0.5) / 100.0;
        // The sum above was rounded half up to cents by adding 0.5 before the int cast: 12.346
        // becomes 1234.6, then 1235.1, which truncates to 1235, giving 12.35.
        fragment.totalPriceView.setText("￥" + StringUtil.formatMoney(rounded));
    }

    static void showWeightTipDialog(ShopCartFragment_3 fragment) {
        if (fragment.weightTipDialog == null) {
            // Created once, with a transparent window background and a custom layout set with zero
            // spacing; its close button is wired to DismissDialogClickListener.
            fragment.weightTipDialog = new AlertDialog.Builder(fragment.getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar).create();
            fragment.weightTipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            View view = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.v3_dialog_shop_cart_page_weight_tip, null);
            view.findViewById(R.id.dia_edit_pwd_close).setOnClickListener(new DismissDialogClickListener(fragment));
            fragment.weightTipDialog.setView(view, 0, 0, 0, 0);
        }
        fragment.weightTipDialog.show();
    }

    /**
     * Requests the weighing step for one product, passing its product_id in the query string;
     * WeighRequestCallback handles the reply.
     */
    protected final void removeWeight(CartItemViewHolder itemViewHolder) {
        showProgress("去称重");
        String map = String.format("http://api.server.example/scframe/cart/weight/?access_token=%1$s&product_id=%2$s", UserPrefs.getInstance().getAccessToken(), itemViewHolder.cartInfo.product_id);
        new JsonHttpTask(map, weightRequester, null, BaseResponse.class, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_shop_cart_page, container, false);
        this.navigationBar = NavigationBar.getNavigationBar(view);
        this.navigationBar.setViewVisible(R.id.nav_left_button, false);
        this.navigationBar.setViewVisible(R.id.nav_right_button, true);
        // The right navigation button and the goto_buy view share one clickListener.
        this.navigationBar.findViewById(R.id.nav_right_button).setOnClickListener(clickListener);
        this.selectAllBox = (CheckBox) view.findViewById(R.id.select_all);
        this.selectAllBox.setChecked(false);
        this.selectAllBox.setOnCheckedChangeListener(selectAllListener);
        this.totalPriceView = (TextView) view.findViewById(R.id.total_money);
        this.cartListView = (ExpandableListView) view.findViewById(R.id.shop_cart_goods_list);
        view.findViewById(R.id.goto_buy).setOnClickListener(clickListener);
        View emptyView = view.findViewById(R.id.empty_view);
        // The list shows this view whenever its adapter is empty.
        this.cartListView.setEmptyView(emptyView);
        this.noVisitorView = view.findViewById(R.id.no_visitor_view);
        this.visitorView = view.findViewById(R.id.visitor_view);
        visitorView.setOnClickListener(new LoginClickListener2(this));
        // refresh() must run after every view above is bound, because it uses the list and the
        // visitor views and may start loading.
        refresh();
        IntentFilter filter = new IntentFilter("com.valratix.microcommunity.jpush.dialog");
        // Only senders holding the PUSH_DIALOG permission can deliver this action to the receiver,
        // and because it is registered on every view creation, onDestroyView must unregister it.
        getActivity().registerReceiver(weightReceiver, filter, "com.valratix.microcommunity.permission.PUSH_DIALOG", null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(weightReceiver);
    }
}
