/*
 * Models a static Integer.toString(int) call. Emitting it starts a new emitter state of kind Int,
 * keyed by this node and seeded with the int argument. No target lookup is done, so every emission
 * starts a state.
 */
package com.oracle.graal.enterprise.stringconcat;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;

import org.graalvm.compiler.graph.IterableNodeType;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.replacements.nodes.MacroNode;

@NodeInfo(allowedUsageTypes = InputType.Memory, size = NodeSize.SIZE_128, cycles = NodeCycles.CYCLES_256)
public class IntegerToStringNode extends ConcatMacroNode implements IterableNodeType {
    public static final NodeClass<IntegerToStringNode> TYPE = NodeClass.create(IntegerToStringNode.class);

    public IntegerToStringNode(MacroNode.MacroParams params) {
        super(TYPE, params);
    }

    public ValueNode getValue() {
        // A static call has no receiver, so argument 0 is the int itself, the same slot
        // getReceiver would read.
        return arguments.get(0);
    }

    @Override
    public void emit(Emitter emitter) {
        emitter.startState(this, ConcatKind.Int, getValue());
    }
}
