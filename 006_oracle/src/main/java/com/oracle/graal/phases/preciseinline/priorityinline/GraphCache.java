package com.oracle.graal.phases.preciseinline.priorityinline;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;

/**
 * Cache from {@code K} to a {@code G extends Graph} which ensures that repeated calls to
 * {@link #get} for the same {@code key} will return the same {@code G}, without copying or
 * computation, until {@link allocation#close} is called. If a key is not cached, it is the
 * responsibility of the caller to construct the {@code G} and then add it with {@link #put}.
 *
 * Once the {@link allocation#close} call indicates that there are no active referents of the key,
 * the cached entry is no longer guaranteed to be resident in the cache, but may be resident if it
 * has not been collected by the GC.
 *
 * Acquired graphs are frozen for the duration; if a copy-on-write update is desired, call
 * {@link allocation#update(Object, Consumer)}.
 */
public class GraphCache<K, G extends Graph> {

    private EconomicMap<K, CachedGraph<G>> liveGraphs = EconomicMap.create();
    private EconomicMap<K, WeakReference<G>> weakGraphs = EconomicMap.create();

    private int weakHits = 0;
    private int weakLookups = 0;
    private int lookups = 0;

    public allocation<K, G> get(K key) {
        CachedGraph<G> cached = liveGraphs.get(key);
        lookups += 1;
        if (cached == null) {
            WeakReference<G> cachedRef = weakGraphs.get(key);
            if (cachedRef == null) {
                return null;
            }
            // Perhaps found it, though remember to check the weak reference
            G graph = cachedRef.get();
            weakLookups += 1;
            if (graph == null) {
                // The referent was collected, so the stale entry is removed
                weakGraphs.removeKey(key);
                return null;
            }
            weakHits += 1;
            // Re-register as live before dropping the weak entry, so each key sits in at most one
            // of the two maps; close asserts the weak slot is empty before refilling it.
            allocation<K, G> result = put(key, graph);
            weakGraphs.removeKey(key);
            return result;
        } else {
            // Every allocation for a key shares this CachedGraph, so the count covers all holders.
            cached.refCount += 1;
            return new allocation<>(this, key, cached);
        }
    }

    public allocation<K, G> put(K key, G graph) {
        // A null key is never registered or frozen, so repeated puts with null always succeed.
        if (key != null && liveGraphs.get(key) != null) {
            throw GraalError.shouldNotReachHere("Cannot cache a graph under an existing key: " + key);
        }
        CachedGraph<G> cached = new CachedGraph<>(graph);
        if (key != null) {
            liveGraphs.put(key, cached);
            graph.temporaryFreeze();
        }
        return new allocation<>(this, key, cached);
    }

    /**
     * Wraps a graph without registering it under any key, so it is never returned by
     * {@link #get}.
     *
     * @return an object which should be closed once the referent is no longer needed
     */
    public allocation<K, G> put(G graph) {
        return new allocation<>(this, null, new CachedGraph<>(graph));
    }

    public static final class allocation<K, G extends Graph> {
        private final GraphCache<K, G> cache;
        private K key;
        private CachedGraph<G> cached;

        private allocation(GraphCache<K, G> cache, K key, CachedGraph<G> cached) {
            this.cache = cache;
            this.key = key;
            this.cached = cached;
        }

        public G getGraph() {
            return cached.graph;
        }

        public void close() {
            // Only the last holder of a keyed graph demotes it: it leaves the live map, is
            // unfrozen and becomes weakly held, so a later get may revive it if the GC has not
            // collected it.
            if (cached.refCount == 1 && key != null) {
                cache.liveGraphs.removeKey(key);
                /*
                 * Stop refusing cache put calls for the given graph key, and weave this cached
                 * graph into the weak-ref cached graphs
                 */
                cached.graph.unfreeze();
                assert cache.weakGraphs.get(key) == null;
                cache.weakGraphs.put(key, new WeakReference<>(cached.graph));
            }
            cached.refCount -= 1;
            // Each allocation must be closed once; after that getGraph and getRefCount can no
            // longer be used.
            cached = null;
        }

        public G update(K newK, Consumer<UnmodifiableEconomicMap<Node, Node>> translationsSource) {
            assert cached.refCount > 0;
            // Only a null key is accepted, so an updated graph is never registered under a key.
            if (newK != null) {
                throw GraalError.unimplemented();
            }
            // The sole holder takes the graph itself rather than a copy, and removes it from the
            // live map so no later get returns the graph while it changes.
            if (cached.refCount == 1) {
                // Shortcut to stealing this.
                if (key != null) {
                    cache.liveGraphs.removeKey(key);
                    cached.graph.unfreeze();
                }
                key = newK;
                return cached.graph;
            } else {
                /*
                 * Copy-on-write update since we're at least the second updater. Note here that
                 * newK is not checked against the cached graphs or anything, so it might be
                 * destined to be in a collision.
                 */
                cached.refCount -= 1;
                // Other holders keep the frozen original; this holder moves to an unregistered
                // copy with its own count of 1.
                cached = new CachedGraph<>(cached.graph.copy(translationsSource, cached.graph.getDebug()));
                key = newK;
                return cached.graph;
            }
        }

        public int getRefCount() {
            return cached.refCount;
        }
    }

    private static class CachedGraph<G extends Graph> {
        private G graph;
        private int refCount;

        CachedGraph(G toCache) {
            graph = toCache;
            refCount = 1;
        }
    }

    public int getWeakHits() {
        return weakHits;
    }

    public int getWeakLookups() {
        return weakLookups;
    }

    public int getLookups() {
        return lookups;
    }
}
