/*
 * Acts on the screen for the call: it knows the real screen size, which ServiceUI and
 * ConfigChangeReceiver keep up to date, maps points from the shared screen capture onto it, and
 * drags with injected touch events (ServiceUI moves its window to the screen's edge this way).
 */
package com.amazon.ods.kindleconnect.control;

import android.hardware.input.InputManager;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.amazon.ods.kindleconnect.log.KCLogger;

public final class ActionEventManager {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.ActionEventManager");

    /** Touch moves between the down and the up of a drag. */
    private static final int DRAG_STEPS = 10;

    private static int screenWidth;
    private static int screenHeight;

    private ActionEventManager() {
    }

    public static synchronized void setScreenResolution(int width, int height) {
        kcLogger.info("setScreenResolution", "%dx%d", width, height);
        screenWidth = width;
        screenHeight = height;
    }

    public static synchronized int getScreenWidth() {
        return screenWidth;
    }

    public static synchronized int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Maps a coordinate of a capture of the given size onto the screen; with no capture size or
     * no screen size known the coordinate stays as it is.
     */
    public static synchronized float toScreen(float value, int captureSize, boolean horizontal) {
        int screenSize = horizontal ? screenWidth : screenHeight;
        if (captureSize <= 0 || screenSize <= 0) {
            return value;
        }
        return value * screenSize / captureSize;
    }

    /**
     * Drags from (x, y) to (endX, endY), the end kept on the screen, as one touch that goes down,
     * moves in steps and goes up.
     */
    public static void doDrag(int x, int y, int endX, int endY) {
        int toX;
        int toY;
        synchronized (ActionEventManager.class) {
            toX = screenWidth > 0 ? Math.max(0, Math.min(endX, screenWidth - 1)) : endX;
            toY = screenHeight > 0 ? Math.max(0, Math.min(endY, screenHeight - 1)) : endY;
        }
        kcLogger.info("doDrag", "from %d,%d to %d,%d", x, y, toX, toY);
        long downTime = SystemClock.uptimeMillis();
        inject(downTime, downTime, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= DRAG_STEPS; i++) {
            float px = x + (toX - x) * (float) i / DRAG_STEPS;
            float py = y + (toY - y) * (float) i / DRAG_STEPS;
            inject(downTime, downTime + i * 10L, MotionEvent.ACTION_MOVE, px, py);
        }
        inject(downTime, downTime + (DRAG_STEPS + 1) * 10L, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void inject(long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        try {
            InputManager.getInstance().injectInputEvent(event, InputManager.INJECT_INPUT_EVENT_MODE_ASYNC);
        } catch (RuntimeException e) {
            kcLogger.error("inject", "touch event not injected", e);
        } finally {
            event.recycle();
        }
    }
}
