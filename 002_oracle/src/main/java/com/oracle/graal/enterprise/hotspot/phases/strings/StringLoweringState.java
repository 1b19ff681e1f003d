/*
 * Lowering state for a string value, which lowers macro nodes by value kind, exposes its result
 * sink and accepts a target node.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.nodes.ValueNode;

public interface StringLoweringState {
    public enum StringValueKind {
        StringNullCheck,
        String,
        Int,
        Char;

        /**
         * Uses Enum.valueOf, which throws IllegalArgumentException for a name that is not a
         * constant.
         */
        public static StringValueKind parse(String name) {
            return StringValueKind.valueOf(StringValueKind.class, name);
        }

        public boolean isStringKind() {
            return this == String || this == StringNullCheck;
        }
    }

    void lower(AbstractStringMacroNode node, StringValueKind kind, ValueNode value);

    StringSink getResult();

    void setTarget(ValueNode value);
}
