// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// PacketCodec: writes a value into packet bytes and reads it back.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
    /**
     * Throws IOException here; the game's codec methods throw no checked exception.
     */
    V decode(B buf) throws IOException;

    void encode(B buf, V value) throws IOException;

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) throws IOException {
                return to.apply(codec1.decode(buf), codec2.decode(buf));
            }

            @Override
            public void encode(B buf, C value) throws IOException {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
            }
        };
    }

    /** Encodes a value into fresh bytes and decodes it back, as a packet does on its way. */
    default V roundTrip(class_9129 buf, V value) {
        // Stub only; the game decodes packets on the receiving side.
        try {
            @SuppressWarnings("unchecked")
            class_9139<class_9129, V> self = (class_9139<class_9129, V>) this;
            self.encode(buf, value);
            return self.decode(buf.flip());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
