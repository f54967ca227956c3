// Stand-in for the log storage service behind the CloudWatch Logs client: log streams kept in
// memory by group and stream name, each with the sequence token its next batch must carry.
// Every stored batch is printed to the log under the tag CloudWatchLogs.
package com.amazonaws.services.logs;

import android.util.Log;

import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.InvalidSequenceTokenException;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalLogStorage {
    private static final Map<String, List<InputLogEvent>> streams = new HashMap<>();
    private static final Map<String, String> nextTokens = new HashMap<>();

    private LocalLogStorage() {
    }

    static synchronized PutLogEventsResult putLogEvents(PutLogEventsRequest request) {
        String stream = request.getLogGroupName() + "/" + request.getLogStreamName();
        String expected = nextTokens.get(stream);
        if (expected != null ? !expected.equals(request.getSequenceToken()) : request.getSequenceToken() != null) {
            throw new InvalidSequenceTokenException("The given sequenceToken is invalid. The next expected sequenceToken is: " + expected);
        }
        List<InputLogEvent> events = streams.computeIfAbsent(stream, key -> new ArrayList<>());
        events.addAll(request.getLogEvents());
        String next = String.valueOf(events.size());
        nextTokens.put(stream, next);
        Log.i("CloudWatchLogs", "Stored " + request.getLogEvents().size() + " events in " + stream);
        return new PutLogEventsResult(next);
    }

    /** The events stored in the stream so far. */
    public static synchronized List<InputLogEvent> events(String logGroup, String logStream) {
        return new ArrayList<>(streams.getOrDefault(logGroup + "/" + logStream, new ArrayList<>()));
    }
}
