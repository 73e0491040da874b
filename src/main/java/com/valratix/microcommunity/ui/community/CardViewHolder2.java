/*
 * Holds the views of one shopping-card row so ShoppingCardAdapter finds them once per inflated row
 * and reuses them when the list recycles that row.
 */
package com.valratix.microcommunity.ui.community;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CardViewHolder2 {

    TextView cardNoText;
    TextView cardValueText;
    TextView cardBalanceText;
    TextView cardStatusText;
    TextView expireTimeText;
    CheckBox checkBox;
    LinearLayout valueLayout;
    final ShoppingCardListSelectActivity activity;

    private CardViewHolder2(ShoppingCardListSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    CardViewHolder2(ShoppingCardListSelectActivity activity, byte byte0) {
        this(activity);
    }
}
