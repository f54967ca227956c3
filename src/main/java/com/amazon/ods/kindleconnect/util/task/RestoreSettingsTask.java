package com.amazon.ods.kindleconnect.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.amazon.tarazed.logging.TarazedSessionLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Task that turns the "Show touches" system setting back off in the background.
 */
public final class RestoreSettingsTask extends AsyncTask<Context, Void, String> {
    public final TarazedSessionLogger logger;

    static {
        // The instance is built and dropped; the only lasting effect is that the nested class is
        // loaded with this one.
        new Companion(0);
    }

    public RestoreSettingsTask(TarazedSessionLogger logger) {
        this.logger = logger;
    }

    /**
     * Resets the user Setting "Show touches" to 0.
     *
     * @param contexts - the context of the app is the first element
     * @return "Executed" if the setting was written, "Interrupted" otherwise.
     */
    @Override
    public final String doInBackground(Context... contexts) {
        // A null array fails here before the task logs anything or touches the setting.
        Intrinsics.checkNotNull(contexts, "contexts");
        String status = "Interrupted";
        // Only the first context is used; an empty array throws outside the try, so the task fails
        // instead of returning "Interrupted".
        final Context context = contexts[0];

        try {
            logger.logInfo("RestoreSettingsTask", "RestoreSettingsTask.doInBackground - starting async task to restore settings");
            // Writing system settings can throw, for example when the app may not write them; the
            // catch below turns that into the "Interrupted" status.
            Settings.System.putInt(context.getContentResolver(), "show_touches", 0);
            // Reached only after putInt returns, so "Executed" means the write call completed
            // without throwing.
            status = "Executed";
        }
        catch (final Exception e) {
            // Failures leave the status as "Interrupted".
            logger.logInfo("RestoreSettingsTask", "RestoreSettingsTask.doInBackground - failed to restore settings: " + e);
        }
        return status;
    }

    /**
     * Companion object for this class.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * The int argument is ignored; the constructor just delegates to the private no-argument
         * one.
         */
        public Companion(int i) {
            this();
        }
    }
}
