/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: a result handed back asynchronously.
 */
package com.amazon.android.webkit;

public interface AmazonValueCallback<T> {
    void onReceiveValue(T value);
}
