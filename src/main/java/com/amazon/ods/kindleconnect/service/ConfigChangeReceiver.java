/*
 * Keeps the web view and the overlay in step with display changes on behalf of
 * KindleConnectService. Once registerSelf has subscribed it and setwebView has supplied the view,
 * each configuration change records the real screen size in ActionEventManager. It then clears the
 * overlay drawings if the rotation differs from the last one seen, and calls a JavaScript rotation
 * handler with the rotation in degrees. Locale changes go to the service's updateLocale.
 * prevOrientation carries the last rotation between broadcasts and can be seeded with setRotation.
 */
package com.amazon.ods.kindleconnect.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amazon.android.webkit.AmazonValueCallback;
import com.amazon.android.webkit.AmazonWebView;
import com.amazon.ods.kindleconnect.control.ActionEventManager;
import com.amazon.ods.kindleconnect.control.DrawEventManager;
import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.views.OverlayView;

/**
 * Receiver that acts upon the CONFIGURATION_CHANGED intent.
 * 
 * This class is utilized by the KindleConnectService.
 */
public class ConfigChangeReceiver extends BroadcastReceiver {

  private static final KCLogger kcLogger = new KCLogger("KCAPP.ConfigChangeReceiver");

  private KindleConnectService service;
  private AmazonWebView webView;
  private WindowManager windowManager;
  /**
   * prevOrientation defaults to 0, which equals Surface.ROTATION_0. isCombined chooses which
   * JavaScript namespace receives rotation calls.
   */
  private int prevOrientation;
  private int curOrientation;
  private boolean isCombined;

  /**
   * Constructor.
   * 
   * @param service
   *          KindleConnectService.
   * @param windowManager
   *          WindowManager.
   */
  public ConfigChangeReceiver(KindleConnectService service, WindowManager windowManager) {
    this.service = service;
    this.windowManager = windowManager;
  }

  /**
   * Set the webview and indicate where the webview is a combined webapp.
   * 
   * Rotation changes are forwarded to the onRotationChange handler of the appropriate javascript
   * web application.
   * 
   * @param webView
   * @param isCombined
   */
  public void setwebView(AmazonWebView webView, boolean isCombined) {
    // Configuration changes are ignored until this has been called with a non-null view.
    this.webView = webView;
    this.isCombined = isCombined;
  }
  
  /**
   * Sets the rotation mode to the previous value, as specified by the caller.
   * 
   * @param rotation
   */
  public void setRotation(int rotation) {
    // Expects a Surface.ROTATION_* constant, since it is compared with display.getRotation().
    // Seeding it with the current rotation keeps a configuration change that is not a rotation
    // from clearing the overlay.
    this.prevOrientation = rotation;
  }

  /**
   * Receives the CONFIGURATION_CHANGED intent.
   * 
   * Provokes the underlying webview to update the rendering.
   * Provokes a locale update as requested by LOCALE_CHANGED.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equalsIgnoreCase(Intent.ACTION_CONFIGURATION_CHANGED)) {
      // Both are needed only for the configuration branch; locale changes are still handled
      // without them.
      if (windowManager == null || webView == null) {
        return;
      }
      Display display = windowManager.getDefaultDisplay();
      Point out = new Point();
      // getRealSize gives the full display size without subtracting system bars, and
      // ActionEventManager receives exactly those values.
      display.getRealSize(out);
      int screenWidth = out.x;
      int screenHeight = out.y;
      ActionEventManager.setScreenResolution(screenWidth, screenHeight);
      curOrientation = display.getRotation();
      OverlayView overlayView = DrawEventManager.getOverlayViewInstance();
      // Clear the overlay drawings only when the orientation actually changed
      if (overlayView != null && curOrientation != prevOrientation) {
        overlayView.clearList();
        overlayView.invalidate();
      }
      // Maps the rotation constant to degrees in the script text. ROTATION_90 with isCombined
      // false runs KindleConnect.Video.onRotationChange('90'); with isCombined true it runs
      // UI.onRotationChange('90'). The callbacks discard whatever the script returns.
      switch (display.getRotation()) {
        case Surface.ROTATION_0:
          if (isCombined) {
            webView.evaluateJavascript("UI.onRotationChange('0')", new AmazonValueCallback<String>() {

              public void onReceiveValue(String value) {
              }
            });
          } else {
            webView.evaluateJavascript("KindleConnect.Video.onRotationChange('0')",
                new AmazonValueCallback<String>() {
                  public void onReceiveValue(String value) {
                  }
                });
          }
          break;
        case Surface.ROTATION_90:
          if (isCombined) {
            webView.evaluateJavascript("UI.onRotationChange('90')", new AmazonValueCallback<String>() {
              public void onReceiveValue(String value) {
              }
            });
          } else {
            webView.evaluateJavascript("KindleConnect.Video.onRotationChange('90')",
                new AmazonValueCallback<String>() {

                  public void onReceiveValue(String value) {
                  }
                });
          }
          break;
        case Surface.ROTATION_180:
          if (isCombined) {
            webView.evaluateJavascript("UI.onRotationChange('180')", new AmazonValueCallback<String>() {
              public void onReceiveValue(String value) {
              }
            });
          } else {
            webView.evaluateJavascript("KindleConnect.Video.onRotationChange('180')",
                new AmazonValueCallback<String>() {

                  @Override
                  public void onReceiveValue(String value) {
                  }
                });
          }
          break;
        case Surface.ROTATION_270:
          if (isCombined) {
            webView.evaluateJavascript("UI.onRotationChange('270')", new AmazonValueCallback<String>() {
              public void onReceiveValue(String value) {
              }
            });
          } else {
            webView.evaluateJavascript("KindleConnect.Video.onRotationChange('270')",
                new AmazonValueCallback<String>() {
                  public void onReceiveValue(String value) {
                  }
                });
          }
          break;
      }
      // Stored even when no overlay exists, so the next broadcast compares against the rotation
      // actually seen last.
      prevOrientation = curOrientation;
    } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_LOCALE_CHANGED)) {
      // Locale updates need neither the web view nor the window manager.
      service.updateLocale();
    }
  }

  /**
   * Registers self to CONFIGURATION_CHANGED and LOCALE_CHANGED intents.
   */
  public void registerSelf() {
    // A registration failure is only logged, so the caller carries on without receiving these
    // broadcasts.
    try {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
      intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
      service.registerReceiver(this, intentFilter);

    } catch (Throwable t) {
      kcLogger.error("registerSelf", "", t);
    }
  }

  /**
   * Unregisters self from CONFIGURATION_CHANGED and LOCALE_CHANGED intents.
   */
  public void unregisterSelf() {
    try {
      // Android throws IllegalArgumentException when a receiver that is not registered is
      // unregistered; this is only logged, so a second call has no further effect.
      service.unregisterReceiver(this);

    } catch (Throwable t) {
      kcLogger.error("unregisterSelf", "", t);
    }
  }
}
