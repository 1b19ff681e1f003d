package com.oracle.graal.enterprise.stringconcat;

import org.graalvm.compiler.nodes.ValueNode;

public interface EmitterTarget {
    /**
     * One constant for each appended parameter kind: String stands for any Object parameter.
     */
    enum ConcatKind {
        String,
        Int,
        Char;

        /**
         * Case-sensitive. Unknown names throw IllegalArgumentException.
         */
        public static ConcatKind fromName(String name) {
            return Enum.valueOf(ConcatKind.class, name);
        }
    }

    /**
     * Emits a value into this EmitterTarget.
     * 
     * @param value The value to be emitted
     */
    void emitValue(ValueNode value);

    /**
     * Appends a value of the given kind to this EmitterTarget.
     * 
     * @param append The node performing the append
     * @param kind The kind of value to be appended
     * @param value The value to be appended
     */
    void emitAppend(ValueNode append, ConcatKind kind, ValueNode value);

    /**
     * Return the {@link EmitterState} representing this EmitterTarget.
     * 
     * @return an {@link EmitterState} representing the current state of this EmitterTarget.
     */
    EmitterState getState();

    /**
     * Emits the given node as an operation on this EmitterTarget.
     * 
     * @param source The node to be emitted
     */
    void emitStatement(ValueNode source);
}
