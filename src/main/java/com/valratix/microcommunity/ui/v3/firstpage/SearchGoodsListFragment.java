/*
 * Drives the goods search page. On first view creation it fetches suggested keywords and, for
 * logged-in users, the shopping bag. It then runs keyword searches, lists the results, and lets
 * the user change bag amounts, delete entries or check out. Each request is a JsonHttpTask whose
 * reply goes to a MainThreadDispatcher wrapping a callback object built with this fragment, and
 * those callbacks use the package-private fields and methods here. Clicks from the page, the
 * result rows and the bag bar all route through onClick by view id.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.MainActivity;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.OperationCartSendBean;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.bean.v3.SearchWords;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.CommunityOrderGoodsFragment_3;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

public class SearchGoodsListFragment extends Fragment
  implements View.OnClickListener
{
  SearchGoodsListAdapter goodsAdapter;
  private ArrayList<GoodsInfoList.GoodsInfo> goodsItems = new ArrayList();
  ProgressDialog progressDialog;
  ListView goodsListView;
  EditText searchInput;
  SearchWordsAdapter searchKeysAdapter;
  GridView searchKeysGrid;
  View searchKeysLayout;
  LinearLayout cartItemsContainer;
  private HorizontalScrollView cartScrollView;
  View cartPopup;
  View cartLayout;
  /**
   * The entry named in the delete confirmation. showDeleteDialog reads it, so it must be set
   * before that call.
   */
  ShopCartList.CartInfo pendingDeleteItem;
  /**
   * The row the user last acted on. It is set when opening a detail page and when changing a bag
   * amount.
   */
  SearchGoodsViewHolder selectedCartItem;
  private TextView cartTotalText;
  TextView cartCountText;
  AlertDialog deleteDialog;
  private View rootView;
  private TextView titleView;
  /**
   * Signed step (+1 or -1) of the last amount change, recorded in changeCartItemAmount before the
   * request is sent.
   */
  private int pendingAmountChange = 0;
  /**
   * Latest bag contents. onCreateView requests them only for users who are not visitors.
   */
  ShopCartList cartList;
  /**
   * Each request kind has its own dispatcher so onDestroy can cancel it separately. The wrapped
   * callback is built with this fragment.
   */
  private MainThreadDispatcher addCartCallback = new MainThreadDispatcher(new SearchGoodsCartCallback(this));

  private MainThreadDispatcher updateCartCallback = new MainThreadDispatcher(new CartAddCallback(this));

  private MainThreadDispatcher searchGoodsCallback = new MainThreadDispatcher(new SearchGoodsCallback(this));

  private AdapterView.OnItemClickListener goodsItemClickListener = new EmptyItemClickListener(this);

  View.OnClickListener cartItemClickListener = new CartItemClickListener(this);

  MainThreadDispatcher deleteCartCallback = new MainThreadDispatcher(new DeleteGoodsCallback(this));

  private MainThreadDispatcher cartListCallback = new MainThreadDispatcher(new ShopCartCallback(this));

  private MainThreadDispatcher searchWordsCallback = new MainThreadDispatcher(new SearchWordsCallback(this));

  /**
   * Sums getProduct_pic_sum() only over entries whose type is "1". It shows the sum as ￥ plus the
   * formatted amount. It iterates cartList.data directly, and refreshCartViews calls it only after
   * checking that data is non-empty.
   */
  final void updateCartTotal()
  {
    double total = 0.0D;
    for (ShopCartList.CartInfo info : this.cartList.data) {
      if ("1".equals(info.type)) {
        total += info.getProduct_pic_sum();
      }
    }
    StringBuilder builder = new StringBuilder("￥");
    // Rounds half up to cents. For example, 12.345 gives (int)(1234.5 + 0.5) = 1235, which is
    // 12.35.
    total = (int)(total * 100.0D + 0.5D) / 100.0D;
    builder.append(StringUtil.formatMoney(total));
    this.cartTotalText.setText(builder.toString());
  }

  // Dismisses the progress dialog if it is showing.
  void hideProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
  }

  // Removes the given product from the shopping bag on the server.
  void deleteGoods(String productId)
  {
    this.showProgress("正在删除...");
    OperationCartSendBean sendBean = new OperationCartSendBean();
    // The request carries op_type "3" and the product id. The access token travels in the URL.
    sendBean.op_type = "3";
    sendBean.product_id = productId;
    String url = String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
    new JsonHttpTask(url, this.deleteCartCallback, sendBean, BaseResponse.class, getActivity());
  }

  /**
   * Applies a step i (+1 or -1) to the row's bag amount after local checks. It then sends either
   * an add request or an absolute-amount update. A null item does nothing.
   */
  private void changeCartItemAmount(SearchGoodsViewHolder item, int i) {
    if (item != null) {
      // The new amount is truncated to int. For example, product_amount 2.0 with i = -1 gives 1.
      int amount = (int)(item.goodsInfo.product_amount + i);
      // The stock limit applies only when isYuSou() is false. For example, a new amount of 6
      // against goodsInfo.amount 5 shows a toast and sends nothing.
      if (!item.goodsInfo.isYuSou()) {
        if (amount > item.goodsInfo.amount) {
          Toast.makeText(getActivity(), "修改购物袋失败！此商品仅剩" + item.goodsInfo.amount + item.goodsInfo.product_unit, Toast.LENGTH_SHORT).show();
          return;
        }
      }
      // A weighed item already in the bag cannot be raised again. With product_amount 1 and i =
      // +1, the new amount 2 is rejected. With i = -1, the new amount is 0, which passes.
      if ((item.goodsInfo.isWeight()) && (item.goodsInfo.product_amount > 0.0D) && (amount > 0)) {
        Toast.makeText(getActivity(), "当前商品为称重商品仅可添加1次", Toast.LENGTH_SHORT).show();
        return;
      }
      this.pendingAmountChange = i;
      this.selectedCartItem = item;
      // Going from 0 to 1 sends the add request with only product_id set, and the reply goes to
      // addCartCallback. Every other change, including down to 0, sends op_type "2" with the new
      // total, and the reply goes to updateCartCallback. For example, 3 with i = -1 sends "2".
      if ((amount == 1) && (i == 1))
      {
        GoodsInfoList.GoodsInfo goodsInfo = item.goodsInfo;
        OperationCartSendBean sendBean = new OperationCartSendBean();
        sendBean.product_id=goodsInfo.product_id;
        String url = String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
        new JsonHttpTask(url, this.addCartCallback, sendBean, BaseResponse.class, getActivity());
      }
      else {
        ShopCartList.CartInfo info = new ShopCartList.CartInfo();
        info.product_id = item.goodsInfo.product_id;
        info.product_amount = amount;
        OperationCartSendBean sendBean = new OperationCartSendBean();
        sendBean.op_type = "2";
        sendBean.product_id=info.product_id;
        sendBean.product_amount = "" + (int)info.product_amount;
        String url = String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
        new JsonHttpTask(url, this.updateCartCallback, sendBean, BaseResponse.class, getActivity());
      }
    }
  }

  final void showProgress(String message)
  {
    // The dialog is created once. Later calls only swap its message and show it again.
    if (this.progressDialog == null) {
      this.progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
    } else {
      this.progressDialog.setMessage(message);
    }
    this.progressDialog.show();
  }

  final void loadCart() {
    // Sends no request bean. The ShopCartList reply goes to cartListCallback.
    String url = String.format("http://app.shop.example/scframe/cart/list3/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
    new JsonHttpTask(url, this.cartListCallback, null, ShopCartList.class, getActivity());
  }

  final void searchGoods() {
    // Drops results from the previous search before the new request.
    this.goodsItems.clear();

    // Only onCreateView makes the keyword grid visible, so it stays hidden after the first search.
    this.searchKeysLayout.setVisibility(View.GONE);

    String keyword = this.searchInput.getText().toString().trim();
    // The keyword is URL-encoded twice before it is sent.
    try {
      keyword = URLEncoder.encode(URLEncoder.encode(keyword, "UTF-8"), "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
    }
    String url = String.format("http://app.shop.example/scframe/product/search3/?access_token=%1$s&name=%2$s", UserPrefs.getInstance().getAccessToken(), keyword);
    new JsonHttpTask(url, this.searchGoodsCallback, null, GoodsInfoList.class, getActivity());
    showProgress("正在搜索商品...");
    MainActivity.hideSoftInput(getActivity());
  }

  /**
   * Returns true as soon as any bag entry has type "2". Returns false for a null cart, null data
   * or an empty array.
   */
  private boolean hasSpecialCartItem() {
    boolean result = false;
    if ((this.cartList != null) && (this.cartList.data != null) && (this.cartList.data.length > 0)) {
      for (int i = 0; i < this.cartList.data.length; i++) {
        if ("2".equals(this.cartList.data[i].type)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  // Asks the user to confirm removing the pending item from the shopping bag.
  void showDeleteDialog()
  {
    // Built lazily on first use. The positive button runs DeleteConfirmListener, and the negative
    // button only dismisses the dialog.
    if (this.deleteDialog == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle("温馨提示");
      builder.setPositiveButton("确定", new DeleteConfirmListener(this));
      builder.setNegativeButton("取消", null);
      this.deleteDialog = builder.create();
    }
    // The message is reset on every call, so the reused dialog names the current
    // pendingDeleteItem, which must be non-null.
    this.deleteDialog.setMessage("确定从购物袋中删除 " + this.pendingDeleteItem.product_name + " 吗？");
    this.deleteDialog.show();
  }

  // Rebuilds the shopping bag bar from the current cart list.
  void refreshCartViews()
  {
    // Clearing first keeps repeated refreshes from stacking duplicate item views.
    this.cartItemsContainer.removeAllViews();
    if ((this.cartList != null) && (this.cartList.data != null) && (this.cartList.data.length > 0)) {
      this.cartLayout.setVisibility(View.VISIBLE);
      // The badge counts entries, not the sum of their amounts. For example, two entries with
      // amounts 3 and 1 show 2.
      this.cartCountText.setText("" + this.cartList.data.length);
      this.cartCountText.setVisibility(View.VISIBLE);
      this.updateCartTotal();
      for (int i = 0; i < this.cartList.data.length; i++) {
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_goods_list_cart_item, this.cartItemsContainer, false);
        if (!TextUtils.isEmpty(this.cartList.data[i].product_pic)) {
          ImageLoader.getInstance().displayImage(this.cartList.data[i].product_pic, (ImageView)itemView.findViewById(R.id.goods_list_cart_item_icon));
        }
        // Amounts are truncated for display, so 2.5 shows "× 2".
        int amount = (int)this.cartList.data[i].product_amount;
        ((TextView)itemView.findViewById(R.id.goods_list_cart_item_num)).setText("× " + amount);
        // The CartInfo tag tells the shared cartItemClickListener which entry was tapped.
        itemView.setTag(this.cartList.data[i]);
        itemView.setOnClickListener(this.cartItemClickListener);
        this.cartItemsContainer.addView(itemView);
      }
    } else {
      // With nothing in the bag, both the popup and the bar are hidden.
      this.cartPopup.setVisibility(View.GONE);
      this.cartLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.nav_left_button:
      MainActivity.hideSoftInput(getActivity());
      getFragmentManager().popBackStack();
      break;
    case R.id.search_btn:
      if (TextUtils.isEmpty(this.searchInput.getText().toString().trim())) {
        Toast.makeText(getActivity(), "请输入搜索条件", Toast.LENGTH_SHORT).show();
      } else {
        MainActivity.hideSoftInput(getActivity());
        searchGoods();
      }
      break;
    case R.id.bag_num_rl:
      // Toggles the bag popup open or shut.
      if (this.cartPopup.isShown())
        this.cartPopup.setVisibility(View.GONE);
      else {
        this.cartPopup.setVisibility(View.VISIBLE);
      }
      break;
    case R.id.goods_bag_submmit:
      // Checkout checks run in order. An empty bag shows a toast. A visitor is sent to
      // LoginActivity_3. A bag with any type "2" entry selects tab 2 on the host instead. Only
      // otherwise is a copy of the entries passed to CommunityOrderGoodsFragment_3 under
      // shop_cart_info_list.
      if ((this.cartList == null) || (this.cartList.data == null) || (this.cartList.data.length <= 0)) {
        Toast.makeText(getActivity(), "请选择添加商品到购物袋", Toast.LENGTH_SHORT).show();
      } else if (UserPrefs.getInstance().isVisitor()) {
        Toast.makeText(getActivity(), "请登录后使用", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(getActivity(), LoginActivity_3.class);
        startActivity(intent);
      } else {
        if (hasSpecialCartItem()) {
          HomePageActivity activity = (HomePageActivity)getActivity();
          activity.selectTab(2);
          return;
        }
        Bundle data = new Bundle();
        ArrayList cartInfoList = new ArrayList();
        cartInfoList.addAll(Arrays.asList(this.cartList.data));
        data.putParcelableArrayList("shop_cart_info_list", cartInfoList);
        FragmentSwitcher.getInstance().switchFragment(this, CommunityOrderGoodsFragment_3.class, data);
      }

      break;
    case R.id.bag_goods_left:
      // The arrow buttons scroll the bag strip by 50 pixels per tap.
      this.cartScrollView.scrollBy(-50, 0);
      break;
    case R.id.bag_goods_right:
      this.cartScrollView.scrollBy(50, 0);
      break;
    case R.id.bag_goods_close:
      this.cartPopup.setVisibility(View.GONE);
      break;
    case R.id.goods_item_to_detail:
      // The row holder comes from the button's tag. Its goodsInfo goes to GoodsDetailFragment_3
      // under the key "info".
      this.selectedCartItem = ((SearchGoodsViewHolder)v.getTag());
      Bundle data = new Bundle();
      data.putSerializable("info", this.selectedCartItem.goodsInfo);
      FragmentSwitcher.getInstance().switchFragment(this, GoodsDetailFragment_3.class, data);
      break;
    case R.id.goods_item_minus:
      if (UserPrefs.getInstance().isVisitor()) {
        HomePageActivity.showLoginPrompt(getActivity());
      } else {
        SearchGoodsViewHolder holder = (SearchGoodsViewHolder)v.getTag();
        // Minus is ignored unless the amount is above 0.0001, so a row at 0 cannot step to -1.
        if (holder.goodsInfo.product_amount > 0.0001D)
          changeCartItemAmount(holder, -1);
      }
      break;
    case R.id.goods_item_add:
      if (UserPrefs.getInstance().isVisitor()) {
        HomePageActivity.showLoginPrompt(getActivity());
        return;
      }
      SearchGoodsViewHolder holder = (SearchGoodsViewHolder)v.getTag();
      // Rows whose isNo() is true ignore the add button.
      if (!holder.goodsInfo.isNo()) {
        changeCartItemAmount(holder, 1);
      }
      break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The view tree is built once and cached in rootView. Later calls return it as is, and no
    // keyword or cart request is repeated.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.v3_search_goods_list_page, container, false);
      this.titleView = ((TextView)this.rootView.findViewById(R.id.nav_bar_title));

      this.searchKeysLayout = this.rootView.findViewById(R.id.search_goods_keys_layout);
      this.searchKeysLayout.setVisibility(View.VISIBLE);
      this.searchKeysGrid = ((GridView)this.rootView.findViewById(R.id.search_goods_keys));
      this.searchKeysAdapter = new SearchWordsAdapter(this, getActivity());
      this.searchKeysGrid.setAdapter(this.searchKeysAdapter);
      this.searchKeysGrid.setOnItemClickListener(new SearchWordItemClickListener(this));

      this.rootView.findViewById(R.id.nav_left_button).setOnClickListener(this);
      this.goodsListView = ((ListView)this.rootView.findViewById(R.id.community_goods_list));
      this.goodsListView.setOnItemClickListener(this.goodsItemClickListener);
      this.goodsAdapter = new SearchGoodsListAdapter(this, getActivity());
      this.goodsListView.setAdapter(this.goodsAdapter);
      View emptyView = rootView.findViewById(R.id.empty_view);
      goodsListView.setEmptyView(emptyView);
      this.searchInput = ((EditText)this.rootView.findViewById(R.id.search_key));
      this.rootView.findViewById(R.id.search_btn).setOnClickListener(this);

      this.cartLayout = this.rootView.findViewById(R.id.goods_bag);
      this.cartPopup = this.rootView.findViewById(R.id.goods_bag_rl);
      this.cartScrollView = ((HorizontalScrollView)this.rootView.findViewById(R.id.bag_goods_hsv));
      this.cartItemsContainer = ((LinearLayout)this.rootView.findViewById(R.id.bag_goods_ll));
      this.cartTotalText = ((TextView)this.rootView.findViewById(R.id.goods_bag_money));
      this.cartCountText = ((TextView)this.rootView.findViewById(R.id.bag_num_tv));
      this.rootView.findViewById(R.id.bag_goods_left).setOnClickListener(this);
      this.rootView.findViewById(R.id.bag_goods_right).setOnClickListener(this);
      this.rootView.findViewById(R.id.bag_goods_close).setOnClickListener(this);
      this.rootView.findViewById(R.id.goods_bag_submmit).setOnClickListener(this);
      this.rootView.findViewById(R.id.bag_num_rl).setOnClickListener(this);

      // The bag bar and popup start hidden until refreshCartViews finds entries.
      this.cartPopup.setVisibility(View.GONE);
      this.cartLayout.setVisibility(View.GONE);

      this.goodsItems.clear();

      String url = String.format("http://app.shop.example/scframe/product/search_words/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
      new JsonHttpTask(url, this.searchWordsCallback, null, SearchWords.class, getActivity());
      if (!UserPrefs.getInstance().isVisitor()) {
        loadCart();
      }
    }
    return this.rootView;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    hideProgress();
    // Cancels each of the six dispatchers, which covers every request kind this fragment sends.
    this.searchGoodsCallback.cancel();
    this.searchWordsCallback.cancel();
    this.addCartCallback.cancel();
    this.updateCartCallback.cancel();
    this.cartListCallback.cancel();
    this.deleteCartCallback.cancel();
  }

  @Override
  public void onPause() {
    // Assumes the host is HomePageActivity. The tab bar is hidden while this page is resumed and
    // shown again on pause.
    super.onPause();
    ((HomePageActivity)getActivity()).showTabWidget();
  }

  @Override
  public void onResume() {
    super.onResume();

    ((HomePageActivity)getActivity()).hideTabWidget();
  }
}
