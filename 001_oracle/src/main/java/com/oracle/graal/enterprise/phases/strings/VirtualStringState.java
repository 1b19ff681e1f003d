package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.nodes.ValueNode;

/**
 * The virtual contents of a String produced during string virtualization.
 */
public interface VirtualStringState {
    /**
     * Deletes the chars between start and end (substring(begin, end)). This is only valid for
     * temporary String values that are created when reading out the contents of a
     * StringBuilderState.
     */
    void delete(ValueNode virtualObject);
}
