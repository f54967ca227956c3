// Stand-in for the Minerva metrics client API (com.amazon.minerva.client.api): instead of sending
// records to the platform's metrics service, the client keeps them (recorded()) and prints them to
// the log under the tag "Minerva".
package com.amazon.minerva.client.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AmazonMinerva {
    private static final List<MetricEvent> RECORDED = Collections.synchronizedList(new ArrayList<>());

    public final String region;
    private boolean shutDown;

    AmazonMinerva(String region) {
        this.region = region;
    }

    public void record(MetricEvent event) {
        if (shutDown) {
            throw new IllegalStateException("Minerva client is shut down");
        }
        RECORDED.add(event);
        Log.i("Minerva", "record " + region + " " + event);
    }

    public void shutdown() {
        shutDown = true;
    }

    /** Every record made in this process, oldest first. */
    public static List<MetricEvent> recorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
