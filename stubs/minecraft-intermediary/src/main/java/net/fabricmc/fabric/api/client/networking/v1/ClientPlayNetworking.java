// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/** The client's side of its connection; the launcher's stand-in client is connected as one player. */
public final class ClientPlayNetworking {
    private static class_3222 connectedAs;

    private ClientPlayNetworking() {
    }

    public static void connect(class_3222 player) {
        connectedAs = player;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        return connectedAs != null && ServerPlayNetworking.accepts(type);
    }

    public static void send(class_8710 payload) {
        // Sends even when no player is connected, whereas Fabric throws IllegalStateException when
        // the client is not in game.
        ServerPlayNetworking.receive(connectedAs, payload);
    }
}
