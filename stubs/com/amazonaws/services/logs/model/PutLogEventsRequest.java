// Stand-in for the CloudWatch Logs SDK module (com.amazonaws.services.logs, not served as a jar):
// a batch of events for one log stream, with the sequence token the stream expects.
package com.amazonaws.services.logs.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PutLogEventsRequest {
    private String logGroupName;
    private String logStreamName;
    private List<InputLogEvent> logEvents = new ArrayList<>();
    private String sequenceToken;

    public String getLogGroupName() {
        return logGroupName;
    }

    public void setLogGroupName(String logGroupName) {
        this.logGroupName = logGroupName;
    }

    public String getLogStreamName() {
        return logStreamName;
    }

    public void setLogStreamName(String logStreamName) {
        this.logStreamName = logStreamName;
    }

    public List<InputLogEvent> getLogEvents() {
        return logEvents;
    }

    public void setLogEvents(Collection<InputLogEvent> logEvents) {
        this.logEvents = new ArrayList<>(logEvents);
    }

    public String getSequenceToken() {
        return sequenceToken;
    }

    public void setSequenceToken(String sequenceToken) {
        this.sequenceToken = sequenceToken;
    }
}
