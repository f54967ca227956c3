/*
 * Stand-in for the TComm messaging client's MissingCredentialsException (see LocalNetwork).
 */
package amazon.communication;

public class MissingCredentialsException extends Exception {
    public MissingCredentialsException(String message, Throwable cause) {
        super(message, cause);
    }
}
