// Stand-in for the CloudWatch Logs SDK module (com.amazonaws.services.logs, not served as a jar):
// the token that the stream's next batch must carry.
package com.amazonaws.services.logs.model;

public class PutLogEventsResult {
    private final String nextSequenceToken;

    public PutLogEventsResult(String nextSequenceToken) {
        this.nextSequenceToken = nextSequenceToken;
    }

    public String getNextSequenceToken() {
        return nextSequenceToken;
    }
}
