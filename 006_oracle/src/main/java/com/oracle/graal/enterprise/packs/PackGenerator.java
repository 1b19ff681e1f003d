package com.oracle.graal.enterprise.packs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;

public abstract class PackGenerator {
    private final PackFactory<?> descriptor;

    public PackGenerator(PackFactory<?> descriptor) {
        this.descriptor = descriptor;
    }

    public PackFactory<?> getDescriptor() {
        return descriptor;
    }

    /**
     * Walks the logical structures and connects vector members to vector values.
     */
    public <M, C, V> void zipGroups(Packing<M, C, V> packing) {
        Iterator<M> vi = packing.getGroups().iterator();
        // There must be at least one group. With none, next() throws NoSuchElementException.
        M head = vi.next();
        // The first group fixes the lane count. This relies on getMembers returning a list of the
        // same size each time it is called for head.
        int count = packing.getMembers(head).size();
        List<V> values = new ArrayList<V>(count);
        /* Initializing vector values. */
        for (C t : packing.getMembers(head)) {
            V value = packing.newValue();
            packing.link(value, t);
            values.add(value);
        }
        assert values.size() == count;
        /* Walking through vector collections and populating corresponding vector values. */
        while (vi.hasNext()) {
            List<C> vc = packing.getMembers(vi.next());
            // Each later group must have exactly count members. Member i of every group joins the
            // same value as lane i of the first group.
            assert vc.size() == count;
            for (int lane = 0; lane < count; lane++) {
                packing.link(values.get(lane), vc.get(lane));
            }
        }
    }

    /**
     * Creates a node in {@code sg} from the given values, each of them representing a vector lane.
     */
    public abstract ValueNode lower(StructuredGraph sg, List<? extends ValueNode> args);

    @Override
    public String toString() {
        return descriptor.toString();
    }
}
