package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.nodes.ValueNode;

/**
 * Passed to StringVirtualizable.virtualize. It looks up virtual builder state and creates, clones
 * or substitutes virtual strings for nodes.
 */
public interface StringVirtualizerTool {
    /**
     * Looks up the given node and checks if it has alias to a virtualized object. If yes, return the
     * virtualized state object. If not, return null.
     *
     * @param node node to look up
     * @return virtualized StringBuilder, or null
     */
    VirtualStringBuilderState findStringBuilder(ValueNode node);

    VirtualStringState cloneString(ValueNode node, ValueNode originalValue);

    VirtualStringState createString(ValueNode node, VirtualStringBuilderState.AppendKind kind, ValueNode escapingCaller);

    void replaceWith(ValueNode node, VirtualStringState copy);
}
