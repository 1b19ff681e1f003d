/*
 * Interns code positions: each distinct position gets the next index. The list maps an index back
 * to its position and the map maps a position to its index, so the two must change together.
 */
package com.oracle.svm.enterprise.profiling.framework.collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

/**
 * Numbers the distinct code positions (a method and a BCI within it) from 0, so that a node of a
 * {@link CallingContextForest} stores one index instead of the position.
 */
public final class MethodBCITable {

    private final ArrayList<CodePosition> positions = new ArrayList<>();
    private final Map<CodePosition, Integer> indices = new HashMap<>();

    @Platforms(Platform.HOSTED_ONLY.class)
    public static void registerTypes(Consumer<Class<?>> register) {
        register.accept(MethodBCITable.class);
    }

    /**
     * The index of {@code codePosition}, given the next free index if it has none yet.
     */
    public int getOrCreate(CodePosition codePosition) {
        // Example: on an empty table the first new position gets 0 and the next one 1; asking
        // again for the first returns 0 without adding anything.
        return indices.computeIfAbsent(codePosition, position -> {
            positions.add(position);
            return positions.size() - 1;
        });
    }

    /**
     * The index of {@code codePosition}, or null if it has none.
     */
    public Integer get(CodePosition codePosition) {
        return indices.get(codePosition);
    }

    public CodePosition codePosition(int index) {
        return positions.get(index);
    }

    public int methodID(int index) {
        return positions.get(index).methodID();
    }

    public int bci(int index) {
        return positions.get(index).bci();
    }

    public void clear() {
        positions.clear();
        indices.clear();
    }

    /**
     * Trims the table's storage to the positions it holds.
     */
    public void compress() {
        // Only the list is trimmed; the map is left as it is.
        positions.trimToSize();
    }
}
