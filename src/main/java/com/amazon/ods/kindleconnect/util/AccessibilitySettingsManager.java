/*
 * Reports whether the screen reader and touch exploration are on by asking the accessibility
 * system service through a statically stored Service. setupContext must run first; until then both
 * checks return false and throw nothing.
 */
package com.amazon.ods.kindleconnect.util;

import android.app.Service;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilitySettingsManager
{
  private static Service context;
  
  public static void setupContext(final Service serviceContext)
  {
    context = serviceContext;
  }
  
  public static boolean isScreenReaderEnabled() 
  {
    // The manager is fetched on every call and nothing is cached, so each result reflects the
    // current setting.
    return (null == context) ? false : ((AccessibilityManager) (context.getSystemService( 
      Context.ACCESSIBILITY_SERVICE))).isEnabled();
  }
  
  public static boolean isTouchExplorationEnabled()
  {
    return (null == context) ? false : ((AccessibilityManager) (context.getSystemService( 
      Context.ACCESSIBILITY_SERVICE))).isTouchExplorationEnabled();
  }
}
