// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// RegistryByteBuf: the bytes of a packet.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class class_9129 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    final DataOutputStream out = new DataOutputStream(written);
    /**
     * Null until flip(); game buffers track read and write indexes instead.
     */
    DataInputStream in;

    /** Turns what was written into what will be read, as the bytes cross the connection. */
    public class_9129 flip() {
        in = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        return this;
    }
}
