/*
 * Runs at mod startup; failures are printed, not rethrown.
 */
package net.fabricmc.language.python;

import net.fabricmc.api.ModInitializer;

public class FabricLanguagePython implements ModInitializer {
    @Override
    public void onInitialize() {
        try {
            // Forces this class to load and initialize first; if that throws, startSidecar is
            // skipped.
            Class.forName("net.fabricmc.language.python.MinecraftBridge");
            net.fabricmc.language.python.Sidecar.startSidecar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
