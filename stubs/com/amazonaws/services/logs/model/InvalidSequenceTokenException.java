// Stand-in for the CloudWatch Logs SDK module (com.amazonaws.services.logs, not served as a jar):
// a batch whose sequence token is not the one the stream expects.
package com.amazonaws.services.logs.model;

import com.amazonaws.AmazonServiceException;

public class InvalidSequenceTokenException extends AmazonServiceException {
    public InvalidSequenceTokenException(String message) {
        super(message);
        setErrorCode("InvalidSequenceTokenException");
        setStatusCode(400);
    }
}
