/*
 * Dialog button handler for CreateSaidFragment that closes the dialog, whichever button was
 * pressed, with no other effect.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.DialogInterface;

final class DismissDialogListener2
    implements android.content.DialogInterface.OnClickListener
{
    final CreateSaidFragment fragment;
    
    DismissDialogListener2(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
    }
}
