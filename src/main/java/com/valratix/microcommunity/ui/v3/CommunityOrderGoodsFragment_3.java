/*
 * Builds and submits a community goods order from the cart items passed in the fragment arguments.
 * It renders each item, sums the totals, applies full-reduction and first-order discounts,
 * collects the delivery address and delivery mode, and sends the order with the chosen payment
 * type. Helper listener and callback classes drive the flow through the static helpers that take
 * the fragment, sharing state such as cartList, qxCardState, qxCardPwd and the delivery strings.
 * onCreate registers the payment receiver and onDestroy unregisters it. onCreateView needs the
 * "shop_cart_info_list" argument, or it pops itself off the back stack.
 */
package com.valratix.microcommunity.ui.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valratix.microcommunity.BaseApplication;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.community.CartSubmitResponseInfo;
import com.valratix.microcommunity.bean.community.CommunityContactInfo;
import com.valratix.microcommunity.bean.community.FirstOrderInfo;
import com.valratix.microcommunity.bean.community.OrderSubmitSendGoodsInfo;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.bean.config.ConfigInfo;
import com.valratix.microcommunity.bean.config.GetConfigSendInfo;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.GsonRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityOrderGoodsFragment_3 extends Fragment {

	/**
	 * Set as a side effect by hasNoQxCardItem to the name of the first item that cannot be paid by
	 * QX card.
	 */
	String productName;
	/**
	 * Rounds half up to two decimals by shifting, adding 0.5 and truncating, e.g. 12.345 gives
	 * 1234.5 + 0.5 = 1235, then 12.35.
	 */
	private static double roundMoney(double money) {
		return ((int)(money * 100 + 0.5))/100.0;
	}

	/**
	 * The password dialog is built lazily on first use and then reused; the six image boxes mirror
	 * how many digits have been typed into the hidden pwdInput.
	 */
	AlertDialog pwdDialog;
	ImageView pwdBox1;
	ImageView pwdBox2;
	ImageView pwdBox3;
	ImageView pwdBox4;
	ImageView pwdBox5;
	ImageView pwdBox6;
	EditText pwdInput;
	TextView pwdTitleView;
	ProgressDialog progressDialog; 

	UserInfoReceive userInfo;
	FirstOrderInfo.FirstOrder firstOrder;
	TextView addressView;
	TextView phoneView;
	TextView nameView;
	TextView totalPriceView;
	RadioGroup payTypeGroup;
	CheckBox shopDeliveryBox;
	CheckBox homeDeliveryBox;
	String orderSerial;
	private View addressLayout;
	private View emptyAddressLayout;
	private LinearLayout productContainer;
	
	
	
	View shoudanLayout;
	TextView shoudanMoneyView;
	
	//满减
	private View manjianLayout;
	private TextView manjianMoneyView;

	TextView deliveryDescView;
	
	/**
	 * Raw list of ShopCartList.CartInfo objects taken from the arguments; every loop below casts
	 * each element to that type.
	 */
	ArrayList cartList = new ArrayList();

	/**
	 * Extended pay type sent with the order; submitOrder derives pay_type "1" from the value "11"
	 * and "2" from anything else.
	 */
	String payTypeExt = "";
	
	private void showPwdDialog(int mode) {
		// The mode is stored before the dialog is shown so the title below and the text watcher
		// know whether the password is being entered (1) or set (2).
		pwdDialogMode = mode;
		if (null == pwdDialog) {
			pwdDialog = new AlertDialog.Builder(getActivity(), 
	    			android.R.style.Theme_Holo_Light_Dialog_NoActionBar).create();
			View dialogView = LayoutInflater.from(getActivity()).
					inflate(R.layout.dialog_set_qxcard_pwd, null);
			dialogView.findViewById(R.id.dia_edit_pwd_close).setOnClickListener(clickListener);
			pwdTitleView = (TextView) dialogView.findViewById(R.id.dia_edit_pwd_title);
			pwdBox1 = (ImageView) dialogView.findViewById(R.id.edit_pwd_input_1);
			pwdBox2 = (ImageView) dialogView.findViewById(R.id.edit_pwd_input_2);
			pwdBox3 = (ImageView) dialogView.findViewById(R.id.edit_pwd_input_3);
			pwdBox4 = (ImageView) dialogView.findViewById(R.id.edit_pwd_input_4);
			pwdBox5 = (ImageView) dialogView.findViewById(R.id.edit_pwd_input_5);
			pwdBox6 = (ImageView) dialogView.findViewById(R.id.edit_pwd_input_6);
			pwdInput = (EditText) dialogView.findViewById(R.id.edit_pwd_input);
			// PayPasswordWatcher receives the fragment and reacts to each digit typed into the
			// hidden input.
			pwdInput.addTextChangedListener(new PayPasswordWatcher(this));
			pwdDialog.setView(dialogView, 0, 0, 0, 0);
			// A fully transparent background, so only the inflated layout's own drawing is
			// visible.
			pwdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		}
		pwdTitleView.setText(1 == pwdDialogMode ? "请输入区享卡支付密码" : "请设置区享卡支付密码");
		// Clearing the input and the six boxes on each call means a reopened dialog never shows
		// digits from an earlier attempt.
		pwdInput.setText("");
		pwdDialog.show();
		pwdBox1.setImageResource(0);
		pwdBox2.setImageResource(0); 
		pwdBox3.setImageResource(0);
		pwdBox4.setImageResource(0);
		pwdBox5.setImageResource(0);
		pwdBox6.setImageResource(0);
		// dismissTask runs 100 ms after show, once the dialog window exists.
		handler.postDelayed(dismissTask, 100);
	}

	static void showInputPwdDialog(CommunityOrderGoodsFragment_3 fragment) {
		fragment.showPwdDialog(1);
	}

	// 提交区享卡支付密码设置请求
	static void setQxCardPassword(CommunityOrderGoodsFragment_3 fragment) {
		// The request below sends type "2" with an empty validation code; JSONObject.quote escapes
		// the password and wraps it in quotes, so it stays a valid JSON string whatever characters
		// it holds.
		fragment.showProgress("正在设置支付密码");
		String url = String.format("http://app.example/scframe/qxcard/checkpwd/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		new JsonHttpTask(url, fragment.checkPwdCallback,
				String.format("{\"type\":\"2\",\"validateCode\":\"\",\"qxcard_pwd\":%1$s}", JSONObject.quote(fragment.qxCardPwd)),
				BaseResponse.class, fragment.getActivity());
	}

	// 根据区享卡状态给出提示或弹出密码框
	static void checkQxCardState(CommunityOrderGoodsFragment_3 fragment) {
		// An empty state or "1" both end in the "no usable card" toast; "0" opens the entry
		// dialog, "2" reports low balance, "3" asks the user to set a password in mode 2, and any
		// other value does nothing.
		if (!TextUtils.isEmpty(fragment.qxCardState) && !"1".equals(fragment.qxCardState)) {
			if ("0".equals(fragment.qxCardState)) {
				fragment.showPwdDialog(1);
			} else if ("2".equals(fragment.qxCardState)) {
				Toast.makeText(fragment.getActivity(), "当前区享卡余额不足", Toast.LENGTH_SHORT).show();
			} else if ("3".equals(fragment.qxCardState)) {
				Toast.makeText(fragment.getActivity(), "当前未设置区享卡支付密码，请设置区享卡密码",
						Toast.LENGTH_SHORT).show();
				fragment.showPwdDialog(2);
			}
		} else {
			Toast.makeText(fragment.getActivity(), "当前没有可以使用的区享卡", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reuses a single ProgressDialog, changing only its message on later calls.
	 */
	private void showProgress(String message) {
		if (null == progressDialog) {
			progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
		} else {
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * Static so callbacks can close the dialog; it is a no-op if the dialog was never created or
	 * is already hidden.
	 */
	static void dismissProgress(CommunityOrderGoodsFragment_3 fragment) {
		if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}
	
	Handler handler = new DelayedHandler(this);
	
	private View.OnClickListener clickListener = new OrderGoodsClickListener(this);
	
	/**
	 * Wrapped in MainThreadDispatcher so the submit result is handled through it; onDestroy
	 * cancels it.
	 */
	MainThreadDispatcher submitCallback = new MainThreadDispatcher(new OrderSubmitCallback(this));

	IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
	
	private BroadcastReceiver payReceiver = new PaymentResultReceiver2(this);

	/**
	 * One PayReq is filled in place for each payment attempt.
	 */
	PayReq payReq = new PayReq();

	static void showOrderDetail(CommunityOrderGoodsFragment_3 fragment) {
		Bundle bundle = new Bundle();
		// The order detail screen is keyed by the serial returned from order submission.
		bundle.putString("order_serial", fragment.orderSerial);
		FragmentSwitcher.switchFragment(fragment, OrderDetailFragment_3.class, bundle);
	}

	// 解析服务端返回的参数并调起微信支付
	static void startWxPay(CommunityOrderGoodsFragment_3 fragment, String payInfo) {
		// Each field is read with optString, so a missing key becomes an empty string rather than
		// an error; only malformed JSON reaches the catch.
		try {
			JSONObject json = new JSONObject(payInfo);
			fragment.payReq.appId = json.optString("appid");
			fragment.payReq.partnerId = json.optString("partnerid");
			fragment.payReq.prepayId = json.optString("prepayid");
			// The package value is fixed and not taken from the server reply.
			fragment.payReq.packageValue = "Sign=WXPay";
			fragment.payReq.nonceStr = json.optString("noncestr");
			fragment.payReq.timeStamp = json.optString("timestamp");
			fragment.payReq.sign = json.optString("sign");
			fragment.wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
			fragment.wxApi.sendReq(fragment.payReq);
		} catch (JSONException e) {
			Toast.makeText(fragment.getActivity(), "微信支付失败", Toast.LENGTH_SHORT).show();
			// On a parse failure the user is told and, after 500 ms, OrderDoneHomeRunnable runs.
			fragment.handler.postDelayed(new OrderDoneHomeRunnable(fragment), 500L);
		}
	}


	/**
	 * 检查是否至少一个商品不使用区享卡支付
	 * 只要有一个满足条件立即退出
	 */
	final boolean hasNoQxCardItem() {
		// A null or empty cart counts as "no such item", which lets onCreateView preselect QX card
		// payment.
		if (null == cartList || cartList.isEmpty()) return false;
		for (Object obj:cartList) {
			ShopCartList.CartInfo cartInfo = (ShopCartList.CartInfo)obj;
			if (cartInfo.isNoQxCard()) {
				productName = cartInfo.product_name;
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Inflates one row per cart item into productContainer and adds up each item's payoff_price to
	 * show the full-reduction discount.
	 */
	private void renderCartItems(){
		double payoffPrice = 0.0;
		for (Object obj:cartList) {
			ShopCartList.CartInfo cartInfo = (ShopCartList.CartInfo)obj;
			View cartItemView = LayoutInflater.from(getActivity()).
					inflate(R.layout.order_goods_product_list_item, productContainer,false);
			((TextView)cartItemView.findViewById(R.id.name)).setText(cartInfo.product_name);
			
			// The cast binds before the multiplication, so an integer amount prints without
			// decimals: 2.0 gives 200 == 200 and shows "2", while 1.5 gives 150 != 100 and shows
			// "1.5".
			String count = (int)(cartInfo.product_amount*100) == (int)cartInfo.product_amount*100 ?
					String.valueOf((int)cartInfo.product_amount) : String.valueOf(cartInfo.product_amount);
			((TextView)cartItemView.findViewById(R.id.count)).setText("×"+count);
			((TextView)cartItemView.findViewById(R.id.price)).setText("￥"+StringUtil.formatMoney(cartInfo.getProductValue()));
			payoffPrice += cartInfo.payoff_price;
			productContainer.addView(cartItemView);

		}
		// The full-reduction row is only made visible when the summed discount is positive;
		// otherwise its layout visibility is left as inflated.
		if(payoffPrice >0){
			manjianLayout.setVisibility(View.VISIBLE);
			manjianMoneyView.setText("-￥"+StringUtil.formatMoney(roundMoney(payoffPrice)));
		}
		
	}

	/**
	 * Fills the delivery strings from the cached user info and shows either the address card or
	 * the empty-address prompt.
	 */
	final void refreshUserInfo() {
		if (null != userInfo) {
			String communityName = StringUtil.isValidText(userInfo.data.communityName) ?
					userInfo.data.communityName : " ";
			String floor = StringUtil.isValidText(userInfo.data.floor) ?
					userInfo.data.floor : " ";
			String room = StringUtil.isValidText(userInfo.data.room) ? 
					userInfo.data.room : " ";
			String userPhone = StringUtil.isValidText(userInfo.data.phone) ?
					userInfo.data.phone : "";
			new StringBuilder().append(communityName)
					.append(" ").append(floor).append("栋").append(room).append("室");
			deliveryAddress = StringUtil.isValidText(userInfo.data.order_addr) ?
					userInfo.data.order_addr : "";
			// The order phone falls back to the account phone when no order phone is stored, while
			// address and user fall back to empty.
			deliveryPhone = StringUtil.isValidText(userInfo.data.order_phone) ?
					userInfo.data.order_phone : userPhone;
			deliveryUser = StringUtil.isValidText(userInfo.data.order_user) ?
					userInfo.data.order_user : "";
			
			// If any of the three is empty, the views are cleared so submitOrder later rejects
			// home delivery until an address is chosen.
			if (TextUtils.isEmpty(deliveryAddress)
					|| TextUtils.isEmpty(deliveryPhone)
					|| TextUtils.isEmpty(deliveryUser)) {
				addressLayout.setVisibility(View.GONE);
				emptyAddressLayout.setVisibility(View.VISIBLE);
				addressView.setText(null);
				phoneView.setText(null);
				nameView.setText(null);
			} else {
				addressLayout.setVisibility(View.VISIBLE);
				emptyAddressLayout.setVisibility(View.GONE);
				addressView.setText(deliveryAddress);
				phoneView.setText(deliveryPhone);
				nameView.setText(deliveryUser);
			}
			
		}
	}
	
	/**
	 * Sums each item's getProduct_pic_sum and rounds once at the end; a null or empty cart yields
	 * 0.
	 */
	final double computeGoodsTotal() {
		double totalMoney = 0;
		if (null != cartList && cartList.size() > 0) {
			double result = 0;
			for (Object obj : cartList) {
				ShopCartList.CartInfo cartInfo = (ShopCartList.CartInfo)obj;
				result += cartInfo.getProduct_pic_sum();
			}
			totalMoney = roundMoney(result);
		}
		return totalMoney;
	}

	static void submitOrder(CommunityOrderGoodsFragment_3 fragment) {
		// Address fields are only required for home delivery; shop pickup may go ahead with empty
		// views.
		if (fragment.homeDeliveryBox.isChecked()
				&& (TextUtils.isEmpty(fragment.phoneView.getText().toString().trim())
				|| TextUtils.isEmpty(fragment.addressView.getText().toString().trim())
				|| TextUtils.isEmpty(fragment.nameView.getText().toString().trim()))) {
			Toast.makeText(fragment.getActivity(), "请填写收货地址信息", Toast.LENGTH_SHORT).show();
		} else if (-1 == fragment.payTypeGroup.getCheckedRadioButtonId()) {
			Toast.makeText(fragment.getActivity(), "请选择付款方式", Toast.LENGTH_SHORT).show();
		} else {
			OrderSubmitSendGoodsInfo submitInfo = new OrderSubmitSendGoodsInfo();
			submitInfo.products = new OrderSubmitSendGoodsInfo.OrderProductInfo[fragment.cartList.size()];
			for (int i = 0; i < fragment.cartList.size(); i++) {
				OrderSubmitSendGoodsInfo.OrderProductInfo productInfo = new OrderSubmitSendGoodsInfo.OrderProductInfo();
				ShopCartList.CartInfo cartInfo = (ShopCartList.CartInfo)fragment.cartList.get(i);
				productInfo.product_id = cartInfo.product_id;
				// The amount is sent as the text of the double, e.g. 2.0 becomes "2.0".
				productInfo.product_amount = "" + cartInfo.product_amount;
				submitInfo.products[i] = productInfo;
			}
			// Home delivery maps to "2", shop pickup to "1", and neither box checked to an empty
			// string.
			submitInfo.delivery_type = fragment.homeDeliveryBox.isChecked() ? "2"
					: fragment.shopDeliveryBox.isChecked() ? "1" : "";
			submitInfo.pay_type_ext = fragment.payTypeExt;
			submitInfo.pay_type = "11".equals(fragment.payTypeExt) ? "1" : "2";
			submitInfo.delivery_price = "0";
			submitInfo.random_price = fragment.randomPrice;
			submitInfo.delivery_dec = fragment.deliveryDescView.getText().toString().trim();
			submitInfo.delivery_time = "";
			submitInfo.delivery_user = fragment.nameView.getText().toString().trim();
			submitInfo.delivery_addr = fragment.addressView.getText().toString().trim();
			submitInfo.order_phone = fragment.phoneView.getText().toString().trim();
			// Includes whatever password is currently held; it stays empty until the password
			// dialog supplies one.
			submitInfo.qxcard_pwd = fragment.qxCardPwd;
			String url = String.format("http://app.example/scframe/order/submit3/?access_token=%1$s",
					UserPrefs.getInstance().getAccessToken());
			new JsonHttpTask(url, fragment.submitCallback, submitInfo,
					CartSubmitResponseInfo.class, fragment.getActivity());
			// The progress dialog is shown after the request is created and is closed through
			// dismissProgress.
			fragment.showProgress("正在提交订单...");
		}
	}

	// 满足首单条件时显示首单优惠并刷新合计金额
	static void refreshFirstOrderDiscount(CommunityOrderGoodsFragment_3 fragment) {
		// The discount applies only when isFirst is "0" and price has the form
		// "threshold|discount", e.g. "50|5".
		if (null != fragment.firstOrder && "0".equals(fragment.firstOrder.isFirst)
				&& !TextUtils.isEmpty(fragment.firstOrder.price)) {
			String[] prices = fragment.firstOrder.price.split("\\|");
			// With "50|5", a goods total of 60 and Alipay or WeChat selected, the row shows -￥5
			// and the total becomes ￥55; QX card payment or a total under 50 falls through to the
			// plain total.
			if (prices.length == 2 && Double.parseDouble(prices[0]) <= fragment.computeGoodsTotal()
					&& (fragment.payTypeGroup.getCheckedRadioButtonId() == R.id.pay_type_group_alipay
					|| fragment.payTypeGroup.getCheckedRadioButtonId() == R.id.pay_type_group_wxpay)
					&& Double.parseDouble(prices[1]) > 0.0) {
				fragment.shoudanLayout.setVisibility(View.VISIBLE);
				fragment.shoudanMoneyView.setText("-￥" + StringUtil.formatMoney(Double.parseDouble(prices[1])));
				fragment.totalPriceView.setText("￥"
						+ StringUtil.formatMoney(fragment.computeGoodsTotal() - Double.parseDouble(prices[1])));
				return;
			}
		}
		fragment.totalPriceView.setText("￥" + StringUtil.formatMoney(fragment.computeGoodsTotal()));
		fragment.shoudanLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Request code 1002 returns the chosen user, address and phone extras and overrides the stored
	 * delivery strings; 1003 returns the delivery description.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (1002 == requestCode) {
				addressLayout.setVisibility(View.VISIBLE);
				emptyAddressLayout.setVisibility(View.GONE);
				deliveryUser = data.getStringExtra("user");
				deliveryAddress = data.getStringExtra("address");
				deliveryPhone = data.getStringExtra("phone");
				addressView.setText(data.getStringExtra("address"));
				phoneView.setText(data.getStringExtra("phone"));
				nameView.setText(data.getStringExtra("user"));
 			} else if (1003 == requestCode) {
				deliveryDescView.setText(data.getStringExtra("desc"));
			}
		}
	}


	/**
	 * Taken from the "random_price" argument, defaulting to "0", and forwarded unchanged as
	 * random_price on submit.
	 */
	String randomPrice = "0";


	
	private MainThreadDispatcher balanceCallback = new MainThreadDispatcher(new CommunityContactCallback(this));
	
	/**
	 * The community contact request is only made when no community address is cached, since that
	 * address labels the shop pickup box.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(getActivity(), null);
		wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
		
		if (TextUtils.isEmpty(UserPrefs.getInstance().getCommunityAddress())) {
			String url = String.format("http://app.example/scframe/community/contact/?access_token=%1$s",
					UserPrefs.getInstance().getAccessToken());
			new JsonHttpTask(url,balanceCallback, null, 
					CommunityContactInfo.class, getActivity());
		}
		
		getActivity().registerReceiver(payReceiver, new IntentFilter("fuck_wx_pay"));
		
	}

	/**
	 * Views are looked up before the arguments are read, because renderCartItems and the price
	 * fields need them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.v3_fragment_order_goods, container, false);
		((TextView)rootView.findViewById(R.id.nav_bar_title)).setText(R.string.community_goods_new_order);
		rootView.findViewById(R.id.nav_left_button).setOnClickListener(clickListener);
		((TextView)rootView.findViewById(R.id.nav_right_button)).setOnClickListener(clickListener);
		rootView.findViewById(R.id.new_order_submit).setOnClickListener(clickListener);
		
		addressLayout = rootView.findViewById(R.id.user_info_layout);
		
		emptyAddressLayout = rootView.findViewById(R.id.user_info_empty_layout);
		emptyAddressLayout.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.GONE);
		addressLayout.setOnClickListener(clickListener);
		emptyAddressLayout.setOnClickListener(clickListener);
		
		nameView = (TextView)rootView.findViewById(R.id.goods_order_user_name);
		addressView = (TextView)rootView.findViewById(R.id.goods_order_user_address);
		phoneView = (TextView)rootView.findViewById(R.id.goods_order_phone);
		addressView.setText(null);
		phoneView.setText(null);
		nameView.setText(null);
		
		totalPriceView = (TextView)rootView.findViewById(R.id.goods_order_total_money);

		shopDeliveryBox = (CheckBox)rootView.findViewById(R.id.goods_order_deliverty_shop);
		shopDeliveryBox.setText(UserPrefs.getInstance().getCommunityAddress());
		
		homeDeliveryBox = (CheckBox)rootView.findViewById(R.id.goods_order_deliverty_home);
		// Uses freeDeliveryThreshold as it stands when the view is built, truncated to whole yuan.
		homeDeliveryBox.setText("满"+((int)freeDeliveryThreshold)+"元免费配送");
		shopDeliveryBox.setOnCheckedChangeListener(new DeliveryCheckListener(this));
		homeDeliveryBox.setOnCheckedChangeListener(new MinPriceCheckListener(this));

		payTypeGroup = (RadioGroup)rootView.findViewById(R.id.pay_type_group);
		payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckListener(this));

		deliveryDescView = (TextView)rootView.findViewById(R.id.order_goods_delivery_desc);
		deliveryDescView.setText(null);
		deliveryDescView.setOnClickListener(clickListener);
		
		productContainer = (LinearLayout)rootView.findViewById(R.id.order_goods_product_container);
		// Clearing first keeps a recreated view from stacking item rows twice.
		productContainer.removeAllViews();
		manjianLayout = rootView.findViewById(R.id.order_goods_manjian_layout);
		manjianMoneyView = (TextView) rootView.findViewById(R.id.order_goods_manjian_money);
			

		shoudanLayout = rootView.findViewById(R.id.order_goods_shoudan_layout);
		shoudanLayout.setVisibility(View.GONE);
		shoudanMoneyView = (TextView) rootView.findViewById(R.id.order_goods_shoudan_money);

		
		randomPrice = getArguments().getString("random_price", "0");
		cartList = getArguments().getParcelableArrayList("shop_cart_info_list");
		if (null != cartList) {				
			renderCartItems();
			double goodsTotal = computeGoodsTotal();
			totalPriceView.setText("￥"+StringUtil.formatMoney(goodsTotal));
			qxCardManager = new UserInfoRequest(getActivity());
			qxCardManager.getUserInfo(UserPrefs.getInstance().getUserId(), cardAccessCallback);
			// QX card is preselected only when every item allows it; otherwise the user must pick
			// a pay type.
			if (!hasNoQxCardItem()) {
				payTypeGroup.check(R.id.pay_type_group_qx);
			} 
			
			
			//获取免费配送价格
			String url = String.format("http://app.example/scframe/common/getConfig/?access_token=%1$s&config_id=SEND_PRICE",
					UserPrefs.getInstance().getAccessToken());
			new JsonHttpTask(url
					, configCallback
					, new GetConfigSendInfo()
					, ConfigInfo.class
					, getActivity());
			//默认选择社区配送
			homeDeliveryBox.setChecked(true);
			shopDeliveryBox.setChecked(false);
		} else {
			Toast.makeText(getActivity(), "当前没有选择商品信息", Toast.LENGTH_SHORT).show();
			// Without cart data there is nothing to order, so the fragment leaves, though the rest
			// of this method still runs on the inflated view.
			getFragmentManager().popBackStack();
		}
		refreshUserInfo();
		
		String url_check_first_order = String.format("http://app.example/scframe/order/checkFirstOrder/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		// Uses GsonRequest on the shared application request queue rather than JsonHttpTask;
		// FirstOrderCallback holds the fragment.
		GsonRequest checkFirstOrderRequest=new GsonRequest(url_check_first_order, new FirstOrderCallback(this), FirstOrderInfo.class);
		BaseApplication.getRequestQueue().add(checkFirstOrderRequest);
		return rootView;
	}
	
	
	
	/**
	 * The dispatchers are cancelled and the receiver unregistered here because onCreate registered
	 * it on the activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		submitCallback.cancel();
		balanceDispatcher.cancel();
		checkPwdCallback.cancel();
		getActivity().unregisterReceiver(payReceiver);
	}

	/**
	 * 支付状态
	 */
	int payState = 0;

	/**
	 * The tab bar hidden in onResume is shown again whenever the fragment leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((HomePageActivity)getActivity()).showTabWidget();
	}

	/**
	 * Re-checks the QX card balance on every resume, sending the goods total formatted from a
	 * double, e.g. {"price":"60.0"}.
	 */
	@Override
	public void onResume() {
		super.onResume();
		payState = 1;
		String url = String.format("http://app.example/scframe/qxcard/checkBalance/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		new JsonHttpTask(url, balanceDispatcher, String.format("{\"price\":\"%1$s\"}"
				, computeGoodsTotal()),
				BaseResponse.class, getActivity());
		
		if (2 == payState) {
			showProgress("正在提交订单...");
		}
		((HomePageActivity)getActivity()).hideTabWidget();
	}
	
	/**
	 * 1 means entering an existing password, 2 means setting a new one.
	 */
	int pwdDialogMode = 1;
	Runnable dismissTask = new ShowKeyboardRunnable(this);
	/**
	 * Shared by the set-password request and the order submission.
	 */
	String qxCardPwd = "";
	
	MainThreadDispatcher checkPwdCallback = new MainThreadDispatcher(new SetPayPasswordCallback(this));
	/**
	 * Card status code read by checkQxCardState.
	 */
	String qxCardState = "";
	private MainThreadDispatcher balanceDispatcher = new MainThreadDispatcher(new OrderResultCallback(this));
	private UserInfoRequest qxCardManager;
	String deliveryPhone = "";
	String deliveryAddress = "";
	String deliveryUser = "";
	
	private ResultCallback cardAccessCallback = new UserInfoCallback(this);
	
	/**
	 * Free delivery threshold in yuan, 0 until changed elsewhere; configCallback handles the
	 * SEND_PRICE config request made in onCreateView.
	 */
	double freeDeliveryThreshold = 0;
	private MainThreadDispatcher configCallback = new MainThreadDispatcher(new DeliveryFeeCallback(this));

}
