package com.oracle.graal.enterprise.stringconcat;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;

import org.graalvm.compiler.nodes.ValueNode;

/**
 * Receives the string building operations of the {@link Emittable} nodes.
 */
public interface Emitter {
    /**
     * Lookup an EmitterTarget.
     * 
     * @param target the node representing an {@link EmitterTarget}.
     * @return the EmitterTarget or null if {@code target} is not a valid EmitterTarget
     */
    EmitterTarget lookupTarget(ValueNode target);

    /**
     * Start state emission.
     * 
     * @param target The target of the initial state.
     * @param initialValue The initial value of the state.
     * @return An {@link EmitterState} for the started state.
     */
    EmitterState startState(ValueNode target, ValueNode initialValue);

    /**
     * Start state emission.
     * 
     * @param target The target of the initial state.
     * @param kind The type of state to create.
     * @param initialValue The initial value of the state.
     */
    EmitterState startState(ValueNode target, ConcatKind kind, ValueNode initialValue);

    /**
     * Emit the end of state emission.
     */
    void endState(ValueNode target, EmitterState state);
}
