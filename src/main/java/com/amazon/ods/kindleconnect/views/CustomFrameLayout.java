/*
 * Tracks the window token of this frame layout: the attach callback copies the token once the view
 * joins a window, and the detach callback clears it. So getToken returns null before the view is
 * attached and after it is removed.
 */
package com.amazon.ods.kindleconnect.views;

import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An implementation of {@link FrameLayout} which stores WindowToken of the FrameLayout.
 */
public class CustomFrameLayout extends FrameLayout {

    // Window token while attached to a window, null otherwise.
    private IBinder token;

    /**
     * @param context Current activity context.
     */
    public CustomFrameLayout(Context context) {
        super(context);
    }

    /**
     * Constructor has two parameters
     *
     * @param context for current activity.
     * @param attrs for AttributeSet
     * */
    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     *  Constructor has three parameters
     *
     * @param context for current activity.
     * @param attrs for AttributeSet
     * @param defStyle for style
     * */
    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        // The super call runs first so the view is fully attached before its token is read.
        super.onAttachedToWindow();
        // store the WindowToken.
        token = getWindowToken();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared so the token of a window the view has left is never handed out.
        token = null;
    }

    /**
     * @return current token used by FrameLayout
     */
    public IBinder getToken() {
        // Null whenever the layout is not attached to a window.
        return token;
    }
}
