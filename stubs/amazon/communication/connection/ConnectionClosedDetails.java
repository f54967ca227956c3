/*
 * Stand-in for the TComm messaging client's ConnectionClosedDetails: why a connection closed.
 */
package amazon.communication.connection;

public final class ConnectionClosedDetails {
    private final int detailsCode;
    private final String message;

    public ConnectionClosedDetails(int detailsCode, String message) {
        this.detailsCode = detailsCode;
        this.message = message;
    }

    public int getDetailsCode() {
        return detailsCode;
    }

    public String getMessage() {
        return message;
    }
}
