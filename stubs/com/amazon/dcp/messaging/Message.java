// Stand-in for the device's server-to-device message (com.amazon.dcp.messaging.Message): the pushed
// message's payload travels in the broadcast's "payload" extra (text or bytes).
package com.amazon.dcp.messaging;

import android.content.Intent;

import java.nio.charset.StandardCharsets;

public final class Message {
    private final byte[] payload;

    private Message(byte[] payload) {
        this.payload = payload;
    }

    public static Message constructMessageFromIntent(Intent intent) {
        byte[] bytes = intent.getByteArrayExtra("payload");
        if (bytes == null) {
            String text = intent.getStringExtra("payload");
            bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        }
        return new Message(bytes);
    }

    public byte[] getPayload() {
        return payload;
    }
}
