/*
 * Lets the wrapped configurer set up each HTTP connection, then sets the connect and read timeouts
 * to 60000 ms each, overriding any values the delegate chose.
 */
package com.drabedex.drive;

import java.io.IOException;

import auth.HttpConfigurer;
import http.HttpConnection;
import http.HttpInitializer;

public final class TimeoutInitializer implements HttpInitializer {
   public final HttpConfigurer delegate;

   public TimeoutInitializer(HttpConfigurer delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void initialize(HttpConnection request) throws IOException {
      this.delegate.configure(request);
      request.connectTimeout = 60000;
      request.readTimeout = 60000;
   }
}
