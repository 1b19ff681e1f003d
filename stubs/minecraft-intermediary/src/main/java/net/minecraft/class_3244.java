// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ServerPlayNetworkHandler: a player's connection to the server.
package net.minecraft;

public final class class_3244 {
    private final class_3222 player;
    private class_2561 disconnectReason;

    public class_3244(class_3222 player) {
        this.player = player;
    }

    public class_3222 method_32311() {
        return player;
    }

    /** Disconnect: the server drops the player with the reason. */
    public void method_52396(class_2561 reason) {
        if (disconnectReason == null) {
            disconnectReason = reason;
            player.server().disconnect(player, reason);
        }
    }
}
