// Stand-in for the language framework's EventContext: the node an execution event comes from.
package com.oracle.truffle.api.instrumentation;

import com.oracle.truffle.api.nodes.Node;

public final class EventContext {

    private final Node node;

    /**
     * The framework's EventContext has no public constructor.
     */
    public EventContext(Node node) {
        this.node = node;
    }

    public Node getInstrumentedNode() {
        return node;
    }
}
