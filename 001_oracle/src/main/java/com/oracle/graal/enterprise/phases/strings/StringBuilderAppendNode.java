/*
 * A macro node for a StringBuilder append call, with the builder as argument 0 and the appended
 * value as argument 1. The constructor maps the target method's first declared parameter kind to
 * an AppendKind once. Virtualization then records the append on the builder state that the tool is
 * tracking.
 */
package com.oracle.graal.enterprise.phases.strings;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_256, size = NodeSize.SIZE_256)
public class StringBuilderAppendNode extends StringBuilderMacroNode implements StringVirtualizable {

    public static final NodeClass<StringBuilderAppendNode> TYPE = NodeClass.create(StringBuilderAppendNode.class);

    /**
     * Fixed at construction: an Object parameter maps to String, Int to Int and Char to Char.
     */
    private final AppendKind appendKind;

    public StringBuilderAppendNode(MacroParams params) {
        super(TYPE, params);
        // The signature's parameter 0 is the first declared parameter, which is arguments.get(1)
        // because the receiver is argument 0; any kind besides the three below, such as Long,
        // fails construction.
        JavaKind parameterKind = targetMethod.getSignature().getParameterKind(0);
        switch (parameterKind) {
            case Object:
                appendKind = AppendKind.String;
                break;
            case Int:
                appendKind = AppendKind.Int;
                break;
            case Char:
                appendKind = AppendKind.Char;
                break;
            default:
                throw GraalError.shouldNotReachHere("Unexpected kind: " + parameterKind);
        }
    }

    public ValueNode getArgument() {
        return arguments.get(1);
    }

    @Override
    public void virtualize(StringVirtualizerTool tool) {
        VirtualStringBuilderState sb = tool.findStringBuilder(getStringBuilder());
        // The builder is not tracked by the tool, so the append is left as a real call.
        if (sb == null) {
            return;
        }
        sb.append(this, appendKind, getArgument());
    }
}
