/*
 * Shows a community home page with an auto-scrolling advertisement slider, a goods gallery and
 * buttons that lead to search, barcode scanning, the shopping cart, a card web page and a service
 * list. The first time the view is built, it starts JSON requests for advertisements and goods,
 * and for user info when the user is not a visitor, then shows one shared progress dialog. The
 * request callbacks, the slider listeners and the auto-scroll task are separate classes that are
 * handed this fragment when they are built. The static helpers take the fragment as a parameter
 * and work on its package-visible fields, such as advertisementList, pagerAdapter, currentPage and
 * progressDialog. A barcode returned from the scanner comes back through onActivityResult and is
 * sent as an order request.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.decoding.MipcaActivityCapture;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.community.AdvertisementInfoList;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.bean.community.ShopCartList;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.ui.ViewLawActivity;
import com.valratix.microcommunity.ui.community.ShoppingCardListFragment;
import com.valratix.microcommunity.ui.community.adapter.TitleImagePagerAdapter;
import com.valratix.microcommunity.ui.v3.LoginActivity_3;
import com.valratix.microcommunity.ui.v3.SelectCommunityActivity;
import com.valratix.microcommunity.ui.v3.ServiceListFragment;
import com.valratix.microcommunity.util.FragmentSwitcher;
import com.valratix.microcommunity.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import us.feras.ecogallery.EcoGallery;
import us.feras.ecogallery.EcoGalleryAdapterView;

public class HomeFirstFragment extends Fragment implements View.OnClickListener, EcoGalleryAdapterView.OnItemClickListener {

    public HomeFirstFragment() {
    }

    TextView communityNameView;

    ViewPager viewPager;

    LinearLayout sliderLayout;

    EcoGallery gallery;

    TitleImagePagerAdapter pagerAdapter;

    private View rootView;
    private UserInfoRequest locationHelper;

    /**
     * Index of the slider page shown now, starting at 0. advancePage updates it, and the
     * page-change listener and scroll task get this fragment.
     */
    AtomicInteger currentPage = new AtomicInteger(0);

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that created the
     * fragment.
     */
    private Handler handler = new Handler();

    private Runnable autoScrollTask = new SliderAdvanceTask(this);

    /**
     * Removing any pending post first keeps at most one advance task queued, so calling this again
     * restarts the 3000 ms wait instead of stacking extra advances.
     */
    final void startAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, 3000);
    }

    HomeGoodsAdapter pendingQuery;
    AdvertisementInfoList advertisementList;

    ProgressDialog progressDialog;

    /**
     * Reuses a single dialog for the fragment's whole life. Later calls only change its message
     * and show it again, so dismissProgress hides the same instance.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * Appends the given message after a fixed prefix in a short toast. It is static and takes the
     * fragment, so code holding only a fragment reference can call it.
     */
    static void showUserInfoError(HomeFirstFragment fragment, String message) {
        Toast.makeText(fragment.getActivity(), "获取用户基本信息失败!" + message, Toast.LENGTH_SHORT).show();
    }

    // Moves to the next slider page, wrapping around after the last one.
    static void advancePage(HomeFirstFragment fragment) {
        // Increments first, then wraps around. With 3 pages, index 2 becomes 3, and since 3 > 2 it
        // resets to 0. With 1 page the index always ends at 0.
        fragment.currentPage.incrementAndGet();
        if (fragment.currentPage.get() > fragment.pagerAdapter.getCount() - 1) {
            fragment.currentPage.set(0);
        }
    }

    /**
     * Shows the community name from the reply and stores the whole reply in UserPrefs.
     */
    static void applyUserInfo(HomeFirstFragment fragment, UserInfoReceive receive) {
        fragment.communityNameView.setText(receive.data.communityName);
        UserPrefs.getInstance().saveUserInfo(receive);
    }

    static void dismissProgress(HomeFirstFragment fragment) {
        // Checks isShowing as well as null, so calling this when nothing is showing, or before any
        // dialog exists, does nothing.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    // Builds one pager page per advertisement and a matching row of slider dots.
    static void setupAdvertisements(HomeFirstFragment fragment) {
        // i is declared outside the branch and later drives the dot loop, so each page gets
        // exactly one dot.
        int i = 0;
        // When the list is null, has null data or is empty, nothing happens: the old pages, dots
        // and adapter stay, and auto-scroll is not started.
        if (fragment.advertisementList != null && fragment.advertisementList.data != null
                && fragment.advertisementList.data.length > 0) {
            ArrayList pages = new ArrayList<>(fragment.advertisementList.data.length);
            for (AdvertisementInfoList.Advertisement advertisement : fragment.advertisementList.data) {
                ImageView imageView = new ImageView(fragment.getActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(advertisement.ad_img, imageView);
                // Each page carries its advertisement as its tag, so the one shared click listener
                // can tell which ad was tapped.
                imageView.setTag(advertisement);
                imageView.setOnClickListener(fragment.adClickListener);
                pages.add(imageView);
            }
            // Clears dots from any earlier load before adding the new ones, so the dot count
            // matches the page count.
            fragment.sliderLayout.removeAllViews();
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives a 3 dp margin on each side, converted to pixels. At density 2.0 that is 6 px
            // left and 6 px right. The cast truncates fractions.
            dotParams.leftMargin = (int) (fragment.getResources().getDisplayMetrics().density * 3.0F);
            dotParams.rightMargin = dotParams.leftMargin;
            for (; i < pages.size(); i++) {
                ImageView dot = new ImageView(fragment.getActivity());
                dot.setLayoutParams(dotParams);
                // Only the first dot starts as selected, to match page 0, which the new adapter
                // shows first.
                if (i == 0) {
                    dot.setImageResource(R.drawable.slider_selected);
                } else {
                    dot.setImageResource(R.drawable.slider);
                }
                fragment.sliderLayout.addView(dot);
            }
            fragment.pagerAdapter = new TitleImagePagerAdapter(pages);
            fragment.viewPager.setAdapter(fragment.pagerAdapter);
            // Auto-scroll starts only after the adapter is set, because the advance step reads
            // pagerAdapter.getCount().
            fragment.startAutoScroll();
        }
    }

    GoodsInfoList goodsList;
    UserInfoReceive userInfo;

    /**
     * Each callback is wrapped in a MainThreadDispatcher and kept in a field so that onDestroy can
     * cancel it.
     */
    private MainThreadDispatcher goodsRequest = new MainThreadDispatcher(new HomeGoodsCallback(this));
    private MainThreadDispatcher adRequest = new MainThreadDispatcher(new HomeAdCallback(this));

    private ViewPager.OnPageChangeListener pageChangeListener = new SliderDotsListener(this);

    View.OnClickListener adClickListener = new AdClickListener(this);
    private MainThreadDispatcher orderRequest = new MainThreadDispatcher(new HomeCartOrderCallback(this));


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks only the result code, not requestCode. The one startActivityForResult in this
        // class uses 10002, for the barcode scanner, which returns the code under the "result"
        // extra.
        if (Activity.RESULT_OK == resultCode) {
            String code = data.getStringExtra("result");
            // Uri.encode escapes characters in the scanned code that are reserved in a query
            // string, so the barcode stays one parameter value.
            String url = String.format("http://app.community.example/scframe/order/scanCode/?access_token=%1$s&barcode=%2$s", UserPrefs.getInstance().getAccessToken(), Uri.encode(code));
            new JsonHttpTask(url, orderRequest, null, ShopCartList.class, getActivity());
            // The dialog is shown after the task is built and reuses the shared dialog with a new
            // message.
            showProgress("正在获取订单数据");
        }
    }

    private ResultCallback locationCallback = new HomeUserInfoCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new UserInfoRequest(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment comes back from the back stack the
        // same view is returned and no requests are sent again. All setup below runs once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_first_page, container, false);

            communityNameView = (TextView) rootView.findViewById(R.id.community_name);
            communityNameView.setOnClickListener(this);

            LinearLayout.LayoutParams adLayoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.top_ad_layout)
                    .getLayoutParams();
            adLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
            // The ad area is as wide as the screen and 0.425 times as tall. A width of 1080 px
            // gives a height of 459 px.
            adLayoutParams.height = (int) (adLayoutParams.width * 0.425);
            rootView.findViewById(R.id.top_ad_layout).setLayoutParams(adLayoutParams);

            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            // The slider listener is attached before any adapter exists, since setupAdvertisements
            // sets the adapter later when the ad response arrives.
            viewPager.addOnPageChangeListener(pageChangeListener);
            sliderLayout = (LinearLayout) rootView.findViewById(R.id.viewpager_slider);

            rootView.findViewById(R.id.goods_search_iv).setOnClickListener(this);

            rootView.findViewById(R.id.goods_scan).setOnClickListener(this);

            rootView.findViewById(R.id.qx_firstbutton1).setOnClickListener(this);
            rootView.findViewById(R.id.qx_firstbutton2).setOnClickListener(this);
            rootView.findViewById(R.id.qx_firstbutton3).setOnClickListener(this);

            gallery = (EcoGallery) rootView.findViewById(R.id.gallery);
            LinearLayout.LayoutParams galleryLayoutParams = (LinearLayout.LayoutParams) gallery.getLayoutParams();
            // The gallery height is three quarters of the screen width in integer arithmetic: 1080
            // px gives 810 px.
            galleryLayoutParams.height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
            gallery.setLayoutParams(galleryLayoutParams);

            gallery.setOnItemClickListener(this);

            // Shows the stored community name right away. The user-info callback may replace it
            // later through applyUserInfo.
            communityNameView.setText(UserPrefs.getInstance().getCommunityName());
            String url = String.format("http://app.community.example/scframe/service/ad3/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
            new JsonHttpTask(url, adRequest, null, AdvertisementInfoList.class, getActivity());

            url = String.format("http://app.community.example/scframe/offproduct/list/?access_token=%1$s", UserPrefs.getInstance().getAccessToken());
            new JsonHttpTask(url, goodsRequest, null, GoodsInfoList.class, getActivity());

            // Visitors have no user record to fetch, so only the ad and goods requests are sent
            // for them.
            if (!UserPrefs.getInstance().isVisitor()) {
                locationHelper.getUserInfo(UserPrefs.getInstance().getUserId(), locationCallback);
            }

            // A single dialog covers all the requests that were just started.
            showProgress("正在获取数据");
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog before cancelling the dispatchers, so it is not left on screen after
        // the fragment is gone.
        dismissProgress(this);
        adRequest.cancel();
        goodsRequest.cancel();
        orderRequest.cancel();
    }

    @Override
    public void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id) {
        // The gallery's adapter supplies GoodsInfo objects. The chosen one is passed to the detail
        // screen as a Serializable under the key "info".
        GoodsInfoList.GoodsInfo info = (GoodsInfoList.GoodsInfo) parent.getItemAtPosition(position);
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        FragmentSwitcher.getInstance().switchFragment(this, GoodsDetailFragment_3.class, args);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_search_iv: {
                FragmentSwitcher.getInstance().switchFragment(this, SearchGoodsListFragment.class, null);
                break;
            }

            // Tapping the community name opens community selection only when the user is not
            // logged in. Otherwise the tap does nothing.
            case R.id.community_name: {
                if (!UserPrefs.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), SelectCommunityActivity.class);
                    startActivity(intent);
                }
                break;
            }

            case R.id.goods_scan: {
                // Scanning and the three shortcut buttons all use the same visitor check: a
                // visitor gets a short toast and is sent to the login screen instead.
                if(UserPrefs.getInstance().isVisitor()){
                    Toast.makeText(getActivity(),"请登录后使用",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity_3.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), MipcaActivityCapture.class);
                    // Request code 10002 is the one onActivityResult receives when the scan result
                    // comes back.
                    startActivityForResult(intent, 10002);
                }
                break;
            }
            case R.id.qx_firstbutton1: {
                if(UserPrefs.getInstance().isVisitor()){
                    Toast.makeText(getActivity(),"请登录后使用",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity_3.class);
                    startActivity(intent);
                }else {
                FragmentSwitcher.getInstance().switchFragment(this, ShoppingCardListFragment.class, null);
                }
                break;
            }
            case R.id.qx_firstbutton2: {
                if(UserPrefs.getInstance().isVisitor()){
                    Toast.makeText(getActivity(),"请登录后使用",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity_3.class);
                    startActivity(intent);
                }else {
                Bundle bundle = new Bundle();
                // The card page is a web page opened in ViewLawActivity. Its URL includes the
                // access token, and the title is passed under "url_title".
                bundle.putString("url_info", String.format("http://app.community.example/scframe/jsp/card/cardindex.jsp?access_token=%1$s", UserPrefs.getInstance().getAccessToken()));
                bundle.putString("url_title", "我的卡牌");
                Intent intent = new Intent(getActivity(), ViewLawActivity.class);
                intent.putExtras(bundle);
                this.startActivity(intent);
                }
                break;
            }
            case R.id.qx_firstbutton3: {
                if(UserPrefs.getInstance().isVisitor()){
                    Toast.makeText(getActivity(),"请登录后使用",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity_3.class);
                    startActivity(intent);
                }else {
                FragmentSwitcher.getInstance().switchFragment(this, ServiceListFragment.class, null);
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the right-hand arrow follows the current visitor state. The
        // location icon on the left is always set. The arrow is shown only for visitors and
        // removed otherwise.
        communityNameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.location_w, 0,
                UserPrefs.getInstance().isVisitor() ? R.drawable.right1 : 0, 0);
    }
}
