/*
 * Counts uploadCount down as each image upload ends. Successful results add the server's new file
 * name to uploadedPaths. When the count reaches zero, the timeout task is removed from the
 * handler. If that last event was a success, sendSaid runs; if it was an error, the progress is
 * dismissed.
 */
package com.valratix.microcommunity.ui.neighbour;

import android.widget.Toast;

import com.valratix.microcommunity.bean.UploadResult;
import com.valratix.microcommunity.callback.UploadListener;

final class UploadCompletionCallback
    implements UploadListener
{
    final CreateSaidFragment fragment;
    
    UploadCompletionCallback(CreateSaidFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onError()
    {
        fragment.uploadCount.addAndGet(-1);
        Toast.makeText(fragment.getActivity(), "\u56FE\u7247\u4E0A\u4F20\u5931\u8D25", Toast.LENGTH_SHORT).show();
        // The check follows the decrement, so only the callback that reaches zero acts.
        if(fragment.uploadCount.get() == 0)
        {
            fragment.handler.removeCallbacks(fragment.uploadTimeoutTask);
            // If the last finish is an error, dismissProgress runs instead of sendSaid.
            CreateSaidFragment.dismissProgress(fragment);
        }
    }

    @Override
    public final void onUploadComplete(UploadResult uploadresult)
    {
        fragment.uploadCount.addAndGet(-1);
        // A failed result code still counts down but adds nothing, so uploadedPaths can hold fewer
        // entries than the images picked.
        if(uploadresult != null && "0".equals(uploadresult.result_code))
            fragment.uploadedPaths.add(uploadresult.data.new_file);
        if(fragment.uploadCount.get() == 0)
        {
            fragment.handler.removeCallbacks(fragment.uploadTimeoutTask);
            CreateSaidFragment.sendSaid(fragment);
        }
    }
}
