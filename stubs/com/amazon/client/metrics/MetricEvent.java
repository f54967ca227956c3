/*
 * Stand-in for the device metrics client's MetricEvent (the type that a TComm message send is
 * tagged with).
 */
package com.amazon.client.metrics;

public interface MetricEvent {
}
