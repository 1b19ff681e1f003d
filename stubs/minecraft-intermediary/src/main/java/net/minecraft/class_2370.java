// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// SimpleRegistry: an ordered map of ids to values that refuses writes once frozen; a registry with a default id answers unknown ids with that value.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2370<T> implements class_2378<T> {
    private final String name;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private boolean field_36463;

    public class_2370(String name, String defaultId) {
        this.name = name;
        this.defaultId = defaultId == null ? null : class_2960.method_60654(defaultId);
    }

    void add(class_2960 id, T value) {
        if (field_36463) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + id + ")");
        }
        // Only duplicate ids are refused; a value already registered under another id is taken
        // again and its reverse mapping is overwritten, whereas Minecraft's registry also throws
        // on a duplicate value.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + name);
        }
        byId.put(id, value);
        ids.put(value, id);
    }

    /** Called by the launcher once the game's own content is in, as the game does at bootstrap. */
    public void freeze() {
        field_36463 = true;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    public T get(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public class_6880<T> method_47983(T value) {
        return new class_6880<>(method_10221(value), value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
