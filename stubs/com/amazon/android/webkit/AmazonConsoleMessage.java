/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: a message the page's script wrote to its console.
 */
package com.amazon.android.webkit;

public class AmazonConsoleMessage {
    private final String message;

    public AmazonConsoleMessage(String message) {
        this.message = message;
    }

    public String message() {
        return message;
    }
}
