/*
 * Shows a review page for an order passed in the arguments: the name, price and image of the first
 * product, and an order total over all products. The submit view gets a SubmitClickListener.
 * Replies reach GoodsCommentResponseListener through presenter, which onDestroy cancels before
 * closing the progress dialog.
 */
package com.valratix.microcommunity.ui.community;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.OrderInfoList;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.CommentsStarLayout;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

/**
 * 社区购物评论
 */
public class CommunityCommentGoodsFragment extends Fragment {
    
    /**
     * 标题栏
     */
    private NavigationBar navigationBar;
	private TextView nameView;
	private TextView priceView;
	private TextView totalMoneyView;
	CommentsStarLayout commentLevelView;
	private TextView submitView;
	private ImageView picView;
    
	/**
	 * 订单信息
	 */
	OrderInfoList.OrderInfo orderInfo;
	
	/**
	 * 进度对话框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * Wraps the response listener; onDestroy calls cancel on it.
	 */
	MainThreadDispatcher presenter = new MainThreadDispatcher(new GoodsCommentResponseListener(this));

	/**
	 * 关闭进度对话框
	 */
	static void dismissProgress(CommunityCommentGoodsFragment fragment) {
		// Does nothing when no dialog exists or it is already hidden.
		if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}

	/**
	 * 显示进度对话框
	 */
	static void showProgress(CommunityCommentGoodsFragment fragment, String message) {
		// The dialog is created once; later calls only replace its message before showing it.
		if (fragment.progressDialog == null) {
			fragment.progressDialog = ProgressDialogUtils.createProgressDialog(fragment.getActivity(), message);
		} else {
			fragment.progressDialog.setMessage(message);
		}
		fragment.progressDialog.show();
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_goods_comment_page, container, false);
		navigationBar = NavigationBar.getNavigationBar(view);
		navigationBar.setViewVisible(R.id.nav_left_button, true);
		navigationBar.setFragmentManager(getFragmentManager(), true);
		navigationBar.setTitle(R.string.comment_goods_title);
		nameView = (TextView) view.findViewById(R.id.comment_goods_name);
		priceView = (TextView) view.findViewById(R.id.comment_goods_price);
		totalMoneyView = (TextView) view.findViewById(R.id.comment_goods_total_money);		
		submitView = (TextView) view.findViewById(R.id.comment_goods_submit);
		picView = (ImageView) view.findViewById(R.id.comment_goods_pic);
		commentLevelView = (CommentsStarLayout) view.findViewById(R.id.comment_goods_comment_level);
		submitView.setOnClickListener(new SubmitClickListener(this));
		// The arguments must hold an OrderInfo under "order_info".
		orderInfo = (OrderInfoList.OrderInfo) getArguments().getSerializable("order_info");
		// With no products, the labels and the image keep their layout defaults.
		if (orderInfo.products != null && orderInfo.products.length > 0) {
			// Only the first product's name, price and picture are shown, even when the order
			// holds several.
			OrderInfoList.OrderInfo.ProductInfo product = orderInfo.products[0];
			nameView.setText(product.product_name);
			priceView.setText("￥" + StringUtil.formatMoney(product.product_price));
			ImageLoader.getInstance().displayImage(product.product_img, picView);
			// The total is the sum of price times amount over all products, e.g. 10.5 x 2 plus 3 x
			// 1 gives 24.0, shown after ￥ through formatMoney.
			double total = 0;
			for (OrderInfoList.OrderInfo.ProductInfo p : orderInfo.products) {
				total += p.product_price * p.product_amount;
			}
			totalMoneyView.setText("￥" + StringUtil.formatMoney(total));
		}
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the presenter first, then closes any dialog still showing.
		presenter.cancel();
		dismissProgress(this);
	}
}
