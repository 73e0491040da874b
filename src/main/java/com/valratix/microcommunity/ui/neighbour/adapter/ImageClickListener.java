/*
 * Opens ViewImageActivity on a tapped said picture. The tag set in SaidListAdapter.getView has the
 * form urls;index, where urls is said_pics joined by '|'. The listener parses both parts into a
 * Uri array and a start index for the activity.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valratix.microcommunity.ui.ViewImageActivity;

final class ImageClickListener implements View.OnClickListener
{
    final SaidListAdapter adapter;
    ImageClickListener(SaidListAdapter owner)
    {
        adapter = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // 查看大图
        String tagStr = (String) v.getTag();
        // For a tag a|b;1 the index is 1 and the images are a and b.
        int index = Integer.parseInt(tagStr.split(";")[1]);
        String[] images = tagStr.split(";")[0].split("\\|");
        Uri[] imageUris = new Uri[images.length];
        for (int i = 0; i < imageUris.length; i++)
        {
            imageUris[i] = Uri.parse(images[i]);
        }
        Intent intent = new Intent(adapter.activity, ViewImageActivity.class);
        intent.putExtra("image_paths", imageUris);
        intent.putExtra("index", index);
        adapter.activity.startActivity(intent);
    }
}
