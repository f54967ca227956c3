/*
 * Wraps the app's private tarazedPreferences store behind the SharedPreferences interface, so the
 * wrapper can be built while the user's credential storage is still locked. The constructor tries
 * to open the store. While the delegate is null, each later call first runs ensureInitialized,
 * which retries opening it. If the store still cannot be opened, reads fall back to the caller's
 * default, false or an empty map, edit returns null, and listener registration throws. The
 * initialized flag lets the delegate be opened at most once.
 */
package com.amazon.tarazed.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TarazedSharedPreferences implements SharedPreferences {
    private static final String TAG = "TarazedSharedPreference";
    public final TarazedSessionLogger logger;
    public final Context context;
    /**
     * Becomes true on the first initialize call made while storage is unlocked, and never goes
     * back to false.
     */
    public final AtomicBoolean initialized;
    /**
     * Null until the store is opened; every public method checks it again after ensureInitialized.
     */
    public SharedPreferences sharedPreferences;

    static {
        new Companion(0);
    }

    public TarazedSharedPreferences(final TarazedSessionLogger logger, final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.logger = logger;
        this.initialized = new AtomicBoolean(false);
        // Opening the store here means an instance built after unlock never needs the delayed
        // path.
        this.initialize();
    }

    public void initialize() {
        // The locked check comes first, so getAndSet runs only once storage is available and a
        // locked call leaves the flag false for a later retry. For example, if the object is built
        // while locked, the flag stays false; the first read after unlock then sets the flag and
        // opens the store.
        final String logMessage = DirectBootHelper.isUserLocked(this.context)
            ? "Credential storage is locked. Delaying shared preferences initialization"
            : ((!this.initialized.getAndSet(true))
                ? "Initialized shared preferences" : "Shared preferences are initialized already, ignoring");

        // The store is opened only on the branch that won the flag, and that branch is found by
        // comparing against its message text. If that text changes without this comparison being
        // updated, the delegate is never set.
        if (logMessage.equals("Initialized shared preferences")) {
            // Mode 0 is Context.MODE_PRIVATE.
            this.sharedPreferences = this.context.getSharedPreferences("tarazedPreferences", 0x0);
        }

        this.logger.logInfo(TAG, logMessage);
    }

    public void logFallback() {
        this.logger.logInfo(TAG, "Unable to access shared preferences. Returning default value");
    }

    // Delayed initialization
    public void ensureInitialized() {
        // Once the delegate is non-null the store is open, so this check does nothing after the
        // first success.
        if (this.sharedPreferences == null) {
            this.logger.logInfo(TAG, "Attempting initialize shared preferences for operation pre-check");
            this.initialize();
        }
    }

    @Override
    public boolean contains(final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();

        if (this.sharedPreferences == null) {
            this.logFallback();
            return false;
        }

        return this.sharedPreferences.contains(key);
    }

    @Override
    public Editor edit() {
        ensureInitialized();
        return this.sharedPreferences == null ? null : this.sharedPreferences.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        ensureInitialized();

        if (this.sharedPreferences == null) {
            this.logFallback();
            // Callers receive an empty map instead of null, so they can iterate without a null
            // check.
            return MapsKt.emptyMap();
        }

        return this.sharedPreferences.getAll();
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public boolean getBoolean(final String key, final boolean defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();
        if (this.sharedPreferences == null) {
            this.logFallback();
            return defValue;
        }

        return this.sharedPreferences.getBoolean(key, defValue);
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public float getFloat(final String key, final float defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();
        if (this.sharedPreferences == null) {
            this.logFallback();
            return defValue;
        }

        return this.sharedPreferences.getFloat(key, defValue);
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public int getInt(final String key, final int defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();
        if (this.sharedPreferences == null) {
            this.logFallback();
            return defValue;
        }

        return this.sharedPreferences.getInt(key, defValue);
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public long getLong(final String key, final long defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();
        if (this.sharedPreferences == null) {
            this.logFallback();
            return defValue;
        }

        return this.sharedPreferences.getLong(key, defValue);
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public String getString(final String key, final String defValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();
        if (this.sharedPreferences == null) {
            this.logFallback();
            return defValue;
        }

        return this.sharedPreferences == null ? null : this.sharedPreferences.getString(key, defValue);
    }

    @SuppressWarnings("ReturnCount")
    @Override
    public Set<String> getStringSet(final String key, final Set<String> defValues) {
        Intrinsics.checkNotNullParameter(key, "key");
        ensureInitialized();
        if (this.sharedPreferences == null) {
            this.logFallback();
            return defValues;
        }

        return this.sharedPreferences == null ? null : this.sharedPreferences.getStringSet(key, defValues);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(
        final OnSharedPreferenceChangeListener listener
    ) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        ensureInitialized();

        if (this.sharedPreferences == null) {
            // Unlike the reads, registration has no fallback: a listener cannot be attached to a
            // store that is not open yet, so callers must first make sure storage is unlocked.
            throw new RuntimeException("Shared preferences are not initialized");
        }

        this.sharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(
        final OnSharedPreferenceChangeListener listener
    ) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        ensureInitialized();

        if (this.sharedPreferences == null) {
            // Same rule as registration: while the store cannot be opened, this throws instead of
            // ignoring the request.
            throw new RuntimeException("Shared preferences are not initialized");
        }

        this.sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(int i) {
            this();
        }
    }
}
