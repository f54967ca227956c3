/*
 * Stand-in for the TComm messaging client's ConnectionAcquisitionFailedException (see LocalNetwork).
 */
package amazon.communication;

public class ConnectionAcquisitionFailedException extends Exception {
    public ConnectionAcquisitionFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
