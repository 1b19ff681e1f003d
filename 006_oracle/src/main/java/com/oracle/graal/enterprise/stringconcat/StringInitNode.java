/*
 * Models the String(String) copy constructor. Emitting it starts an emitter state whose target is
 * the copied string (argument 1) and whose initial value is the new string (argument 0). It then
 * emits this node as a statement on that state.
 */
package com.oracle.graal.enterprise.stringconcat;

import org.graalvm.compiler.graph.IterableNodeType;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.replacements.nodes.MacroNode;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_32, cyclesRationale = "rough estimation", size = NodeSize.SIZE_64, sizeRationale = "rough estimation")
public class StringInitNode extends ConcatMacroNode implements IterableNodeType {
    public static final NodeClass<StringInitNode> TYPE = NodeClass.create(StringInitNode.class);

    public StringInitNode(MacroNode.MacroParams params) {
        super(TYPE, params);
    }

    /**
     * Argument 0 is the receiver, the String under construction.
     */
    public ValueNode getFirstValue() {
        return arguments.get(0);
    }

    public ValueNode getSecondValue() {
        return arguments.get(1);
    }

    @Override
    public void emit(Emitter emitter) {
        // Unlike the builder nodes, no lookupTarget check comes first; the returned state is used
        // directly.
        emitter.startState(getSecondValue(), getFirstValue()).emitStatement(this);
    }
}
