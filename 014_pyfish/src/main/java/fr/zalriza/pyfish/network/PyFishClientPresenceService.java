/*
 * Enforces an optional server rule that each joining player's client must send a PyFish hello
 * within a configured number of ticks. onServerStarting clears state and loads the config,
 * onPlayerJoin records a deadline tick per player UUID, onClientHello or onPlayerLeave drops that
 * entry, and onServerTick disconnects players whose deadline has passed. All of this state lives
 * in the single shared INSTANCE.
 */
package fr.zalriza.pyfish.network;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.compat.MinecraftCompat;
import fr.zalriza.pyfish.config.PyFishConfigManager;
import fr.zalriza.pyfish.config.PyFishServerConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PyFishClientPresenceService {
    private static final PyFishClientPresenceService INSTANCE = new PyFishClientPresenceService();

    /**
     * Maps each player UUID to its deadline tick; the concurrent map allows removal through its
     * iterator while other calls change it.
     */
    private final Map<UUID, Integer> pendingPlayers = new ConcurrentHashMap<>();
    /**
     * Stays at defaults until onServerStarting loads the real config; volatile makes the reloaded
     * value visible to other threads.
     */
    private volatile PyFishServerConfig serverConfig = PyFishServerConfig.defaults();

    private PyFishClientPresenceService() {
    }

    public static PyFishClientPresenceService getInstance() {
        return INSTANCE;
    }

    public void onServerStarting() {
        this.pendingPlayers.clear();
        this.serverConfig = PyFishConfigManager.loadServerConfig();
    }

    public void onServerStopped() {
        this.pendingPlayers.clear();
    }

    public void onPlayerJoin(class_3222 player, int currentServerTick) {
        // With the requirement off, any leftover entry is dropped so this player is not kicked
        // later.
        if (!this.serverConfig.requireClientPyFish()) {
            this.pendingPlayers.remove(player.method_5667());
            return;
        }

        // For example, joining at tick 1000 with a 100-tick timeout gives deadline 1100, and a
        // rejoin overwrites the older deadline.
        int deadlineTick = currentServerTick + this.serverConfig.clientHandshakeTimeoutTicks();
        this.pendingPlayers.put(player.method_5667(), deadlineTick);
        PyFish.LOGGER.debug(
                "[PyFish] Waiting for PyFish client hello from {} until tick {}",
                MinecraftCompat.getPlayerName(player),
                deadlineTick
        );
    }

    public void onPlayerLeave(class_3222 player) {
        this.pendingPlayers.remove(player.method_5667());
    }

    public void onClientHello(class_3222 player, PyFishClientHelloPayload payload) {
        // The protocol version is only logged, not checked, so any hello clears the deadline.
        this.pendingPlayers.remove(player.method_5667());
        PyFish.LOGGER.info(
                "[PyFish] Received client hello from {} via {} (protocol v{})",
                MinecraftCompat.getPlayerName(player),
                payload.loaderName(),
                payload.protocolVersion()
        );
    }

    public void onServerTick(MinecraftServer server) {
        if (!this.serverConfig.requireClientPyFish() || this.pendingPlayers.isEmpty()) {
            return;
        }

        int currentTick = server.method_3780();
        Iterator<Map.Entry<UUID, Integer>> iterator = this.pendingPlayers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Integer> entry = iterator.next();
            // Entries whose deadline is still ahead are kept; at tick 1100 a deadline of 1100 is
            // due.
            if (currentTick < entry.getValue()) {
                continue;
            }

            class_3222 player = server.method_3760().method_14602(entry.getKey());
            // Removed before the lookup, so an entry for a player who is no longer online is
            // discarded instead of being checked again each tick.
            iterator.remove();
            if (player == null) {
                continue;
            }

            PyFish.LOGGER.info(
                    "[PyFish] Disconnecting {} because this server requires PyFish on the client.",
                    MinecraftCompat.getPlayerName(player)
            );
            player.field_13987.method_52396(class_2561.method_43470(this.serverConfig.missingClientMessage()));
        }
    }
}
