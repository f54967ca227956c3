/*
 * Names for timing markers. Five values are identical to MetricsConstants strings, so a key from
 * either class names the same entry in any map keyed by string.
 */
package com.amazon.ods.kindleconnect.metrics;

/**
 * <p>Defines Constant Strings that will be used for recording Performance metrics.</p>
 */
public class PerformanceConstants {

    public static final String CONNECT_TO_SPINNER = "CONNECT_TO_SPINNER";
    public static final String SPINNER_TO_QUEUE = "SPINNER_TO_QUEUE";
    public static final String QUEUE_TO_AGENT_JOINING = "QUEUE_TO_AGENT_JOINING";
    public static final String AGENT_JOINING_TO_IMAGE = "AGENT_JOINING_TO_IMAGE";
    public static final String BIND_TIME = "BIND_TIME";
    public static final String SPINNER_TO_AGENT_JOINING = "SPINNER_TO_AGENT_JOINING";
    public static final String END_PRESSED_TO_HMD = "END_PRESSED_TO_HMD";

}
