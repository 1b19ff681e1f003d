// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    public static boolean accepts(class_8710.class_9154<?> type) {
        return RECEIVERS.containsKey(type);
    }

    /** A payload arrives from a player's client: its bytes are decoded with the registered codec, then handed to the receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        class_8710.class_9154<T> type = (class_8710.class_9154<T>) payload.method_56479();
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(type);
        class_9139<class_9129, T> codec = PayloadTypeRegistry.playC2S().codec(type);
        if (handler == null || codec == null) {
            System.out.println("[Server] Dropped unknown payload " + type.id() + " from " + player.method_5477().getString());
            return;
        }
        // The handler runs at once on the caller's thread, whereas Fabric runs play receivers on
        // the server thread; the context also offers only the player.
        handler.receive(codec.roundTrip(new class_9129(), payload), () -> player);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }
}
