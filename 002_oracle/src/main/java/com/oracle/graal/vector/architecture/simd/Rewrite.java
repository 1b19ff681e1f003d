/*
 * Built by a Pattern for a list of matches, a Rewrite creates a new node in a graph from input
 * values and can bind the components of parallel groups to shared values.
 */
package com.oracle.graal.vector.architecture.simd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

public abstract class Rewrite {

    private final Pattern<?> pattern;

    public Rewrite(Pattern<?> pattern) {
        this.pattern = pattern;
    }

    public Pattern<?> getPattern() {
        return pattern;
    }

    public abstract ValueNode createNode(StructuredGraph graph, List<? extends ValueNode> inputs);

    public ValueNode fallbackNode(StructuredGraph graph) {
        return null;
    }

    /**
     * Binds lane by lane. Each component of the first group gets a new value, and component i of
     * every later group is bound to that same value. With groups a1, a2 and b1, b2, one value
     * covers a1 and b1 and another covers a2 and b2. An empty group list makes iter.next throw,
     * and groups of unequal size trip the assertion.
     */
    public <M, C, V> void bindGroups(PatternGroups<M, C, V> groups) {
        Iterator<M> iter = groups.listGroups().iterator();
        M group = iter.next();
        int size = groups.getComponents(group).size();
        ArrayList<V> firsts = new ArrayList<V>(size);
        for (C c : groups.getComponents(group)) {
            V v = groups.newValue();
            groups.bind(v, c);
            firsts.add(v);
        }
        assert firsts.size() == size : firsts.size() + "!=" + size;
        while (iter.hasNext()) {
            group = iter.next();
            List<C> cs = groups.getComponents(group);
            int gsize = cs.size();
            assert gsize == size : gsize + "!=" + size;
            for (int i = 0; i < size; i++) {
                groups.bind(firsts.get(i), cs.get(i));
            }
        }
    }

    @Override
    public String toString() {
        return pattern.toString();
    }
}
