/*
 * Binds card items into rows of the shopping card list. Each row view is inflated once, and its
 * TextViews are cached in a CardViewHolder stored as the view's tag for reuse at later positions.
 * Empty fields show "-". The expiry time is re-formatted with the fragment's shared dateFormat,
 * and the value panel background is picked from the card's face value.
 */
package com.valratix.microcommunity.ui.community;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.card.CardList.CardItem;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;
import com.valratix.microcommunity.util.StringUtil;

/**
 * 区享卡列表适配器
 */

final class CardListAdapter extends BaseListAdapter {

	/**
	 * Owning fragment; it supplies the Activity used for inflation and the dateFormat used for
	 * expiry times.
	 */
	final ShoppingCardListFragment fragment;

	public CardListAdapter(ShoppingCardListFragment f,Activity activity) {
		super(activity);
		fragment = f;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		CardViewHolder holder;

		if (convertView == null) {// new a view and init its view holder
			final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
			convertView = inflater.inflate(R.layout.shopping_card_list_item,
					parent, false);
			holder = new CardViewHolder(fragment);
			holder.balanceView = (TextView) convertView
					.findViewById(R.id.card_balance);
			holder.expireView = (TextView) convertView
					.findViewById(R.id.card_expiretime);
			holder.cardNoView = (TextView) convertView
					.findViewById(R.id.card_no);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.card_status);

			holder.valueView = (TextView) convertView
					.findViewById(R.id.card_value);
			holder.valueLayout = (LinearLayout) convertView
					.findViewById(R.id.card_value_layout);
			// The layout's original background is saved in its tag so a recycled row can get it
			// back. Without this, a row that last showed a 100, 200, 500 or 1000 card would keep
			// that card's image when bound to a card of any other value.
			holder.valueLayout.setTag(holder.valueLayout.getBackground());
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}

		CardItem item = (CardItem) getItem(position);

		holder.balanceView.setText("余额："
				+ (TextUtils.isEmpty(item.qxcard_balance) ? "-"
						: item.qxcard_balance));

		// Parsing and then formatting with the same format normalises the text. A null, malformed
		// or unparsable expire_time is swallowed by the catch and leaves "-".
		String expire = "-";
		try {
			expire = fragment.dateFormat.format(fragment.dateFormat.parse(item.expire_time));
		} catch (Exception e) {
		}
		holder.expireView.setText("过期时间：" + expire);

		holder.cardNoView.setText("卡号："
				+ (TextUtils.isEmpty(item.qxcard_no) ? "-" : item.qxcard_no));
		holder.statusView
				.setText("状态："
						+ (TextUtils.isEmpty(item.getStatusDesc()) ? "-" : item
								.getStatusDesc()));

		holder.valueView.setText(TextUtils.isEmpty(item.qxcard_value) ? "-"
				: item.qxcard_value);
		// Face values are doubles, so they are matched within 0.001 rather than with ==. For
		// example, "200.00" parses to 200.0 and selects salecard_200.
		double cardValue = StringUtil.parseDouble(item.qxcard_value);
		if (Math.abs(cardValue - 100) < 0.001) {
			holder.valueLayout.setBackgroundResource(R.drawable.salecard);
		} else if (Math.abs(cardValue - 200) < 0.001) {
			holder.valueLayout.setBackgroundResource(R.drawable.salecard_200);
		} else if (Math.abs(cardValue - 500) < 0.001) {
			holder.valueLayout.setBackgroundResource(R.drawable.salecard_500);
		} else if (Math.abs(cardValue - 1000) < 0.001) {
			holder.valueLayout.setBackgroundResource(R.drawable.salecard_1000);
		} else {
			// Any other value restores the background saved in the tag at inflation.
			holder.valueLayout.setBackgroundDrawable((Drawable) holder.valueLayout.getTag());
		}
		return convertView;
	}

}
