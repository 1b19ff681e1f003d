// Stand-in for the Fabric loader's common entrypoint type (Fabric is not served).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
