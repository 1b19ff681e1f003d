// Stand-in for the Fabric loader's client entrypoint type (Fabric is not served).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
