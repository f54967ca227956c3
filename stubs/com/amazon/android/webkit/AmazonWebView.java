/*
 * Stand-in for the device web engine (com.amazon.android.webkit), over android.webkit.WebView: a WebView that records the JavaScript interfaces that
 * the app registers and the scripts it evaluates, so that a test or the launcher can call into
 * them as the page's script would.
 */
package com.amazon.android.webkit;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AmazonWebView extends WebView {

    /** The views with JavaScript interfaces, newest last: where the launcher finds the page's side. */
    private static final List<AmazonWebView> WITH_INTERFACES = new ArrayList<>();

    private final Map<String, Object> javascriptInterfaces = new LinkedHashMap<>();
    private final List<String> evaluatedScripts = new ArrayList<>();
    private AmazonWebChromeClient chromeClient;

    /**
     * @param token the window token the view attaches to, or null
     */
    public AmazonWebView(Context context, Object token) {
        super(context);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        javascriptInterfaces.put(name, object);
        WITH_INTERFACES.remove(this);
        WITH_INTERFACES.add(this);
    }

    /** The views that are not destroyed with an interface registered under the name, newest last. */
    public static List<AmazonWebView> withJavascriptInterface(String name) {
        List<AmazonWebView> views = new ArrayList<>();
        for (AmazonWebView view : WITH_INTERFACES) {
            if (view.getJavascriptInterface(name) != null) {
                views.add(view);
            }
        }
        return views;
    }

    @Override
    public void destroy() {
        super.destroy();
        WITH_INTERFACES.remove(this);
    }

    public Object getJavascriptInterface(String name) {
        return javascriptInterfaces.get(name);
    }

    /** Records the script; with no script engine here, the callback gets no result. */
    public void evaluateJavascript(String script, AmazonValueCallback<String> callback) {
        evaluatedScripts.add(script);
    }

    public List<String> getEvaluatedScripts() {
        return evaluatedScripts;
    }

    public void setWebChromeClient(AmazonWebChromeClient client) {
        chromeClient = client;
    }

    public AmazonWebChromeClient getAmazonWebChromeClient() {
        return chromeClient;
    }
}
