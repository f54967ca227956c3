/*
 * Stand-in for the TComm messaging client's RegistrationFailedException (see LocalNetwork).
 */
package amazon.communication;

public class RegistrationFailedException extends Exception {
    public RegistrationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
