/*
 * Macro node for StringBuilder and StringBuffer constructor calls. accept finds the receiver's
 * StringLoweringState and reports the constructor to it. A String argument is lowered as a
 * StringNullCheck value, while the no-argument form and the int form with an in-range constant
 * mark this node as the state's target.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import com.oracle.graal.enterprise.hotspot.phases.strings.StringLoweringState.StringValueKind;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.replacements.nodes.MacroNode;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(allowedUsageTypes = {InputType.Memory})
public class StringBuilderInitNode extends AbstractStringMacroNode {
    public static final NodeClass<StringBuilderInitNode> TYPE = NodeClass.create(StringBuilderInitNode.class);

    public StringBuilderInitNode(MacroNode.MacroParams p) {
        super(TYPE, p);
    }

    @Override
    public void accept(StringLoweringContext visitor) {
        StringLoweringState state = visitor.findState(getReceiver());
        // No tracked state means the receiver is outside any chain the visitor handles, so nothing
        // is recorded.
        if (state == null) {
            return;
        }
        // Two arguments are the receiver plus one constructor argument; every other count takes
        // the no-argument branch.
        if (arguments.count() == 2) {
            ValueNode arg = (ValueNode) arguments.get(1);
            if (targetMethod.getSignature().getParameterKind(0) == JavaKind.Object) {
                // StringBuilder(String) - need a NPE check
                state.lower(this, StringValueKind.StringNullCheck, arg);
            } else if (targetMethod.getSignature().getParameterKind(0) == JavaKind.Int && arg.isJavaConstant()) {
                // StringBuilder(int) with an effective constant
                long i = arg.asJavaConstant().asLong();
                // The constant is widened with asLong before the range test. Example: new
                // StringBuilder(16) passes and becomes the target, while a constant of -1 fails
                // the test and no target is set. A non-constant int argument never reaches this
                // test.
                if (i >= 0 && i <= Integer.MAX_VALUE) {
                    // Only constants within range are interesting
                    state.setTarget(this);
                }
            }
        } else {
            // StringBuilder() with no argument
            state.setTarget(this);
        }
    }

}
