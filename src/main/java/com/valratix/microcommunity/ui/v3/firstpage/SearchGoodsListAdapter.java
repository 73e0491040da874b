/*
 * Binds each search-result row in SearchGoodsListFragment with the same layout and rules as the
 * home goods list. It also routes clicks on the wholesale tag to the fragment. Views are cached
 * once per inflated row in a SearchGoodsViewHolder. That holder tags the add, minus, detail and
 * wholesale-tag views, so the fragment's single listener can read holder.goodsInfo to find the
 * tapped goods. Cart amounts come from fragment.cartList, and ShopCartCallback refreshes rows
 * after replacing it.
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

final class SearchGoodsListAdapter extends BaseListAdapter{
	
	final SearchGoodsListFragment fragment;

	public SearchGoodsListAdapter(SearchGoodsListFragment fragment,Activity activity) {
		super(activity);
		this.fragment = fragment;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//缓存实现
		SearchGoodsViewHolder holder;
		// A new row is inflated and wired once; a recycled convertView already holds its holder,
		// listeners and strike-through flag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_googs_list_item, parent, false);
			
			holder = new SearchGoodsViewHolder(fragment);
			holder.addButton = (TextView) convertView.findViewById(R.id.goods_item_add);
			holder.minusButton = (TextView) convertView.findViewById(R.id.goods_item_minus);
			holder.name = (TextView) convertView.findViewById(R.id.goods_item_name);
			holder.num = (TextView) convertView.findViewById(R.id.goods_item_num);
			holder.picture = (ImageView) convertView.findViewById(R.id.goods_item_pic);
			holder.price = (TextView) convertView.findViewById(R.id.goods_item__price);
			holder.unit = (TextView) convertView.findViewById(R.id.goods_item_unit);
			holder.tagWhole = (TextView) convertView.findViewById(R.id.goods_item_tag_whole);
			
			holder.marketPrice = (TextView)convertView.findViewById(R.id.goods_item_market_price);
			
			// OR-ing in STRIKE_THRU_TEXT_FLAG crosses out the market price without dropping the
			// paint's other flags.
			holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.detailView = convertView.findViewById(R.id.goods_item_to_detail);
			
			holder.detailView.setOnClickListener(fragment);
			holder.detailView.setTag(holder);
			
			holder.addButton.setOnClickListener(fragment);
			holder.minusButton.setOnClickListener(fragment);
			// The wholesale tag is clickable here and gets the holder as tag, so the fragment's
			// listener can tell which goods' tag was tapped.
			holder.tagWhole.setOnClickListener(fragment);
			
			holder.tagWhole.setTag(holder);
			holder.addButton.setTag(holder);
			holder.minusButton.setTag(holder);
			
			convertView.setTag(holder);
		}else{
			holder = (SearchGoodsViewHolder) convertView.getTag();
		}
		GoodsInfo goodsInfo = (GoodsInfo) getItem(position);
        // Rebinding goodsInfo each time keeps the tagged holder pointing at the goods now in this
        // recycled row.
        holder.goodsInfo = (GoodsInfo) getItem(position);
        
        holder.name.setText(goodsInfo.product_name);
        // The placeholder is set before the asynchronous load, so an empty picture or a slow load
        // never leaves the previous goods' image.
        holder.picture.setImageResource(R.drawable.placeholder);
        if(!TextUtils.isEmpty(goodsInfo.picture)) {
            ImageLoader.getInstance().displayImage(goodsInfo.picture, holder.picture, HomeGoodsListPageFragment.imageLoadingListener);
        }
        
        holder.price.setText("￥" + goodsInfo.product_price);
        
        // market_price "12" with unit "kg" shows "￥12/kg"; an empty market_price shows nothing
        // even if a unit is set.
        holder.marketPrice.setText(TextUtils.isEmpty(goodsInfo.market_price) ? "" : "￥" + goodsInfo.market_price 
        		+ (TextUtils.isEmpty(goodsInfo.product_unit) ? "" : "/" + goodsInfo.product_unit));

        holder.unit.setText(TextUtils.isEmpty(goodsInfo.product_unit) ? "" : "/" + goodsInfo.product_unit);

        //如果已经购买，显示已经购买的数量
        holder.goodsInfo.product_amount = 0;
        // After the reset to 0 on the line above, every cart entry with an equal product_id
        // overwrites the amount, with the last duplicate winning. Goods not in the cart keep 0,
        // and the write lands on the object returned by getItem.
        if(fragment.cartList != null
        		&& fragment.cartList.data != null && fragment.cartList.data.length > 0){
        	for(CartInfo cart : fragment.cartList.data){
        		if(cart.product_id.equals(holder.goodsInfo.product_id)){
            		holder.goodsInfo.product_amount = cart.product_amount;
            	}
        	}
        }
        
        // Weighed goods have a negative amount clamped to 0, though their count is hidden below.
        if(goodsInfo.isWeight()){
        	goodsInfo.product_amount = (goodsInfo.product_amount > 0) ? goodsInfo.product_amount : 0;
        }
        
        // Weighed goods show only a bag icon. Others show the amount cast to int, so 3.7 shows
        // "3", and use grey icons when isNo() is true.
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

		// Tag views are looked up on each bind and shown only when their flag holds, so recycled
		// rows drop stale tags.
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

		// The view keeps its holder tag, so reusing it later takes the else branch of the
		// inflation check.
		return convertView;
	}
	
}
