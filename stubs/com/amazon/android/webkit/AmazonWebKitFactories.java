/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: the process's one engine factory.
 */
package com.amazon.android.webkit;

public final class AmazonWebKitFactories {

    private static final AmazonWebKitFactory DEFAULT = new AmazonWebKitFactory();

    private AmazonWebKitFactories() {
    }

    public static AmazonWebKitFactory getDefaultFactory() {
        return DEFAULT;
    }
}
