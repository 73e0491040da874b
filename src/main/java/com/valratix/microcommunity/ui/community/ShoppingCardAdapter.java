/*
 * Binds card items from the BaseListAdapter list into rows for ShoppingCardListSelectActivity.
 * Each row shows number, value, balance, status and expiry behind fixed label prefixes, with "-"
 * standing in for null or empty fields. A checkbox mirrors the activity's selectedCards
 * collection, and the row's background is chosen by face value. Views are found once per inflated
 * row and cached in a CardViewHolder2 kept as the row's tag, so recycled rows skip findViewById.
 */
package com.valratix.microcommunity.ui.community;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.card.CardList;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;
import com.valratix.microcommunity.util.StringUtil;

final class ShoppingCardAdapter extends BaseListAdapter {

    final ShoppingCardListSelectActivity selectActivity;

    public ShoppingCardAdapter(ShoppingCardListSelectActivity selectActivity, Activity activity) {
        super(activity);
        this.selectActivity = selectActivity;
    }

    /**
     * Recycled rows must have every field rewritten, including checkbox state and background, or
     * they would keep what the card they last showed left behind.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        CardViewHolder2 holder;
        if(view == null) {
            view = LayoutInflater.from(selectActivity).inflate(R.layout.shopping_card_select_list_item, viewgroup, false);
            holder = new CardViewHolder2(selectActivity, (byte)0);
            holder.checkBox = (CheckBox)view.findViewById(R.id.card_item_select);
            holder.cardBalanceText = (TextView)view.findViewById(R.id.card_balance);
            holder.expireTimeText = (TextView)view.findViewById(R.id.card_expiretime);
            holder.cardNoText = (TextView)view.findViewById(R.id.card_no);
            holder.cardStatusText = (TextView)view.findViewById(R.id.card_status);
            holder.cardValueText = (TextView)view.findViewById(R.id.card_value);
            holder.valueLayout = (LinearLayout)view.findViewById(R.id.card_value_layout);
            // Saves the layout's original background under its own id so the fallback branch below
            // can restore it after a recycled row was given a denomination background.
            holder.valueLayout.setTag(R.id.card_value_layout, holder.valueLayout.getBackground());
            view.setTag(holder);
        } else {
            holder = (CardViewHolder2)view.getTag();
        }
        CardList.CardItem cardItem = (CardList.CardItem)getItem(i);
        CheckBox checkBox = holder.checkBox;
        boolean flag;
        // Membership in the activity's selectedCards, tested with contains and so with the card's
        // equals, decides the checked state on every bind.
        if(selectActivity.selectedCards.contains(cardItem))
            flag = true;
        else
            flag = false;
        checkBox.setChecked(flag);
        // Ties the checkbox to the card now bound, replacing the card from any earlier use of this
        // recycled row.
        holder.checkBox.setTag(cardItem);
        TextView cardBalanceText = holder.cardBalanceText;
        StringBuilder cardBalanceBuilder = (new StringBuilder()).append("\u4F59\u989D\uFF1A");
        String s;
        // TextUtils.isEmpty treats null and "" alike, so either shows as "-"; the same rule
        // repeats for each field below.
        if(TextUtils.isEmpty(cardItem.qxcard_balance))
            s = "-";
        else
            s = cardItem.qxcard_balance;

        cardBalanceText.setText(cardBalanceBuilder.append(s).toString());
        TextView expireTimeText = holder.expireTimeText;
        StringBuilder expireTimeBuilder = (new StringBuilder()).append("\u8FC7\u671F\u65F6\u95F4\uFF1A");
        String s2;
        if(TextUtils.isEmpty(cardItem.expire_time))
            s2 = "-";
        else
            s2 = cardItem.expire_time;

        expireTimeText.setText(expireTimeBuilder.append(s2).toString());
        TextView cardNoText = holder.cardNoText;
        StringBuilder cardNoBuilder = (new StringBuilder()).append("\u5361\u53F7\uFF1A");
        String s3;
        if(TextUtils.isEmpty(cardItem.qxcard_no))
            s3 = "-";
        else
            s3 = cardItem.qxcard_no;

        cardNoText.setText(cardNoBuilder.append(s3).toString());
        TextView cardStatusText = holder.cardStatusText;
        StringBuilder cardStatusBuilder = (new StringBuilder()).append("\u72B6\u6001\uFF1A");
        String s4;
        if(TextUtils.isEmpty(cardItem.getStatusDesc()))
            s4 = "-";
        else
            s4 = cardItem.getStatusDesc();

        cardStatusText.setText(cardStatusBuilder.append(s4).toString());
        TextView cardValueText = holder.cardValueText;
        String s5;
        if(TextUtils.isEmpty(cardItem.qxcard_value))
            s5 = "-";
        else
            s5 = cardItem.qxcard_value;

        // Unlike the other fields, the value text gets no label prefix.
        cardValueText.setText(s5);
        // The same raw qxcard_value string drives the background; comparing within 0.001 instead
        // of with == tolerates rounding in the parsed double, so 200 picks salecard_200, while a
        // value such as 50 matches no branch and gets the saved original background.
        double d = StringUtil.parseDouble(cardItem.qxcard_value);
        if(Math.abs(d - 100D) < 0.001D)
            holder.valueLayout.setBackgroundResource(R.drawable.salecard);
        else if(Math.abs(d - 200D) < 0.001D)
            holder.valueLayout.setBackgroundResource(R.drawable.salecard_200);
        else if(Math.abs(d - 500D) < 0.001D)
            holder.valueLayout.setBackgroundResource(R.drawable.salecard_500);
        else
        if(Math.abs(d - 1000D) < 0.001D)
            holder.valueLayout.setBackgroundResource(R.drawable.salecard_1000);
        else
            holder.valueLayout.setBackgroundDrawable((android.graphics.drawable.Drawable)holder.valueLayout.getTag(R.id.card_value_layout));
        return view;
    }
}
