// Stand-in for the Fabric loader's mod metadata, read from a mod's fabric.mod.json.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();
}
