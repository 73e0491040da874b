/*
 * Binds each goods row for HomeGoodsListPageFragment: name, picture, price, struck-through market
 * price, unit, the amount already in the cart, and the status tags. Views are looked up once per
 * inflated row and cached in a HomeGoodsViewHolder. That holder is also the tag of the add, minus
 * and detail views, whose clicks all go to the fragment, so a click can be traced to
 * holder.goodsInfo. Cart amounts are read from fragment.cartList while binding, so rows reflect a
 * new cart list only after they are redrawn.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.GoodsInfoList.GoodsInfo;
import com.valratix.microcommunity.bean.community.ShopCartList.CartInfo;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

final class HomeGoodsListAdapter extends BaseListAdapter{
	
	/**
	 * Provides the inflation context, the click listener for row controls and the cart list read
	 * in getView.
	 */
	final HomeGoodsListPageFragment fragment;

	public HomeGoodsListAdapter(HomeGoodsListPageFragment fragment,Activity activity) {
		super(activity);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//缓存实现
		HomeGoodsViewHolder holder;
		// Only a new row is inflated, wired with listeners and given the strike-through flag; a
		// recycled convertView already carries all of that plus its holder as tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_googs_list_item, parent, false);
			
			holder = new HomeGoodsViewHolder();
			holder.addButton = (TextView) convertView.findViewById(R.id.goods_item_add);
			holder.minusButton = (TextView) convertView.findViewById(R.id.goods_item_minus);
			holder.name = (TextView) convertView.findViewById(R.id.goods_item_name);
			holder.num = (TextView) convertView.findViewById(R.id.goods_item_num);
			holder.picture = (ImageView) convertView.findViewById(R.id.goods_item_pic);
			holder.price = (TextView) convertView.findViewById(R.id.goods_item__price);
			holder.unit = (TextView) convertView.findViewById(R.id.goods_item_unit);
			holder.tagWhole = (TextView) convertView.findViewById(R.id.goods_item_tag_whole);
			holder.marketPrice = (TextView)convertView.findViewById(R.id.goods_item_market_price);
			// OR-ing STRIKE_THRU_TEXT_FLAG into the current flags keeps the existing paint flags
			// while crossing out the market price.
			holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			// All three clickable views share the fragment as listener, and the holder tag set on
			// each is what links a click to the row's goods.
			holder.addButton.setOnClickListener(fragment);
			holder.minusButton.setOnClickListener(fragment);
			
			holder.detailView = convertView.findViewById(R.id.goods_item_to_detail);
			holder.detailView.setOnClickListener(fragment);
			holder.detailView.setTag(holder);
			
			holder.addButton.setTag(holder);
			holder.minusButton.setTag(holder);
			
			convertView.setTag(holder);
		}else{
			holder = (HomeGoodsViewHolder) convertView.getTag();
		}
		GoodsInfo goodsInfo = (GoodsInfo) getItem(position);
        // holder.goodsInfo is reassigned on every bind, so on a recycled row a click reports the
        // goods now shown, not the goods first bound there.
        holder.goodsInfo = (GoodsInfo) getItem(position);
        
        holder.name.setText(goodsInfo.product_name);
        // Resetting to the placeholder first stops a recycled row from showing the previous goods'
        // picture while loading or when picture is empty.
        holder.picture.setImageResource(R.drawable.placeholder);
        if(!TextUtils.isEmpty(goodsInfo.picture)) {
            ImageLoader.getInstance().displayImage(goodsInfo.picture, holder.picture, HomeGoodsListPageFragment.imageLoadingListener);
        }
        
        holder.price.setText("￥" + goodsInfo.product_price);
    	// The unit gets a leading slash, so "kg" shows "/kg". The market price reuses it:
    	// market_price "12" with unit "kg" shows "￥12/kg", and an empty market_price shows nothing
    	// whatever the unit.
    	holder.unit.setText(TextUtils.isEmpty(goodsInfo.product_unit) ? "" : "/" + goodsInfo.product_unit);
    	holder.marketPrice.setText(TextUtils.isEmpty(goodsInfo.market_price) 
    			? "" : "￥" + goodsInfo.market_price 
    			+ (TextUtils.isEmpty(goodsInfo.product_unit) 
    					? "" : "/" + goodsInfo.product_unit));

        //如果已经购买，显示已经购买的数量
        holder.goodsInfo.product_amount = 0;
        // The line above resets the amount to 0 so a goods item missing from the cart shows none.
        // Every cart entry with an equal product_id then overwrites it, so with duplicate entries
        // the last one wins. The write goes into the object returned by getItem.
        if(fragment.cartList != null
        		&& fragment.cartList.data != null && fragment.cartList.data.length > 0){
        	for(CartInfo cart : fragment.cartList.data){
        		if(cart.product_id.equals(holder.goodsInfo.product_id)){
            		holder.goodsInfo.product_amount = cart.product_amount;
            	}
        	}
        }
        
        // For weighed goods a negative amount is clamped to 0; their count view is hidden below
        // anyway.
        if(goodsInfo.isWeight()){
        	goodsInfo.product_amount = (goodsInfo.product_amount > 0) ? goodsInfo.product_amount : 0;
        }

        // Weighed goods get only a bag icon and lose the count and minus views. Other goods show
        // the amount cast to int, so 2.5 shows "2" and 0 or less shows "0". Icons turn grey when
        // isNo() is true.
        if(goodsInfo.isWeight()){
        	holder.addButton.setCompoundDrawablesWithIntrinsicBounds(goodsInfo.isNo() ? R.drawable.bag_no_grey : R.drawable.bag_no_red, 0, 0, 0);
        	holder.num.setVisibility(View.GONE);
        	holder.minusButton.setVisibility(View.GONE);
        }else{
        	holder.addButton.setCompoundDrawablesWithIntrinsicBounds(goodsInfo.isNo() ? R.drawable.plus_no_grey_2x : R.drawable.plus_bg_selector, 0, 0, 0);
        	holder.num.setVisibility(View.VISIBLE);
            holder.num.setText(goodsInfo.product_amount > 0 ? "" + (int)goodsInfo.product_amount : "0");
            holder.minusButton.setVisibility(View.VISIBLE);
            holder.minusButton.setCompoundDrawablesWithIntrinsicBounds(goodsInfo.isNo() ? R.drawable.minus_no_grey_2x: R.drawable.minus, 0, 0, 0);
        }

		// Each tag view is found again on every bind and shown only while its GoodsInfo flag is
		// set, so a recycled row never keeps a tag from its earlier goods.
		convertView.findViewById(R.id.goods_item_tag_no).setVisibility(
				holder.goodsInfo.isNo() ? View.VISIBLE : View.GONE);

		convertView
				.findViewById(R.id.goods_item_tag_whole)
				.setVisibility(
						holder.goodsInfo.isWholesale() ? View.VISIBLE
								: View.GONE);

		convertView.findViewById(R.id.goods_item_tag_tejia).setVisibility(
				holder.goodsInfo.isTeJia() ? View.VISIBLE : View.GONE);
		
		convertView.findViewById(R.id.goods_item_tag_yusou).setVisibility(
				holder.goodsInfo.isYuSou() ? View.VISIBLE : View.GONE);
		
		convertView.findViewById(R.id.goods_item_tag_noqxcark).setVisibility(
				holder.goodsInfo.isNoQxCard() ? View.VISIBLE : View.GONE);
		
		convertView.findViewById(R.id.goods_item_tag_shoujizhuanxiang).setVisibility(
				holder.goodsInfo.isAppZhuanxiang() ? View.VISIBLE : View.GONE);

		// The returned view keeps its holder tag, so the next recycle of this row takes the else
		// branch above.
		return convertView;
	}
	
}
