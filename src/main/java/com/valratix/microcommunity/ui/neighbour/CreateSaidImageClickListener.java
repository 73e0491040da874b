/*
 * Opens ViewImageActivity over the images chosen for a new post when one of them is tapped. The
 * tapped view's tag is a position in allImagePaths. That path is then found again in imagePaths,
 * so the viewer starts on the same picture even though it only gets imagePaths.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;

import com.valratix.microcommunity.ui.ViewImageActivity;

final class CreateSaidImageClickListener
  implements View.OnClickListener
{
  final CreateSaidFragment fragment;

  CreateSaidImageClickListener(CreateSaidFragment fragment)
  {
    this.fragment = fragment;
  }

  // Opens the image viewer at the clicked image; the view's tag holds its position
  @Override
  public final void onClick(View view)
  {
    // indexOf gives -1 when the tapped path is not in imagePaths, and that -1 is passed on
    // unchanged as the start index.
    int index = this.fragment.imagePaths.indexOf(this.fragment.allImagePaths.get((Integer)view.getTag()));
    Intent intent = new Intent(this.fragment.getActivity(), ViewImageActivity.class);
    intent.putExtra("image_paths", (Parcelable[])this.fragment.imagePaths.toArray(new Uri[0]));
    intent.putExtra("index", index);
    this.fragment.startActivity(intent);
  }
}
