/*
 * Tracks, for each mutable memory location, the last memory kill seen along one control path, with
 * locations that have no entry falling back to the entry for LocationIdentity.any(). A path begins
 * with a map seeded from a StartNode and is duplicated with copy where it splits. setLocation
 * records each kill as it is met. At a merge, mergeMemoryMaps combines the predecessor maps,
 * reusing the merge's existing memory phis and creating new ones only where predecessors disagree.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion.data;

import java.util.List;

import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.StartNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueNodeInterface;
import jdk.graal.compiler.nodes.memory.MemoryKill;
import jdk.graal.compiler.nodes.memory.MemoryPhiNode;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.collections.MapCursor;
import org.graalvm.word.LocationIdentity;

public final class MemoryGraph {

    /**
     * Maps each location to its most recent kill; the entry for any() serves as the fallback for
     * every location without its own entry.
     */
    private final EconomicMap<LocationIdentity, MemoryKill> lastMemorySnapshot;

    private MemoryGraph(MemoryGraph memoryMap) {
        // Builds a separate map holding the same entries, so later updates to the copy leave the
        // source map unchanged.
        lastMemorySnapshot = EconomicMap.create(Equivalence.DEFAULT, memoryMap.lastMemorySnapshot);
    }

    public MemoryGraph(StartNode start) {
        this();
        // Seeding any() with the start node makes lookups resolve to the start until a kill is
        // recorded.
        lastMemorySnapshot.put(LocationIdentity.any(), start);
    }

    public MemoryGraph() {
        lastMemorySnapshot = EconomicMap.create(Equivalence.DEFAULT);
    }

    public MemoryGraph copy() {
        return new MemoryGraph(this);
    }

    public MemoryKill getLastLocationAccess(LocationIdentity locationIdentity) {
        // Immutable locations are never killed, so there is no last access to report.
        if (locationIdentity.isImmutable()) {
            return null;
        }
        MemoryKill lastLocationAccess = lastMemorySnapshot.get(locationIdentity);
        if (lastLocationAccess == null) {
            lastLocationAccess = lastMemorySnapshot.get(LocationIdentity.any());
            // The fallback relies on an any() entry being present, as the StartNode constructor
            // provides.
            assert lastLocationAccess != null;
        }
        return lastLocationAccess;
    }

    public boolean hasLocation(LocationIdentity id) {
        return lastMemorySnapshot.containsKey(id);
    }

    public Iterable<LocationIdentity> getLocations() {
        return lastMemorySnapshot.getKeys();
    }

    public void setLocation(LocationIdentity identity, MemoryKill checkpoint) {
        // A kill of any() overwrites every location, so all earlier per-location entries are
        // dropped before any() itself is stored.
        if (identity.isAny()) {
            getMap().clear();
        }
        // Immutable identities are not stored, which matches getLastLocationAccess returning null
        // for them.
        if (identity.isMutable()) {
            getMap().put(identity, checkpoint);
        }
    }

    /**
     * Returns the live map rather than a copy, and mergeMemoryMaps writes its results into
     * initialMap through it.
     */
    public EconomicMap<LocationIdentity, MemoryKill> getMap() {
        return lastMemorySnapshot;
    }

    /**
     * Merge each memory map into a single memory map with phi-ed memory nodes, if necessary.
     * <p>
     * The created Memory Phis are then used by loads than does not kill (i.e. are not preceeded by
     * a kill to the same location) and by the successor of the merge.
     *
     * @param states list of Memory Snapshots to be merged (obtained at predecessors)
     * @param merge the merge of the predecessor branches to which merged Memory Phi will be hanging
     * @param initialMap the resulting map with merged last accesses
     */
    public static void mergeMemoryMaps(List<MemoryGraph> states, AbstractMergeNode merge, MemoryGraph initialMap) {
        // Collects the union of locations recorded by any predecessor; each one needs a merged
        // entry.
        EconomicSet<LocationIdentity> keys = EconomicSet.create(Equivalence.DEFAULT);
        for (MemoryGraph other : states) {
            keys.addAll(other.getLocations());
        }
        // first, examine all Phi predecessors and map creat Phi values
        for (MemoryPhiNode phiNode : merge.memoryPhis()) {
            LocationIdentity locationIdentity = phiNode.getLocationIdentity();
            for (int i = 0; i < states.size(); i++) {
                ValueNode lastAccess = states.get(i).getLastLocationAccess(locationIdentity).asNode();
                // State i supplies phi input i, so the order of states must match the phi's input
                // order. The input is only set when it differs.
                if (phiNode.valueAt(i) != lastAccess) {
                    phiNode.setValueAt(i, lastAccess);
                }
            }
            initialMap.getMap().put(locationIdentity, phiNode);
            // Dropping the key stops the loop below from building a second phi for a location that
            // already has one.
            keys.remove(locationIdentity);
        }
        for (LocationIdentity key : keys) {
            int mergedStatesCount = 0;
            boolean isPhi = false;
            MemoryKill merged = null;
            ValueNode[] values = null;
            // Example with states A, A, B. The first state sets merged to A, and the second
            // matches it. The third differs, so values becomes [A, A, B] and isPhi is set. From
            // then on, every later state is written straight into values. If all states agree, no
            // phi is created.
            for (MemoryGraph state : states) {
                MemoryKill last = state.getLastLocationAccess(key);
                if (isPhi) {
                    values[mergedStatesCount] = ValueNodeInterface.asNode(last);
                } else if (merged != last) {
                    if (merged == null) {
                        merged = last;
                    } else {
                        values = new ValueNode[states.size()];
                        for (int j = 0; j < mergedStatesCount; j++) {
                            values[j] = ValueNodeInterface.asNode(merged);
                        }
                        values[mergedStatesCount] = ValueNodeInterface.asNode(last);
                        isPhi = true;
                    }
                }
                mergedStatesCount++;
            }
            if (isPhi) {
                // unique may return an equal phi already present in the graph instead of adding a
                // new one.
                merged = (MemoryKill) merge.graph().unique(new MemoryPhiNode(merge, key, values));
                verifyMergePhi(merge);
            }
            initialMap.getMap().put(key, merged);
        }
        assert verifyMergePhi(merge);
    }

    public static boolean verifyMergePhi(AbstractMergeNode merge) {
        EconomicSet<LocationIdentity> ids = EconomicSet.create();
        for (MemoryPhiNode phi : merge.memoryPhis()) {
            assert !ids.contains(phi.getLocationIdentity()) : "no two Memory Phis with the same location should appear at a single merge.";
            ids.add(phi.getLocationIdentity());
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        MapCursor<LocationIdentity, MemoryKill> cursor = lastMemorySnapshot.getEntries();
        // Newlines go only between entries, so the output has no trailing newline.
        boolean notFirst = false;
        while (cursor.advance()) {
            if (notFirst) {
                str.append("\n");
            } else {
                notFirst = true;
            }
            str.append(cursor.getKey()).append(": ").append(cursor.getValue());
        }
        return str.toString();
    }
}
