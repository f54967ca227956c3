/*
 * Stand-in for the TComm messaging client's Message: a payload of bytes (MessageFactory makes one).
 */
package amazon.communication;

import java.io.InputStream;

public interface Message {
    InputStream getPayload();

    int getPayloadSize();
}
