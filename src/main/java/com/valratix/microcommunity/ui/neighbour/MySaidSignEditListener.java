/*
 * Submits a signature edited in a dialog. It closes the dialog, shows progress, and sends the
 * trimmed text of signView as the sign field of a UserInfoUpdateSend. The update goes through the
 * fragment's userInfoLoader with signUpdater as the callback.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;

final class MySaidSignEditListener
  implements View.OnClickListener
{
  final MySaidInfoFragment fragment;
  final AlertDialog dialog;
  final TextView signView;

  MySaidSignEditListener(MySaidInfoFragment fragment, AlertDialog dialog, TextView signView)
  {
    this.fragment = fragment;
    this.dialog = dialog;
    this.signView = signView;
  }

  @Override
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    UserInfoUpdateSend updateSend = new UserInfoUpdateSend();
    updateSend.sign = this.signView.getText().toString().trim();
    // Stores the same trimmed text on the fragment before the request starts, so it is set
    // whatever the outcome.
    this.fragment.pendingSign = this.signView.getText().toString().trim();
    this.fragment.showProgress("正在更新...");
    this.fragment.userInfoLoader.updateUserInfo(updateSend, this.fragment.signUpdater);
  }
}
