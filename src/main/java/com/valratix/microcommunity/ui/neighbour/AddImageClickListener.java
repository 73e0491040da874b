package com.valratix.microcommunity.ui.neighbour;

import android.view.View;

final class AddImageClickListener
    implements android.view.View.OnClickListener
{
    final CreateSaidFragment fragment;
    
    AddImageClickListener(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Below three images the source dialog opens. At three or more, showImageLimitTip is called
        // instead.
        if(fragment.imagePaths.size() < 3)
        {
            fragment.showImageSourceDialog();
            return;
        } else
        {
            CreateSaidFragment.showImageLimitTip(fragment);
            return;
        }
    }
}
