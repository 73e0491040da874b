/*
 * Copies an HTTP response body into the task's target file in 4096-byte chunks, reporting progress
 * and checking for cancellation between reads. ResponseRequest.execute calls handle, which returns
 * true once the body is written and false for a null response, and otherwise throws. Bad status
 * codes become IOExceptions carrying a localized message, and every IOException is passed back to
 * AppDownloadTask.run unwrapped.
 */
package com.valratix.microcommunity.update;

import android.util.Log;

import com.valratix.microcommunity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileStreamResponseHandler implements ResponseHandler {
       private DownloadInfoManager.DownloadInfo info;
       private File file;
       final AppDownloadTask task;
       private ProgressListener listener;

       FileStreamResponseHandler(AppDownloadTask task, DownloadInfoManager.DownloadInfo info, File file, ProgressListener listener) {
              this.task = task;
              this.info = info;
              this.file = file;
              this.listener = listener;
       }

       /**
        * The output file is opened before the response is checked, so it is created or truncated
        * even when the request fails; both the success path and the Throwable catch close it.
        */
       private Boolean download(HttpResponseWrapper response) throws IOException {
              boolean completed = false;
              FileOutputStream output = new FileOutputStream(this.file.getPath());
              if(response != null) {
                     try {
                            try {
                                   int code = response.getResponseCode();
                                   // Status classes come from integer division. For example, 404 /
                                   // 100 is 4 and gives the not-found message, and 503 gives 5 and
                                   // the busy message. Any other non-200 code, such as 206, or -1
                                   // when there is no connection, gets the generic message.
                                   if(200 != code) {
                                          if(3 == code / 100 || 4 == code / 100) {
                                                 // The Exception clause below catches these
                                                 // IllegalStateExceptions and rethrows them as
                                                 // IOExceptions with the original as cause.
                                                 throw new IllegalStateException(DownloadTaskManager.context.getResources().getString(R.string.file_not_found));
                                          }
                                          if(5 == code / 100) {
                                                 throw new IllegalStateException(DownloadTaskManager.context.getResources().getString(R.string.download_failed_server_busy));
                                          }
                                          throw new IllegalStateException(DownloadTaskManager.context.getResources().getString(R.string.download_document_file_failed));
                                   }

                                   Long length = response.getContentLength();
                                   // When the server gives no length, the total falls back to
                                   // info.contentLength; a total of 0 or less leaves the
                                   // notification percent unchanged.
                                   if(length == null || -1L == length.longValue()) {
                                          length = this.info.contentLength;
                                   }

                                   InputStream input = response.getInputStream();
                                   byte[] buffer = new byte[4096];
                                   int downloaded = 0;
                                   try {
                                   while(true) {
                                          // Cancellation is checked before each read, so a cancel
                                          // takes effect within one chunk.
                                          this.task.checkCancelled();
                                          int read = input.read(buffer);
                                          if(read == -1) {
                                                 break;
                                          }
                                          output.write(buffer, 0, read);
                                          downloaded += read;
                                          // The listener may throw DownloadCancelledException, or
                                          // IllegalStateException from DownloadState.setProgress
                                          // if the status has left 4096; the IllegalStateException
                                          // is wrapped into an IOException below.
                                          this.listener.onProgress(downloaded, length);
                                   }
                                   } finally {
                                          input.close();
                                   }
                            } catch (DownloadCancelledException e) {
                                   Log.e("FileStreamResponseHandler", "user cancelled downloading");
                                   throw e;
                            } catch (IOException e) {
                                   Log.e("FileStreamResponseHandler", "Problem on downloading");
                                   throw e;
                            } catch (Exception e) {
                                   Log.e("FileStreamResponseHandler", "Problem on downloading");
                                   IOException wrapped = new IOException();
                                   wrapped.initCause(e);
                                   throw wrapped;
                            }
                     } catch (Throwable e) {
                            output.close();
                            throw e;
                     }
                     completed = true;
              }

              output.close();
              return completed;
       }

       @Override
       public final Object handle(HttpResponseWrapper response) {
              try {
                     return this.download(response);
              } catch (IOException e) {
                     // the handler interface declares no checked exceptions, so the IOException is passed on unchecked
                     throw FileStreamResponseHandler.<RuntimeException>sneakyThrow(e);
              }
       }

       /**
        * The unchecked cast to T is erased at runtime, so the original exception is thrown
        * unchanged with no wrapper. The RuntimeException return type only lets the caller write
        * throw, and no value is ever returned.
        */
       @SuppressWarnings("unchecked")
       private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
              throw (T) thrown;
       }
}
