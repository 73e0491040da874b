/*
 * Runs the shopping home page: a service list on one side, a paged goods list, a fold-out
 * advertisement bar and a shopping-bag panel with running total. Every onResume clears the goods
 * lists and fires requests for services and ads, plus the cart and user info when logged in. The
 * replies land in callback objects built with this fragment, which call back into package-private
 * methods such as showTopAds, showCartPanel, loadGoods, updateCommunity and scheduleRefresh. All
 * clicks, including those from list rows and lazily built dialogs, go through the single onClick
 * switch. Cart edits go through changeGoodsAmount, which keeps the touched item in selectedItem
 * and the step in pendingDelta.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserSession;
import com.valratix.microcommunity.net.http.BaseRequestHandle;
import com.valratix.microcommunity.net.http.JsonRequest;
import com.valratix.microcommunity.net.http.RequestHandle;
import com.valratix.microcommunity.net.http.ResponseListener;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.community.AdvertisementInfoList;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.GoodsInfoList.GoodsInfo;
import com.valratix.microcommunity.bean.community.OperationCartSendBean;
import com.valratix.microcommunity.bean.community.ServiceInfoList;
import com.valratix.microcommunity.bean.community.ServiceInfoList.ServeInfo;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.bean.community.ShopCartList.CartInfo;
import com.valratix.microcommunity.manager.CommunityManager;
import com.valratix.microcommunity.ui.HomePageActivity;
import com.valratix.microcommunity.ui.v3.CommunityOrderGoodsFragment_3;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;
import com.valratix.microcommunity.util.FragmentNavigator;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered as the click listener on header, bag, dialog and list-row views, so one onClick
 * switch serves views that live outside rootView too.
 */
public class HomeFirstPageFragment extends Fragment implements View.OnClickListener
{
    /**
     * Static, so one instance is created with the class and shared by every instance of this
     * fragment.
     */
    public static final ImageLoadingListener imageLoadingListener = new PlaceholderImageListener();

    /**
     * Built in onCreate from the host activity; onResume uses it to load the logged-in user's
     * info, reporting to communityListener.
     */
    private CommunityManager communityManager;
    /** 当前页面视图  */
    private View rootView;
    /** 广告布局  */
    private LinearLayout adExpandLayout;
    /** 广告列表布局  */
    private LinearLayout adListLayout;
    /** 广告标题  */
    private TextView adTopText;
    /** 广告图标  */
    private ImageView adTopIcon;
    /** 当前小区名称 */
    TextView communityNameText;
    /** 商品类型列表  */
    private ListView goodsTypeList;
    /** 商品列表  */
    PullToRefreshListView goodsListView;
    /** 购物袋  */
    View goodsBagView;
    /** 购物袋布局  */
    View goodsBagLayout;
    /** 购物袋滚动视图  */
    private HorizontalScrollView bagScrollView;
    /** 购物袋商品列表  */
    LinearLayout bagGoodsLayout;
    /** 购物袋金额文本  */
    private TextView bagMoneyText;
    /** 购物袋计数 */
    TextView bagCountText;
    /** 商品详情弹窗 */
    Dialog goodsDetailDialog;
    /** 商品详情容器 */
    View goodsDetailContainer;
    /** 商品详情，商品名称  */
    TextView goodsDetailName;
    /** 商品详情，商品数量  */
    TextView goodsDetailNum;
    /** 商品详情，商品减  */
    TextView goodsDetailMinus;
    /** 商品详情，商品加  */
    TextView goodsDetailAdd;
    /** 商品详情，商品库存  */
    TextView goodsDetailStock;
    /** 商品详情，商品单位  */
    TextView goodsDetailUnit;
    /** 商品详情，商品价格  */
    TextView goodsDetailPrice;
    /** 商品详情，商品图片  */
    ImageView goodsDetailPic;
    /** 商品详情，商品网页图片 参数详情  */
    View goodsWebDetailLayout;
    /** 商品详情，商品网页图片 参数详情  */
    WebView goodsWebDetail;
    /** 广告顶部是否展示 */
    private boolean adVisible = true;
    // 本次修改的商品数量变化值
    int pendingDelta;
    /**
     * Created lazily by showProgress and reused afterwards; dismissProgress and onDestroy close it
     * only if it exists and is showing.
     */
    ProgressDialog progressDialog;
    /**
     * Latest cart as read by showCartPanel, updateCartTotal, hasSpecialCartItem and
     * changeGoodsAmount; each of these checks it and its data array for null before use, except
     * updateCartTotal, whose callers check first.
     */
    ShopCartList shopCart;
    UserInfoReceive userInfo;
    /** 商品分类数据适配器 */
    GoodsTypeAdapter goodsTypeAdapter;
    /** 商品列表数据适配器 */
    GoodsListAdapter goodsListAdapter;
    /** 当前选中的商品实体 */
    CartItemHolder selectedItem;
    /** 当前选中的服务实体 */
    ServeInfo selectedService;
    /** 待删除的购物袋商品 */
    CartInfo deletingCartItem;
    /** 删除商品弹窗  */
    AlertDialog deleteDialog;
    /** 满减详情弹窗  */
    AlertDialog discountDialog;
    /** 满减详情文本  */
    private TextView discountDetailText;
    /** 满减套餐名称文本  */
    private TextView discountNameText;
    /**
     * Made in onCreate, so it is bound to the main thread's looper; scheduleRefresh posts to it
     * and onDestroy removes the pending task from it.
     */
    Handler handler;
    /** 获取广告请求体  */
    private RequestHandle adRequest = new RequestHandle(new AdListCallback(this));
    /** 获取商品数据体  */
    Map serviceRequests;
    /** 商品列表数据 */
    ArrayList goodsList = new ArrayList();
    /** 广告数据实体类  */
    AdvertisementInfoList adInfoList;
    /** 延迟加载任务 */
    Runnable refreshRunnable = new RefreshRunnable(this);
    /**
     * Cleared together with goodsList on every onResume, so nothing cached survives a return to
     * this page.
     */
    List cachedGoods = new ArrayList();
    /** 获取服务列表请求体 */
    RequestHandle serviceListRequest = new RequestHandle(new ServiceListCallback(this));
    /** 广告点击事件  */
    private View.OnClickListener adItemClickListener = new AdItemClickListener(this);
    /** 添加购物车-请求体 */
    private RequestHandle addToCartRequest = new RequestHandle(new AddToCartCallback(this));
    /** 修改购物车数量-请求体 */
    private RequestHandle updateCartRequest = new RequestHandle(new UpdateCartCallback(this));
    /** 服务列表-选中事件  */
    private AdapterView.OnItemClickListener goodsTypeClickListener = new GoodsTypeItemClickListener(this);
    /** 服务列表-刷新 和 加载 事件  */
    private com.handmark.pulltorefresh.library.i pullRefreshListener = new PullRefreshListener(this);
    /** 购物袋商品点击事件 */
    View.OnClickListener cartItemClickListener = new CartItemClickListener(this);
    /** 删除购物车-请求体  */
    RequestHandle deleteCartRequest = new RequestHandle(new DeleteCartCallback(this));
    /** 获取购物车-请求体  */
    private RequestHandle cartListRequest = new RequestHandle(new CartListCallback(this));
    /**
     * Passed to CommunityManager.loadUserInfo in onResume; built with this fragment like the other
     * callback fields.
     */
    private ResponseListener communityListener = new CommunityChangeListener(this);

    /**
     * Creates the Handler and CommunityManager before any view exists, because onResume and
     * scheduleRefresh rely on both.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        FragmentActivity activity = getActivity();
        communityManager = new CommunityManager(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.v3_home_page_shopping_fragment, container, false);
        // 获取当前小区名称，并附带其图标 未登录时添加一个右箭头图标
        communityNameText = (TextView) rootView.findViewById(R.id.community_name);
        // getInstance is called only for its side effect; its result is not kept, and the session
        // flags are read through static methods.
        UserSession.getInstance();
        // Location icon on the left; the right-hand arrow is added only while no user is logged
        // in, and is otherwise left out (0 means no drawable).
        communityNameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_w, 0, UserSession.isNotLoggedIn() ? R.drawable.right1 : 0, 0);
        communityNameText.setOnClickListener(this);
        // 广告布局
        adExpandLayout = (LinearLayout) rootView.findViewById(R.id.goods_ad_lauyout);
        // A tap on the expanded ad list folds it again through the goods_ad_lauyout case in
        // onClick.
        adExpandLayout.setOnClickListener(this);
        // 广告列表布局
        adListLayout = (LinearLayout) rootView.findViewById(R.id.goods_ad_list_ll);
        // 广告标题
        adTopText = (TextView) rootView.findViewById(R.id.ad_top_tv);
        // 广告标题图标
        adTopIcon = (ImageView) rootView.findViewById(R.id.ad_top_icon);
        // 添加点击事件
        adTopIcon.setOnClickListener(this);
        // 广告标题文本
        adTopText.setText(null);
        // adVisible starts true and is set false only by the close icon, so a recreated view keeps
        // the ad bar hidden for the life of this fragment instance.
        rootView.findViewById(R.id.ad_top_layout).setVisibility(adVisible ? View.VISIBLE : View.GONE);

        // 商品列表
        goodsListView = (PullToRefreshListView) rootView.findViewById(R.id.goods_lv);
        // 空列表视图
        View emptyView = rootView.findViewById(R.id.empty_view);
        // 空列表视图-添加到商品列表中
        goodsListView.setEmptyView(emptyView);
        // 列表刷新事件
        goodsListView.setOnRefreshListener(pullRefreshListener);
        // 设置为上拉加载模式
        goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        goodsListView.a();
        // 商品列表监听
        GoodsRefreshListener refreshListener = new GoodsRefreshListener(this);
        goodsListView.a(refreshListener);
        // 商品列表适配器
        goodsListAdapter = new GoodsListAdapter(this, getActivity());
        // 商品列表适配器-绑定到商品列表中
        goodsListView.setAdapter(goodsListAdapter);
        // 商品列表适配器-给商品列表适配器添加数据
        goodsListAdapter.setData(goodsList);

        // 服务｜商品分类列表
        goodsTypeList = (ListView) rootView.findViewById(R.id.goods_type_lv);
        // 服务｜商品分类适配器
        goodsTypeAdapter = new GoodsTypeAdapter(this, getActivity());
        // 服务｜商品分类列表添加数据
        goodsTypeList.setAdapter(goodsTypeAdapter);
        // 服务｜商品分类列表 点击事件
        goodsTypeList.setOnItemClickListener(goodsTypeClickListener);

        // 购物袋页面
        goodsBagView = rootView.findViewById(R.id.goods_bag);
        // 购物袋布局
        goodsBagLayout = rootView.findViewById(R.id.goods_bag_rl);
        // 购物袋商品滚动视图
        bagScrollView = (HorizontalScrollView) rootView.findViewById(R.id.bag_goods_hsv);
        // 购物袋商品布局
        bagGoodsLayout = (LinearLayout) rootView.findViewById(R.id.bag_goods_ll);
        // 购物袋中金额汇总文本
        bagMoneyText = (TextView) rootView.findViewById(R.id.goods_bag_money);
        // 购物袋计数文字
        bagCountText = (TextView)rootView.findViewById(R.id.bag_num_tv);
        // 购物袋中箭头向左图标
        rootView.findViewById(R.id.bag_goods_left).setOnClickListener(this);
        // 购物袋中箭头向右图标
        rootView.findViewById(R.id.bag_goods_right).setOnClickListener(this);

        // Search, bag close, submit and count badge are all handled by the id switch in onClick.
        rootView.findViewById(R.id.goods_search_iv).setOnClickListener(this);

        rootView.findViewById(R.id.bag_goods_close).setOnClickListener(this);


        rootView.findViewById(R.id.goods_bag_submmit).setOnClickListener(this);

        rootView.findViewById(R.id.bag_num_rl).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Views from dialogs and adapter rows share this switch; row buttons carry their
        // CartItemHolder in the view tag, which the add, minus and discount cases read back.
        switch(v.getId()){
            // 当前小区名称图标点击事件
            case R.id.community_name:{
                UserSession.getInstance();
                // 允许切换小区时打开小区选择页
                if(!UserSession.isCommunitySelectionDisabled()) {
                    Intent intent = new Intent().setClass(getActivity(),SelectCommunityActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // ad_top_tv receives this listener in showTopAds. isShown is read before visibility
            // changes, so an open list gets the down arrow and is hidden, and a closed one gets
            // the up arrow and is shown.
            case R.id.ad_top_tv:
            case R.id.goods_ad_lauyout:
                adTopText.setCompoundDrawablesWithIntrinsicBounds(adExpandLayout.isShown() ? R.drawable.order_list_down_222 : R.drawable.order_list_up_222, 0, 0, 0);
                adExpandLayout.setVisibility(adExpandLayout.isShown() ? View.GONE : View.VISIBLE);
                break;
            // The close icon first folds an open list so its arrow is reset, then hides the whole
            // ad bar and records that in adVisible.
            case R.id.ad_top_icon:
                if(adExpandLayout.isShown()){
                    adTopText.setCompoundDrawablesWithIntrinsicBounds(adExpandLayout.isShown() ? R.drawable.order_list_down_222 : R.drawable.order_list_up_222, 0, 0, 0);
                    adExpandLayout.setVisibility(adExpandLayout.isShown() ? View.GONE : View.VISIBLE);
                }
                adVisible = false;
                rootView.findViewById(R.id.ad_top_layout).setVisibility(adVisible ? View.VISIBLE : View.GONE);
                break;
            // The count badge toggles the bag panel open or closed.
            case R.id.bag_num_rl:
                goodsBagLayout.setVisibility(goodsBagLayout.isShown() ? View.GONE : View.VISIBLE);
                break;
            case R.id.goods_bag_submmit:
                // Submitting needs at least one cart entry; a null cart, null data or empty array
                // all give the same prompt.
                if(shopCart == null || shopCart.data == null || shopCart.data.length <= 0){
                    Toast.makeText(getActivity(), "请选择添加商品到购物袋", Toast.LENGTH_SHORT).show();
                }else {
                    UserSession.getInstance();
                    // 登陆鉴权
                    if (UserSession.isNotLoggedIn()) {
                        Toast.makeText(getActivity(), "请登录后使用", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity_3.class);
                        startActivity(intent);
                    } else {
                        // 购物袋中有类型为2的商品时交由首页处理
                        if (hasSpecialCartItem()) {
                            HomePageActivity homePageActivity = (HomePageActivity) getActivity();
                            homePageActivity.switchTab(2);
                            return;
                        }
                        // 将购物车商品带入到下一页
                        Bundle args = new Bundle();
                        ArrayList<CartInfo> items = new ArrayList<CartInfo>();
                        items.addAll(Arrays.asList(shopCart.data));
                        args.putParcelableArrayList("shop_cart_info_list",items);
                        FragmentNavigator.getInstance();
                        FragmentNavigator.startFragment(this, CommunityOrderGoodsFragment_3.class,args);
                    }
                }
                break;
            case R.id.bag_goods_left:
                // Each arrow press moves the bag strip 50 pixels left or right.
                bagScrollView.scrollBy(-50, 0);
                break;
            case R.id.bag_goods_right:
                bagScrollView.scrollBy(50, 0);
                break;
            case R.id.bag_goods_close:
                goodsBagLayout.setVisibility(View.GONE);
                break;
            case R.id.goods_item_add: {
                UserSession.getInstance();
                // 登陆鉴权
                if(UserSession.isNotLoggedIn()){
                    HomePageActivity.requireLogin(getActivity());
                    return;
                }
                // The row's tag carries its CartItemHolder; adding is allowed only while the
                // goods' isNo() is false, and otherwise the tap does nothing.
                CartItemHolder holder = (CartItemHolder) v.getTag();
                if (!holder.goodsInfo.isNo()) {
                    changeGoodsAmount(holder, 1);
                    return;
                }
                break;
            }
            case R.id.goods_item_minus: {
                UserSession.getInstance();
                // 登陆鉴权
                if(UserSession.isNotLoggedIn()){
                    HomePageActivity.requireLogin(getActivity());
                    return;
                }
                CartItemHolder holder = (CartItemHolder) v.getTag();
                // Amounts are doubles, so a small threshold is used rather than comparing with
                // zero; at zero the minus tap is ignored and no request goes out.
                if (holder.goodsInfo.product_amount > 0.0001) {
                    changeGoodsAmount(holder, -1);
                    return;
                }
                break;
            }
            case R.id.goods_item_tag_whole: {
                // The tapped item is kept in selectedItem, which the discount dialog then reads.
                selectedItem = (CartItemHolder) v.getTag();
                // The dialog and its two text views are built once and reused; later taps only
                // refresh the text.
                if (discountDialog == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dialog_manjian_detail, null);
                    discountDetailText = (TextView) view.findViewById(R.id.manjian_detail);
                    discountNameText = (TextView) view.findViewById(R.id.manjian_name);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    discountDialog = builder.create();
                    discountDialog.setView(view, 0, 0, 0, 0);
                    discountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    view.findViewById(R.id.dia_edit_pwd_close).setOnClickListener(new DiscountCloseListener(this));
                }
                discountNameText.setText(selectedItem.goodsInfo.product_name);
                // Defaults to two blanks so the text still forms if wholesale_price is null, since
                // split on null throws into the empty catch, or has no "|".
                String[] arr = {" ", " "};
                try {
                    // 格式为 "满额|减额"，格式不符时保留默认值
                    String[] parts = selectedItem.goodsInfo.wholesale_price.split("\\|");
                    if (parts.length >= 2) {
                        arr = parts;
                    }
                } catch (Exception e) {

                }
                discountDetailText.setText("每满" + arr[0] + "元减" + arr[1] + "元");
                discountDialog.show();
                break;
            }
            case R.id.goods_detail_add:{
                UserSession.getInstance();
                // 登陆鉴权
                if(UserSession.isNotLoggedIn()){
                    HomePageActivity.requireLogin(getActivity());
                    return;
                }
                // Works on selectedItem, which was set when the detail dialog was opened; the same
                // isNo() rule as the list row applies.
                if(!selectedItem.goodsInfo.isNo()){
                    changeGoodsAmount(selectedItem, 1);
                }
                break;
            }
            case R.id.goods_detail_minus: {
                UserSession.getInstance();
                // 登陆鉴权
                if(UserSession.isNotLoggedIn()){
                    HomePageActivity.requireLogin(getActivity());
                    return;
                }
                // Decrements only while the amount is still positive, so the count never goes
                // below zero from this dialog.
                if (selectedItem.goodsInfo.product_amount > 0.001) {
                    changeGoodsAmount(selectedItem, -1);
                }
                break;
            }
            case R.id.goods_web_detail_close: {
                goodsWebDetailLayout.setVisibility(View.GONE);
                break;
            }

            case R.id.goods_detail_close: {
                goodsDetailDialog.dismiss();
                break;
            }
            case R.id.goods_to_web_detail:{
                // The web layer overlays the detail dialog and loads the goods' description_url;
                // goods_web_detail_close hides it again.
                goodsWebDetailLayout.setVisibility(View.VISIBLE);
                goodsWebDetail.loadUrl(selectedItem.goodsInfo.description_url);
                break;
            }
            case R.id.goods_search_iv:{
                FragmentNavigator.getInstance();
                FragmentNavigator.startFragment(this, SearchGoodsListFragment.class);
                break;
            }
        }
    }
    /** 展示顶部广告 */
    protected final void showTopAds() {
        // Assumes adInfoList has been set by the ad reply; only its data array is checked. The
        // first ad fills the collapsed bar and is kept as the bar's tag.
        if( adInfoList.data!= null && adInfoList.data.length > 0) {
            adListLayout.removeAllViews();
            adTopText.setText(adInfoList.data[0].ad_dec);
            adTopText.setTag(adInfoList.data[0]);
            adTopText.setOnClickListener(this);
            // The fold-out list is filled only when there is more than one ad, and then holds
            // every ad, the first one included.
            if (adInfoList.data.length > 1) {
                int densityDpi = getActivity().getResources().getDisplayMetrics().densityDpi;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, densityDpi);
                adTopIcon.setOnClickListener(this);
                // Each row gets its own ad as tag and the shared adItemClickListener, so one
                // listener serves all rows.
                for (int i = 0; i < adInfoList.data.length; i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_ad_item_view, adListLayout, false);
                    TextView textview = (TextView)view.findViewById(R.id.name);
                    textview.setText(adInfoList.data[i].ad_dec);
                    textview.setTag(adInfoList.data[i]);
                    textview.setOnClickListener(adItemClickListener);
                    adListLayout.addView(view);
                }
            }
        }
    }
    /** 收起已展开的广告列表或购物袋，有收起时返回true */
    public final boolean hideOpenPanels() {
        if(adExpandLayout.isShown()) {
            // isShown is true on this path, so the down-arrow icon is always the one chosen here.
            adTopText.setCompoundDrawablesWithIntrinsicBounds(adExpandLayout.isShown() ? R.drawable.order_list_down_222 : R.drawable.order_list_up_222, 0, 0, 0);
            adExpandLayout.setVisibility(View.GONE);
            return true;
        }
        if(goodsBagLayout.isShown()){
            goodsBagLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * A single dialog is reused; later calls only swap the message before showing it again.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            FragmentActivity activity = getActivity();
            progressDialog = ProgressDialogUtils.createProgressDialog(activity, message);
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * The checks let this run safely before any dialog exists or after it has already closed.
     */
    void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 刷新购物袋中的商品列表 */
    void showCartPanel() {
        bagGoodsLayout.removeAllViews();
        if (shopCart != null && shopCart.data != null && shopCart.data.length > 0) {
            goodsBagView.setVisibility(View.VISIBLE);
            bagCountText.setText("" + shopCart.data.length);
            bagCountText.setVisibility(View.VISIBLE);
            updateCartTotal();
            for (int i = 0; i < shopCart.data.length; i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.v3_fragment_goods_list_cart_item, bagGoodsLayout, false);
                if (!TextUtils.isEmpty(shopCart.data[i].product_pic)) {
                    ImageLoader.getInstance().displayImage(shopCart.data[i].product_pic,
                            (ImageView) view.findViewById(R.id.goods_list_cart_item_icon));
                }
                // Amounts are doubles and are truncated for display, so 2.0 shows as "× 2".
                int amount = (int) shopCart.data[i].product_amount;
                ((TextView) view.findViewById(R.id.goods_list_cart_item_num)).setText("× " + amount);
                // Each icon carries its CartInfo as tag for cartItemClickListener.
                view.setTag(shopCart.data[i]);
                view.setOnClickListener(cartItemClickListener);
                bagGoodsLayout.addView(view);
            }
            return;
        }
        // With no entries both the open panel and the bag bar are hidden.
        goodsBagLayout.setVisibility(View.GONE);
        goodsBagView.setVisibility(View.GONE);
    }

    /** 删除购物袋商品确认弹窗 */
    void showDeleteDialog() {
        if (deleteDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("温馨提示");
            builder.setPositiveButton("确定", new DeleteConfirmListener(this));
            builder.setNegativeButton("取消", null);
            deleteDialog = builder.create();
        }
        deleteDialog.setMessage("确定从购物袋中删除 " + deletingCartItem.product_name + " 吗？");
        deleteDialog.show();
    }

    void showUserInfoError() {
        Toast.makeText(getActivity(), "获取用户基本信息失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Debounces refreshes: any task still pending is dropped before reposting, so several calls
     * within 500 ms cause one run, 500 ms after the last call.
     */
    void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 500L);
    }

    /** 更新当前小区信息 */
    void updateCommunity(UserInfoReceive receive) {
        communityNameText.setText(receive.data.communityName);
        UserSession.getInstance();
        UserSession.setCommunityId(receive.data.communityId);
        UserSession.getInstance();
        UserSession.setCommunityName(receive.data.communityName);
    }

    /** 加载当前服务下的商品列表 */
    void loadGoods() {
        if (selectedService != null && !TextUtils.isEmpty(selectedService.service_id)) {
            // Each service gets its own RequestHandle, created on first use and keyed by the
            // ServeInfo, so replies for one service are told apart from another's.
            if (serviceRequests.get(selectedService) == null) {
                Map requests = serviceRequests;
                ServeInfo service = selectedService;
                ProductPageCallback callback = new ProductPageCallback(this, selectedService);
                requests.put(service, new RequestHandle(callback));
            }
            String serviceId = selectedService.service_id;
            UserSession.getInstance();
            // The index is the 1-based position of the next item and the page size is 18: empty
            // list gives index 1, after one page index 19.
            String goodsUrl = String.format("http://shop.example/scframe/product/list3/?service_id=%1$s&access_token=%2$s&index=%3$d&size=%4$d",
                    serviceId, UserSession.getAccessToken(), goodsList.size() + 1, 18);
            BaseRequestHandle requestHandle = (BaseRequestHandle) serviceRequests.get(selectedService);
            Class cls = GoodsInfoList.class;
            FragmentActivity activity = getActivity();
            new JsonRequest(goodsUrl, requestHandle, null, cls, activity);
            // The progress dialog appears only for the first page; later pages load without it.
            if (goodsList.isEmpty()) {
                showProgress("正在加载商品信息...");
            }
        }
    }

    /** 商品详情弹窗 */
    void showGoodsDetailDialog() {
        if (goodsDetailDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.v3_dialog_goods_detail, null);
            goodsDetailContainer = view.findViewById(R.id.goods_detail_dialog);
            goodsDetailContainer.setOnClickListener(this);
            goodsDetailPic = (ImageView) view.findViewById(R.id.goods_detail_pic);
            goodsDetailPic.setImageResource(R.drawable.placeholder);
            goodsDetailName = (TextView) view.findViewById(R.id.goods_detail_name);
            goodsDetailNum = (TextView) view.findViewById(R.id.goods_detail_num);
            goodsDetailPrice = (TextView) view.findViewById(R.id.goods_detail_price);
            goodsDetailUnit = (TextView) view.findViewById(R.id.goods_detail_unit);
            goodsDetailStock = (TextView) view.findViewById(R.id.goods_detail_kucun);
            goodsDetailMinus = (TextView) view.findViewById(R.id.goods_detail_minus);
            goodsDetailMinus.setOnClickListener(this);
            goodsDetailAdd = (TextView) view.findViewById(R.id.goods_detail_add);
            goodsDetailAdd.setOnClickListener(this);
            goodsWebDetailLayout = view.findViewById(R.id.goods_web_detail_rl);
            goodsWebDetail = (WebView) view.findViewById(R.id.goods_web_detail);
            view.findViewById(R.id.goods_detail_close).setOnClickListener(this);
            view.findViewById(R.id.goods_to_web_detail).setOnClickListener(this);
            view.findViewById(R.id.goods_web_detail_close).setOnClickListener(this);
            goodsDetailDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
            goodsDetailDialog.setContentView(view);
            // 图片区域为正方形，宽度为屏幕宽度减去30dp
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.detail_image_layout).getLayoutParams();
            // For a screen 1080 px wide at density 3: 1080 − 3 × 30 = 990, so the image area is
            // 990 × 990 px.
            layoutParams.width = (int) (displayMetrics.widthPixels - displayMetrics.density * 30.0F);
            layoutParams.height = layoutParams.width;
            view.findViewById(R.id.detail_image_layout).setLayoutParams(layoutParams);
        }
        // Each opening starts with the web layer hidden and the placeholder image, so a previous
        // goods' page or picture doesn't show while the new one loads.
        goodsWebDetailLayout.setVisibility(View.GONE);
        goodsDetailPic.setImageResource(R.drawable.placeholder);
        if (!TextUtils.isEmpty(selectedItem.goodsInfo.picture)) {
            ImageLoader.getInstance().displayImage(selectedItem.goodsInfo.picture, goodsDetailPic);
        }
        goodsDetailName.setText(selectedItem.goodsInfo.product_name);
        goodsDetailPrice.setText("￥" + selectedItem.goodsInfo.product_price);
        goodsDetailUnit.setText(TextUtils.isEmpty(selectedItem.goodsInfo.product_unit) ? "" : "/" + selectedItem.goodsInfo.product_unit);
        goodsDetailNum.setText("" + (int) selectedItem.goodsInfo.product_amount);
        goodsDetailStock.setText("库存：" + selectedItem.goodsInfo.amount);
        // isWeight goods show only the add button, with no count or minus; the isNo() result picks
        // the grey or coloured icon in both branches.
        if (selectedItem.goodsInfo.isWeight()) {
            goodsDetailAdd.setCompoundDrawablesWithIntrinsicBounds(selectedItem.goodsInfo.isNo()
                    ? R.drawable.bag_no_grey : R.drawable.bag_no_red, 0, 0, 0);
            goodsDetailNum.setVisibility(View.GONE);
            goodsDetailMinus.setVisibility(View.GONE);
        } else {
            goodsDetailAdd.setCompoundDrawablesWithIntrinsicBounds(selectedItem.goodsInfo.isNo()
                    ? R.drawable.plus_no_grey_2x : R.drawable.plus_bg_selector, 0, 0, 0);
            goodsDetailNum.setVisibility(View.VISIBLE);
            goodsDetailNum.setText("" + (int) selectedItem.goodsInfo.product_amount);
            goodsDetailMinus.setVisibility(View.VISIBLE);
            goodsDetailMinus.setCompoundDrawablesWithIntrinsicBounds(selectedItem.goodsInfo.isNo()
                    ? R.drawable.minus_no_grey_2x : R.drawable.minus, 0, 0, 0);
        }
        goodsDetailDialog.show();
    }

    /**
     * Only product_id is filled in and op_type is left at its default; the reply goes to
     * addToCartRequest.
     */
    private void addToCart(GoodsInfo goodsInfo) {
        OperationCartSendBean sendBean = new OperationCartSendBean();
        sendBean.product_id = goodsInfo.product_id;
        UserSession.getInstance();
        // 拼装url access_token
        String addCartUrl = String.format("http://shop.example/scframe/cart/operation/?access_token=%1$s",UserSession.getAccessToken());
        RequestHandle requestHandle = addToCartRequest;
        Class cls = com.valratix.microcommunity.bean.BaseResponse.class;
        FragmentActivity activity = getActivity();
        new JsonRequest(addCartUrl, requestHandle,  sendBean, cls, activity);
    }

    /** 从购物车删除商品 */
    void deleteCartItem(String productId) {
        showProgress("正在删除...");
        OperationCartSendBean sendBean = new OperationCartSendBean();
        sendBean.op_type = "3";
        sendBean.product_id = productId;
        UserSession.getInstance();
        String deleteCartUrl = String.format("http://shop.example/scframe/cart/operation/?access_token=%1$s", UserSession.getAccessToken());
        RequestHandle requestHandle = deleteCartRequest;
        Class cls = BaseResponse.class;
        FragmentActivity activity = getActivity();
        new JsonRequest(deleteCartUrl, requestHandle, sendBean, cls, activity);
    }

    /**
     * The new amount is the current amount plus delta, truncated to int. A stock check comes
     * first, skipped when isYuSou() is true. Then isWeight goods already in the bag are refused
     * any change that leaves them above zero. Only after both checks are pendingDelta and
     * selectedItem stored for the reply handlers.
     */
    private void changeGoodsAmount(CartItemHolder selectedItem2, int delta) {
        if(selectedItem2!=null) {
            int amount = (int) (selectedItem2.goodsInfo.product_amount + delta);
            // With amount 3, stock 3 and delta +1 the new amount 4 exceeds stock, so the toast
            // reports the 3 left and nothing is sent.
            if ((!selectedItem2.goodsInfo.isYuSou()) && amount > selectedItem2.goodsInfo.amount) {
                int selectStock = (int) selectedItem2.goodsInfo.amount;
                Toast.makeText(getActivity(),
                        "修改购物袋失败！此商品仅剩" + selectStock + selectedItem2.goodsInfo.product_unit,
                        Toast.LENGTH_SHORT
                ).show();
            } else if ( selectedItem2.goodsInfo.isWeight() && selectedItem2.goodsInfo.product_amount > 0 && amount > 0) {
                Toast.makeText(getActivity(),
                        "当前商品为称重商品仅可添加1次",
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                pendingDelta = delta;
                selectedItem = selectedItem2;
                // Going from 0 to 1 is treated as a new cart entry and sent as an add rather than
                // a quantity change.
                if (amount == 1 && delta == 1) {
                    addToCart(selectedItem2.goodsInfo);
                } else {
                    // 其他情况修改购物车中该商品的数量
                    GoodsInfo goods = selectedItem2.goodsInfo;
                    // 有购物车
                    if (shopCart != null && shopCart.data != null) {
                        // 购物车无商品
                        if(shopCart.data.length == 0) {
                            addToCart(selectedItem2.goodsInfo);
                        } else {
                            // 遍历购物车商品 找到当前商品时修改购物车数量
                            for (CartInfo cartInfo : shopCart.data) {
                                // 商品id相同时 修改购物车数量
                                if (cartInfo.product_id.equals(goods.product_id)) {
                                    // The local entry takes the new amount before the server
                                    // answers. The request (op_type "2") carries the absolute
                                    // amount, not the delta, so 3 minus 1 sends "2".
                                    cartInfo.product_amount = amount;
                                    OperationCartSendBean sendBean = new OperationCartSendBean();

                                    sendBean.op_type = "2";
                                    sendBean.product_id = cartInfo.product_id;
                                    sendBean.product_amount = "" + (int)cartInfo.product_amount;
                                    // 获取登陆信息
                                    UserSession.getInstance();
                                    // 拼装url access_token
                                    String updateCartUrl = String.format("http://shop.example/scframe/cart/operation/?access_token=%1$s", UserSession.getAccessToken());
                                    RequestHandle requestHandle = updateCartRequest;
                                    Class cls = BaseResponse.class;
                                    FragmentActivity activity = getActivity();
                                    new JsonRequest(updateCartUrl, requestHandle, sendBean, cls, activity);
                                    // Stops after the first matching product_id. If no entry
                                    // matches in a non-empty cart, the loop ends without sending
                                    // anything.
                                    return;
                                }
                            }
                        }
                    }else{
                        addToCart(selectedItem2.goodsInfo);
                    }
                }
            }
        }
    }

    /**
     * Returns true as soon as any entry's type is "2"; calling equals on the constant keeps a null
     * type from throwing.
     */
    private boolean hasSpecialCartItem() {
        boolean flag = false;
        if (shopCart != null && shopCart.data != null && shopCart.data.length > 0) {
            for (int i = 0; i < shopCart.data.length; i++) {
                if ("2".equals(shopCart.data[i].type)) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Fetches the whole cart as a ShopCartList; cartListRequest receives the reply.
     */
    final void loadShopCart() {
        // 获取登陆信息,然后拼装好url,组织其他参数RequestHandle,Class,上下文
        UserSession.getInstance();
        String shopCartUrl = String.format("http://shop.example/scframe/cart/list3/?access_token=%1$s",UserSession.getAccessToken());
        RequestHandle requestHandle = cartListRequest;
        Class cls = ShopCartList.class;
        FragmentActivity activity = getActivity();
        new JsonRequest(shopCartUrl, requestHandle, null, cls, activity);
    }

    /**
     * Needs shopCart.data to be non-null; showCartPanel checks that before calling. The sum adds
     * getProduct_pic_sum of every entry.
     */
    final void updateCartTotal() {
        double sum = 0.0;
        for (CartInfo sc : shopCart.data) {
            sum += sc.getProduct_pic_sum();
        }
        // Rounds half up to two decimals: 12.345 → 1234.5 + 0.5 = 1235 → 12.35.
        sum = (int) (sum * 100.0 + 0.5) / 100.0;
        bagMoneyText.setText("￥" + sum);
    }

    /**
     * Cancels every request handle held here, including the per-service ones stored in
     * serviceRequests, and removes the pending refresh task so it cannot run after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 从handle中注销任务
        handler.removeCallbacks(refreshRunnable);
        adRequest.cancel();
        serviceListRequest.cancel();
        cartListRequest.cancel();
        addToCartRequest.cancel();
        updateCartRequest.cancel();
        deleteCartRequest.cancel();
        dismissProgress();
        // serviceRequests may be null or empty if no goods were ever loaded; both cases skip the
        // loop.
        if (serviceRequests != null && serviceRequests.size() > 0) {
            Set<Map.Entry<ServeInfo, RequestHandle>> set = serviceRequests.entrySet();
            Iterator<Map.Entry<ServeInfo, RequestHandle>> it = set.iterator();
            while (it.hasNext()) {
                RequestHandle requestHandle = it.next().getValue();
                if (requestHandle != null) {
                    requestHandle.cancel();
                }
            }
        }
    }

    /**
     * Each resume resets the page: panels hidden, cached and loaded goods cleared so paging
     * restarts at index 1, and the community name re-read from the session.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 不展示购物袋
        goodsBagLayout.setVisibility(View.GONE);
        // 不展示购物袋列表
        goodsBagView.setVisibility(View.GONE);
        // 不展示广告栏
        adExpandLayout.setVisibility(View.GONE);
        cachedGoods.clear();
        // 清空商品列表
        goodsList.clear();
        UserSession.getInstance();
        // 更新小区名称
        communityNameText.setText(UserSession.getCommunityName());
        // 获取登陆信息,然后拼装好url,组织其他参数RequestHandle,Class,上下文
        // 加载服务列表
        UserSession.getInstance();
        // The service list and ads are requested on every resume, whether or not anyone is logged
        // in.
        String url = String.format("http://shop.example/scframe/product/tlist3/?access_token=%1$s",UserSession.getAccessToken());
        RequestHandle requestHandle = serviceListRequest;
        Class cls = ServiceInfoList.class;
        FragmentActivity activity = getActivity();
        new JsonRequest(url, requestHandle, null, cls, activity);
        // 获取登陆信息,然后拼装好url,组织其他参数RequestHandle,Class,上下文
        // 加载广告列表
        UserSession.getInstance();
        String adUrl = String.format("http://shop.example/scframe/service/ad3/?access_token=%1$s",UserSession.getAccessToken());
        RequestHandle requestHandle2 = adRequest;
        Class cls2 = com.valratix.microcommunity.bean.community.AdvertisementInfoList.class;
        FragmentActivity activity2 = getActivity();
        new JsonRequest(adUrl, requestHandle2, null, cls2, activity2);
        // 当前已登陆时
        UserSession.getInstance();
        // Cart and user info need a logged-in user, so they are only requested then; otherwise
        // shopCart keeps whatever it held before.
        if (!UserSession.isNotLoggedIn()) {
            // 加载购物车数据
            loadShopCart();
            communityManager.loadUserInfo(UserSession.getUserId(), communityListener);
        }
    }

}
