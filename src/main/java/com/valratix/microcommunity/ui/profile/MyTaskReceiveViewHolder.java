/*
 * Caches one received-task row's views so that getView can rebind them without findViewById. It
 * also holds the row's current position, which the shared click listener and the reply callback
 * read. The adapter reference is fixed when the holder is built.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.Button;
import android.widget.TextView;

final class MyTaskReceiveViewHolder
{
  public TextView titleView;
  public TextView tipCountView;
  public Button actionButton;
  public TextView addrView;
  public TextView publishTimeView;
  public TextView validTimeView;
  public Button statusButton;
  /**
   * Rewritten by getView on every bind, so it always matches the row the holder shows now.
   */
  int position;
  TextView authenticView;
  final MyTaskReceiveAdapter adapter;

  private MyTaskReceiveViewHolder(MyTaskReceiveAdapter adapter)
  {
    this.adapter = adapter;
  }

  // Constructor used by the adapter; the marker argument is ignored.
  MyTaskReceiveViewHolder(MyTaskReceiveAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
