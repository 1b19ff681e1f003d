// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerWorldEvents {
    public static final Event<Load> LOAD = Event.create(all -> (server, world) -> all.forEach(l -> l.onWorldLoad(server, world)));
    public static final Event<Unload> UNLOAD = Event.create(all -> (server, world) -> all.forEach(l -> l.onWorldUnload(server, world)));

    private ServerWorldEvents() {
    }

    public interface Load {
        void onWorldLoad(MinecraftServer server, class_3218 world);
    }

    public interface Unload {
        void onWorldUnload(MinecraftServer server, class_3218 world);
    }
}
