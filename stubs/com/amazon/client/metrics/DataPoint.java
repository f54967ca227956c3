/*
 * Stand-in for the device metrics service client (com.amazon.client.metrics): one named value of a metric event.
 */
package com.amazon.client.metrics;

public class DataPoint {
    private final String name;
    private final double value;
    private final String type;

    public DataPoint(String name, double value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return name + "=" + value + " (" + type + ")";
    }
}
