/*
 * Macro node for an append call on a builder receiver. The constructor turns the kind of the
 * appended parameter into a StringValueKind. accept then gives that kind and the appended value to
 * the StringLoweringState of the receiver, if the visitor tracks one.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import com.oracle.graal.enterprise.hotspot.phases.strings.StringLoweringState.StringValueKind;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(allowedUsageTypes = {InputType.Memory}, cycles = NodeCycles.CYCLES_256, size = NodeSize.SIZE_256)
public class AppendMacroNode extends AbstractStringMacroNode implements StringVisitable {

    public static final NodeClass<AppendMacroNode> TYPE = NodeClass.create(AppendMacroNode.class);

    private final StringValueKind kind;

    public AppendMacroNode(MacroNode.MacroParams p) {
        super(TYPE, p);
        // The parameter kinds of the signature leave out the receiver, so index 0 is the appended
        // argument. An Object parameter counts as String, and any kind other than Object, Int or
        // Char fails at construction.
        JavaKind argumentKind = targetMethod.getSignature().getParameterKind(0);
        kind = switch (argumentKind) {
            case Object -> StringValueKind.String;
            case Int -> StringValueKind.Int;
            case Char -> StringValueKind.Char;
            default -> throw GraalError.shouldNotReachHere("Unexpected kind: " + argumentKind);
        };
    }

    public ValueNode getValue() {
        return (ValueNode) arguments.get(1);
    }

    @Override
    public void accept(StringLoweringContext visitor) {
        StringLoweringState state = visitor.findState(getReceiver());
        // A receiver with no tracked state is not part of a chain the visitor handles, so the node
        // is left unchanged.
        if (state == null) {
            return;
        }
        state.lower(this, kind, getValue());
    }

}
