/*
 * Wraps an ExceptNode for instrumentation, reporting entry, normal return and exceptional exit of
 * executeExcept to a probe node, which may request that the delegate run again.
 */
package com.oracle.graal.python.nodes.statement;

import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.instrumentation.InstrumentableNode;
import com.oracle.truffle.api.instrumentation.ProbeNode;
import com.oracle.truffle.api.nodes.NodeCost;

@GeneratedBy(ExceptNode.class)
final class ExceptNodeWrapper extends ExceptNode implements InstrumentableNode.WrapperNode {

    @Child private ExceptNode delegateNode;
    @Child private ProbeNode probeNode;

    ExceptNodeWrapper(ExceptNode original, ExceptNode delegateNode, ProbeNode probeNode) {
        super(original);
        this.delegateNode = delegateNode;
        this.probeNode = probeNode;
    }

    @Override
    public ExceptNode getDelegateNode() {
        return delegateNode;
    }

    public ProbeNode getProbeNode() {
        return probeNode;
    }

    public NodeCost getCost() {
        return NodeCost.NONE;
    }

    @Override
    public void executeExcept(VirtualFrame frameValue, Throwable eValue) {
        Object result;
        // When the probe returns UNWIND_ACTION_REENTER, the delegate runs again. A null result
        // rethrows the original throwable, and any other result ends the call normally.
        for (;;) {
            boolean wasOnReturnExecuted = false;
            try {
                probeNode.onEnter(frameValue);
                delegateNode.executeExcept(frameValue, eValue);
                // Tells the probe whether onReturnValue had already run when the throwable arose,
                // for instance when it came from onReturnValue itself.
                wasOnReturnExecuted = true;
                probeNode.onReturnValue(frameValue, null);
                return;
            } catch (Throwable t) {
                result = probeNode.onReturnExceptionalOrUnwind(frameValue, t, wasOnReturnExecuted);
                if (result == ProbeNode.UNWIND_ACTION_REENTER) {
                    continue;
                } else if (result == null) {
                    throw t;
                } else {
                    return;
                }
            }
        }
    }
}
