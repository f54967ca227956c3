package com.amazon.tarazed.logging;

import com.amazon.tarazed.sessionclient.model.createcredentials.LoggingCredentials;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.handlers.HandlerChainFactory;
import com.amazonaws.handlers.RequestHandler;
import com.amazonaws.handlers.RequestHandler2;
import com.amazonaws.http.UrlHttpClient;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient;
import com.amazonaws.services.logs.model.InputLogEvent;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;
import com.amazonaws.services.logs.model.transform.DataAlreadyAcceptedExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.InvalidOperationExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.InvalidParameterExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.InvalidSequenceTokenExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.LimitExceededExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.OperationAbortedExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.ResourceAlreadyExistsExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.ResourceNotFoundExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.ServiceUnavailableExceptionUnmarshaller;
import com.amazonaws.services.logs.model.transform.UnrecognizedClientExceptionUnmarshaller;
import com.amazonaws.transform.JsonErrorUnmarshaller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ParamChecks;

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
        ParamChecks.checkNotNullParameter(loggingCredentials, "loggingCredentials");
        BasicSessionCredentials awsSessionCredentials = new BasicSessionCredentials(
                loggingCredentials.accessKey,
                loggingCredentials.secretKey,
                loggingCredentials.sessionToken
        );
        StaticCredentialsProvider credentialsProvider = new StaticCredentialsProvider(awsSessionCredentials);

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        AmazonCloudWatchLogsClient logsClient = new AmazonCloudWatchLogsClient(
                clientConfiguration,
                new UrlHttpClient(clientConfiguration)
        );

        // Sets the credentials provider, the list of error unmarshallers, the endpoint and the
        // request handler chains by field and method, in this order, before any request is sent.
        logsClient.g = credentialsProvider;
        logsClient.h = new ArrayList<>();
        logsClient.h.add(new DataAlreadyAcceptedExceptionUnmarshaller());
        logsClient.h.add(new InvalidOperationExceptionUnmarshaller());
        logsClient.h.add(new InvalidParameterExceptionUnmarshaller());
        logsClient.h.add(new InvalidSequenceTokenExceptionUnmarshaller());
        logsClient.h.add(new LimitExceededExceptionUnmarshaller());
        logsClient.h.add(new OperationAbortedExceptionUnmarshaller());
        logsClient.h.add(new ResourceAlreadyExistsExceptionUnmarshaller());
        logsClient.h.add(new ResourceNotFoundExceptionUnmarshaller());
        logsClient.h.add(new ServiceUnavailableExceptionUnmarshaller());
        logsClient.h.add(new UnrecognizedClientExceptionUnmarshaller());
        // The generic JSON unmarshaller is added last so the typed CloudWatch exceptions are
        // matched before it.
        logsClient.h.add(new JsonErrorUnmarshaller());
        // Starts on the us-east-1 endpoint; the region from the credentials replaces it at the end
        // of the setup.
        logsClient.d("https://logs.us-east-1.amazonaws.com");
        HandlerChainFactory chainFactory = new HandlerChainFactory();
        CopyOnWriteArrayList requestHandlers = logsClient.d;
        requestHandlers.addAll(chainFactory.newRequestHandlerChain("/com/amazonaws/services/logs/request.handlers"));
        requestHandlers.addAll(chainFactory.newRequestHandler2Chain("/com/amazonaws/services/logs/request.handler2s"));
        logsClient.d(loggingCredentials.region);

        // Stop writing to the log file while it is being uploaded
        appender.logger.removeHandler(appender.logHandler);
        appender.logHandler.close();
        appender.appenderJob.cancel(null);
        String nextToken = null;
        try {
            for (List<InputLogEvent> logGroup : logParser.parseLogEvents()) {
                PutLogEventsRequest putLogEventsRequest = new PutLogEventsRequest();
                putLogEventsRequest.j(loggingCredentials.logGroup);
                putLogEventsRequest.k(loggingCredentials.logStream);
                putLogEventsRequest.i(logGroup);
                // The first batch goes without a sequence token; each later batch uses the token
                // the previous call returned.
                if (nextToken != null) {
                    putLogEventsRequest.h(nextToken);
                }
                PutLogEventsResult result = logsClient.f(putLogEventsRequest);
                nextToken = result.a();
            }
            // The file is deleted only after every batch was accepted; if any put throws, the file
            // stays on disk.
            appender.logFile.delete();
        } finally {
            // Runs whether or not the upload succeeded, so file logging always resumes.
            appender.startAppenderJob();
        }
    }
}
