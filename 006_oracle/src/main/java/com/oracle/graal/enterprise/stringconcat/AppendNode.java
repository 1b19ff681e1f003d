/*
 * Represents a StringBuilder or StringBuffer append call as a macro node. When emitted, it looks
 * up the emitter target for its receiver and forwards the appended value and its kind. If the
 * receiver has no target, emit does nothing.
 */
package com.oracle.graal.enterprise.stringconcat;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.replacements.nodes.MacroNode;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_256, size = NodeSize.SIZE_256)
public class AppendNode extends ConcatMacroNode implements Emittable {
    public static final NodeClass<AppendNode> TYPE = NodeClass.create(AppendNode.class);

    public AppendNode(MacroNode.MacroParams params) {
        super(TYPE, params);
    }

    public ValueNode getAppendedValue() {
        // Argument 0 is the receiver (see getReceiver), so argument 1 is the single value passed
        // to append.
        return arguments.get(1);
    }

    @Override
    public void emit(Emitter emitter) {
        EmitterTarget target = emitter.lookupTarget(getReceiver());
        // A null target means the emitter does not track this receiver, so the append is left
        // unemitted.
        if (target == null) {
            return;
        }
        target.emitAppend(this, getArgumentKind(), getAppendedValue());
    }
}
