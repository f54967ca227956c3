/*
 * Stand-in for the TComm messaging client's RequestFailedException (see LocalNetwork).
 */
package amazon.communication;

public class RequestFailedException extends Exception {
    public RequestFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
