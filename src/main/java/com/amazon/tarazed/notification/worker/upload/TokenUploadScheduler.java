/*
 * Holds the WorkManager, ArcusHelper and logger used for token upload scheduling, and rejects null
 * for any of them at construction. The companion carries no state.
 */
package com.amazon.tarazed.notification.worker.upload;

import androidx.work.WorkManager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.logging.TarazedLogger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles scheduling work requests for uploading push notification tokens.
 */
public final class TokenUploadScheduler {

    public final WorkManager workManager;
    public final ArcusHelper arcusHelper;
    public final TarazedLogger logger;

    static {
        // Builds a Companion when the class loads and keeps no reference to it.
        new Companion(0);
    }

    public TokenUploadScheduler(WorkManager workManager,
                                ArcusHelper arcusHelper,
                                TarazedLogger logger) {
        // Each check throws, naming the parameter, before any field is assigned.
        Intrinsics.checkNotNullParameter(workManager, "workManager");
        Intrinsics.checkNotNullParameter(arcusHelper, "arcusHelper");
        Intrinsics.checkNotNullParameter(logger, "logger");

        this.workManager = workManager;
        this.arcusHelper = arcusHelper;
        this.logger = logger;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The int argument is ignored; it only reaches the private constructor.
         */
        public Companion(int unused) {
            this();
        }
    }
}
