/*
 * Client-side entry point that, on every join to a server, sends a PyFishClientHelloPayload
 * created with "fabric", but only when ClientPlayNetworking.canSend reports that the server
 * accepts that payload type.
 */
package fr.zalriza.pyfish.fabric;

import fr.zalriza.pyfish.network.PyFishClientHelloPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class PyFishFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            if (ClientPlayNetworking.canSend(PyFishClientHelloPayload.TYPE)) {
                ClientPlayNetworking.send(PyFishClientHelloPayload.create("fabric"));
            }
        });
    }
}
