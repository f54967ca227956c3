/*
 * Keeps the agent's annotation strokes for the call and hands the overlay view each new set to
 * draw (a message with what 0 and the list of paths), so that the view only ever reads a list that
 * is no longer changed.
 */
package com.amazon.ods.kindleconnect.control;

import android.os.Message;

import com.amazon.ods.kindleconnect.views.OverlayView;
import com.amazon.ods.kindleconnect.views.PaintPath;
import com.amazon.ods.kindleconnect.views.TouchPoint;

import java.util.ArrayList;

public final class DrawEventManager {

    private static OverlayView overlayView;
    private static final ArrayList<PaintPath> paths = new ArrayList<PaintPath>();

    private DrawEventManager() {
    }

    public static synchronized OverlayView getOverlayViewInstance() {
        return overlayView;
    }

    /** The view that draws from now on; the strokes so far start over. */
    static synchronized void setOverlayViewInstance(OverlayView view) {
        overlayView = view;
        paths.clear();
    }

    /** Adds a stroke through the points, in the color (0xRRGGBB). */
    public static synchronized void draw(ArrayList<TouchPoint> points, int color) {
        if (points.isEmpty()) {
            return;
        }
        paths.add(new PaintPath(points, color));
        publish();
    }

    /** Removes the latest stroke. */
    public static synchronized void erasePrevious() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            publish();
        }
    }

    public static synchronized void eraseAll() {
        paths.clear();
        publish();
    }

    /** Forgets the strokes so far, as the view clears its list (a rotation); nothing is published. */
    public static synchronized void clear() {
        paths.clear();
    }

    public static synchronized int getPathCount() {
        return paths.size();
    }

    private static void publish() {
        if (overlayView != null) {
            Message message = overlayView.handler.obtainMessage(0, new ArrayList<PaintPath>(paths));
            overlayView.handler.sendMessage(message);
        }
    }
}
