// Stand-in for Minecraft's ResourceManager (Mojang names): the files of the selected packs; later packs win.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class ResourceManager {
    private final PackType type;
    private final List<PackResources> packs;

    public ResourceManager(PackType type, List<PackResources> packs) {
        this.type = type;
        this.packs = packs;
    }

    public Optional<Resource> getResource(Identifier location) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            IoSupplier<java.io.InputStream> supplier = packs.get(i).getResource(type, location);
            if (supplier != null) return Optional.of(new Resource(packs.get(i).location().id(), supplier));
        }
        return Optional.empty();
    }

    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (PackResources pack : packs) {
            for (String namespace : pack.getNamespaces(type)) {
                pack.listResources(type, namespace, path, (id, supplier) -> {
                    if (filter.test(id)) found.put(id, new Resource(pack.location().id(), supplier));
                });
            }
        }
        return found;
    }
}
