/*
 * Caches graphs under keys and shares each cached graph among handles by reference counting. A
 * keyed graph is frozen while live handles hold it. When the last handle releases it, the graph is
 * unfrozen and kept only through a weak reference. A later lookup can bring it back to the live
 * map if the graph has not been collected. replaceWith lets one holder take a private graph,
 * either the shared one when it is the sole holder or a copy otherwise.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Graph;
import jdk.graal.compiler.graph.Node;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;

public class GraphCache<K, G extends Graph> {
    /**
     * Keyed entries that have at least one live handle; each graph in here has been temporarily
     * frozen.
     */
    private EconomicMap<K, CacheEntry<G>> liveEntries;
    /**
     * Graphs whose last handle was released; a key is never in both maps at once.
     */
    private EconomicMap<K, WeakReference<G>> weakEntries;
    /**
     * Statistics: lookupCount counts every lookup, weakLookups counts lookups that found a weak
     * reference, and weakHits counts those whose graph was still reachable.
     */
    private int weakHits;
    private int weakLookups;
    private int lookupCount;

    public GraphCache() {
        this.liveEntries = EconomicMap.create();
        this.weakEntries = EconomicMap.create();
        this.weakHits = 0;
        this.weakLookups = 0;
        this.lookupCount = 0;
    }

    /**
     * Returns null when the key is unknown or its weakly held graph has been collected; otherwise
     * the caller owns one new reference and must release it.
     */
    public Handle<K, G> lookup(K key) {
        CacheEntry<G> entry = liveEntries.get(key);
        lookupCount++;
        if (entry != null) {
            entry.refCount++;
            return new Handle<>(this, key, entry);
        } else {
            WeakReference<G> ref = weakEntries.get(key);
            if (ref == null) {
                return null;
            }
            G graph = ref.get();
            weakLookups++;
            if (graph == null) {
                // Drops the dead reference so later lookups miss without checking it again.
                weakEntries.removeKey(key);
                return null;
            } else {
                weakHits++;
                // Re-caching freezes the graph again and starts its count at 1 for this handle.
                // The weak entry is removed afterwards, keeping the key in one map only.
                Handle<K, G> handle = cache(key, graph);
                weakEntries.removeKey(key);
                return handle;
            }
        }
    }

    /**
     * A null key yields an untracked handle: nothing is stored and the graph is not frozen. A key
     * already live throws.
     */
    public Handle<K, G> cache(K key, G graph) {
        if (key != null) {
            if (liveEntries.get(key) != null) {
                throw GraalError.shouldNotReachHere("Cannot cache a graph under an existing key: " + key);
            }
        }
        CacheEntry<G> entry = new CacheEntry<>(graph);
        if (key != null) {
            liveEntries.put(key, entry);
            graph.temporaryFreeze();
        }
        return new Handle<>(this, key, entry);
    }

    /**
     * Same result as cache(null, graph): the handle is the graph's only holder and the cache never
     * sees it.
     */
    public Handle<K, G> createAnonymous(G graph) {
        return new Handle<>(this, null, new CacheEntry<>(graph));
    }

    public int getWeakHits() {
        return weakHits;
    }

    public int getWeakLookups() {
        return weakLookups;
    }

    public int getLookupCount() {
        return lookupCount;
    }

    public static final class Handle<K, G extends Graph> {
        private final GraphCache<K, G> cache;
        private K key;
        private CacheEntry<G> entry;

        private Handle(GraphCache<K, G> cache, K key, CacheEntry<G> entry) {
            this.cache = cache;
            this.key = key;
            this.entry = entry;
        }

        public G getGraph() {
            return entry.graph;
        }

        /**
         * After release this handle holds no entry and must not be used again.
         */
        public void release() {
            // Only the last holder of a keyed graph moves it to the weak map. Example: two handles
            // share a count of 2; the first release leaves 1, and the second moves the graph and
            // leaves 0.
            if (entry.refCount == 1) {
                if (key != null) {
                    cache.liveEntries.removeKey(key);
                    entry.graph.unfreeze();
                    assert cache.weakEntries.get(key) == null;
                    cache.weakEntries.put(key, new WeakReference<>(entry.graph));
                }
            }
            entry.refCount--;
            entry = null;
        }

        /**
         * Gives this handle a graph it alone may change. Only a null newKey is accepted, so the
         * handle is always untracked afterwards.
         */
        public G replaceWith(K newKey, Consumer<UnmodifiableEconomicMap<Node, Node>> duplicationMapCallback) {
            assert NumUtil.assertPositiveInt(entry.refCount);
            if (newKey != null) {
                throw GraalError.unimplemented("newKey expected");
            }
            // Sole holder: the shared graph itself is taken out of the cache and unfrozen, and no
            // weak entry is kept for it.
            if (entry.refCount == 1) {
                if (key != null) {
                    cache.liveEntries.removeKey(key);
                    entry.graph.unfreeze();
                }
                key = newKey;
                return entry.graph;
            } else {
                entry.refCount--;
                // Other holders still use the frozen graph, so this handle gives up its share and
                // works on a copy; the callback receives the copy's node mapping.
                CacheEntry<G> newEntry = new CacheEntry<>(entry.graph.copy(duplicationMapCallback, entry.graph.getDebug()));
                entry = newEntry;
                key = newKey;
                return entry.graph;
            }
        }

        public int getRefCount() {
            return entry.refCount;
        }
    }

    private static class CacheEntry<G extends Graph> {
        private G graph;
        /**
         * Number of handles holding this entry; the creating handle counts as the first.
         */
        private int refCount;

        CacheEntry(G graph) {
            this.graph = graph;
            this.refCount = 1;
        }
    }
}
