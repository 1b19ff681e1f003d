package com.oracle.graal.enterprise.packs;

import java.util.List;

import org.graalvm.compiler.graph.Node;

import com.oracle.graal.enterprise.stamps.VectorLengthProvider;

/**
 * Creates {@link Pack}s of one kind and the {@link PackGenerator}s for them.
 */
public abstract class PackFactory<M extends Pack> {
    private final Class<M> type;

    protected PackFactory(Class<M> type) {
        this.type = type;
    }

    /**
     * This factory casts {@code pack} to the respective type. A {@code null} value indicates a
     * pack of another factory.
     */
    public final M castPack(Pack pack) {
        // The check is by identity, so a pack belongs only to the factory instance named as its
        // descriptor. If type does not match the pack's class, this throws ClassCastException.
        return pack.getDescriptor() == this ? type.cast(pack) : null;
    }

    /**
     * Creates a pack for a given node.
     */
    public abstract M create(Node vectorableNode, VectorLengthProvider vectorLengthProvider);

    /**
     * Creates a generator for the given packs.
     */
    public abstract PackGenerator createGenerator(List<? extends M> groups, VectorLengthProvider vectorLengthProvider);
}
