/*
 * A pending result that becomes bound to a graph node.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.nodes.ValueNode;

public interface StringSink {
    void setTarget(ValueNode value);
}
