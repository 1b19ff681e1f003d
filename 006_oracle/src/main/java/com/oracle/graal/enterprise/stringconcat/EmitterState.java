package com.oracle.graal.enterprise.stringconcat;

import org.graalvm.compiler.nodes.ValueNode;

/**
 * The current state of an {@link EmitterTarget}.
 */
public interface EmitterState {
    /**
     * receiver is the node emitted as an operation on this state.
     */
    void emitStatement(ValueNode receiver);
}
