/*
 * Closes the given AlertDialog when the view this listener is set on is clicked. The fragment
 * reference is kept but not read here.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.AlertDialog;
import android.view.View;

final class MySaidDialogDismissListener
  implements View.OnClickListener
{
  final MySaidInfoFragment fragment;
  final AlertDialog dialog;

  MySaidDialogDismissListener(MySaidInfoFragment fragment, AlertDialog dialog)
  {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
