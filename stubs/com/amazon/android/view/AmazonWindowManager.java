/*
 * Stand-in for the device's window manager extension (com.amazon.android.view.AmazonWindowManager),
 * the system service "amazon_window"; the launcher registers one for the host. It records the
 * window that the user starts to drag.
 */
package com.amazon.android.view;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

public class AmazonWindowManager {
    public static final String SERVICE_NAME = "amazon_window";

    private IBinder draggedWindow;

    public AmazonWindowManager(Context context) {
    }

    /** Lets the user move the window of the token with the touch that is down now. */
    public synchronized void startDrag(IBinder token) throws RemoteException {
        if (token == null) {
            throw new RemoteException("no window to drag");
        }
        draggedWindow = token;
    }

    public synchronized IBinder getDraggedWindow() {
        return draggedWindow;
    }
}
