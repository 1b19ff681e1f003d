/*
 * Fabric server-side entry point: it installs the Fabric content backend, initializes PyFish with
 * a FabricPlatform unless that is already done, then wires the client hello packet and server
 * lifecycle, connection and tick events into PyFishClientPresenceService. Content bootstrap runs
 * first, ahead of core initialization.
 */
package fr.zalriza.pyfish.fabric;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.api.event.PyFishEventObjects;
import fr.zalriza.pyfish.content.PyFishContentManager;
import fr.zalriza.pyfish.content.PyFishRecipeApplier;
import fr.zalriza.pyfish.fabric.content.FabricPyFishContentBackend;
import fr.zalriza.pyfish.network.PyFishClientHelloPayload;
import fr.zalriza.pyfish.network.PyFishClientPresenceService;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class PyFishFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Bootstrap content backend for Fabric.
        PyFishContentManager.bootstrap(new FabricPyFishContentBackend());

        // Initialize PyFish core if not already initialized
        if (!PyFish.isInitialized()) {
            // The initialization guard keeps a second initialize call from replacing the platform
            // when PyFish was already set up.
            FabricPlatform platform = new FabricPlatform();
            PyFish.initialize(platform);
        }

        // The hello type and its codec are registered for client-to-server traffic before the
        // receiver that handles that type.
        PayloadTypeRegistry.playC2S().register(PyFishClientHelloPayload.TYPE, PyFishClientHelloPayload.STREAM_CODEC);
        // Each received hello goes to the presence service together with the sending player from
        // the networking context.
        ServerPlayNetworking.registerGlobalReceiver(
            PyFishClientHelloPayload.TYPE,
            (payload, context) -> PyFishClientPresenceService.getInstance().onClientHello(context.player(), payload)
        );

        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            PyFishClientPresenceService.getInstance().onServerStarting();
            // After the presence service is notified, on_server_starting is triggered directly
            // through the Python runtime's MinecraftAPI, independently of the event bridge.
            PyFish.getPythonRuntime().getMinecraftAPI().trigger("on_server_starting", new PyFishEventObjects.ServerEvent(server));
        });
        // The presence service hears about the stop only once the server has fully stopped,
        // pairing with onServerStarting above.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> PyFishClientPresenceService.getInstance().onServerStopped());

        // Apply queued recipe removals once the server is fully started.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> PyFishRecipeApplier.applyQueuedRemovals(server));

        // Joining players go to the presence service with server.method_3780(); leaves and every
        // end of server tick are forwarded too.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            PyFishClientPresenceService.getInstance().onPlayerJoin(handler.method_32311(), server.method_3780())
        );
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
            PyFishClientPresenceService.getInstance().onPlayerLeave(handler.method_32311())
        );
        ServerTickEvents.END_SERVER_TICK.register(server -> PyFishClientPresenceService.getInstance().onServerTick(server));
    }
}
