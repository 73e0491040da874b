/*
 * Handles the two navigation buttons of the post-creation screen. The left button hides the
 * keyboard and pops the back stack. The right button checks the text, hides the keyboard, and then
 * either sends the post at once or uploads the picked images first.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valratix.microcommunity.R;

final class NavClickListener
    implements android.view.View.OnClickListener
{
    final CreateSaidFragment fragment;
    
    NavClickListener(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        // Clicks from any other view id are ignored.
        default:
            return;

        case R.id.nav_left_button: 
            CreateSaidFragment.hideSoftKeyboard(fragment);
            fragment.getFragmentManager().popBackStack();
            return;

        case R.id.nav_right_button: 
            // Whitespace-only text counts as empty and stops the submit before hideSoftKeyboard runs.
            if(TextUtils.isEmpty(fragment.contentText.getText().toString().trim()))
            {
                Toast.makeText(fragment.getActivity(), "\u8BF4\u8BF4\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A", Toast.LENGTH_SHORT).show();
                return;
            }
            CreateSaidFragment.hideSoftKeyboard(fragment);
            // With no images picked, sendSaid is called. Otherwise uploadImages is called.
            if(fragment.imagePaths.isEmpty())
            {
                CreateSaidFragment.sendSaid(fragment);
                return;
            } else
            {
                // When the last upload ends in onUploadComplete, UploadCompletionCallback calls
                // sendSaid. If the last one ends in an error, the progress is only dismissed.
                CreateSaidFragment.uploadImages(fragment);
                return;
            }
        }
    }
}
