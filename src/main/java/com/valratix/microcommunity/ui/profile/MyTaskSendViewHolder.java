/*
 * Caches one sent-task row's views so that getView can rebind them without lookups. It also holds
 * the row's current position, which is rewritten on every bind and read by the click listener and
 * the reply callback.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Button;
import android.widget.TextView;

final class MyTaskSendViewHolder
{
  TextView titleView;
  TextView tipCountView;
  Button actionButton;
  TextView receiverNameView;
  TextView publishTimeView;
  TextView validTimeView;
  Button statusButton;
  int position;
  TextView authenticView;
  final MyTaskSendAdapter adapter;
  
  private MyTaskSendViewHolder(MyTaskSendAdapter adapter)
  {
    this.adapter = adapter;
  }

  // Constructor used by the adapter; the marker argument is ignored.
  MyTaskSendViewHolder(MyTaskSendAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
