// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ResourcePackManager: collects the packs its providers offer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_3283 {
    private final Set<class_3285> field_14227;
    private final Map<String, class_3288> profiles = new LinkedHashMap<>();

    public class_3283(class_3285... providers) {
        this.field_14227 = new LinkedHashSet<>(List.of(providers));
    }

    /** Scan: asks every provider for its packs again. */
    public void scan() {
        profiles.clear();
        for (class_3285 provider : field_14227) {
            provider.method_14453(profile -> profiles.put(profile.id(), profile));
        }
    }

    public java.util.Collection<class_3288> profiles() {
        return profiles.values();
    }
}
