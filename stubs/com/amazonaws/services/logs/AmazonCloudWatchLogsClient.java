// Stand-in for the CloudWatch Logs SDK module (com.amazonaws.services.logs, not served as a jar)
// and for the log storage behind it: PutLogEvents goes in-process to LocalLogStorage, which keeps
// each stream's events and checks its sequence tokens. The endpoint is recorded, never dialed.
package com.amazonaws.services.logs;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.HttpClient;
import com.amazonaws.regions.Region;
import com.amazonaws.services.logs.model.PutLogEventsRequest;
import com.amazonaws.services.logs.model.PutLogEventsResult;

public class AmazonCloudWatchLogsClient {
    private final AWSCredentialsProvider credentialsProvider;
    private String endpoint = "https://logs.us-east-1.amazonaws.com";

    public AmazonCloudWatchLogsClient(AWSCredentialsProvider credentialsProvider,
            ClientConfiguration clientConfiguration, HttpClient httpClient) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
    }

    public void setRegion(Region region) {
        setEndpoint("logs." + region.getName() + "." + region.getDomain());
    }

    public String getEndpoint() {
        return endpoint;
    }

    public PutLogEventsResult putLogEvents(PutLogEventsRequest request) {
        AWSCredentials credentials = credentialsProvider.getCredentials();
        if (credentials == null || credentials.getAWSAccessKeyId() == null || credentials.getAWSSecretKey() == null) {
            throw new AmazonClientException("Unable to load AWS credentials");
        }
        return LocalLogStorage.putLogEvents(request);
    }
}
