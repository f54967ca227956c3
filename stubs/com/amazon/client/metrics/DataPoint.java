/*
 * Stand-in for the device metrics client's DataPoint (the type of the data points that a TComm
 * response carries).
 */
package com.amazon.client.metrics;

public final class DataPoint {
}
