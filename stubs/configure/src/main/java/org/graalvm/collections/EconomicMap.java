// Stand-in for the economic map of the compiler's collections: an insertion-ordered map on
// java.util.LinkedHashMap with the members 013 calls.
package org.graalvm.collections;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EconomicMap<K, V> {

    private final Map<K, V> map = new LinkedHashMap<>();

    private EconomicMap() {
    }

    public static <K, V> EconomicMap<K, V> create() {
        return new EconomicMap<>();
    }

    public V get(K key) {
        return map.get(key);
    }

    /**
     * A null key is stored here, unlike the compiler's map, which throws on a null key.
     */
    public V put(K key, V value) {
        return map.put(key, value);
    }

    public void clear() {
        map.clear();
    }

    public MapCursor<K, V> getEntries() {
        Iterator<Map.Entry<K, V>> entries = map.entrySet().iterator();
        return new MapCursor<>() {
            private Map.Entry<K, V> current;

            @Override
            public boolean advance() {
                current = entries.hasNext() ? entries.next() : null;
                return current != null;
            }

            @Override
            public V getValue() {
                return current.getValue();
            }
        };
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
