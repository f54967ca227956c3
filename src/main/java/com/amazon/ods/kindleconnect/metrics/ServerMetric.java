/*
 * Holds one metric bound for the server, either a plain integer value or a timer, and turns it
 * into a JSON object whose fields depend on which kind it is. The value constructor stamps the
 * creation time, the timer constructor takes a start time, and stopTiming then fixes the elapsed
 * milliseconds. MetricsHelper keeps these objects in its map or its queue and serializes them with
 * getJsonObject when sending.
 */
package com.amazon.ods.kindleconnect.metrics;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Date;

/**
 * This class and all the classes with the static constants refer to the metrics that the KCS will
 * be collection.  This class is used to store metrics locally, and then marshal them into the
 * JSON representation needed by the KCS.
 */
public class ServerMetric {

    private static final KCLogger kcLogger = new KCLogger("KCAPP.ServerMetric");
    private String name;
    private int value;
    private boolean timer;
    private long time;
    private boolean stoppedTiming = false;
    private long recordedTime;
    private String dsn;
    /**
     * Number of values folded into value. It starts at 1 for value metrics and stays 0 for timers.
     */
    private int avgValues = 0;

    public ServerMetric(String name, int value,String dsn) {
        this.name = name;
        this.value = value;
        timer = false;
        time = new Date().getTime();
        avgValues = 1;
        this.dsn = dsn;
    }

    public ServerMetric(String name, long time, String dsn) {
        this.name = name;
        timer = true;
        this.time = time;
        this.dsn = dsn;
    }

    public boolean isTimer() {
        return timer;
    }

    public boolean isTimingDone() {
        return stoppedTiming;
    }

    public void stopTiming() {
        // Can be called more than once, and each call measures again from the original start time.
        recordedTime = new Date().getTime() - time;
        stoppedTiming = true;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void averageValue(int moreValue) {
        // Running integer mean with truncating division. Example: value 10 with one sample, plus
        // 15, gives (10*1+15)/2 = 12, and avgValues becomes 2. setValue replaces value without
        // resetting this count.
        value = (value*avgValues + moreValue) / ++avgValues;
    }

    public String toString()  {
        return getJsonObject().toString();
    }

    public JsonObject getJsonObject()  {
        JsonObject jObj = new JsonObject();
        jObj.add("name", new JsonPrimitive(name));
        jObj.add("time", new JsonPrimitive(time));
        jObj.add("timer", new JsonPrimitive(timer));
        // Timers report recordedTime, which is 0 until stopTiming runs, and value metrics report
        // value. In both cases time is the start or creation moment.
        if(timer) {
            jObj.add("recordedTime", new JsonPrimitive(recordedTime));
        } else {
            jObj.add("value", new JsonPrimitive(value));
        }
        if(dsn != null) {
            jObj.add("dsn",new JsonPrimitive(dsn));
        }
        return jObj;
    }
}
