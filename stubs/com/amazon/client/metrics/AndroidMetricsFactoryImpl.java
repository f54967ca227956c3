/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): records each non-empty event to the log (tag "Metrics") and clears it, so that it is recorded once.
 */
package com.amazon.client.metrics;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class AndroidMetricsFactoryImpl implements MetricsFactory {

    private static AndroidMetricsFactoryImpl instance;

    private AndroidMetricsFactoryImpl() {
    }

    public static synchronized AndroidMetricsFactoryImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidMetricsFactoryImpl();
        }
        return instance;
    }

    @Override
    public void record(MetricEvent event) {
        if (event == null) {
            return;
        }
        List<DataPoint> points = event.getDataPoints();
        if (!points.isEmpty()) {
            Log.i("Metrics", event.getProgram() + "/" + event.getSource() + " " + points);
        }
        event.clear();
    }
}
