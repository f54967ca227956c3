package com.amazon.tarazed.logging;

import com.amazon.tarazed.sessionclient.model.createcredentials.LoggingCredentials;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.http.UrlHttpClient;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

/**
 * Uploads Tarazed Android logs to CloudWatch.
 *
 * @property appender Contains logic for reading all device logs that need to be uploaded.
 */
public final class TarazedCloudWatchLogUploader {

    public final TarazedLogFileAppender appender;
    public final TarazedLogParser logParser;

    /**
     * The parser reads from the same appender, so both share one view of the log file.
     */
    public TarazedCloudWatchLogUploader(TarazedLogFileAppender appender) {
        this.appender = appender;
        logParser = new TarazedLogParser(appender);
    }

    /**
     * Uploads the Tarazed device log to CloudWatch.
     * @param loggingCredentials Credentials used by the Amazon Cloudwatch Logs client.
     */
    public final void uploadLogs(LoggingCredentials loggingCredentials) {
        Intrinsics.checkNotNullParameter(loggingCredentials, "loggingCredentials");
        BasicSessionCredentials awsSessionCredentials = new BasicSessionCredentials(
                loggingCredentials.accessKey,
                loggingCredentials.secretKey,
                loggingCredentials.sessionToken
        );
        StaticCredentialsProvider credentialsProvider = new StaticCredentialsProvider(awsSessionCredentials);

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // The client sets up its error unmarshallers and request handler chains itself.
        AmazonCloudWatchLogsClient logsClient = new AmazonCloudWatchLogsClient(
                credentialsProvider,
                clientConfiguration,
                new UrlHttpClient(clientConfiguration)
        );
        // The region from the credentials picks the endpoint.
        logsClient.setRegion(Region.getRegion(loggingCredentials.region));

        // Stop writing to the log file while it is being uploaded
        appender.logger.removeHandler(appender.fileHandler);
        appender.fileHandler.close();
        appender.appenderJob.cancel(null);
        String nextToken = null;
        try {
            for (Collection<InputLogEvent> logGroup : logParser.parseLogEvents()) {
                PutLogEventsRequest putLogEventsRequest = new PutLogEventsRequest();
                putLogEventsRequest.setLogGroupName(loggingCredentials.logGroup);
                putLogEventsRequest.setLogStreamName(loggingCredentials.logStream);
                putLogEventsRequest.setLogEvents(logGroup);
                // The first batch goes without a sequence token; each later batch uses the token
                // the previous call returned.
                if (nextToken != null) {
                    putLogEventsRequest.setSequenceToken(nextToken);
                }
                PutLogEventsResult result = logsClient.putLogEvents(putLogEventsRequest);
                nextToken = result.getNextSequenceToken();
            }
            // The file is deleted only after every batch was accepted; if any put throws, the file
            // stays on disk.
            appender.getLogFile().delete();
        } finally {
            // Runs whether or not the upload succeeded, so file logging always resumes.
            appender.startAppenderJob();
        }
    }
}
