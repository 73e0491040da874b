package com.valratix.microcommunity.ui.v3.firstpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratix.microcommunity.bean.community.GoodsInfoList.GoodsInfo;

/**
 * Per-row view references, stored as the convertView tag. goodsInfo is replaced on every bind.
 */
final class HomeGoodsViewHolder {
	
	View detailView;
	
	ImageView picture;
	
	TextView name;

	TextView addButton;

	TextView num;

	TextView minusButton;

	TextView price;

	TextView marketPrice;

	TextView unit;

	TextView tagWhole;

	GoodsInfo goodsInfo;
	
}
