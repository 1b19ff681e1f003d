/*
 * A macro node for a StringBuilder constructor call, folded into a builder state that the tool is
 * tracking. With one Object parameter the argument is appended as StringNullCheck. A constant
 * capacity in int range, or any argument count other than two, deletes the node with no append. A
 * non-constant capacity or an out-of-range capacity leaves the call in place.
 */
package com.oracle.graal.enterprise.phases.strings;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(allowedUsageTypes = InputType.Memory)
public class StringBuilderInitNode extends StringBuilderMacroNode {

    public static final NodeClass<StringBuilderInitNode> TYPE = NodeClass.create(StringBuilderInitNode.class);

    public StringBuilderInitNode(MacroParams params) {
        super(TYPE, params);
    }

    @Override
    public void virtualize(StringVirtualizerTool tool) {
        VirtualStringBuilderState sb = tool.findStringBuilder(getStringBuilder());
        if (sb == null) {
            return;
        }
        // A count of two means the receiver plus one constructor argument.
        if (arguments.count() == 2) {
            ValueNode argument = arguments.get(1);
            // An int parameter with a non-constant argument matches neither branch, so the node is
            // left unchanged.
            if (targetMethod.getSignature().getParameterKind(0) == JavaKind.Object) {
                // This is the <init>(String) form of construction
                sb.append(this, AppendKind.StringNullCheck, argument);
            } else if (targetMethod.getSignature().getParameterKind(0) == JavaKind.Int && argument.isJavaConstant()) {
                // This is the <init>(int capacity) form
                long capacity = argument.asJavaConstant().asLong();
                // The constant is read as a long so that values outside int range are caught here;
                // such values keep the real call and its runtime behavior.
                if (capacity < 0 || capacity > Integer.MAX_VALUE) {
                    return;
                }
                // Just ignore the capacity
                sb.delete(this);
            }
        } else {
            // For any other argument count, such as the receiver alone, nothing is appended and
            // the node is deleted.
            sb.delete(this);
        }
    }
}
