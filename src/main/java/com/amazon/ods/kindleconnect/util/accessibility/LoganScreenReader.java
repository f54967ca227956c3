package com.amazon.ods.kindleconnect.util.accessibility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.core.content.ContextCompat;

import com.amazon.ods.kindleconnect.handlers.voiceview.VoiceViewManager;
import com.amazon.tarazed.logging.TarazedBaseLogger;
import com.amazon.tarazed.logging.TarazedSessionLogger;
import com.amazon.tarazed.metrics.TarazedMetricsHelper;
import com.amazon.tarazed.utility.DirectBootHelper;

/**
 * Helper class for talking to the Logan screen reader
 */
public class LoganScreenReader implements ScreenReader {
    public final Context context; // Injected dependency
    public final TarazedSessionLogger logger; // Injected dependency

    /**
     * Observer that listens for Logan settings changes
     */
    public ContentObserver settingsObserver;
    public final LoganScreenReaderSettings settings;

    public final Handler handler; // Injected dependency

    /** URI of the Logan preferences provider */
    public static final Uri LOGAN_PREFS_URI = Uri.parse("content://com.amazon.logan.provider.LoganProvider/prefs");

    public final TarazedMetricsHelper metricsHelper; // Injected dependency

    public LoganScreenReader(final Context context, final Handler handler, final TarazedSessionLogger tarazedSessionLogger, final TarazedMetricsHelper tarazedMetricsHelper) {
        this.context = context;
        this.handler = handler;
        this.logger = tarazedSessionLogger;
        this.metricsHelper = tarazedMetricsHelper;

        AccessibilityManager am = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am == null) {
            this.logger.logError("LoganScreenReader", "LoganScreenReader AccessibilityManager must not be null");
            throw new IllegalArgumentException("AccessibilityManager must not be null");
        } else {
            this.settings = new LoganScreenReaderSettings();
            // Seeds the cached state from the provider; later changes come only through the
            // observer or never if none is registered.
            this.settings.screenReaderEnabled = this.queryEnabledState();
        }
    }

    /**
     * Turns the screen reader on if it is off
     */
    @Override
    public final void enable() {
        // Toggling is the only control, so the cached state decides direction; a stale cache would
        // flip the reader the wrong way.
        if (!this.settings.screenReaderEnabled) {
            // The cached state is not updated here; it changes only when the observer sees the
            // provider table change.
            this.toggleService();
        }

    }

    /**
     * Turns the screen reader off if it is on
     */
    @Override
    public final void disable() {
        if (this.settings.screenReaderEnabled) {
            this.toggleService();
        }

    }

    /**
     * To monitor for changes in settings to react to changes in accessibility settings
     * @param manager The {@link VoiceViewManager} to notify of changes
     */
    @Override
    public final void startObserving(final VoiceViewManager manager) {
        // Only one observer is registered at a time; a second call is ignored with a warning.
        if (this.settingsObserver != null) {
            this.logger.logWarning("LoganScreenReader", "Screen reader setting observer already registered");
            return;
        }

        this.settingsObserver = new ContentObserver(this.handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                LoganScreenReader.this.logger.logInfo("LoganScreenReader", "Logan settings table has been updated, querying screen reader state");
                boolean isEnabled = LoganScreenReader.this.queryEnabledState();
                // Notifies the manager only on a real change, so repeated table updates with the
                // same value stay silent.
                if (isEnabled != LoganScreenReader.this.settings.screenReaderEnabled) {
                    LoganScreenReader.this.logger.logInfo("LoganScreenReader", "Logan screen reader state has changed, notifying listener");
                    LoganScreenReader.this.settings.screenReaderEnabled = isEnabled;
                    manager.onAccessibilityStateChanged(isEnabled);
                }
            }
        };

        final ContentResolver contentResolver = this.context.getContentResolver();
        // Observes descendant URIs too, so changes under the prefs path also trigger a requery.
        contentResolver.registerContentObserver(LOGAN_PREFS_URI, true, this.settingsObserver);
    }

    /**
     * To stop watching settings changes
     */
    @Override
    public final void stopObserving(final AccessibilityManager.AccessibilityStateChangeListener listener) {
        // The listener argument is not used; whatever observer is registered is removed.
        if (this.settingsObserver == null) {
            this.logger.logWarning("LoganScreenReader", "No screen reader setting observer is registered");
            return;
        }
        context.getContentResolver().unregisterContentObserver(this.settingsObserver);
        this.settingsObserver = null;
    }

    /**
     * To simply get whether Accessibility is on/off
     *
     * @return true if enabled, false otherwise
     */
    @Override
    public final boolean isEnabled() {
        return this.settings.screenReaderEnabled;
    }

    /**
     * To query the Logan Settings Table (ContentProvider) to determine if Accessibility is on/off.
     *
     * @return true if enabled, false otherwise
     */
    public final boolean queryEnabledState() {
        final Context appContext = this.context;
        final TarazedMetricsHelper metricsHelper = this.metricsHelper;
        final TarazedBaseLogger logger = this.logger;

        // Reads the value column of the row whose key is voiceview_on.
        final String[] projection = { "value" };
        final String[] selectionArgs = { "voiceview_on" };

        try (final Cursor cursor = appContext.getContentResolver().query(LoganScreenReader.LOGAN_PREFS_URI, projection, "key = ?", selectionArgs, null)) {
            if (cursor == null) {
                // A null cursor is expected while the user is locked in direct boot
                if (DirectBootHelper.isUserLocked(appContext)) {
                    metricsHelper.recordCounter("LoganScreenReader", "NullLoganQueryCursorDirectBoot", 1.0);
                    logger.logInfo("LoganScreenReader", "ContentResolver query call returned null. Likely indicates Android is in a direct boot scenario");
                } else {
                    // Unexpected null cursor: record a metric and throw an exception
                    metricsHelper.recordCounter("LoganScreenReader", "NullLoganQueryCursor", 1.0);
                    // Caught by the catch below, so this still ends as false after logging and a
                    // second counter.
                    throw new RuntimeException("ContentResolver query call returned null. Likely indicates Android unable to retrieve the Logan ContentProvider or the URI is malformed.");
                }
            } else {
                // Grab the Logan "on" or "off" string result as a bool
                if (cursor.moveToFirst()) {
                    // parseBoolean is true only for "true" ignoring case; any other text, or null,
                    // gives false.
                    final boolean isEnabled = Boolean.parseBoolean(cursor.getString(0));
                    logger.logInfo("LoganScreenReader", "Queried screen reader state - isEnabled = " + isEnabled);
                    return isEnabled;
                } else {
                    // A missing row counts as off and falls through to return false.
                    logger.logInfo("LoganScreenReader", "Queried screen reader in settings table but no results were returned. Screen Reader is off");
                }
            }
        } catch (final Exception e) {
            // Any failure counts as the screen reader being off
            logger.logErrorWithCause("LoganScreenReader", "Unhandled exception while querying Logan Screen Reader state!", e);
            metricsHelper.recordCounter("LoganScreenReader", "UnknownLoganQueryException", 1.0);
        }
        return false;
    }

    /**
     * To toggle the accessibility state.
     */
    public final void toggleService() {
        int sdkInt = Build.VERSION.SDK_INT;
        final String action = "com.amazon.logan.settings.TOGGLE_ON_OFF";
        final String package_ = "com.amazon.logan";
        // From API 26 the service is started as a foreground service; older versions use
        // startService.
        if (sdkInt >= 26) {
            final Intent intent = new Intent(action).setPackage(package_);
            ContextCompat.startForegroundService(this.context, intent);
        } else {
            this.context.startService(new Intent(action).setPackage(package_));
        }

    }

    /**
     * Holds the LoganScreenReader settings.
     */
    public static class LoganScreenReaderSettings {
        /** The current state of the screen reader */
        public boolean screenReaderEnabled;

        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof LoganScreenReaderSettings)) {
                return false;
            } else {
                LoganScreenReaderSettings settings = (LoganScreenReaderSettings)o;
                return this.screenReaderEnabled == settings.screenReaderEnabled;
            }
        }

        @Override
        public final int hashCode() {
            final int PRIME = 59;
            // Gives 138 when enabled and 156 when disabled, consistent with equals comparing only
            // this flag.
            int result = PRIME + (this.screenReaderEnabled ? 79 : 97);
            return result;
        }

        @Override
        public final String toString() {
            return "LoganScreenReader.LoganScreenReaderSettings(screenReaderEnabled=" + this.screenReaderEnabled + ")";
        }
    }
}
