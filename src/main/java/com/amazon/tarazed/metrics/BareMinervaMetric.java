/*
 * Holds a metric's type, which the metrics helper fills with the sample rate, plus string,
 * predefined and double fields in mutable collections. Callers fill these before the metric is
 * turned into an event, and putString replaces any earlier value stored under the same key.
 */
package com.amazon.tarazed.metrics;

import com.amazon.minerva.client.api.Predefined;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class BareMinervaMetric {
    public final int type;
    public final HashMap<String, String> strings;
    public final ArrayList<Predefined> predefineds;
    public final HashMap<String, Double> doubles;

    public BareMinervaMetric(int type) {
        this.type = type;
        this.strings = new HashMap<>();
        this.predefineds = new ArrayList<>();
        this.doubles = new HashMap<>();
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        strings.put(key, value);
    }
}
