/*
 * Holds the view a toast would show and a flag for whether it is shown. The constructor keeps only
 * the view and ignores the other arguments.
 */
package com.amazon.tarazed.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.amazon.tarazed.utility.DeviceInfoUtility;

public final class SystemToast {
    public static final int UNSET_VALUE;
    public final View view;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean shown;

    static {
        UNSET_VALUE = 0;
        new Companion(0);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }

    public SystemToast(Context context, View view, int i, Handler handler, DeviceInfoUtility deviceInfoUtility) {
        this.view = view;
    }
}
