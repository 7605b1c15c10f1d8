package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message on the wire: its type byte and its payload. An outgoing packet is written through
 * getOutput(); an incoming one is read through getDataStream(), which is the same stream at every
 * call.
 */
public final class Packet {
    public byte type;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    /**
     * An outgoing packet has no input, so getDataStream returns null for it.
     */
    public Packet(byte type) {
        this.type = type;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    public Packet(byte type, byte[] payload) {
        this.type = type;
        // An incoming packet has no buffer, so getOutput and getPayload both return null for it.
        input = new DataInputStream(new ByteArrayInputStream(payload));
    }

    public final DataOutputStream getOutput() {
        return output;
    }

    public final DataInputStream getDataStream() {
        return input;
    }

    // null when nothing was written
    public final byte[] getPayload() {
        // Zero written bytes give null rather than an empty array, so a sender must allow for
        // null.
        if (buffer == null || buffer.size() == 0) {
            return null;
        }
        // toByteArray returns a copy, so later writes do not change a payload already taken.
        return buffer.toByteArray();
    }

    // Closes the writer; what was written stays, so a queued packet can still be sent.
    public final void release() {
        try {
            output.close();
        } catch (IOException e) {
        }
    }
}
