package unnamed;

import android.view.accessibility.AccessibilityManager;

import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewManager;

/**
 * Hands the touch exploration state, which stands for the screen reader on AOSP devices, to the
 * VoiceView manager as an accessibility state change.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final VoiceViewManager manager;

    public TouchExplorationListener(VoiceViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        manager.onAccessibilityStateChanged(enabled);
    }
}
