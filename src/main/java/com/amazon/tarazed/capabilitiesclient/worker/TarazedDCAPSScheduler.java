/*
 * Keeps the WorkManager, ArcusHelper and TarazedLogger given to its constructor in public final
 * fields so that callers can reach them, and holds no other state.
 */
package com.amazon.tarazed.capabilitiesclient.worker;

import androidx.work.WorkManager;

import com.amazon.tarazed.arcus.ArcusHelper;
import com.amazon.tarazed.logging.TarazedLogger;

/**
 * WorkManager-based scheduler for Tarazed device capabilities publishing.
 */
public final class TarazedDCAPSScheduler {

    public final WorkManager workManager;
    public final ArcusHelper arcusHelper;
    public final TarazedLogger logger;

    static {
        new Companion(0);
    }

    /**
     * Only stores its three arguments, without checking them for null.
     */
    public TarazedDCAPSScheduler(WorkManager workManager, ArcusHelper arcusHelper,
                                 TarazedLogger logger) {
        this.workManager = workManager;
        this.arcusHelper = arcusHelper;
        this.logger = logger;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int i) {
            this();
        }
    }
}
