// Stand-in for the CloudWatch Logs SDK module (com.amazonaws.services.logs, not served as a jar):
// one log event, its time and message.
package com.amazonaws.services.logs.model;

public class InputLogEvent {
    private Long timestamp;
    private String message;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
