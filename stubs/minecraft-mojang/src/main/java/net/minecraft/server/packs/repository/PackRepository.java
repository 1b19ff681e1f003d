// Stand-in for Minecraft's PackRepository (Mojang names): gathers the packs of its sources; all of them are selected.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.packs.PackResources;

public class PackRepository {
    private final Set<RepositorySource> sources;
    private final Map<String, Pack> available = new LinkedHashMap<>();

    public PackRepository(RepositorySource... sources) {
        this.sources = new java.util.LinkedHashSet<>(List.of(sources));
    }

    public void reload() {
        available.clear();
        for (RepositorySource source : sources) {
            source.loadPacks(pack -> available.put(pack.getId(), pack));
        }
    }

    /**
     * Opens every available pack in this stub, unlike Minecraft, which opens only the packs
     * selected with setSelected.
     */
    public List<PackResources> openAllSelected() {
        List<PackResources> opened = new ArrayList<>();
        for (Pack pack : available.values()) opened.add(pack.open());
        return opened;
    }
}
