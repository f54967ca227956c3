/*
 * Stand-in for the TComm messaging client's MessageFactory: a Message holding a copy of the
 * buffer's remaining bytes.
 */
package amazon.communication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class MessageFactory {
    private MessageFactory() {
    }

    public static Message createMessage(ByteBuffer buffer) {
        final byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return new Message() {
            @Override
            public InputStream getPayload() {
                return new ByteArrayInputStream(bytes);
            }

            @Override
            public int getPayloadSize() {
                return bytes.length;
            }
        };
    }
}
