/*
 * Shows the details of one order, identified by "order_serial" in the fragment arguments.
 * onCreateView inflates the layout, resets every value view, and requests the order detail through
 * orderDetailCallback while a progress dialog is shown. Once orderDetail has been assigned,
 * bindOrderDetail copies its fields into the views and then builds the product rows and ad links.
 * Clicks go back to the current home tab, switch to the delivery-status fragment, or open a
 * courier list dialog that is built once and then reused. onDestroy cancels the request
 * dispatcher.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3;
import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3.OrderDetail;
import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3.OrderDetail.AD;
import com.valratix.microcommunity.bean.v3.OrderDetailInfo_3.OrderDetail.OrderDeailProduct;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.ViewLawActivity;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.HashMap;

public class OrderDetailFragment_3 extends Fragment implements View.OnClickListener {
	private NavigationBar navBar;
	private String orderSerial;
	private TextView orderSerialText;

	private TextView addressText;

	private TextView phoneText;

	private TextView payTypeText;

	private TextView deliveryTypeText;

	private TextView totalMoneyText;

	private TextView randomDiscountText;

	/**
	 * Cancelled in onDestroy.
	 */
	private MainThreadDispatcher orderDetailCallback = new MainThreadDispatcher(new OrderDetailResultCallback(this));
	ProgressDialog progressDialog;

	/**
	 * Stays null until the detail response is stored. Each renderer and the courier click check it
	 * before use.
	 */
	OrderDetail orderDetail;
	private LinearLayout productContainer;
	private View firstPayLayout;
	private TextView firstPayMoneyText;
	private View discountLayout;
	private TextView discountMoneyText;
	private View totalView;
	/**
	 * Looked up by pay_type_ext. A missing key yields null, which leaves the pay-type view empty.
	 */
	private HashMap payTypeMap = new DetailPayTypeMap(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private LinearLayout adContainer;

	/**
	 * Shared by every ad row. Each row's TextView carries its AD object as the tag.
	 */
	private View.OnClickListener adClickListener = new AdClickListener(this);

	/**
	 * Checks isShowing as well as null, so calling it twice or before the dialog exists is
	 * harmless.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * The URL and title travel as "url_info" and "url_title" extras to ViewLawActivity.
	 */
	void showAdPage(String url, String title) {
		Bundle bundle = new Bundle();
		bundle.putString("url_info", url);
		bundle.putString("url_title", title);
		Intent intent = new Intent(getActivity(), ViewLawActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.v3_fragment_order_detail, parent, false);

		navBar = NavigationBar.getNavigationBar(fragmentView);
		navBar.setViewVisible(R.id.nav_left_button, true);
		navBar.setFragmentManager(getFragmentManager(), false);
		navBar.setTitle("下单成功");
		navBar.findViewById(R.id.nav_left_button).setOnClickListener(this);

		adContainer = (LinearLayout) fragmentView.findViewById(R.id.ad_container);
		// Both containers are emptied before any rows are added.
		adContainer.removeAllViews();

		fragmentView.findViewById(R.id.courier).setOnClickListener(this);
		totalMoneyText = (TextView) fragmentView.findViewById(R.id.goods_order_total_money);
		totalMoneyText.setText("");

		orderSerialText = (TextView) fragmentView.findViewById(R.id.order_serial);

		addressText = (TextView) fragmentView.findViewById(R.id.order_detail_address);
		addressText.setText("");

		phoneText = (TextView) fragmentView.findViewById(R.id.goods_order_phone);
		phoneText.setText("");
		payTypeText = (TextView) fragmentView.findViewById(R.id.order_detail_pay_type_desc);
		// Passing null here shows empty text, the same as "".
		payTypeText.setText(null);

		deliveryTypeText = (TextView) fragmentView.findViewById(R.id.order_detail_delivery_type_desc);
		deliveryTypeText.setText("");

		fragmentView.findViewById(R.id.delivery_status).setOnClickListener(this);

		randomDiscountText = (TextView) fragmentView.findViewById(R.id.suiji_jian_value);

		randomDiscountText.setText("￥0.00");

		productContainer = (LinearLayout) fragmentView.findViewById(R.id.order_goods_product_container);
		productContainer.removeAllViews();

		discountLayout = fragmentView.findViewById(R.id.order_goods_manjian_layout);
		discountMoneyText = (TextView) fragmentView.findViewById(R.id.order_goods_manjian_money);

		firstPayLayout = fragmentView.findViewById(R.id.order_goods_shoudan_layout);

		// The first-order discount row stays hidden unless bindOrderDetail finds a positive
		// amount.
		firstPayLayout.setVisibility(View.GONE);
		firstPayMoneyText = (TextView) fragmentView.findViewById(R.id.order_goods_shoudan_money);

		// getArguments() must be non-null. An empty or missing serial skips the request and only
		// shows a toast.
		orderSerial = getArguments().getString("order_serial");
		orderSerialText.setText("" + orderSerial);
		if (!TextUtils.isEmpty(orderSerial)) {
			// The dialog is created once and then reused on later view creations, with only its
			// message updated.
			if (progressDialog == null) {
				progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), "正在获取订单详细信息...");
			} else {
				progressDialog.setMessage("正在获取订单详细信息...");
			}
			progressDialog.show();

			// GET request carrying the access token and order serial as query parameters. The body
			// argument below is null.
			String getDetail = String.format("http://app.microcommunity.example/scframe/order/view3/?access_token=%1$s&order_serial=%2$s",
					UserPrefs.getInstance().getAccessToken(), orderSerial);
			
			JsonHttpTask task = new JsonHttpTask(getDetail, orderDetailCallback, null, OrderDetailInfo_3.class, getActivity());
		} else {
			Toast.makeText(getActivity(), "获取订单信息失败", Toast.LENGTH_SHORT).show();
		}

		// Kept so fillProducts can reach the grand-total view after onCreateView has returned.
		totalView = fragmentView;

		return fragmentView;
	}

	/**
	 * Does nothing while orderDetail is null. Products and ads are filled last, after the scalar
	 * fields.
	 */
	protected final void bindOrderDetail() {

		if (orderDetail != null) {

			randomDiscountText.setText("￥" + orderDetail.random_pay_off);
			// Once made visible, the row is never hidden again in this code.
			if (orderDetail.first_pay_off > 0) {
				firstPayLayout.setVisibility(View.VISIBLE);
				firstPayMoneyText.setText("-￥" + orderDetail.first_pay_off);
			}

			// A delivery_type of "2" selects the home-delivery label. Any other value, including
			// null, selects the pickup label.
			deliveryTypeText.setText("2".equals(orderDetail.delivery_type) ? "送货上门" : "自行提货");

			payTypeText.setText((CharSequence) payTypeMap.get(orderDetail.pay_type_ext));

			totalMoneyText.setText("￥" + StringUtil.formatMoney(orderDetail.order_price));

			addressText.setText(orderDetail.delivery_addr);
			phoneText.setText(orderDetail.delivery_phone);

			fillProducts();
			fillAds();
		}
	}

	/**
	 * Clears the container first, so calling this again replaces the ad rows rather than
	 * duplicating them.
	 */
	private void fillAds() {
		adContainer.removeAllViews();
		if (orderDetail != null) {
			if (orderDetail.ads != null && orderDetail.ads.length > 0) {
				for (int i = 0; i < orderDetail.ads.length; i++) {
					AD ad = orderDetail.ads[i];
					View adView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_order_detail_ad_item, adContainer, false);
					TextView adNameText = (TextView) adView.findViewById(R.id.ad_name);
					adNameText.setText(ad.ad_dec);
					adNameText.setTag(ad);
					adNameText.setOnClickListener(adClickListener);
					adContainer.addView(adView);
				}
			}
		}
	}

	/**
	 * Builds one row per product, adds getProduct_pic_sum into the grand total and payoff_price
	 * into the full-reduction total.
	 */
	private void fillProducts() {
		if (orderDetail != null) {
			if (orderDetail.products != null && orderDetail.products.length > 0) {
				double total = 0;
				double totalManjian = 0;
				for (OrderDeailProduct p : orderDetail.products) {
					// In the count text, the cast binds before the multiplication, so an amount of
					// 2.0 compares 200 with 200 and prints "2", while 1.5 compares 100 with 150
					// and prints "1.5".
					View productView = LayoutInflater.from(getActivity()).inflate(R.layout.order_goods_product_list_item, productContainer, false);
					((TextView) productView.findViewById(R.id.name)).setText(p.product_name);
					((TextView) productView.findViewById(R.id.count)).setText("×" + ((int) p.product_amount * 100 == (int) (p.product_amount * 100) ? String.valueOf((int) p.product_amount) : String.valueOf(p.product_amount)));
					((TextView) productView.findViewById(R.id.price)).setText("￥" + StringUtil.formatMoney(p.getProductTotal()));
					// The grand total sums getProduct_pic_sum, while each row's price shows
					// getProductTotal.
					total += p.getProduct_pic_sum();
					totalManjian += p.payoff_price;
					productContainer.addView(productView);
				}
				((TextView) totalView.findViewById(R.id.goods_order_total_money_total)).setText("￥" + StringUtil.formatMoney(total));

				// The 0.0001 threshold keeps floating-point residue from showing a zero discount
				// row.
				if (totalManjian > 0.0001) {
					discountLayout.setVisibility(View.VISIBLE);
					discountMoneyText.setText("-￥" + StringUtil.formatMoney(totalManjian));
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_left_button:
				((HomePageActivity) getActivity()).clickCurrentTab();
				break;
			case R.id.delivery_status:
				FragmentSwitcher.getInstance().switchFragment(this, ShangmenFragment_3.class, null);
				break;
			case R.id.courier:
				if (orderDetail != null) {
					if (orderDetail.distri_workers != null && orderDetail.distri_workers.length > 0) {
						// The dialog and adapter are built only on the first click, so the courier
						// list reflects distri_workers as they were at that moment.
						if (courierDialog == null) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
							View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dialog_courier_list, null);
							dialogView.findViewById(R.id.dia_edit_pwd_close).setOnClickListener(new DetailDialogDismissListener(this));
							courierListView = (ListView) dialogView.findViewById(R.id.courier_list);

							CourierListAdapter listAdapter = new CourierListAdapter(this, getActivity());
							courierListView.setAdapter(listAdapter);

							listAdapter.setItems(orderDetail.distri_workers);

							courierDialog = builder.create();
							courierDialog.setView(dialogView, 0, 0, 0, 0);
							courierDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

						}

						courierDialog.show();

						// With more than six couriers, the window height is capped at half the
						// screen. It is set after show() because the window attributes are
						// adjusted on the shown dialog.
						if (orderDetail.distri_workers.length > 6) {
							WindowManager.LayoutParams attrs = courierDialog.getWindow().getAttributes();
							attrs.height = getResources().getDisplayMetrics().heightPixels / 2;
							courierDialog.getWindow().setAttributes(attrs);
						}

					}

				}
				break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels delivery of the pending order-detail result once the fragment is destroyed.
		orderDetailCallback.cancel();
	}

	/**
	 * Cached after the first courier click and reused on later clicks.
	 */
	AlertDialog courierDialog;
	private ListView courierListView;
}
