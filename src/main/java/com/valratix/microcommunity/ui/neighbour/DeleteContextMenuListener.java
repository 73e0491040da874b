/*
 * Adds one item in group 1 to a context menu. Its item id is the Integer tag of the pressed view,
 * so the selection carries that tag back.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.view.ContextMenu;
import android.view.View;

final class DeleteContextMenuListener
    implements android.view.View.OnCreateContextMenuListener
{
    final CreateSaidFragment fragment;
    
    DeleteContextMenuListener(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
    {
        // The view's tag must be an Integer, or the cast throws.
        contextmenu.add(1, ((Integer)view.getTag()).intValue(), 0, "\u5220\u9664");
    }
}
