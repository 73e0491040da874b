/*
 * Removes one picked image when a dialog button is pressed. index picks a path from allImagePaths,
 * and that path's position in imagePaths selects both the list entry and the container child to
 * drop.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;

final class DeleteImageDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final int index;
    final CreateSaidFragment fragment;
    
    DeleteImageDialogListener(CreateSaidFragment fragment, int i)
    {
        this.fragment = fragment;
        index = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        // The button argument is replaced by that position, so imagePaths and the imageContainer
        // children must stay in the same order.
        i = fragment.imagePaths.indexOf(fragment.allImagePaths.get(index));
        fragment.imagePaths.remove(i);
        fragment.imageContainer.removeViewAt(i);
        dialog.dismiss();
    }
}
