package com.oracle.graal.enterprise.packs;

import java.util.List;

import org.graalvm.compiler.graph.Node;

/**
 * Pack groups a collection of {@link #nodes} together with their {@link #seeds}. Every pack is
 * created by its {@link PackFactory}.
 */
public class Pack {
    private final PackFactory<?> descriptor;
    private final int index;
    private final List<Node> nodes;
    private final List<Node> seeds;

    public Pack(PackFactory<?> descriptor, int index, List<Node> nodes, List<Node> seeds) {
        this.descriptor = descriptor;
        this.index = index;
        this.nodes = nodes;
        this.seeds = seeds;
        // A pack must be castable by its own descriptor. That means the descriptor's type must
        // match this pack's runtime class.
        assert descriptor.castPack(this) != null;
    }

    public PackFactory<?> getDescriptor() {
        return descriptor;
    }

    /**
     * Index of this pack.
     */
    public int getIndex() {
        return index;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public List<Node> getSeeds() {
        return seeds;
    }

    @Override
    public String toString() {
        // The first seed names the pack in the text, so this throws when seeds is empty.
        return descriptor.toString() + " " + seeds.get(0).toString();
    }
}
