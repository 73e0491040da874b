/*
 * Shows a community shop page with a category list, a paged goods list with plus and minus
 * buttons, and a collapsible shopping bag bar that leads to checkout. onCreateView builds the view
 * once, requests the service categories and, for non-visitors, the user's info; onResume reloads
 * the cart and user info for non-visitors. Each network request is paired with a
 * MainThreadDispatcher wrapping a callback object built with this fragment, and the
 * package-private fields are the state those same-package callbacks can reach. Goods-row buttons
 * reach changeAmount, which sends either an add or an update-amount request. onDestroy cancels
 * every dispatcher and any pending refresh.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.OperationCartSendBean;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.CommunityOrderGoodsFragment_3;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every view registered with setOnClickListener(this), plus goods-row buttons
 * whose tag is a HomeGoodsViewHolder.
 */
public class HomeGoodsListPageFragment extends Fragment implements View.OnClickListener {

	/** 社区名称 */
	TextView communityNameView;
	/** 服务类型列表 */
	private ListView categoryListView;
	/** 列表 */
	PullToRefreshListView goodsListView;
	/** 购物袋栏 */
	View bagView;
	/** 购物袋展开面板 */
	View bagRootView;
	/** 滚动布局 */
	private HorizontalScrollView bagScrollView;
	/** 商品布局 */
	LinearLayout bagGoodsContainer;
	/** 总价格 */
	private TextView bagMoneyView;
	/** 购物车数量 */
	TextView bagNumView;

	/** 根视图 */
	private View rootView;

	/** 类型数据 */
	HomeServiceTypeAdapter categoryAdapter;
	/** 商品数据 */
	HomeGoodsListAdapter goodsAdapter;

	/** 商品列表 */
	ArrayList goodsList = new ArrayList();

	/** 刷新任务 */
	Runnable refreshRunnable = new GoodsListRefreshTask(this);
	/** 进度条 */
	ProgressDialog progressDialog;

	/** 购物车信息 */
	ShopCartList cartList;

	/** 执行线程 */
	Handler handler;
	/** 等待列表 */
	List pendingItems = new ArrayList();

	/** 服务类型 */
	MainThreadDispatcher serviceListRequest = new MainThreadDispatcher(new ServiceInfoCallback(this));
	/** 扫描结果 */
	private MainThreadDispatcher scanRequest = new MainThreadDispatcher(new GoodsListCartOrderCallback(this));
	/** 加入购物车 */
	private MainThreadDispatcher cartOperationRequest = new MainThreadDispatcher(new GoodsListAddCartCallback(this));
	/** 修改购物车数量 */
	private MainThreadDispatcher updateAmountRequest = new MainThreadDispatcher(new AddCartResponseHandler(this));

	/** 用户信息 */
	UserInfoReceive userInfo;
	/** 用户服务器 */
	private UserInfoRequest accountService;

	/** 类型单击监听 */
	private AdapterView.OnItemClickListener categoryClickListener = new ServiceItemClickListener(this);
	/**
	 * Receives pulls from the end of the goods list, the only pull mode set in onCreateView.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new GoodsListPullListener(this);

	/** 当前操作的商品 */
	HomeGoodsViewHolder selectedItem;
	/**
	 * The currently chosen category; it is also the key in serviceRequests, so each category gets
	 * its own dispatcher.
	 */
	ServiceInfoList.ServeInfo selectedService;
	/**
	 * The bag entry named by showDeleteDialog; it must be non-null before that dialog is shown.
	 */
	ShopCartList.CartInfo selectedCart;

	/**
	 * 单项点击监听
	 */
	View.OnClickListener itemClickListener = new CartItemTagClickListener(this);

	/** 各服务类型的商品请求 */
	Map serviceRequests;
	/** 图片加载监听 */
	public static final ImageLoadingListener imageLoadingListener = new PlaceholderImageListener();

	/**
	 * The step of the most recent change accepted by changeAmount, +1 or -1.
	 */
	int lastChange;

	/**
	 * Receives the result of deleteCartItem.
	 */
	MainThreadDispatcher deleteCartRequest = new MainThreadDispatcher(new GoodsListDeleteCallback(this));

	/**
	 * Built on first use; its message is replaced on every show.
	 */
	AlertDialog deleteDialog;

	/** 请求购物车数据 */
	private MainThreadDispatcher cartListRequest = new MainThreadDispatcher(new GoodsListCartCallback(this));

	/** 用户信息 */
	private ResultCallback accountListener = new GoodsListUserInfoCallback(this);

	/**
	 * 事件处理
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Branches on the id of the clicked view; any other id does nothing.
		switch (v.getId()) {
			// The community picker opens only when the user is not logged in.
			case R.id.community_name:
				//小区未认证
				if(!UserPrefs.getInstance().isLoggedIn()){
					startActivity(new Intent(getActivity(), SelectCommunityActivity.class));
				}
				break;
			case R.id.goods_search_iv:
				FragmentSwitcher.getInstance().switchFragment(this, SearchGoodsListFragment.class, null);
				break;
			case R.id.bag_num_rl:
				// isShown is also false while an ancestor is hidden, so in that case this makes
				// the panel visible.
				bagRootView.setVisibility(!bagRootView.isShown() ? View.VISIBLE : View.GONE);
				break;
			case R.id.goods_bag_submmit:
				// Checked in order: empty bag gives a toast, a visitor is sent to login, any entry
				// of type "2" switches the host activity to tab 2, and otherwise the order page
				// opens with the bag entries.
				if (cartList == null || cartList.data == null || cartList.data.length <= 0) {
					Toast.makeText(getActivity(), "请选择添加商品到购物袋", Toast.LENGTH_SHORT).show();
				} else if(UserPrefs.getInstance().isVisitor()){
					Toast.makeText(getActivity(),"请登录后使用",Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(), LoginActivity_3.class));
					return;
				}else if (hasSpecialCartItem()) {
					((HomePageActivity) getActivity()).selectTab(2);
				} else {
					Bundle bundle = new Bundle();
					ArrayList<ShopCartList.CartInfo> items = new ArrayList<ShopCartList.CartInfo>();
					// The array is copied into an ArrayList because putParcelableArrayList accepts
					// only an ArrayList.
					items.addAll(Arrays.asList(cartList.data));
					bundle.putParcelableArrayList("shop_cart_info_list", items);
					FragmentSwitcher.getInstance().switchFragment(this, CommunityOrderGoodsFragment_3.class, bundle);
				}
				break;
			case R.id.bag_goods_left:
				// Scrolls the bag strip 50 px left; the right button scrolls 50 px the other way.
				bagScrollView.scrollBy(-50, 0);
				break;
			case R.id.bag_goods_right:
				bagScrollView.scrollBy(50, 0);
				break;
			case R.id.bag_goods_close:
				bagRootView.setVisibility(View.GONE);
				break;
			case R.id.goods_item_to_detail:
				// The detail button's tag is the row holder, which is also kept as the current
				// item.
				selectedItem = (HomeGoodsViewHolder) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", selectedItem.goodsInfo);
				FragmentSwitcher.getInstance().switchFragment(this, GoodsDetailFragment_3.class, bundle);
				break;
			case R.id.goods_item_minus:
				if(UserPrefs.getInstance().isVisitor()) {
					HomePageActivity.showLoginPrompt(getActivity());
					return;
				}
				HomeGoodsViewHolder holder = (HomeGoodsViewHolder) v.getTag();
				// product_amount is a double; the 0.0001 threshold means minus does nothing once
				// the count is zero.
				if (holder.goodsInfo.product_amount > 0.0001) {
					changeAmount(holder, -1);
				}
				break;
			case R.id.goods_item_add:
				if(UserPrefs.getInstance().isVisitor()) {
					HomePageActivity.showLoginPrompt(getActivity());
					return;
				}
				HomeGoodsViewHolder holder2 = (HomeGoodsViewHolder) v.getTag();
				//没有货时不处理
				if (holder2.goodsInfo.isNo()) {
					return;
				} else {
					changeAmount(holder2, 1);
				}
				break;
		}
	}

	/**
	 * 购物袋展开时将其隐藏
	 * @return 是否做了隐藏
	 */
	public final boolean hideBagIfShown() {
		// Returns true only when the expanded bag panel was visible and has now been hidden.
		boolean result = false;
		if (bagRootView.isShown()) {
			bagRootView.setVisibility(View.GONE);
			result = true;
		}
		return result;
	}

	/**
	 * 从扫描框获取结果
	 * @param requestCode,int
	 * @param resultCode,int
	 * @param data,intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return is handled; the "result" extra is sent as the barcode, and the
		// reply is parsed as a ShopCartList for scanRequest.
		if (Activity.RESULT_OK == resultCode) {
			String result = data.getStringExtra("result");
			String loadUrl = String.format("http://app.shop.example/scframe/order/scanCode/?access_token=%1$s&barcode=%2$s",
					UserPrefs.getInstance().getAccessToken(), result);
			new JsonHttpTask(loadUrl, scanRequest, null, ShopCartList.class, getActivity());
			showProgress("正在获取订单数据");
		}
	}

	/**
	 * 购物车中是否有类型为"2"的商品
	 */
	private boolean hasSpecialCartItem() {
		// Linear scan that stops at the first entry whose type is "2"; a null or empty bag gives
		// false.
		boolean hasSpecial = false;
		if (cartList != null && cartList.data != null && cartList.data.length > 0) {
			for (int i = 0; i < cartList.data.length; i++) {
				ShopCartList.CartInfo item = cartList.data[i];
				if ("2".equals(item.type)) {
					hasSpecial = true;
					break;
				}
			}
		}
		return hasSpecial;
	}

	/**
	 * 加载购物车数据
	 */
	final void loadCartList() {
		// The reply is parsed as a ShopCartList and delivered to cartListRequest.
		String loadUrl = String.format("http://app.shop.example/scframe/cart/list3/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		new JsonHttpTask(loadUrl, cartListRequest, null, ShopCartList.class, getActivity());
	}

	/**
	 * 更新购物袋总价
	 */
	final void updateCartTotal() {
		double totalPrice = 0;
		// cartList.data must be non-null; refreshCartItems checks this before calling.
		for (ShopCartList.CartInfo item : cartList.data) {
			totalPrice += item.getProduct_pic_sum();
		}
		// Rounds to cents: a total of 12.345 gives 1234.5 + 0.5 = 1235, truncated to 1235, then
		// 12.35.
		String text = "￥" + StringUtil.formatMoney((int) (100.0 * totalPrice + 0.5) / 100.0);
		bagMoneyView.setText(text);
	}

	/**
	 * 加入购物车
	 * @param info
	 */
	private void addToCart(GoodsInfoList.GoodsInfo info) {
		// Only product_id is set, so every other request field keeps its default.
		OperationCartSendBean bean = new OperationCartSendBean();
		bean.product_id = info.product_id;
		String loadUrl = String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		new JsonHttpTask(loadUrl, cartOperationRequest, bean, BaseResponse.class, getActivity());
	}

	/**
	 * 从购物袋删除商品
	 * @param productId
	 */
	void deleteCartItem(String productId) {
		showProgress("正在删除...");
		OperationCartSendBean bean = new OperationCartSendBean();
		// op_type "3" asks for removal of the product from the bag.
		bean.op_type = "3";
		bean.product_id = productId;
		String loadUrl = String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s",
				UserPrefs.getInstance().getAccessToken());
		new JsonHttpTask(loadUrl, deleteCartRequest, bean, BaseResponse.class, getActivity());
	}

	/**
	 * 修改商品数量
	 */
	private void changeAmount(HomeGoodsViewHolder tag2, int i) {
		// A null holder is ignored. newAmount is the truncated current count plus the step, e.g.
		// count 2 and +1 gives 3, which is refused with a toast when the item is not isYuSou and
		// stock amount is 2. A weight item already in the bag refuses any change leaving a
		// positive count, so only removal from 1 to 0 passes.
		if (tag2 != null) {
			int newAmount = (int) (tag2.goodsInfo.product_amount + i);
			if (!tag2.goodsInfo.isYuSou() && newAmount > tag2.goodsInfo.amount) {
				Toast.makeText(getActivity(), "修改购物袋失败！此商品仅剩" + tag2.goodsInfo.amount + tag2.goodsInfo.product_unit, Toast.LENGTH_SHORT).show();
				return;
			} else if (tag2.goodsInfo.isWeight() && tag2.goodsInfo.product_amount > 0 && newAmount > 0) {
				/** 商品数位称重商品，只能增加一件 */
				Toast.makeText(getActivity(), "当前商品为称重商品仅可添加1次", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both fields are set before any request is sent and stay set even when no matching
			// bag entry is found below.
			lastChange = i;
			selectedItem = tag2;
			// A new count of 1 reached by adding means the item was not yet in the bag, so it is
			// added rather than updated.
			if (newAmount == 1 && i == 1) {
				addToCart(tag2.goodsInfo);
			} else {
				GoodsInfoList.GoodsInfo goodsInfo = selectedItem.goodsInfo;
				// With no bag data yet, any change falls back to a plain add request.
				if (cartList == null) {
					addToCart(tag2.goodsInfo);
					return;
				} else if (cartList.data == null || cartList.data.length == 0) {
					addToCart(tag2.goodsInfo);
					return;
				}
				// Finds the bag entry with the same product_id; if none matches, no request is
				// sent.
				for (int idx = 0; idx < cartList.data.length; idx++) {
					ShopCartList.CartInfo c = cartList.data[idx];
					if (c.product_id.equals(goodsInfo.product_id)) {
						// The local bag entry takes the new count before the server replies.
						c.product_amount = newAmount;

						OperationCartSendBean bean = new OperationCartSendBean();
						// op_type "2" sends the new absolute count as a whole-number string, not
						// the step.
						bean.op_type = "2";
						bean.product_id = c.product_id;
						bean.product_amount = (int) c.product_amount + "";
						String loadUrl = String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s",
								UserPrefs.getInstance().getAccessToken());
						new JsonHttpTask(loadUrl, updateAmountRequest, bean, BaseResponse.class, getActivity());
						break;
					}
				}
			}
		}
	}

	/**
	 * 显示进度框
	 * @param text 提示文字
	 */
	private void showProgress(String text) {
		// A single dialog is reused; later calls only replace its message.
		if (progressDialog == null) {
			this.progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), text);
		} else {
			progressDialog.setMessage(text);
		}
		progressDialog.show();
	}

	/**
	 * 关闭进度框
	 */
	void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 延迟500毫秒刷新
	 */
	void scheduleRefresh() {
		// Removing the pending run first means calls within 500 ms collapse into one run 500 ms
		// after the last call.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 500L);
	}

	/**
	 * 显示并保存用户信息
	 * @param receive
	 */
	void onUserInfoLoaded(UserInfoReceive receive) {
		// receive.data must be non-null.
		communityNameView.setText(receive.data.communityName);
		UserPrefs.getInstance().saveUserInfo(receive);
	}

	void onUserInfoError(String errMsg) {
		Toast.makeText(getActivity(), "获取用户基本信息失败!" + errMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载当前服务类型的下一页商品
	 */
	void loadServiceGoods() {
		// Needs a selected category with a non-empty service_id; serviceRequests must already be
		// assigned. The index is the next item number, e.g. with 18 items loaded it asks for 18
		// items starting at 19.
		if (selectedService != null && !TextUtils.isEmpty(selectedService.service_id)) {
			if (serviceRequests.get(selectedService) == null) {
				serviceRequests.put(selectedService, new MainThreadDispatcher(new GoodsListResponseHandler(this, selectedService)));
			}
			String loadUrl = String.format("http://app.shop.example/scframe/product/list3/?service_id=%1$s&access_token=%2$s&index=%3$d&size=%4$d",
					selectedService.service_id, UserPrefs.getInstance().getAccessToken(), goodsList.size() + 1, 18);
			new JsonHttpTask(loadUrl, (MainThreadDispatcher) serviceRequests.get(selectedService), null, GoodsInfoList.class, getActivity());
			// The blocking dialog appears only for the first page, not when paging further.
			if (goodsList.isEmpty()) {
				showProgress("正在加载商品信息...");
			}
		}
	}

	/**
	 * 删除确认框
	 */
	void showDeleteDialog() {
		if (deleteDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("温馨提示");
			builder.setPositiveButton("确定", new DeleteGoodsDialogListener(this));
			builder.setNegativeButton("取消", null);
			deleteDialog = builder.create();
		}
		deleteDialog.setMessage("确定从购物袋中删除 " + selectedCart.product_name + " 吗？");
		deleteDialog.show();
	}

	/**
	 * 刷新购物袋中的商品
	 */
	void refreshCartItems() {
		// All bag item views are rebuilt on every call; each carries its CartInfo as tag and
		// shares itemClickListener.
		bagGoodsContainer.removeAllViews();
		if (cartList != null && cartList.data != null && cartList.data.length > 0) {
			bagView.setVisibility(View.VISIBLE);
			// The badge shows the number of distinct bag entries, not the total quantity.
			bagNumView.setText("" + cartList.data.length);
			bagNumView.setVisibility(View.VISIBLE);
			updateCartTotal();
			for (int i = 0; i < cartList.data.length; i++) {
				View itemView = LayoutInflater.from(getActivity())
						.inflate(R.layout.v3_fragment_goods_list_cart_item, bagGoodsContainer, false);
				if (!TextUtils.isEmpty(cartList.data[i].product_pic)) {
					ImageLoader.getInstance().displayImage(cartList.data[i].product_pic,
							(ImageView) itemView.findViewById(R.id.goods_list_cart_item_icon));
				}
				// The count is truncated to a whole number for display.
				int amount = (int) cartList.data[i].product_amount;
				((TextView) itemView.findViewById(R.id.goods_list_cart_item_num)).setText("× " + amount);
				itemView.setTag(cartList.data[i]);
				itemView.setOnClickListener(itemClickListener);
				bagGoodsContainer.addView(itemView);
			}
		} else {
			// An empty or missing bag hides both the bar and the expanded panel.
			bagRootView.setVisibility(View.GONE);
			bagView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The Handler is created on the thread running onCreate, and refreshRunnable is posted to
		// it.
		handler = new Handler();
		accountService = new UserInfoRequest(getActivity());
	}

	/**
	 * 创造视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across calls, so a returning fragment reuses its views and loaded
		// goods; categories are refetched only when none were loaded.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.v3_home_page_shopping_fragment, container, false);
			/** 社区名称 */
			communityNameView = (TextView) rootView.findViewById(R.id.community_name);
			// The right-hand arrow icon is shown only for visitors.
			communityNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_w, 0, UserPrefs.getInstance().isVisitor()?R.drawable.right1:0,0);
			communityNameView.setOnClickListener(this);
			/** 搜索 */
			rootView.findViewById(R.id.goods_search_iv).setOnClickListener(this);
			/** 加载商品 */
			goodsListView = (PullToRefreshListView) rootView.findViewById(R.id.goods_lv);
			/** 空界面 */
			View emptyView = rootView.findViewById(R.id.empty_view);
			goodsListView.setEmptyView(emptyView);
			/** 进行刷新监听 */
			goodsListView.setOnRefreshListener(refreshListener);
			// Only pulling from the end is allowed, which is the load-more gesture.
			goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			goodsListView.demo();

			/** 加载商品数据 */
			goodsAdapter = new HomeGoodsListAdapter(this, getActivity());

			/** 初始化商品数据 */
			goodsListView.setAdapter(goodsAdapter);
			goodsAdapter.setItems(goodsList);

			categoryListView = (ListView) rootView.findViewById(R.id.goods_type_lv);
			categoryAdapter = new HomeServiceTypeAdapter(this, getActivity());
			categoryListView.setAdapter(categoryAdapter);
			categoryListView.setOnItemClickListener(categoryClickListener);

			bagView = rootView.findViewById(R.id.goods_bag);
			bagRootView = rootView.findViewById(R.id.goods_bag_rl);
			bagScrollView = (HorizontalScrollView) rootView.findViewById(R.id.bag_goods_hsv);
			bagGoodsContainer = (LinearLayout) rootView.findViewById(R.id.bag_goods_ll);
			bagMoneyView = (TextView) rootView.findViewById(R.id.goods_bag_money);
			bagNumView = (TextView) rootView.findViewById(R.id.bag_num_tv);

			rootView.findViewById(R.id.bag_goods_left).setOnClickListener(this);
			rootView.findViewById(R.id.bag_goods_right).setOnClickListener(this);
			rootView.findViewById(R.id.bag_goods_close).setOnClickListener(this);
			rootView.findViewById(R.id.goods_bag_submmit).setOnClickListener(this);

			rootView.findViewById(R.id.bag_num_rl).setOnClickListener(this);

			bagRootView.setVisibility(View.GONE);
			bagView.setVisibility(View.GONE);

			// Pending items and goods are cleared before the first category request.
			pendingItems.clear();
			goodsList.clear();
			goodsAdapter.notifyDataSetChanged();

			communityNameView.setText(UserPrefs.getInstance().getCommunityName());
			String loadUrl = String.format("http://app.shop.example/scframe/product/tlist3/?access_token=%1$s",
					UserPrefs.getInstance().getAccessToken());
			// Category list reply is parsed as a ServiceInfoList for serviceListRequest.
			new JsonHttpTask(loadUrl, serviceListRequest, null, ServiceInfoList.class, getActivity());
			showProgress("正在加载数据");
			if (!UserPrefs.getInstance().isVisitor()) {
				loadCommunityInfo();
			}
		}
		else if (categoryAdapter == null || categoryAdapter.getCount() <= 0) {
			String loadUrl = String.format("http://app.shop.example/scframe/product/tlist3/?access_token=%1$s",
					UserPrefs.getInstance().getAccessToken());
			new JsonHttpTask(loadUrl, serviceListRequest, null, ServiceInfoList.class, getActivity());
			showProgress("正在加载数据");
			if (!UserPrefs.getInstance().isVisitor()) {
				loadCommunityInfo();
			}
		}
		return rootView;
	}

	/**
	 * 加载用户信息
	 */
	private void loadCommunityInfo() {
		// The user info result goes to accountListener.
		accountService.getUserInfo(UserPrefs.getInstance().getUserId(), accountListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending refresh and closes the dialog, then calls cancel on every dispatcher,
		// including each per-category one in serviceRequests.
		handler.removeCallbacks(refreshRunnable);
		dismissProgress();
		serviceListRequest.cancel();
		cartListRequest.cancel();
		cartOperationRequest.cancel();
		updateAmountRequest.cancel();
		scanRequest.cancel();
		deleteCartRequest.cancel();
		if (serviceRequests != null && serviceRequests.size() > 0) {
			Iterator iter = serviceRequests.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry.getValue() != null) {
					((MainThreadDispatcher) entry.getValue()).cancel();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Non-visitors reload the bag and user info every time the page resumes.
		if (!UserPrefs.getInstance().isVisitor()) {
			loadCartList();
			loadCommunityInfo();
		}
		// The icon is set again here because visitor status can change while the page is away, for
		// example after logging in.
		communityNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_w, 0, UserPrefs.getInstance().isVisitor()?R.drawable.right1:0,0);
	}

}
