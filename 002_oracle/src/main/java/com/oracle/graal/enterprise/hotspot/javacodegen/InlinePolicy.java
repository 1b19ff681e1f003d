/*
 * Decides, for the variable allocator, whether a graph value is written inline as an expression or
 * bound to a variable. getSafeInliningPolicies returns the set of safety policies under which
 * inlining is allowed, chosen from the node's kind and the javaCodeInlining option. shouldInline
 * then accepts or rejects inlining from the node's kind, its constant value and its actual usage
 * count. Logic nodes are inlined in both methods, and any value not matched by a special case is
 * inlined only when it has exactly one usage.
 */
package com.oracle.graal.enterprise.hotspot.javacodegen;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import jdk.graal.compiler.hightiercodegen.CodeGenTool;
import jdk.graal.compiler.hightiercodegen.variables.VariableAllocation;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.LogicNode;
import jdk.graal.compiler.nodes.ParameterNode;
import jdk.graal.compiler.nodes.PhiNode;
import jdk.graal.compiler.nodes.PiNode;
import jdk.graal.compiler.nodes.ProxyNode;
import jdk.graal.compiler.nodes.StateSplit;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValueProxyNode;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.java.TypeSwitchNode;
import jdk.graal.compiler.nodes.virtual.AllocatedObjectNode;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.PrimitiveConstant;

public class InlinePolicy extends VariableAllocation {

    /**
     * The bounds are exclusive: an integer constant is inlined only when it lies strictly between
     * them, so -9 through 99 qualify, while -10 and 100 fall through to the usage-count check.
     */
    private static final long MIN_INLINE_CONST = -10;
    private static final long MAX_INLINE_CONST = 100;

    @Override
    public Collection<VariableAllocation.SafetyPolicy> getSafeInliningPolicies(ValueNode valueNode, CodeGenTool genTool) {
        if (valueNode instanceof ProxyNode proxyNode) {
            // Proxy Nodes are inlined as long as they are not mapped onto a variable
            // otherwise they would not be in scope at all.
            return List.of(VariableAllocation.SafetyPolicy.Always);
        }
        if (valueNode instanceof LogicNode logic) {
            // All logic nodes should always be inlined as they are branching conditions
            return List.of(VariableAllocation.SafetyPolicy.Always);
        }
        // With the javaCodeInlining option off, every value other than proxies and logic nodes
        // gets Never, so it is held in a variable.
        if (!GenJavaCodeOptions.javaCodeInlining.getValue(valueNode.getOptions())) {
            return List.of(VariableAllocation.SafetyPolicy.Never);
        }
        // Several policies can apply at once. For example, a StateSplit that reads a phi gets both
        // InBlockNoMerge and SingleUsage.
        var safety = new HashSet<VariableAllocation.SafetyPolicy>();
        if (valueNode.inputs().filter(PhiNode.class).isNotEmpty()) {
            safety.add(VariableAllocation.SafetyPolicy.InBlockNoMerge);
        }
        if (valueNode instanceof StateSplit) {
            safety.add(SafetyPolicy.SingleUsage);
        }
        // Only the first matching branch adds a policy, so the more specific node kinds are tested
        // before broader ones such as FixedNode.
        if (valueNode instanceof PiNode) {
            safety.add(VariableAllocation.SafetyPolicy.SingleUsage);
        } else if (valueNode instanceof PhiNode) {
            safety.add(VariableAllocation.SafetyPolicy.Never);
        } else if (valueNode instanceof FloatingNode) {
            safety.add(VariableAllocation.SafetyPolicy.Always);
        } else if (valueNode instanceof FixedWithNextNode) {
            safety.add(VariableAllocation.SafetyPolicy.SingleUsageAtNext);
        } else if (valueNode instanceof FixedNode) {
            safety.add(VariableAllocation.SafetyPolicy.Never);
        } else {
            safety.add(VariableAllocation.SafetyPolicy.SingleUsage);
        }
        return safety;
    }

    /**
     * Values used by a TypeSwitchNode are rejected before the always-inline kinds are checked.
     * Only logic nodes are tested ahead of that rule.
     */
    @SuppressWarnings("unused")
    protected boolean shouldInline(ValueNode valueNode, int actualUsages, CodeGenTool genTool) {
        if (valueNode instanceof LogicNode) {
            return true;
        }

        // values used by a type switch are never inlined
        if (!valueNode.usages().filter(TypeSwitchNode.class).isEmpty()) {
            return false;
        }

        // Nodes that are always inlined
        if (valueNode instanceof ParameterNode) {
            return true;
        }
        if (valueNode instanceof AllocatedObjectNode) {
            return true;
        }
        if (valueNode instanceof ValueProxyNode) {
            return true;
        }
        if (valueNode instanceof PiNode) {
            return true;
        }

        if (valueNode instanceof ConstantNode cs) {

            Constant value = cs.getValue();

            // Default-value constants of any kind are inlined whatever their usage count.
            if (value.isDefaultForKind()) {
                return true;
            }

            // Non-primitive constants are inlined regardless of how many usages they have.
            if (!(value instanceof PrimitiveConstant primitive)) {
                return true;
            }
            var stack = primitive.getJavaKind();

            if (stack == JavaKind.Boolean) {
                return true;
            }
            // Non-default float and double constants are not caught here and fall to the
            // single-usage rule.
            if (stack.isNumericInteger()) {
                // small integer constants are inlined
                long asLong = primitive.asLong();
                // Example: an int constant 42 with five usages is inlined, while 1000 with five
                // usages falls through and gets a variable.
                if (MIN_INLINE_CONST < asLong && asLong < MAX_INLINE_CONST) {
                    return true;
                }
            }
        }

        // otherwise inline only values with a single usage
        return actualUsages == 1;
    }
}
