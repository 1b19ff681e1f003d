// Stand-in for the Fabric loader's public face; the instance is the plain loader of this stand-in.
package net.fabricmc.loader.api;

import java.util.Collection;
import java.util.List;

import net.fabricmc.loader.PlainLoader;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return PlainLoader.instance();
    }

    Collection<ModContainer> getAllMods();

    <T> List<T> getEntrypoints(String key, Class<T> type);

    MappingResolver getMappingResolver();

    Object getGameInstance();
}
