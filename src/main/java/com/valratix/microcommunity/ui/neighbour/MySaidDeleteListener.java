/*
 * Starts deleting the selected post when the dialog button is pressed. It puts the post's said_id
 * in a DeleteSaidInfoSendBean and passes it to a new JsonHttpTask, along with the access-token
 * URL, the fragment's deleteRequest, the BaseResponse class and the activity.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;

import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.social.DeleteSaidInfoSendBean;
import com.valratix.microcommunity.network.JsonHttpTask;

final class MySaidDeleteListener
  implements DialogInterface.OnClickListener
{
  final MySaidInfoFragment fragment;

  MySaidDeleteListener(MySaidInfoFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * which is ignored, so any button this listener is attached to starts the delete.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DeleteSaidInfoSendBean deleteBean = new DeleteSaidInfoSendBean();
    deleteBean.said_id = this.fragment.selectedSaid.said_id;
    // The returned instance is unused; the token is read through the static getAccessToken.
    UserPrefs.getInstance();
    new JsonHttpTask(String.format("http://server.example/scframe/circle/said/del/?access_token=%1$s", UserPrefs.getAccessToken()), this.fragment.deleteRequest, deleteBean, BaseResponse.class, this.fragment.getActivity());
  }
}
