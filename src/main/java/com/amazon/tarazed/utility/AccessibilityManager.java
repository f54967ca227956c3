/*
 * Answers whether accessibility is enabled, given an Android context.
 */
package com.amazon.tarazed.utility;

import android.content.Context;

public interface AccessibilityManager {
    boolean isAccessibilityEnabled(Context context);
}
