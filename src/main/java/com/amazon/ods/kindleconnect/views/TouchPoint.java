/*
 * A mutable 2D point with a timestamp that is -1 unless given; it offers Euclidean distance, speed
 * between two timed points, and equality on exact x and y only, ignoring the timestamp.
 */
package com.amazon.ods.kindleconnect.views;

public class TouchPoint {
    public TouchPoint(float x, float y){
        this.x = x;
        this.y = y;
        timestamp = -1;
    }

    public TouchPoint(float x, float y, long timestamp){
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    public float distanceTo(TouchPoint startPoint){
        return (float) Math.sqrt(Math.pow(x - startPoint.x, 2) + Math.pow(y - startPoint.y, 2));
    }

    public float velocityFrom(TouchPoint startPoint){
        // Float division: equal timestamps give Infinity or NaN rather than an exception.
        return distanceTo(startPoint) / (timestamp - startPoint.timestamp);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TouchPoint) {
            TouchPoint p = (TouchPoint) o;
            return (p.x == this.x && p.y == this.y);
        }
        return false;
    }

    public float x;
    public float y;
    public long timestamp;
}
