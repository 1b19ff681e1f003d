// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Registries: the game's registries, and the tags loaded from the data packs.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class class_7923 {
    public static final class_2370<class_2248> field_41175 = new class_2370<>("block", "minecraft:air");
    public static final class_2370<class_1792> field_41178 = new class_2370<>("item", "minecraft:air");
    public static final class_2370<class_1291> field_41174 = new class_2370<>("mob_effect", null);
    public static final class_2370<class_1299<?>> field_41177 = new class_2370<>("entity_type", "minecraft:pig");
    public static final class_2370<class_3414> field_41172 = new class_2370<>("sound_event", null);
    public static final class_2370<class_2394> field_41180 = new class_2370<>("particle_type", null);
    public static final class_2370<class_1761> field_44687 = new class_2370<>("item_group", null);

    /** Tag contents by registry folder ("block", "item") and tag id, as read from the data packs. */
    private static final Map<String, Map<class_2960, Set<class_2960>>> TAGS = new HashMap<>();

    private class_7923() {
    }

    /** Loads the vanilla content and freezes every registry, as the game's bootstrap does. */
    public static void bootstrap() {
        // Only these few effects, sounds and particles are registered here, far fewer than the
        // game registers.
        for (String id : new String[] {"speed", "slowness", "haste", "strength", "regeneration", "poison", "night_vision"}) {
            class_2378.register(field_41174, class_2960.method_60654(id), new class_1291());
        }
        for (String id : new String[] {"entity.experience_orb.pickup", "entity.generic.explode", "block.note_block.bell", "entity.lightning_bolt.thunder"}) {
            class_2378.register(field_41172, class_2960.method_60654(id), new class_3414(class_2960.method_60654(id)));
        }
        for (String id : new String[] {"happy_villager", "flame", "heart", "explosion"}) {
            class_2378.register(field_41180, class_2960.method_60654(id), new class_2394(class_2960.method_60654(id)));
        }
        class_1802.field_8162.asItem();
        class_1299.field_6112.toString();
        class_1761.vanilla();
        for (class_2370<?> registry : java.util.List.of(field_41175, field_41178, field_41174, field_41177, field_41172, field_41180, field_44687)) {
            registry.freeze();
        }
    }

    public static void setTags(String folder, Map<class_2960, Set<class_2960>> tags) {
        TAGS.put(folder, tags);
    }

    public static Map<class_2960, Set<class_2960>> tags(String folder) {
        return TAGS.getOrDefault(folder, Map.of());
    }

    /**
     * Read from the shared map by registry path, so a tag never loaded holds nothing; the game
     * binds tags to registry entries.
     */
    static boolean isInTag(class_6862<?> tag, class_2960 id) {
        String folder = tag.registry().value().method_12832();
        return tags(folder).getOrDefault(tag.id(), new HashSet<>()).contains(id);
    }
}
