/*
 * Shows the signed-in user's orders in a pull-to-refresh list split across five status tabs, and
 * handles the actions on each order: cancel, pay through WeChat, praise or call the delivery
 * worker, and expand detail sections. selectOrderType highlights a tab, records the index on the
 * host HomePageActivity and calls loadOrders, which pages results into the shared orders list ten
 * at a time. Each server request runs as a JsonHttpTask whose reply comes back through a
 * MainThreadDispatcher field. The action handlers store the tapped order in selectedOrders before
 * sending, so the callbacks and the pay detail dialog can read it. onDestroy releases the
 * receivers registered in onCreate and cancels the dispatchers.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.community.CartSubmitResponseInfo;
import com.valratix.microcommunity.bean.v3.OrderList_3;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.community.PayResultHandler;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the five tab views and for the per-order buttons, dispatching on
 * the view id in onClick.
 */
public class OrderListFragment_3 extends Fragment implements View.OnClickListener {

    private NavigationBar navigationBar;

    private View contentView;
    private View visitorView;
    private View noVisitorView;
    private TextView orderType1View;
    private TextView orderType2View;
    private TextView orderType3View;
    private TextView orderType4View;
    private TextView orderType5View;
    private View orderType1LineView;
    private View orderType2LineView;
    private View orderType3LineView;
    private View orderType4LineView;
    private View orderType5LineView;
    /**
     * Badges for the to-pay, not-arrived and delivered counts; they stay hidden until
     * updateOrderCount sees a positive count.
     */
    TextView toPayCountView;
    TextView notArrivedCountView;
    TextView deliveredCountView;

    PullToRefreshListView ordersListView;
    /**
     * Rows loaded so far for the current tab. Its size sets the next page index in loadOrders, and
     * it is the list handed to the adapter in onCreateView, so it is cleared rather than replaced.
     */
    List orders = new ArrayList<>();
    OrderListAdapter orderListAdapter;
    TextView orderPriceView;

    TextView payoffPriceView;

    /**
     * Set in onCreate to a PayResultHandler; startWxPay posts on it, so payment must not start
     * before onCreate has run.
     */
    Handler handler;
    ListView productListView;
    /**
     * One dialog reused by every showProgress call; only its message changes between uses.
     */
    ProgressDialog progressDialog;
    /**
     * Built lazily on first use in showPayDetailDialog and reused afterwards, together with
     * productListView, payDetailAdapter and the two footer price views.
     */
    AlertDialog payDetailDialog;



    IWXAPI wxApi;
    Activity activity;
    /**
     * Order last acted on through cancel, pay or praise; it is assigned before each request is
     * sent so it is already set when the reply arrives and when the pay detail dialog reads it.
     */
    OrderList_3.OrderData.Orders selectedOrders;
    OrderProductAdapter payDetailAdapter;

    /**
     * Receives the order-list pages; cancelled in onDestroy along with the other three request
     * dispatchers.
     */
    private MainThreadDispatcher listCallback = new MainThreadDispatcher(new OrderListResultCallback(this));

    /**
     * Tab currently loaded, 1 to 5; starts at 1, the first tab.
     */
    int orderType = 1;

    /**
     * Creates the dialog on the first call and afterwards only updates its message, so at most one
     * progress dialog exists per fragment.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {

            progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Requests the next page for the given tab; the reply is appended through listCallback.
     * Switching to a different tab first empties the list, so paging restarts from index 1.
     */
    final void loadOrders(int type) {

        if (!(orderType == type)) {

            orders.clear();
            orderType = type;
            // Redraws at once so rows from the old tab are not left on screen while the new page
            // loads.
            orderListAdapter.notifyDataSetChanged();
        }

        // The index is one-based and follows what is already loaded: with 20 orders shown,
        // index=21 and size=10 ask for orders 21 to 30; after a tab switch the list is empty, so
        // index=1.
        final String url = String.format("http://app.service.example/scframe/order/list3/?access_token=%1$s&index=%2$s&size=%3$s&type=%4$s", UserPrefs.getInstance().getAccessToken(), orders.size() + 1, 10, type);
        new JsonHttpTask(url, listCallback, null, OrderList_3.class, getActivity());

        // The blocking progress dialog appears only for a first page; further pages load without
        // it.
        if (orders.isEmpty()) {

            showProgress("正在获取订单列表");
        }
    }

    /**
     * Rebuilds the product thumbnails of one order inside the given layout; removing old views
     * first stops recycled rows from piling up items. A null or empty product array leaves the
     * layout empty.
     */
    void fillProductViews(LinearLayout layout, OrderList_3.OrderData.Orders order) {
        layout.removeAllViews();
        if (order.products != null && order.products.length > 0) {
            for (int i = 0; i < order.products.length; i++) {
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_goods_list_cart_item, layout, false);
                ((ImageView) itemView.findViewById(R.id.goods_list_cart_item_icon)).setImageResource(R.drawable.placeholder);
                // The placeholder set just above stays when the picture URL is empty; otherwise
                // ImageLoader replaces it.
                if (!TextUtils.isEmpty(order.products[i].product_pic)) {
                    ImageLoader.getInstance().displayImage(order.products[i].product_pic,
                            (ImageView) itemView.findViewById(R.id.goods_list_cart_item_icon));
                }
                // 数量为整数时不显示小数部分
                String amountText = "" + order.products[i].product_amount;
                // Truncating before and after scaling by 100 compares the whole part with the
                // two-decimal value: 2.0 gives 200 == 200 and shows "2", while 2.5 gives 200
                // against 250 and keeps "2.5".
                if ((int) order.products[i].product_amount * 100 == (int) (order.products[i].product_amount * 100.0)) {
                    amountText = "" + (int) order.products[i].product_amount;
                }
                ((TextView) itemView.findViewById(R.id.goods_list_cart_item_num)).setText("× " + amountText);
                // The tag holds the whole order, so the shared itemClickListener knows which order
                // a tapped thumbnail belongs to.
                itemView.setOnClickListener(itemClickListener);
                itemView.setTag(order);
                layout.addView(itemView);
            }
        }
    }

    /**
     * Hides all three badges first, so a null count leaves them hidden. Otherwise each badge shows
     * only when its count is above zero, e.g. toPay_count 0 keeps that badge hidden even though
     * its text is set.
     */
    void updateOrderCount(OrderList_3.OrderData.Count count) {
        toPayCountView.setVisibility(View.GONE);
        notArrivedCountView.setVisibility(View.GONE);
        deliveredCountView.setVisibility(View.GONE);
        if (count != null) {
            toPayCountView.setText("" + count.toPay_count);
            notArrivedCountView.setText("" + count.notArrived_count);
            deliveredCountView.setText("" + count.delivered_count);
            toPayCountView.setVisibility(count.toPay_count > 0 ? View.VISIBLE : View.GONE);
            notArrivedCountView.setVisibility(count.notArrived_count > 0 ? View.VISIBLE : View.GONE);
            deliveredCountView.setVisibility(count.delivered_count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a WeChat PayReq from the JSON pay parameters returned by the server and sends it to
     * the WeChat app. optString returns an empty string for a missing key, so only malformed JSON
     * reaches the catch branch, which shows a failure toast and posts a list refresh on handler
     * after 500 ms.
     */
    void startWxPay(String payParams) {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payParams);
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = "Sign=WXPay";
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            wxApi.sendReq(req);
        } catch (JSONException e) {
            Toast.makeText(getActivity(), "微信支付失败", Toast.LENGTH_SHORT).show();
            handler.postDelayed(new OrderListHomeRefreshRunnable(this), 500L);
        }
    }

    /**
     * Needs selectedOrders with a non-null products array. The dialog, its list, footer and
     * adapter are created once; later calls only refill the adapter and the two price lines before
     * showing it.
     */
    void showPayDetailDialog() {
        if (payDetailDialog == null) {
            payDetailDialog = new AlertDialog.Builder(getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar).create();
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dialog_order_list_pay_detail, null);
            productListView = (ListView) dialogView.findViewById(R.id.product_list);
            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dialog_order_list_pay_detail_footer, null);
            payoffPriceView = (TextView) footerView.findViewById(R.id.payoff_price);
            orderPriceView = (TextView) footerView.findViewById(R.id.order_price);
            // The footer with both prices is added before setAdapter, which ListView requires on
            // older platform versions, and it scrolls at the end of the product list.
            productListView.addFooterView(footerView);
            payDetailAdapter = new OrderProductAdapter(this, getActivity());
            productListView.setAdapter(payDetailAdapter);
            dialogView.findViewById(R.id.dia_edit_pwd_close).setOnClickListener(new DialogCloseClickListener(this));
            payDetailDialog.setView(dialogView, 0, 0, 0, 0);
            // Clears the default dialog window background so only the inflated layout is drawn.
            payDetailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        payDetailAdapter.setItems(selectedOrders.products);
        orderPriceView.setText("￥" + selectedOrders.order_price);
        payoffPriceView.setText("-￥" + selectedOrders.payoff_price);
        // The height is changed after show(), on the window of the dialog that is now showing.
        payDetailDialog.show();
        // 商品较多时限制对话框高度为屏幕的 60%
        if (selectedOrders.products.length > 5) {
            WindowManager.LayoutParams params = payDetailDialog.getWindow().getAttributes();
            // e.g. a screen 1920 pixels high gives a dialog height of 1152 pixels.
            params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6F);
            payDetailDialog.getWindow().setAttributes(params);
        } else {
            // This branch resets the height because the dialog is reused: without it, an order
            // with few products would keep the 60% height set for an earlier, larger order.
            WindowManager.LayoutParams params = payDetailDialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            payDetailDialog.getWindow().setAttributes(params);
        }
    }


    /**
     * Called by the tab clicks and by onCreateView. Records the tab on the host, which must be a
     * HomePageActivity, colours the chosen tab text and underline red and the rest grey or
     * transparent, then loads that tab. A value outside 1 to 5 highlights no tab but is still
     * passed to loadOrders.
     */
    public final void selectOrderType(int type) {

        ((HomePageActivity) activity).setCurrentIndex(type);
        final Resources r = getResources();
        final int selectedColor = r.getColor(R.color.red);
        final int normalColor = Color.parseColor("#5d5d5d");
        orderType1View.setTextColor(1 == type ? selectedColor : normalColor);
        orderType2View.setTextColor(2 == type ? selectedColor : normalColor);
        orderType3View.setTextColor(3 == type ? selectedColor : normalColor);
        orderType4View.setTextColor(4 == type ? selectedColor : normalColor);
        orderType5View.setTextColor(5 == type ? selectedColor : normalColor);
        orderType1LineView.setBackgroundColor(1 == type ? selectedColor : Color.TRANSPARENT);
        orderType2LineView.setBackgroundColor(2 == type ? selectedColor : Color.TRANSPARENT);
        orderType3LineView.setBackgroundColor(3 == type ? selectedColor : Color.TRANSPARENT);
        orderType4LineView.setBackgroundColor(4 == type ? selectedColor : Color.TRANSPARENT);
        orderType5LineView.setBackgroundColor(5 == type ? selectedColor : Color.TRANSPARENT);
        loadOrders(type);
    }

    /**
     * Shared by every product thumbnail built in fillProductViews; the order comes from each
     * view's tag.
     */
    View.OnClickListener itemClickListener = new OrderItemClickListener(this);

    /**
     * Receives the toPay reply carrying the pay parameters for selectedOrders.
     */
    private MainThreadDispatcher payCallback = new MainThreadDispatcher(new PaySubmitResultCallback(this));

    /**
     * Order buttons carry an OrderItemTag as their tag and the phone button carries the phone
     * number string, so each cast depends on how that view was tagged.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.distri_staus:
                OrderItemTag sOrderItemTag = (OrderItemTag) v.getTag();
                // The flag lives on the order object, so the expanded state survives scrolling;
                // the redraw applies it.
                sOrderItemTag.order.setShowDelivertyInfo(!sOrderItemTag.order.isShowDelivertyInfo());
                orderListAdapter.notifyDataSetChanged();

                break;

            case R.id.delivery_type_dec:
                OrderItemTag deliveryTypeOrderItemTag = (OrderItemTag) v.getTag();
                deliveryTypeOrderItemTag.order.setShowTypeInfo(!deliveryTypeOrderItemTag.order.isShowTypeInfo());
                orderListAdapter.notifyDataSetChanged();

                break;

            case R.id.order_type_1:
                selectOrderType(1);
                break;
            case R.id.order_type_2:
                selectOrderType(2);
                break;
            case R.id.order_type_3:
                selectOrderType(3);
                break;
            case R.id.order_type_4:
                selectOrderType(4);
                break;
            case R.id.order_type_5:
                selectOrderType(5);
                break;

            case R.id.order_list_item_cancel:

                OrderItemTag orderItemTag = (OrderItemTag) v.getTag();
                // Assigned before the request so the order is known when cancelCallback runs.
                selectedOrders = orderItemTag.order;
                showProgress("正在取消订单...");
                final String url = String.format("http://app.service.example/scframe/order/cancel/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
                // The body is JSON with the serial inserted as is, e.g. serial A1 gives
                // {"order_serial":"A1"}.
                final String postParam = String.format("{\"order_serial\":\"%1$s\"}", selectedOrders.order_serial);
                new JsonHttpTask(url, cancelCallback, postParam, BaseResponse.class, activity);

                break;

            case R.id.order_list_item_to_pay:
                OrderItemTag orderItemTagToPay = (OrderItemTag) v.getTag();
                selectedOrders = orderItemTagToPay.order;
                showProgress("正在获取支付参数...");
                // channel=1 is sent as a fixed query value; the reply is parsed as
                // CartSubmitResponseInfo.
                final String payUrl = String.format("http://app.service.example/scframe/order/toPay/?access_token=%1$s&order_serial=%2$s&channel=1", UserPrefs.getInstance().getAccessToken(),
                        orderItemTagToPay.order.order_serial);
                new JsonHttpTask(payUrl,
                        payCallback,
                        null,
                        CartSubmitResponseInfo.class,
                        activity);
                break;

            case R.id.distri_worker_praise:  //订单列表配送员点赞
                final OrderItemTag orderItemTag1 = (OrderItemTag) v.getTag();
                this.selectedOrders = orderItemTag1.order;
                // Only "0" sends the praise request and only "1" shows the already-praised toast;
                // any other value, null included, does nothing.
                if ("0".equals(orderItemTag1.order.distri_worker_isPraised)) {

                    showProgress("正在发送点赞请求");
                    new JsonHttpTask(String.format("http://app.service.example/scframe/order/praiseWorker/?access_token=%1$s", UserPrefs.getInstance().getAccessToken()),
                            praiseCallback,
                            String.format("{\"order_serial\":\"%1$s\"}", this.selectedOrders.order_serial),
                            BaseResponse.class,
                            getActivity());
                } else if ("1".equals(orderItemTag1.order.distri_worker_isPraised)) {

                    Toast.makeText(getActivity(), "已经点赞，请勿重复点赞", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.distri_worker_phone:
                // This button's tag is the phone number string, not an OrderItemTag.
                String distri_worker_phone = (String) v.getTag();
                if (TextUtils.isEmpty(distri_worker_phone)) {

                    Toast.makeText(getActivity(), "当前员工没有手机号，请联系客服", Toast.LENGTH_SHORT).show();
                    // Returning here has the same effect as break, since nothing follows the
                    // switch.
                    return;
                }
                Intent i = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                i.setAction(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + distri_worker_phone));
                startActivity(i);
                break;

        }
    }

    /**
     * Dispatchers for the praise and cancel replies; both are cancelled in onDestroy.
     */
    private MainThreadDispatcher praiseCallback = new MainThreadDispatcher(new PraiseResultCallback(this));

    private MainThreadDispatcher cancelCallback = new MainThreadDispatcher(new CancelOrderResultCallback(this));

    Runnable orderListTask = new OrderListRefreshRunnable(this);

    /**
     * Attached in onCreateView, where the list is set to accept pulls from the end only.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> pullRefreshListener = new PullToRefreshListener(this);

    HashMap productCountMap = new DeliveryStatusMap(this);
    HashMap orderStatusMap = new OrderStatusMap(this);

    /**
     * Registers both broadcast receivers here, matched by the two unregister calls in onDestroy.
     * The payment-result handler is also created here, before any pay action can post to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("fuck_wx_pay");
        getActivity().registerReceiver(wxPayReceiver, filter);
        handler = new PayResultHandler(getActivity(), new PaymentResultListener(this));

        IntentFilter fuck = new IntentFilter("com.valratix.microcommunity.jpush.dialog");
        // Passing a permission means only senders holding that permission can deliver this
        // broadcast to the receiver.
        getActivity().registerReceiver(jpushDialogReceiver, fuck, "com.valratix.microcommunity.permission.PUSH_DIALOG", null);

    }

    private BroadcastReceiver wxPayReceiver = new PaymentResultReceiver(this);

    private BroadcastReceiver jpushDialogReceiver = new ArrivalBroadcastReceiver(this);

    HashMap pendingOrderMap = new ListPayTypeMap(this);

    /**
     * Inflates and wires the layout once and keeps it in contentView, so a recreated view reuses
     * it. The order list and adapter are reset on every call; visitors see the login view instead
     * of orders, while signed-in users reload the tab index kept by HomePageActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the tab-index calls on the host and as the context of several requests.
        activity = getActivity();

        if (contentView == null) {
            contentView = inflater.inflate(R.layout.v3_fragment_order_list, container, false);
            navigationBar = NavigationBar.getNavigationBar(contentView);
            navigationBar.setViewVisible(R.id.nav_left_button, false);
            navigationBar.setFragmentManager(getFragmentManager(), false);
            navigationBar.setTitle("我的订单");

            orderType1View = (TextView) contentView.findViewById(R.id.order_type_1);
            orderType2View = (TextView) contentView.findViewById(R.id.order_type_2);
            orderType3View = (TextView) contentView.findViewById(R.id.order_type_3);
            orderType4View = (TextView) contentView.findViewById(R.id.order_type_4);
            orderType5View = (TextView) contentView.findViewById(R.id.order_type_5);
            orderType1LineView = contentView.findViewById(R.id.order_type_1_line);
            orderType2LineView = contentView.findViewById(R.id.order_type_2_line);
            orderType3LineView = contentView.findViewById(R.id.order_type_3_line);
            orderType4LineView = contentView.findViewById(R.id.order_type_4_line);
            orderType5LineView = contentView.findViewById(R.id.order_type_5_line);
            toPayCountView = (TextView) contentView.findViewById(R.id.topay_count);
            notArrivedCountView = (TextView) contentView.findViewById(R.id.not_arrived_count);
            deliveredCountView = (TextView) contentView.findViewById(R.id.delivered_count);

            orderType1View.setOnClickListener(this);
            orderType2View.setOnClickListener(this);
            orderType3View.setOnClickListener(this);
            orderType4View.setOnClickListener(this);
            orderType5View.setOnClickListener(this);

            toPayCountView.setVisibility(View.GONE);
            notArrivedCountView.setVisibility(View.GONE);
            deliveredCountView.setVisibility(View.GONE);

            ordersListView = (PullToRefreshListView) contentView.findViewById(R.id.orders_lv);
            ordersListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            ordersListView.setOnRefreshListener(pullRefreshListener);
            View emptyView = contentView.findViewById(R.id.empty_view);
            ordersListView.setEmptyView(emptyView);

            noVisitorView = contentView.findViewById(R.id.no_visitor_view);
            visitorView = contentView.findViewById(R.id.visitor_view);
            visitorView.setOnClickListener(new LoginClickListener(this));
        }


        // Cleared so paging starts at index 1; orderType may already equal the restored tab, and
        // then loadOrders would not clear the list itself.
        orders.clear();
        orderListAdapter = new OrderListAdapter(this, getActivity());
        orderListAdapter.setItems(orders);
        ordersListView.setAdapter(orderListAdapter);

        if (UserPrefs.getInstance().isVisitor()) {
            noVisitorView.setVisibility(View.GONE);
            visitorView.setVisibility(View.VISIBLE);
        } else {
            noVisitorView.setVisibility(View.VISIBLE);
            visitorView.setVisibility(View.GONE);
            // Restores the tab kept on the host, which also sends the first page request.
            selectOrderType(((HomePageActivity) activity).getCurrentIndex());

        }
        return contentView;
    }

    /**
     * Cancels the four request dispatchers, dismisses any progress dialog and unregisters both
     * receivers registered in onCreate.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        listCallback.cancel();
        payCallback.cancel();
        cancelCallback.cancel();
        praiseCallback.cancel();
        dismissProgress();
        getActivity().unregisterReceiver(wxPayReceiver);
        getActivity().unregisterReceiver(jpushDialogReceiver);
    }

}
