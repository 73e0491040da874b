/*
 * Lets the adapters report comment actions by row position, so the fragments can resolve the item.
 */
package com.valratix.microcommunity.ui.profile;

public abstract interface TaskOperationListener
{
  public abstract void onViewComment(int position);

  public abstract void onGotoComment(int position);
}
