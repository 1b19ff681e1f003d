// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// PacketCodecs: codecs of plain values.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>() {
        @Override
        public Integer decode(class_9129 buf) throws java.io.IOException {
            return buf.in.readInt();
        }

        @Override
        public void encode(class_9129 buf, Integer value) throws java.io.IOException {
            buf.out.writeInt(value);
        }
    };
    public static final class_9139<class_9129, String> field_48554 = new class_9139<>() {
        @Override
        public String decode(class_9129 buf) throws java.io.IOException {
            // Two-byte length and modified UTF-8 here; the game writes a varint length, then
            // UTF-8.
            return buf.in.readUTF();
        }

        @Override
        public void encode(class_9129 buf, String value) throws java.io.IOException {
            buf.out.writeUTF(value);
        }
    };

    private class_9135() {
    }
}
