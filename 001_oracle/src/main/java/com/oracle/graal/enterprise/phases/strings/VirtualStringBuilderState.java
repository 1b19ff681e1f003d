package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.nodes.ValueNode;

/**
 * The virtual contents of a StringBuilder, changed by append and delete rather than by real calls.
 */
public interface VirtualStringBuilderState {
    /**
     * Append the parameters to the state of this object. The kind identifies the concrete append()
     * method that was invoked, the value is usually passed into the append, but can also be null
     * for StringNullCheck.
     */
    void append(StringBuilderMacroNode node, AppendKind kind, ValueNode value);

    /**
     * Get a temporary VirtualStringState object, suitable for use with toString() macro, based on
     * the current contents of this state.
     */
    VirtualStringState getString();

    /**
     * Deletes the chars between start and end (toString(begin, end)).
     */
    void delete(ValueNode virtualObject);

    /**
     * Enum of the kind of parameter values that append() methods can have.
     */
    enum AppendKind {
        /**
         * StringNullCheck may be passed with a null value, unlike the other kinds.
         */
        StringNullCheck, String, Int, Char;

        /**
         * A null-checked append is also a string append, so callers testing isString treat both
         * kinds alike.
         */
        public boolean isString() {
            return this == String || this == StringNullCheck;
        }
    }
}
