/*
 * Builds a web view from the web library's default factory and sets it up right after construction
 * with a texture-view surface, an empty options bundle, and the token the caller passed.
 */
package com.amazon.ods.kindleconnect.views;

import android.content.Context;
import android.os.Bundle;

import com.amazon.android.webkit.AmazonWebKitFactories;
import com.amazon.android.webkit.AmazonWebKitFactory;
import com.amazon.android.webkit.AmazonWebView;

/**
 * Customized webview initialized with a texture view surface.
 */
public class MyWebView extends AmazonWebView{
    /**
     * @param context caller's context
     * @param token used to attach this webview
     */
    public MyWebView(Context context, Object token) {
        super(context, token);
        AmazonWebKitFactories.getDefaultFactory().initializeWebView(this, 0, false, new Bundle(), AmazonWebKitFactory.SurfaceType.TEXTUREVIEW);
    }

}
