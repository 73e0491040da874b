/*
 * Click listener for the register screen whose handler does nothing, so a view that has it takes
 * clicks with no effect.
 */
package com.valratix.microcommunity.ui;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
   final RegisterActivity activity;

   EmptyClickListener(RegisterActivity activity) {
       this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
   }
}
