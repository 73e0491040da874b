package com.valratix.microcommunity.update;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

final class HttpResponseWrapper {
       private InputStream stream;
       private HttpURLConnection connection;

       HttpResponseWrapper(HttpURLConnection connection) {
              this.connection = connection;
       }

       /**
        * Returns -1 when there is no connection. connect is ignored if the connection is already
        * open.
        */
       public final int getResponseCode() throws IOException {
              int code = -1;
              if(this.connection != null) {
                     this.connection.connect();
                     code = this.connection.getResponseCode();
              }

              return code;
       }

       /**
        * Tries the connection's length first, then the header; when neither gives a length it is
        * unknown. A result of 0 or less becomes -1, meaning unknown.
        */
       public final Long getContentLength() throws IOException {
              long length;
              if(this.connection.getContentLength() > 0) {
                     length = (long)this.connection.getContentLength();
              } else {
                     length = (long)this.connection.getHeaderFieldInt("content-length", -1);
                     if(length < 0L) {
                            length = -1L;
                     }

                     if(0L == length) {
                            length = -1L;
                     }
              }

              return Long.valueOf(length);
       }

       /**
        * The stream is cached after the first call, so later calls return the same one. Non-200
        * responses give the error stream, which may be null.
        */
       public final InputStream getInputStream() throws IOException {
              if(this.stream == null) {
                     this.connection.connect();
                     if(200 != this.connection.getResponseCode()) {
                            this.stream = this.connection.getErrorStream();
                     } else {
                            this.stream = this.connection.getInputStream();
                     }
              }

              return this.stream;
       }
}
