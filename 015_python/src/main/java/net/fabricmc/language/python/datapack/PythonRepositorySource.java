/*
 * Offers up to two built-in packs backed by PythonPackResources: a server data pack when
 * CUSTOM_DATAPACK_FILES has entries and a client resources pack when CUSTOM_RESOURCEPACK_FILES has
 * entries. A map that is empty when loadPacks runs yields no pack of that type. Both packs share
 * one supplier and one selection config.
 */
package net.fabricmc.language.python.datapack;

import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.language.python.MinecraftBridge;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.repository.RepositorySource;

public class PythonRepositorySource implements RepositorySource {
    @Override
    public void loadPacks(Consumer<Pack> onLoad) {
        // Both open methods build a new resources object over the same shared maps, and openFull
        // ignores the metadata it is given.
        Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo locationInfo) {
                return new PythonPackResources(locationInfo);
            }

            @Override
            public PackResources openFull(PackLocationInfo locationInfo, Pack.Metadata metadata) {
                return new PythonPackResources(locationInfo);
            }
        };

        // Marks the pack required and places it at the top, with its position fixed.
        PackSelectionConfig selectionConfig = new PackSelectionConfig(true, Pack.Position.TOP, true);

        if (!MinecraftBridge.CUSTOM_DATAPACK_FILES.isEmpty()) {
            PackLocationInfo locationInfo = new PackLocationInfo(
                    "python_worldgen",
                    Component.literal("Python Runtime ServerData"),
                    PackSource.BUILT_IN,
                    Optional.empty());

            // Reading the metadata goes through the supplier into PythonPackResources; a null
            // result means no usable pack and nothing is offered.
            Pack pack = Pack.readMetaAndCreate(locationInfo, supplier, PackType.SERVER_DATA, selectionConfig);
            if (pack != null) {
                onLoad.accept(pack);
            }
        }

        if (!MinecraftBridge.CUSTOM_RESOURCEPACK_FILES.isEmpty()) {
            PackLocationInfo locationInfo = new PackLocationInfo(
                    "python_client_assets",
                    Component.literal("Python Runtime ClientAssets"),
                    PackSource.BUILT_IN,
                    Optional.empty());

            // Reuses the same supplier, so the client pack reads the same built-in metadata.
            Pack pack = Pack.readMetaAndCreate(locationInfo, supplier, PackType.CLIENT_RESOURCES, selectionConfig);
            if (pack != null) {
                onLoad.accept(pack);
            }
        }
    }
}
