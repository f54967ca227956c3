/*
 * Stand-in for the TComm messaging client's TCommServiceDownException (see LocalNetwork).
 */
package amazon.communication;

public class TCommServiceDownException extends Exception {
    public TCommServiceDownException(String message, Throwable cause) {
        super(message, cause);
    }
}
