/*
 * Shows the cart in an expandable list with two groups, taken from fragment.cartData on every call
 * and never copied: group 0 is common_products and group 1 is weight_products. Rows are recycled
 * through CartItemViewHolder, which is tagged on the row and its controls so the fragment's shared
 * listeners can find the bound item. Common rows get quantity controls. For weighed rows the money
 * area depends on status, and unweighed items can't be selected.
 */
package com.valratix.microcommunity.ui.v3;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.v3.ShopCartList_3;
import com.valratix.microcommunity.util.StringUtil;

final class ShopCartListAdapter extends BaseExpandableListAdapter {
	final ShopCartFragment_3 fragment;

	ShopCartListAdapter(final ShopCartFragment_3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		// Group 0 maps to common_products and group 1 to weight_products, and any other group
		// gives null. There are no null checks here, so callers must stay within getChildrenCount,
		// which guards the same arrays.
		if (groupPosition == 0) {
			return fragment.cartData.data.common_products[childPosition];
		} else if (1 == groupPosition) {
			return fragment.cartData.data.weight_products[childPosition];
		}
		return null;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Ids come from the item's hashCode and are not promised to be unique, which fits
		// hasStableIds returning false.
		return getChild(groupPosition, childPosition).hashCode();
	}

	/**
	 * One shared instance serves every row; it is set only on weighed-goods rows and finds the
	 * holder through the row's tag.
	 */
	private View.OnClickListener clickListener = new CartItemClickListener2(this);

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
		CartItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_shop_cart_list_item, null);
			holder = new CartItemViewHolder(fragment);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cart_item_select);
			holder.picView = (ImageView) convertView.findViewById(R.id.cart_item_pic);
			holder.minusView = (TextView) convertView.findViewById(R.id.cart_minus_btn);
			holder.addView = (TextView) convertView.findViewById(R.id.cart_add_btn);
			holder.numView = (TextView) convertView.findViewById(R.id.cart_product_num);
			holder.priceView = (TextView) convertView.findViewById(R.id.cart_item_price);
			holder.unitView = (TextView) convertView.findViewById(R.id.cart_item_unit);
			holder.moneyView = (TextView) convertView.findViewById(R.id.cart_item_money);
			holder.nameView = (TextView) convertView.findViewById(R.id.cart_item_product_name);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.cart_item_delete);
			holder.marketPriceView = (TextView) convertView.findViewById(R.id.cart_item_market_price);
			// Adds the strikethrough bit to the existing paint flags, so the market price is
			// crossed out and the other flags are kept.
			holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
			// The holder is tagged on the checkbox and on the delete, minus and add views so
			// shared listeners know which row fired. The picture view gets the product id as its
			// tag during binding instead.
			holder.checkBox.setTag(holder);
			holder.checkBox.setOnCheckedChangeListener(fragment.itemCheckListener);
			holder.minusView.setOnClickListener(fragment.clickListener);
			holder.addView.setOnClickListener(fragment.clickListener);
			holder.deleteView.setOnClickListener(fragment.clickListener);
			holder.deleteView.setTag(holder);
			holder.minusView.setTag(holder);
			holder.addView.setTag(holder);
			holder.picView.setOnClickListener(fragment.clickListener);
		} else {
			holder = (CartItemViewHolder) convertView.getTag();
		}

		// Clears a row listener left from an earlier bind, because only weighed-goods rows set it
		// again below.
		convertView.setOnClickListener(null);

		final ShopCartList_3.CartInfoType.CartInfo child = (ShopCartList_3.CartInfoType.CartInfo) getChild(groupPosition, childPosition);
		holder.cartInfo = child;
		// The check listener stays attached while binding, so setChecked here and below can fire
		// fragment.itemCheckListener whenever the state changes.
		holder.checkBox.setChecked(child.isSelect());
		holder.priceView.setText(child.product_price + "");
		holder.unitView.setText(TextUtils.isEmpty(child.product_unit) ? "" : "/" + child.product_unit);
		holder.marketPriceView.setText(TextUtils.isEmpty(child.market_price) ? "" : "￥" + child.market_price + (TextUtils.isEmpty(child.product_unit) ? "" : "/" + child.product_unit));
		holder.nameView.setText(child.product_name);
		// The placeholder is set first, so a recycled row doesn't keep the previous item's picture
		// when product_pic is not valid text.
		holder.picView.setImageResource(R.drawable.placeholder);
		holder.picView.setTag(child.product_id);
		if (StringUtil.isValidText(child.product_pic)) {
			ImageLoader.getInstance().displayImage(child.product_pic, holder.picView);
		}
		// Resets the money view's listener, tag, color, gravity and padding, because a recycled
		// row may still carry the status "1" button setup.
		holder.moneyView.setOnClickListener(null);
		holder.moneyView.setTag(null);
		holder.checkBox.setEnabled(true);
		holder.moneyView.setPadding(10, 5, 10, 5);
		holder.moneyView.setTextColor(fragment.getResources().getColor(R.color.red));
		holder.moneyView.setGravity(Gravity.LEFT);
		holder.moneyView.setPadding(0, 0, 0, 0);

		// Weighed goods hide the quantity controls. Status "1" turns the money view into a
		// clickable button, and status "2" shows a plain label; both uncheck the item and disable
		// its checkbox. Status "3" shows the amount and line total. Any other status keeps the
		// reset defaults.
		if (1 == groupPosition) {
			holder.addView.setVisibility(View.GONE);
			holder.minusView.setVisibility(View.GONE);
			holder.numView.setVisibility(View.GONE);

			if ("1".equals(child.status)) {// 待称重
				holder.moneyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				holder.moneyView.setText("去称重");
				holder.moneyView.setPadding(0, 15, 0, 15);
				holder.moneyView.setBackgroundResource(R.drawable.cart_weight_status_bg);
				holder.moneyView.setTextColor(Color.WHITE);
				holder.moneyView.setOnClickListener(fragment.clickListener);
				holder.moneyView.setTag(holder);
				holder.checkBox.setChecked(false);
				holder.checkBox.setEnabled(false);
				// The item's own select flag is cleared too, so the data matches the disabled
				// checkbox.
				holder.cartInfo.setSelect(false);
			} else if ("2".equals(child.status)) {// 称重中
				holder.moneyView.setBackgroundColor(0);
				holder.moneyView.setText("称重中");
				holder.moneyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				holder.checkBox.setChecked(false);
				holder.checkBox.setEnabled(false);
				holder.cartInfo.setSelect(false);
			} else if ("3".equals(child.status)) {// 已称重
				holder.numView.setVisibility(View.VISIBLE);
				// A whole amount drops its decimals. For 2.0, 200 equals 2*100, so "2" and the
				// unit are shown. For 2.5, 250 differs from 200, so "2.5" and the unit are shown.
				if ((int)(child.product_amount * 100) == ((int)child.product_amount * 100)) {
					holder.numView.setText( (int)child.product_amount + child.product_unit);
				} else {
					holder.numView.setText(child.product_amount + child.product_unit);
				}
				holder.moneyView.setText("￥" + StringUtil.formatMoney(child.getProduct_pic_sum()));
				holder.moneyView.setBackgroundColor(0);
			}
			// Every weighed row gets the row listener whatever its status; that listener shows the
			// weight tip unless the status is "3".
			convertView.setOnClickListener(clickListener);
		} else {
			holder.addView.setVisibility(View.VISIBLE);
			holder.minusView.setVisibility(View.VISIBLE);
			holder.numView.setVisibility(View.VISIBLE);
			// Common goods show the amount cut to an int, so any fraction is dropped from the
			// display.
			holder.numView.setText("" + (int)child.product_amount);
			holder.moneyView.setText("￥" + StringUtil.formatMoney(child.getProduct_pic_sum()));
			holder.moneyView.setVisibility(View.VISIBLE);
			holder.moneyView.setBackgroundColor(0);
		}
		// All five tag views are set on every bind, so a recycled row keeps none of another item's
		// tags.
		convertView.findViewById(R.id.goods_item_tag_whole).setVisibility(child.isWholesale() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.goods_item_tag_tejia).setVisibility(child.isTeJia() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.goods_item_tag_yusou).setVisibility(child.isYuSou() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.goods_item_tag_noqxcark).setVisibility(child.isNoQxCard() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.goods_item_tag_shoujizhuanxiang).setVisibility(child.isAppZhuanxiang() ? View.VISIBLE : View.GONE);
		return convertView;
	}
	@Override
    public int getChildrenCount(final int groupPosition) {
		// A group's count is its array's length when cartData, its data and that array all exist.
		// Any missing link, or any group past 1, gives zero.
		if (groupPosition == 0) {
			if (fragment.cartData != null && fragment.cartData.data != null && fragment.cartData.data.common_products != null) {
				return fragment.cartData.data.common_products.length;
			}
		} else if (1 == groupPosition) {
			if (fragment.cartData != null && fragment.cartData.data != null && fragment.cartData.data.weight_products != null) {
				return fragment.cartData.data.weight_products.length;
			}
		}
		return 0;
    }

	@Override
	public Object getGroup(final int groupPosition) {
		return null;
	}

	/**
	 * Both groups appear whenever either array is non-empty, so one group can show with no
	 * children. Example: 3 common and 0 weighed products give 2 groups. With no products at all,
	 * the list is empty.
	 */
	@Override
	public int getGroupCount() {
		if (fragment.cartData != null && fragment.cartData.data != null 
			 && ((fragment.cartData.data.common_products != null && fragment.cartData.data.common_products.length > 0)
			 || ( fragment.cartData.data.weight_products != null &&  fragment.cartData.data.weight_products.length > 0))) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			// The group row is inflated against the parent without being attached. It holds no
			// per-row state apart from the title and arrow, so it is reused as it is.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.v3_shop_cart_list_group_item, parent, false);
		}
		final TextView groupNameView = (TextView) convertView.findViewById(R.id.cart_list_group_name);
		// Position 0 gets the first title and every other position gets the second.
		groupNameView.setText(groupPosition == 0 ? "普通商品" : "称重商品");
		if (isExpanded){
			groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_up, 0);
		} else {
			groupNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_down, 0);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition) {
		return true;
	}
}
