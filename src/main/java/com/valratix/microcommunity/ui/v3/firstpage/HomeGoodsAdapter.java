/*
 * Supplies featured goods to the home gallery as an endless list. getCount reports
 * Integer.MAX_VALUE whenever there are items, and getGoodsAt folds any position back onto a real
 * item by modulo. getView inflates square cards, fills them from that item, and stores the item on
 * each row for later lookup.
 */
package com.valratix.microcommunity.ui.v3.firstpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.community.GoodsInfoList;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;

final class HomeGoodsAdapter extends BaseListAdapter {
    final HomeFirstFragment fragment;

    public HomeGoodsAdapter(HomeFirstFragment fragment, Activity ac) {
        super(ac);
        this.fragment = fragment;
    }

    // endless list: positions wrap around the real items
    @Override
    public int getCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        // A non-empty list reports the largest int, so the gallery can scroll far in either
        // direction without reaching an end.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    /**
     * Maps a virtual position to a real item. With 3 items, position 1073741823 gives 1073741823 %
     * 3 = 0 and position 1073741824 gives 1. It returns null only for an empty list.
     */
    private GoodsInfoList.GoodsInfo getGoodsAt(int position) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        GoodsInfoList.GoodsInfo goods;
        // A single item is returned directly for every position, without the base adapter lookup.
        if (items.size() == 1) {
            goods = (GoodsInfoList.GoodsInfo) items.get(0);
        } else {
            goods = (GoodsInfoList.GoodsInfo) super.getItem(position % items.size());
        }
        return goods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder goodsViewHolder;
        // A new row is inflated and sized only when nothing can be recycled; a recycled row keeps
        // the layout it already has.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_off_googs_list_item_new, parent, false);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) convertView.findViewById(R.id.pay_off_goods_item_layout).getLayoutParams();
            // Card width is three quarters of the screen width, so 1080 px gives 810, and the
            // height copies it to make the card square.
            lp.width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4;
            lp.height = lp.width;
            // Margins are raw pixels, 5 on each side, not scaled by screen density.
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            convertView.findViewById(R.id.pay_off_goods_item_layout).setLayoutParams(lp);
            goodsViewHolder = new GoodsViewHolder(this);
            goodsViewHolder.nameView = (TextView) convertView.findViewById(R.id.pay_off_goods_item_name);
            goodsViewHolder.tagView = (TextView) convertView.findViewById(R.id.pay_off_goods_item_tag);
            goodsViewHolder.picView = (ImageView) convertView.findViewById(R.id.pay_off_goods_item_pic);
            goodsViewHolder.priceView = (TextView) convertView.findViewById(R.id.pay_off_goods_item_price);
            goodsViewHolder.unitView = (TextView) convertView.findViewById(R.id.pay_off_goods_item_unit);
            goodsViewHolder.itemView = convertView;
            convertView.setTag(goodsViewHolder);
        } else {
            goodsViewHolder = (GoodsViewHolder) convertView.getTag();
        }
        // Because getCount is zero for an empty list, rows are only requested when items exist and
        // goods is not null.
        GoodsInfoList.GoodsInfo goods = getGoodsAt(position);
        // The placeholder is set first so a recycled row doesn't show the previous item's picture
        // while loading or when this item has none.
        goodsViewHolder.picView.setImageResource(R.drawable.placeholder);
        if (!TextUtils.isEmpty(goods.picture)) {
            ImageLoader.getInstance().displayImage(goods.picture, goodsViewHolder.picView);
        }
        // Tags longer than two characters are split after the second character onto a new line, so
        // "ABCD" shows "AB" above "CD".
        if (TextUtils.isEmpty(goods.dec_tag) || goods.dec_tag.length() <= 2) {
            goodsViewHolder.tagView.setText(goods.dec_tag);
        } else {
            goodsViewHolder.tagView.setText(goods.dec_tag.substring(0, 2) + "\n" + goods.dec_tag.substring(2));
        }
        goodsViewHolder.nameView.setText(goods.product_name);
        // The unit is shown as "/unit" and left blank when absent.
        goodsViewHolder.unitView.setText(TextUtils.isEmpty(goods.product_unit) ? "" : "/" + goods.product_unit);
        goodsViewHolder.priceView.setText(goods.product_price);
        // The item is stored under a keyed tag, because the plain tag already holds the holder.
        goodsViewHolder.itemView.setTag(R.id.pay_off_goods_item_layout, goods);
        return convertView;
    }
}
