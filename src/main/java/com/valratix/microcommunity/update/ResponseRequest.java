/*
 * Opens an HttpURLConnection for a URL and hands it, wrapped in an HttpResponseWrapper, to a
 * ResponseHandler. The connection only connects when the handler asks the wrapper for the status
 * code or stream, so the handler decides when network traffic starts. execute returns the
 * handler's result, or null when no handler was given.
 */
package com.valratix.microcommunity.update;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class ResponseRequest {
       private ResponseHandler handler;
       private HttpURLConnection connection;
       private HttpResponseWrapper responseWrapper;

       ResponseRequest(URL url, ResponseHandler handler) throws IOException {
              this.connection = (HttpURLConnection)url.openConnection();
              this.handler = handler;
              this.responseWrapper = new HttpResponseWrapper(this.connection);
       }

       final Object execute() {
              ResponseHandler responseHandler = this.handler;
              Object result;
              if(responseHandler != null) {
                     result = responseHandler.handle(this.responseWrapper);
              } else {
                     result = null;
              }

              return result;
       }
}
