// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// PlayerManager: the connected players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 player : players) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public class_3222 byName(String name) {
        for (class_3222 player : players) {
            if (player.method_5477().getString().equals(name)) {
                return player;
            }
        }
        return null;
    }

    /** Broadcast: every player sees the message, and the server log shows it. */
    public void method_43514(class_2561 message, boolean overlay) {
        // Overlay is ignored here; in the game a true overlay shows above the hotbar, not in chat.
        System.out.println("[Server broadcast] " + message.getString());
        for (class_3222 player : new ArrayList<>(players)) {
            player.method_43496(message);
        }
    }
}
