// Stand-in for the device cloud messaging API (com.amazon.device.messaging), a vendor push service.
package com.amazon.device.messaging;

public class CloudMessagingException extends Exception {
    public CloudMessagingException(String message) {
        super(message);
    }
}
