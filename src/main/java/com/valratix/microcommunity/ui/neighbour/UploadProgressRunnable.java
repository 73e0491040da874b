/*
 * When run, replaces the progress dialog's message with a fixed text, but only if the dialog
 * exists and is still showing.
 */
package com.valratix.microcommunity.ui.neighbour;

final class UploadProgressRunnable
    implements Runnable
{
    final CreateSaidFragment fragment;
    
    UploadProgressRunnable(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        if(fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.setMessage("\u6587\u4EF6\u8F83\u5927\uFF0C\u6B63\u5728\u4E3A\u60A8\u52AA\u529B\u4E0A\u4F20...");
    }
}
