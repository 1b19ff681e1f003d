// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// World: blocks by position, entities, and the time of day.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    protected long timeOfDay;

    /** Below y 64 the ground is stone, above it air, until something is placed. */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, (pos.method_10264() < 64 ? class_2246.STONE : class_2246.field_10124).method_9564());
    }

    /**
     * Ignores the flags and always returns true, whereas Minecraft's World sends updates by the
     * flags and returns false when nothing changes or the position is out of bounds.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public abstract String name();

    public enum class_7867 {
        field_40888, field_40889, field_40890, field_40891
    }
}
