/*
 * Shows one product passed in the "info" argument and lets a signed-in user change its quantity in
 * the shopping cart, alongside a cart bar with item thumbnails, a line count and a money total.
 * onCreateView binds the views and fills them from the GoodsInfo, and onResume calls loadCart on
 * every return. Cart data lands in the cart field, and refreshBag rebuilds the bar from it and
 * copies this product's cart quantity back into goodsInfo. Add and minus clicks go through
 * changeQuantity, which posts either an add or an update request, and deletion goes from
 * showDeleteDialog to deleteCartItem. Each request result is delivered through a
 * MainThreadDispatcher built over a callback that holds this fragment, and onDestroy cancels all
 * four dispatchers.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.OperationCartSendBean;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.bean.community.ShopCartList.CartInfo;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.CommunityOrderGoodsFragment_3;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.MyScrollView;
import com.valratix.microcommunity.util.PageActionListener;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.SlideBackLayout;
import com.valratix.microcommunity.util.StringUtil;
import com.valratix.microcommunity.util.VerticalViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品详情界面
 *
 */
public class GoodsDetailFragment_3 extends Fragment implements View.OnClickListener {

    private View rootView;
    /**
     * Both pages are inflated separately and handed to the vertical pager; webPageView joins the
     * pager only when the product has a real description address.
     */
    private View detailPageView;
    private View webPageView;
    private HorizontalScrollView bagScrollView;
    LinearLayout bagItemsLayout;
    private TextView bagMoneyText;
    TextView bagCountText;
    private TextView nameText;
    private TextView minusButton;
    private TextView addButton;
    private TextView priceText;
    private TextView unitText;
    private TextView numText;
    private ImageView picView;
    private WebView webView;
    private TextView stockText;
    private TextView marketPriceText;
    private VerticalViewPager viewPager;
    BannerPagerAdapter pagerAdapter;
    private SlideBackLayout slideLayout;
    MyScrollView detailScrollView;
    /**
     * Created with this fragment at construction and attached to slideLayout in onCreateView.
     */
    private PageActionListener swipeListener = new GoodsDetailScrollListener(this);
    View bagView;
    View bagPanel;

    /**
     * Read from the "info" argument; refreshBag overwrites its product_amount with the cart's
     * quantity, and changeQuantity and the button icons work from that value, so it serves as the
     * local copy of this product's cart amount.
     */
    GoodsInfoList.GoodsInfo goodsInfo;
    /**
     * Stays null until a cart list is received; every reader here checks for null or empty data,
     * except refreshBagTotal, which in this class is only called from refreshBag after that check.
     */
    ShopCartList cart;

    //本次修改的数量
    int pendingChange;

    //待删除的购物车商品
    CartInfo selectedCartInfo;

    /**
     * Attached to every thumbnail in the bag, whose tag is the CartInfo that thumbnail shows.
     */
    View.OnClickListener itemClickListener = new DetailCartClickListener(this);
    /**
     * Delete request results go to a DetailDeleteCallback built with this fragment; cancelled in
     * onDestroy.
     */
    MainThreadDispatcher deleteHandler = new MainThreadDispatcher(new DetailDeleteCallback(this));
    /**
     * Created lazily by deleteCartItem and then reused, with only its message reset.
     */
    ProgressDialog progressDialog;
    /**
     * Built once by showDeleteDialog; later calls only change the message.
     */
    AlertDialog alertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_goods_detail, container, false);
        slideLayout = (SlideBackLayout) rootView.findViewById(R.id.slide_layout);
        slideLayout.setSlideListener(swipeListener);
        bagView = rootView.findViewById(R.id.goods_bag);
        bagPanel = rootView.findViewById(R.id.goods_bag_rl);
        // The bar and its panel stay hidden until refreshBag finds at least one cart line.
        bagView.setVisibility(View.GONE);
        bagPanel.setVisibility(View.GONE);
        bagScrollView = (HorizontalScrollView) rootView.findViewById(R.id.bag_goods_hsv);
        bagItemsLayout = (LinearLayout) rootView.findViewById(R.id.bag_goods_ll);
        bagMoneyText = (TextView) rootView.findViewById(R.id.goods_bag_money);
        bagCountText = (TextView) rootView.findViewById(R.id.bag_num_tv);
        rootView.findViewById(R.id.bag_goods_left).setOnClickListener(this);
        rootView.findViewById(R.id.bag_goods_right).setOnClickListener(this);
        rootView.findViewById(R.id.bag_goods_close).setOnClickListener(this);
        rootView.findViewById(R.id.goods_bag_submmit).setOnClickListener(this);
        rootView.findViewById(R.id.bag_num_rl).setOnClickListener(this);
        viewPager = (VerticalViewPager) rootView.findViewById(R.id.goods_detail_pager);

        // Inflated with no parent because the pager adapter takes ownership of these page views.
        detailPageView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_goods_detail_pager_1, null);
        webPageView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_goods_detail_pager_2, null);
        webView = (WebView) webPageView.findViewById(R.id.goods_web_detail);
        webPageView.findViewById(R.id.goods_web_detail_close).setOnClickListener(this);

        detailScrollView = (MyScrollView) detailPageView.findViewById(R.id.goods_detail_scrollview);
        picView = (ImageView) detailPageView.findViewById(R.id.goods_detail_pic);
        picView.setImageResource(R.drawable.placeholder);
        nameText = (TextView) detailPageView.findViewById(R.id.goods_detail_name);
        numText = (TextView) detailPageView.findViewById(R.id.goods_detail_num);
        priceText = (TextView) detailPageView.findViewById(R.id.goods_detail_price);
        marketPriceText = (TextView) detailPageView.findViewById(R.id.goods_market_price);
        // The strike-through bit is ORed in so the paint's existing flags are kept.
        marketPriceText.getPaint().setFlags(marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Cleared here so nothing shows until the goods info fills it.
        marketPriceText.setText(null);
        unitText = (TextView) detailPageView.findViewById(R.id.goods_detail_unit);
        stockText = (TextView) detailPageView.findViewById(R.id.goods_detail_kucun);
        minusButton = (TextView) detailPageView.findViewById(R.id.goods_detail_minus);
        minusButton.setOnClickListener(this);
        addButton = (TextView) detailPageView.findViewById(R.id.goods_detail_add);
        addButton.setOnClickListener(this);
        detailPageView.findViewById(R.id.goods_detail_close).setOnClickListener(this);
        // The picture is sized to the full screen width with a 4:5 height, e.g. 1080 px wide gives
        // 1080 * 4 / 5 = 864 px high.
        DisplayMetrics dMetrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailPageView.findViewById(R.id.goods_detail_pic).getLayoutParams();
        layoutParams.width = dMetrics.widthPixels;
        layoutParams.height = layoutParams.width * 4 / 5;
        detailPageView.findViewById(R.id.goods_detail_pic).setLayoutParams(layoutParams);

        // getArguments() must be non-null here or this line throws.
        goodsInfo = (GoodsInfoList.GoodsInfo) getArguments().getSerializable("info");
        // Without goods info nothing is filled and the fragment is popped, but the empty view is
        // still returned.
        if (goodsInfo == null) {
            getFragmentManager().popBackStack();
        } else {
            // Capacity 2: the detail page is always present and the web page is optional.
            List<View> views = new ArrayList<View>(2);
            views.add(detailPageView);
            // An empty description address or the fixed default description page both count as no
            // description, so the pager gets one page and a text note is shown instead.
            if (TextUtils.isEmpty(goodsInfo.description_url) || "http://www.shop.example/scframe/upload/product/default/1.htm".equals(goodsInfo.description_url)) {
                ((TextView) detailPageView.findViewById(R.id.goods_detail_web_desc)).setText("--- 该商品暂无商品详情 ---");
            } else {
                views.add(webPageView);
            }
            pagerAdapter = new BannerPagerAdapter(getActivity(), views);
            viewPager.setAdapter(pagerAdapter);

            if (!TextUtils.isEmpty(goodsInfo.picture)) {
                // The placeholder set earlier stays when the product has no picture.
                ImageLoader.getInstance().displayImage(goodsInfo.picture, picView);
            }

            nameText.setText(goodsInfo.product_name);
            priceText.setText("￥" + goodsInfo.product_price);
            // The unit is shown after a slash, e.g. price 12.5 and unit 斤 show "￥12.5" and "/斤".
            unitText.setText(TextUtils.isEmpty(goodsInfo.product_unit) ? "" : ("/" + goodsInfo.product_unit));
            // The struck-through market price reuses the same unit suffix, or is blank when there
            // is no market price.
            marketPriceText.setText(TextUtils.isEmpty(goodsInfo.market_price) ? "" : ("￥" + goodsInfo.market_price + (TextUtils.isEmpty(goodsInfo.product_unit) ? "" : ("/" + goodsInfo.product_unit))));
            // The double quantity is truncated for display, so 1.5 shows as 1.
            numText.setText("" + (int) goodsInfo.product_amount);
            stockText.setText("库存：" + goodsInfo.amount);

            // Loaded even when the web page was left out of the pager.
            webView.loadUrl(goodsInfo.description_url);

            detailPageView.findViewById(R.id.goods_item_tag_no).setVisibility(goodsInfo.isNo() ? View.VISIBLE : View.GONE);
            detailPageView.findViewById(R.id.goods_item_tag_whole).setVisibility(goodsInfo.isWholesale() ? View.VISIBLE : View.GONE);
            detailPageView.findViewById(R.id.goods_item_tag_tejia).setVisibility(goodsInfo.isTeJia() ? View.VISIBLE : View.GONE);
            detailPageView.findViewById(R.id.goods_item_tag_yusou).setVisibility(goodsInfo.isYuSou() ? View.VISIBLE : View.GONE);
            detailPageView.findViewById(R.id.goods_item_tag_noqxcark).setVisibility(goodsInfo.isNoQxCard() ? View.VISIBLE : View.GONE);
            detailPageView.findViewById(R.id.goods_item_tag_shoujizhuanxiang).setVisibility(goodsInfo.isAppZhuanxiang() ? View.VISIBLE : View.GONE);
            // wholesale_price is split on '|', e.g. "100|10" gives "每满100元减10元"; with fewer than
            // two parts, or a null value caught by the try, both figures stay as blank spaces.
            if (goodsInfo.isWholesale()) {
                String[] detail = {" ", " "};
                try {
                    String[] parts = goodsInfo.wholesale_price.split("\\|");
                    if (parts.length > 1) {
                        detail = parts;
                    }
                } catch (Exception ignored) {
                }
                ((TextView) detailPageView.findViewById(R.id.goods_item_tag_whole_value)).setText("每满" + detail[0] + "元减" + detail[1] + "元");
            }

            // Sets the button icons from the amount carried in the argument, before any cart data
            // is known.
            refreshQuantityViews();

            if (!UserPrefs.getInstance().isLoggedIn()) {
                // Posted on a Handler for the current thread and run 100 ms later with this
                // fragment.
                new Handler().postDelayed(new GoodsDetailRefreshRunnable(this), 100);
            }

            // Called after all views are filled so the pager redraws its pages.
            pagerAdapter.notifyDataSetChanged();
        }

        return rootView;
    }

    /**
     * 修改购物车中该商品的数量
     */
    private void changeQuantity(int change) {
        if (goodsInfo != null) {
            // The new amount is the current quantity plus the delta, truncated to int, e.g. 2.0 +
            // 1 gives 3.
            int amount = (int) (goodsInfo.product_amount + change);
            // The stock limit is skipped when isYuSou() is true; e.g. a new amount of 5 with stock
            // 4 shows a toast and sends nothing.
            if (!goodsInfo.isYuSou() && amount > goodsInfo.amount) {
                Toast.makeText(getActivity(), "修改购物袋失败！此商品仅剩" + goodsInfo.amount + goodsInfo.product_unit, Toast.LENGTH_SHORT).show();
                return;
            }
            // For weighed goods already in the cart, any change that leaves a positive amount is
            // refused; going from 1 to 0 or from 0 to 1 passes.
            if (goodsInfo.isWeight() && goodsInfo.product_amount > 0 && amount > 0) {
                Toast.makeText(getActivity(), "当前商品为称重商品仅可添加1次", Toast.LENGTH_SHORT).show();
                return;
            }
            // Records the requested delta, +1 or −1 from onClick.
            pendingChange = change;
            // Going from 0 to 1 with +1 uses the add request rather than an update.
            if (amount == 1 && pendingChange == 1) {
                addGoodsToCart(goodsInfo);
            } else {
                //购物车有数据时，只修改购物车中这个商品的数量
                if (cart != null && cart.data != null && cart.data.length != 0) {
                    // Lines are matched by product_id; if none matches, the loop ends and no
                    // request is sent.
                    for (CartInfo cartInfo : cart.data) {
                        if (cartInfo.product_id.equals(goodsInfo.product_id)) {
                            // The local cart line is changed before the request is sent, and the
                            // bar is not redrawn here.
                            cartInfo.product_amount = amount;

                            OperationCartSendBean send = new OperationCartSendBean();
                            // The update sends op_type "2" with the new absolute amount as an
                            // integer string, not the delta.
                            send.op_type = "2";
                            send.product_id = cartInfo.product_id;
                            send.product_amount = "" + (int) cartInfo.product_amount;
                            // Its result goes to cartUpdateHandler.
                            new JsonHttpTask(String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken()),
                                    cartUpdateHandler, send, BaseResponse.class, getActivity());
                            return;
                        }
                    }
                } else {
                    // With no cart data loaded, every other change falls back to an add request.
                    addGoodsToCart(goodsInfo);
                }
            }
        }
    }

    /**
     * 直接加入商品到购物车，不做判断
     */
    private void addGoodsToCart(GoodsInfoList.GoodsInfo goodsInfo) {
        // Only product_id is set, so no op_type or amount is sent; the parameter shadows the
        // field, and the result goes to cartAddHandler.
        OperationCartSendBean send = new OperationCartSendBean();
        send.product_id = goodsInfo.product_id;
        new JsonHttpTask(String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken()),
                cartAddHandler, send, BaseResponse.class, getActivity());
    }

    /**
     * 从购物车删除商品
     */
    void deleteCartItem(String productId) {
        // The dialog is shown before the request and closed through dismissProgressDialog.
        if (progressDialog == null) {
            progressDialog = ProgressDialogUtils.createProgressDialog(getActivity(), "正在删除...");
        } else {
            progressDialog.setMessage("正在删除...");
        }
        progressDialog.show();
        OperationCartSendBean send = new OperationCartSendBean();
        // Delete sends op_type "3" with just the product id.
        send.op_type = "3";
        send.product_id = productId;
        new JsonHttpTask(String.format("http://app.shop.example/scframe/cart/operation/?access_token=%1$s", UserPrefs.getInstance().getAccessToken()),
                deleteHandler, send, BaseResponse.class, getActivity());
    }

    /**
     * Field initializers run in declaration order at construction, so these exist before any
     * method that uses them is called.
     */
    private MainThreadDispatcher cartListHandler = new MainThreadDispatcher(new DetailCartCallback(this));
    private MainThreadDispatcher cartAddHandler = new MainThreadDispatcher(new DetailAddCartCallback(this));
    private MainThreadDispatcher cartUpdateHandler = new MainThreadDispatcher(new DetailAddCartSilentCallback(this));

    /**
     * Reads goodsInfo without a null check, so it must only run once goodsInfo is set; isNo()
     * selects the grey icon variants.
     */
    final void refreshQuantityViews() {
        //TODO 不能买数量的时候需要做一些断定操作。按钮不可点击等。
        if (goodsInfo.isWeight()) {
            //称重商品，隐藏数量和减号
            addButton.setCompoundDrawablesWithIntrinsicBounds(goodsInfo.isNo() ? R.drawable.bag_no_grey : R.drawable.bag_no_red, 0, 0, 0);
            // Weighed goods show only the add button, with a bag icon, and no count or minus
            // button.
            numText.setVisibility(View.GONE);
            minusButton.setVisibility(View.GONE);
        } else {
            addButton.setCompoundDrawablesWithIntrinsicBounds(goodsInfo.isNo() ? R.drawable.plus_no_grey_2x : R.drawable.plus_bg_selector, 0, 0, 0);
            numText.setVisibility(View.VISIBLE);
            numText.setText("" + (int) goodsInfo.product_amount);
            minusButton.setVisibility(View.VISIBLE);
            minusButton.setCompoundDrawablesWithIntrinsicBounds(goodsInfo.isNo() ? R.drawable.minus_no_grey_2x : R.drawable.minus, 0, 0, 0);
        }
    }

    /**
     * 根据购物车数据刷新购物袋栏
     */
    void refreshBag() {
        // Clearing first keeps repeated calls from piling up thumbnails.
        bagItemsLayout.removeAllViews();
        if (cart != null && cart.data != null && cart.data.length > 0) {
            bagView.setVisibility(View.VISIBLE);
            // The badge counts cart lines, not units, so 3 lines of 2 units each show 3.
            bagCountText.setText("" + cart.data.length);
            bagCountText.setVisibility(View.VISIBLE);
            refreshBagTotal();
            for (int i = 0; i < cart.data.length; i++) {
                // Inflated against the row for layout parameters but not attached, since addView
                // attaches it below.
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_goods_list_cart_item, bagItemsLayout, false);
                if (!TextUtils.isEmpty(cart.data[i].product_pic)) {
                    ImageLoader.getInstance().displayImage(cart.data[i].product_pic, (ImageView) itemView.findViewById(R.id.goods_list_cart_item_icon));
                }
                int itemAmount = (int) cart.data[i].product_amount;
                ((TextView) itemView.findViewById(R.id.goods_list_cart_item_num)).setText("× " + itemAmount);
                // The tag is how the shared click listener knows which cart line was tapped.
                itemView.setTag(cart.data[i]);
                itemView.setOnClickListener(itemClickListener);
                bagItemsLayout.addView(itemView);
                //同步当前商品在购物车中的数量
                if (cart.data[i].product_id.equals(goodsInfo.product_id)) {
                    goodsInfo.product_amount = cart.data[i].product_amount;
                    refreshQuantityViews();
                }
            }
        } else {
            // An empty or missing cart hides both views and resets this product's quantity to 0.
            bagPanel.setVisibility(View.GONE);
            bagView.setVisibility(View.GONE);
            goodsInfo.product_amount = 0.0;
            refreshQuantityViews();
        }
    }

    /**
     * 计算购物车总金额并显示
     */
    final void refreshBagTotal() {
        double total = 0d;

        //更新底部购物车栏
        for (CartInfo info : cart.data) {
            total += info.getProduct_pic_sum();
        }
        // Rounds half up to cents, e.g. a total of 12.346 gives 1234.6 + 0.5 = 1235.1, truncated
        // to 1235 and shown as 12.35.
        bagMoneyText.setText("￥" + StringUtil.formatMoney(((int) (total * 100 + 0.5)) / 100D));
    }

    /**
     * 读取购物车
     */
    final void loadCart() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            // Only runs for a logged-in user; the request has no body and its result is parsed as
            // ShopCartList and handed to cartListHandler.
            new JsonHttpTask(String.format("http://app.shop.example/scframe/cart/list3/?access_token=%1$s", UserPrefs.getInstance().getAccessToken()),
                    cartListHandler, null, ShopCartList.class, getActivity());
        }
    }

    /**
     * 确认从购物袋删除选中的商品
     */
    void showDeleteDialog() {
        // selectedCartInfo must be set before this is called, since its name is read for the
        // message.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            // Confirming hands off to DetailDeleteConfirmListener with this fragment, and
            // cancelling only closes the dialog.
            builder.setPositiveButton("确定", new DetailDeleteConfirmListener(this));
            builder.setNegativeButton("取消", null);
            alertDialog = builder.create();
        }
        alertDialog.setMessage("确定从购物袋中删除 " + selectedCartInfo.product_name + " 吗？");
        alertDialog.show();
    }

    void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true only when the panel was visible and has just been hidden.
     */
    public final boolean hideBagIfShown() {
        if (bagPanel.isShown()) {
            bagPanel.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    private boolean hasSpecialCartItem() {
        if (cart != null && cart.data != null && cart.data.length > 0) {
            for (int i = 0; i < cart.data.length; i++) {
                // A single line of type "2" is enough to send checkout to the cart tab instead of
                // the order screen.
                if ("2".equals(cart.data[i].type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bag_num_rl:
                // Tapping the count badge toggles the item panel.
                bagPanel.setVisibility(bagPanel.isShown() ? View.GONE : View.VISIBLE);
                break;
            case R.id.bag_goods_close:
                bagPanel.setVisibility(View.GONE);
                break;
            case R.id.goods_bag_submmit:
                //跳转到订单界面
                if (cart == null || cart.data == null || cart.data.length <= 0) {
                    Toast.makeText(getActivity(), "请选择添加商品到购物袋", Toast.LENGTH_SHORT).show();
                } else if (UserPrefs.getInstance().isVisitor()) {
                    Toast.makeText(getActivity(), "请登录后使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity_3.class));
                } else if (hasSpecialCartItem()) {
                    //跳转到购物栏界面
                    ((HomePageActivity) getActivity()).selectTab(2);
                } else {
                    Bundle bundle = new Bundle();
                    ArrayList<CartInfo> goodsGroup = new ArrayList<CartInfo>();
                    // All cart lines are copied into a new list and passed under
                    // "shop_cart_info_list", which putParcelableArrayList requires to be
                    // Parcelable.
                    goodsGroup.addAll(Arrays.asList(cart.data));
                    bundle.putParcelableArrayList("shop_cart_info_list", goodsGroup);
                    FragmentSwitcher.getInstance().switchFragment(this, CommunityOrderGoodsFragment_3.class, bundle);
                }
                break;
            case R.id.bag_goods_left:
                // Each arrow press scrolls the thumbnail row by 50 px.
                bagScrollView.scrollBy(-50, 0);
                break;
            case R.id.bag_goods_right:
                bagScrollView.scrollBy(50, 0);
                break;
            case R.id.goods_detail_close:
                getFragmentManager().popBackStack();
                break;
            case R.id.goods_detail_minus://修改数量
                if (UserPrefs.getInstance().isVisitor()) {
                    HomePageActivity.showLoginPrompt(getActivity());
                } else {
                    // The 0.001 threshold keeps a near-zero double from counting as a positive
                    // quantity, so minus does nothing at 0.
                    if (goodsInfo.product_amount > 0.001) {
                        changeQuantity(-1);
                    }
                }
                break;
            case R.id.goods_detail_add://修改的数量大于当前测购物车的数量，需要判断
                if (UserPrefs.getInstance().isVisitor()) {
                    HomePageActivity.showLoginPrompt(getActivity());
                } else {
                    // Adding is blocked entirely when isNo() is true.
                    if (!goodsInfo.isNo()) {
                        changeQuantity(1);
                    }
                }
                break;
            case R.id.goods_web_detail_close:
                // Returns from the web description to the detail page.
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog and cancelling every dispatcher stops pending results from reaching
        // this destroyed fragment.
        dismissProgressDialog();
        deleteHandler.cancel();
        cartListHandler.cancel();
        cartAddHandler.cancel();
        cartUpdateHandler.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((HomePageActivity) getActivity()).showTabWidget();
    }

    @Override
    public void onResume() {
        // Reloading on every resume keeps the bar current after returning from other screens.
        super.onResume();
        loadCart();
        ((HomePageActivity) getActivity()).hideTabWidget();
    }
}
