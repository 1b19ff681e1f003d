/*
 * Callbacks through which visited string nodes find lowering state, create equality and kind
 * checks, and replace themselves with results.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.nodes.ValueNode;

public interface StringLoweringContext {
    StringLoweringState findState(ValueNode node);

    StringSink createEquals(ValueNode target, ValueNode argument);

    StringSink createCheck(ValueNode target, StringLoweringState.StringValueKind kind, ValueNode argument);

    void replaceWith(ValueNode node, StringSink value);
}
