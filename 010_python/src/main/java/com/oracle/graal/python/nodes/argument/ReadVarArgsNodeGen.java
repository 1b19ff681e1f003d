/*
 * Always returns extractVariableVarargs for the frame, and executeObjectArray casts that result to
 * Object[]; with a single code path and no state, getCost always reports MONOMORPHIC.
 */
package com.oracle.graal.python.nodes.argument;

import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(ReadVarArgsNode.class)
public final class ReadVarArgsNodeGen extends ReadVarArgsNode {

    private ReadVarArgsNodeGen(int paramIndex, boolean isBuiltin) {
        super(paramIndex, isBuiltin);
    }

    @Override
    public Object execute(VirtualFrame frameValue) {
        return extractVariableVarargs(frameValue);
    }

    @Override
    public Object[] executeObjectArray(VirtualFrame frameValue) {
        // Relies on execute yielding an Object[]; any other result makes the cast throw
        // ClassCastException.
        return (Object[]) execute(frameValue);
    }

    @Override
    public NodeCost getCost() {
        return NodeCost.MONOMORPHIC;
    }

    public static ReadVarArgsNode create(int paramIndex, boolean isBuiltin) {
        return new ReadVarArgsNodeGen(paramIndex, isBuiltin);
    }

}
