// Stand-in for the Minerva metrics client API (com.amazon.minerva.client.api): one metric record.
package com.amazon.minerva.client.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MetricEvent {
    public final String groupId;
    public final String schemaId;
    public final int sampleRate;
    public final Map<String, Object> values = new LinkedHashMap<>();
    public final List<Predefined> predefineds = new ArrayList<>();

    public MetricEvent(String groupId, String schemaId, int sampleRate) {
        this.groupId = groupId;
        this.schemaId = schemaId;
        this.sampleRate = sampleRate;
    }

    public void addString(String key, String value) {
        values.put(key, value);
    }

    public void addDouble(String key, double value) {
        values.put(key, value);
    }

    public void addPredefined(Predefined predefined) {
        predefineds.add(predefined);
    }

    @Override
    public String toString() {
        return groupId + "/" + schemaId + " " + values + " " + predefineds;
    }
}
