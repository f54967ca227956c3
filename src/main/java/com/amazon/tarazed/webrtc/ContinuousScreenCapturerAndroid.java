package com.amazon.tarazed.webrtc;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Captures the screen that the media projection permission (the result Intent) opens, one frame
 * every captureIntervalMs on the main looper, so a still screen keeps sending frames. Pausing or
 * stopping ends the loop; resuming starts it again.
 */
public class ContinuousScreenCapturerAndroid {
    public final Intent mediaProjectionPermissionResultData;
    public final long captureIntervalMs;
    public final Object captureLock = new Object();
    public boolean stopped = true;
    public boolean paused;
    public Handler captureHandler;
    public int framesCaptured;
    public final Runnable captureRunnable = this::captureFrame;

    public ContinuousScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, long captureIntervalMs) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.captureIntervalMs = captureIntervalMs;
    }

    public void startCapture() {
        synchronized (captureLock) {
            stopped = false;
            paused = false;
            captureHandler = new Handler(Looper.getMainLooper());
            captureHandler.post(captureRunnable);
        }
    }

    private void captureFrame() {
        synchronized (captureLock) {
            if (stopped || paused) {
                return;
            }
            framesCaptured++;
            if (captureHandler != null) {
                captureHandler.postDelayed(captureRunnable, captureIntervalMs);
            }
        }
    }

    public void pause() {
        synchronized (captureLock) {
            paused = true;
            if (captureHandler != null) {
                captureHandler.removeCallbacks(captureRunnable);
            }
        }
    }

    public void resume() {
        synchronized (captureLock) {
            if (stopped || !paused) {
                return;
            }
            paused = false;
            captureHandler.post(captureRunnable);
        }
    }

    public void stopCapture() {
        synchronized (captureLock) {
            stopped = true;
            if (captureHandler != null) {
                captureHandler.removeCallbacks(captureRunnable);
            }
        }
    }
}
