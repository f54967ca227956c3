/*
 * Reports a failed request by its status code and response text, and puts both into the message.
 */
package com.amazon.tarazed.http.exception;

public final class BadStatusException extends IllegalStateException {
   private final String response;
   private final int statusCode;

   public BadStatusException(String response, int statusCode) {
      // Example: status 404 with response "x" gives the message "Failed request with status code
      // 404:", followed by "x" on the next line.
      super("Failed request with status code " + statusCode + ":\n" + response);
      this.response = response;
      this.statusCode = statusCode;
   }

   public final int getStatusCode() {
      return this.statusCode;
   }
}
