/*
 * Models a StringBuilder or StringBuffer toString call. Its stamp is narrowed to a non-null
 * object. Emitting it ends the receiver target's current state, with this node marking the end.
 * Receivers without an emitter target emit nothing.
 */
package com.oracle.graal.enterprise.stringconcat;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.IterableNodeType;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.replacements.nodes.MacroNode;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_16, cyclesRationale = "sting alloc", size = NodeSize.SIZE_16, sizeRationale = "sting alloc")
public class ToStringNode extends ConcatMacroNode implements IterableNodeType {
    public static final NodeClass<ToStringNode> TYPE = NodeClass.create(ToStringNode.class);

    public ToStringNode(MacroNode.MacroParams params) {
        super(TYPE, params);
        // Joining with objectNonNull narrows the inherited return stamp, so users of the result
        // can treat it as never null.
        setStamp(this.stamp.join(StampFactory.objectNonNull()));
    }

    @Override
    public void emit(Emitter emitter) {
        EmitterTarget target = emitter.lookupTarget(getReceiver());
        if (target == null) {
            return;
        }
        emitter.endState(this, target.getState());
    }
}
